/*
 * Paged list of the user's withdrawal and exchange records. netRequest sends the user id, the
 * mode, the page index and a page size of 20 through PayService, which answers asynchronously.
 * onResult hands the data to the base class's parseDate, while onError shows a toast and then
 * either fails page one or ends load-more. convertItem renders each row, and a tap opens the
 * detail screen with the same mode.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cash_with;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.cash_with.bean.CashWithdrawalBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现明细 列表
 */

public class CashWithdrawalListFragment extends JssSimpleListFragment<CashWithdrawalBean> implements PayResultListener {
    private int mWithdrawalType;
    public static final int KEY_TYPE_CHB_VALUE = 0;//采花币,兑换
    public static final int KEY_TYPE_COLUMN_VALUE = 1;//专栏,提现

    /**
     * Created in onCreate with this fragment registered as its listener. onDestroy clears the
     * listener, so results that arrive later no longer reach a destroyed fragment.
     */
    private PayService payService;


    public static CashWithdrawalListFragment newInstance(int withdrawalType) {
        Bundle bundle = new Bundle();
        CashWithdrawalListFragment fragment = new CashWithdrawalListFragment();
        bundle.putInt("withdrawalType", withdrawalType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to exist before netRequest first runs, because every request goes through it.
        payService = new PayService();
        payService.setPayResultListener(this);

        if (getArguments() != null) {
            mWithdrawalType = getArguments().getInt("withdrawalType");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payService.setPayResultListener(null);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_with_drawal_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, CashWithdrawalBean item) {
        String formatDate = DateUtils.formatDate(DateUtils.parseDate2(String.valueOf(item.getCreateTime()),
                "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
        // A record type equal to KEY_TYPE_CHB_VALUE (0) is labelled "提现", and any other type "兑换".
        // Mode 1 shows minus the RMB amount, otherwise minus the coin amount. The reason view is
        // visible only for statuses other than 0 and 1, so status 3 shows it.
        helper.setText(R.id.tv_with_type, item.getType() == KEY_TYPE_CHB_VALUE ? "提现" : "兑换")
                .setText(R.id.tv_with_money, mWithdrawalType == 1 ? "-" + item.getExtracRmb() : "-" + item.getCaihuMoney())
                .setText(R.id.tv_with_time, formatDate)
                .setVisible(R.id.tv_with_explain, item.getStatus() != 0 && item.getStatus() != 1);

        MaterialButton mButton = helper.getView(R.id.mb_with_state);
        String explain;
        // Status sets the button text and tint: 0 is gray, 1 is yellow, and 2, 3 and any other
        // value are transparent with the failure reason as the text.
        switch (item.getStatus()) {
            case 0:
                explain = "审核中";
                mButton.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.gray_EEEEEE));
                break;
            case 1:
                explain = "已到账";
                mButton.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.yellow_f6e196));
                break;
            case 2:
                explain = "姓名和银行卡号不一致";
                mButton.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.transparent));
                break;
            case 3:
                explain = "开户行信息错误";
                mButton.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.transparent));
                break;
            default:
                explain = "其他不通过原因";
                mButton.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.transparent));

                break;
        }
        mButton.setText(explain);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The tapped record and the list's own mode go to the detail screen, which is pushed on
        // top of this list.
        CashWithdrawalBean item = mAdapter.getItem(position);
        start(CashWithdrawalDetailsFragment.newInstance(mWithdrawalType, item));
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type, so the response can be
        // parsed as a CommonBean wrapping a list of records.
        return new TypeToken<CommonBean<List<CashWithdrawalBean>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("type", String.valueOf(mWithdrawalType));
        // pageIndex is kept by the base list class; the page size is fixed at 20.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(20));
        payService.QUERY_NEW_INCOME_LIST(map);
    }

    @Override
    public void onRefresh() {
        // The page resets to 1 and the adapter's empty view is turned off before the list is
        // cleared. Page one is then requested after delayedTime.
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page, for example from 1 to 2, before the delayed request reads it.
        pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onResult(String Method, int Tag, String o) {
        switch (Method) {
            // Only this method name is handled; results for any other method are ignored.
            case "QUERY_NEW_INCOME_LIST":
                parseDate(o);
                break;
        }

    }

    @Override
    public void onError(String Method, int Tag, String error) {
        switch (Method) {
            case "QUERY_NEW_INCOME_LIST":
                ToastHelper.showToast(_mActivity, error);
                // A failure on page one fails the whole list, while a failure on a later page only
                // ends load-more and keeps the rows already shown.
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                break;
        }
    }
}
