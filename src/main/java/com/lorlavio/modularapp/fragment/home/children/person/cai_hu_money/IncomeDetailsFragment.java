/*
 * Shows a paged list of income entries, with a header holding a month label and a coin total. A
 * month chosen in SelectTimeFragment filters the list. netRequest sends fixed type and capitalType
 * values, a page size of 20 and the chosen month if any. Unlike the exchange list, onResult parses
 * the reply itself as a list of ProfitData. It takes the rows from the first element's bill
 * details, so the base getListType is not used for this reply. mTime is shared state: it adds the
 * time filter to requests, and it stops the reply from overwriting the header once a month is
 * picked.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.IPayService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.ProfitData;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.ProfitInfo;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.SelectTimeFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeDetailsFragment extends JssSimpleListFragment<ProfitInfo> implements PayResultListener, SelectTimeFragment.CallBack {
    private IPayService iPayService;
    private UserInfo userInfo;
    private TextView mTvHeadTime;
    private TextView mTvHeadPrice;
    /**
     * Kept so an open picker is dismissed before a new one is shown, which avoids stacking
     * dialogs.
     */
    private SelectTimeFragment selectTimeFragment;
    /**
     * Empty until a month is confirmed; afterwards every request is filtered by it and the header
     * keeps the picked month.
     */
    private String mTime;

    public static IncomeDetailsFragment newInstance() {
        Bundle args = new Bundle();
        IncomeDetailsFragment fragment = new IncomeDetailsFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iPayService = new PayService();
        iPayService.setPayResultListener(this);
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        addHeader(R.layout.jss_common_header);
        final CommonToolBar mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("收入明细");
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        // The second header goes below the toolbar header added above; the head time and price
        // views are found only after it is inflated.
        addHeader(R.layout.view_income_disburse_head);
        mTvHeadTime = rootView.findViewById(R.id.tv_head_time);
        mTvHeadPrice = rootView.findViewById(R.id.tv_head_price);

        mTvHeadTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectTimeFragment != null) {
                    selectTimeFragment.dismiss();
                }
                selectTimeFragment = SelectTimeFragment.newInstance();
                selectTimeFragment.setCallBack(IncomeDetailsFragment.this);
                selectTimeFragment.show(getChildFragmentManager(), SelectTimeFragment.class.getSimpleName());
            }
        });
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_income_details_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, ProfitInfo item) {
        helper.setText(R.id.tv_disburse_explain, item.getUserName());
        helper.setText(R.id.tv_disburse_type, item.getOrderName());
        helper.setText(R.id.tv_disburse_time, item.getCreateTime());
        // The price string gets the currency label appended before display.
        helper.setText(R.id.tv_disburse_js, item.getPrice().concat("金石"));
        helper.setText(R.id.tv_disburse_chb, item.getChbMoney());
    }

    @Override
    public Type getListType() {
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(ProfitInfo.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("type", "11");
        map.put("capitalType", "0");
        map.put("pageIndex", String.valueOf(pageIndex));
        // Page size is fixed at 20 per request.
        map.put("pageSize", String.valueOf(20));
        // With no month chosen the time key is left out, so the request is unfiltered.
        if (!TextUtils.isEmpty(mTime)) {
            map.put("time", mTime);
        }
        iPayService.QUERY_ACCOUNT_PROFIT(map);
    }

    @Override
    public void onResult(String msg, int code, String result) {
        if (msg.equals("QUERY_ACCOUNT_PROFIT")) {
            Type type = new TypeToken<CommonBean<List<ProfitData>>>() {
            }.getType();
            CommonBean<List<ProfitData>> bean = gson.fromJson(result, type);
            if (bean != null && bean.getContentObject().size() > 0) {
                // The header is filled from the reply only while no month is chosen. After a pick,
                // the month text set in onSelectTimeFragmentConfirm stays.
                if (TextUtils.isEmpty(mTime)) {
                    mTvHeadTime.setText(bean.getContentObject().get(0).getCurrentCreateTime());
                    mTvHeadPrice.setText(getResources().getString(R.string.string_head_chb_price, bean.getContentObject().get(0).getChbMoney()));
                    SpannableString spannableString = new SpannableString(mTvHeadPrice.getText());
                    // Colors the text from index 3 up to three characters before the end. For a
                    // 12-character string, characters 3 to 8 are colored, and the three characters
                    // at each end keep their default color.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A200")), 3, mTvHeadPrice.getText().length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvHeadPrice.setText(spannableString);
                    mTvHeadTime.setVisibility(View.VISIBLE);
                }
                // Only the first ProfitData's bill details become list rows.
                List<ProfitInfo> list = bean.getContentObject().get(0).getBillDetailsRsp();
                if (list != null && list.size() > 0) {
                    // Page 1 replaces the adapter data and turns off load-more if the rows do not
                    // fill the screen; later pages are appended.
                    if (pageIndex == 1) {
                        mAdapter.replaceData(list);
                        mAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        mAdapter.addData(list);
                    }
                    mAdapter.loadMoreComplete();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // After any successful page, refreshing is stopped and the swipe gesture is
                    // enabled according to the base isAlwaysRefresh flag.
                    mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
                } else {
                    // An empty first page goes to onFailed; an empty later page ends load-more,
                    // which marks the end of the data.
                    if (pageIndex == 1) {
                        onFailed();
                    } else {
                        mAdapter.loadMoreEnd(false);
                    }
                }
            } else {
                // A null reply or an empty content list is treated like an empty page: onFailed on
                // page 1, end of paging otherwise.
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
            }
        }
    }

    @Override
    public void onError(String msg, int code, String error) {
        if (msg.equals("QUERY_ACCOUNT_PROFIT")) {
            onFailed();
        }
    }

    @Override
    public void onSelectTimeFragmentConfirm(String fullTime) {
        // Expects a value with at least two dash-separated parts. The first part becomes the year
        // and the second the month in the header label.
        String[] time = fullTime.split("-");
        mTvHeadTime.setText(String.format("%s年%s月", time[0], time[1]));
        mTime = fullTime;
        // Refreshes through the base class, so netRequest runs again with the new time filter.
        onRefresh();
    }
}
