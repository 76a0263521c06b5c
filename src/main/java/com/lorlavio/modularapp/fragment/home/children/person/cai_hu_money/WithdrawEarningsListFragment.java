/*
 * Lists the user's withdrawal records page by page, under a header whose date label opens a month
 * picker. PayService is created in onCreate with this fragment as its result listener. Both
 * initView and netRequest send WITHDRAW_DEPOSIT_RECORD with the user id and current pageIndex.
 * Results come back through onResult or onError, which hand off to the inherited parsing or
 * failure handling. Picking a month stores it in mTime, which netRequest adds as a time filter,
 * and then triggers a refresh. getListType tells the base class to parse responses as a CommonBean
 * wrapping a List of WithdrawInfo.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.IPayService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.bean.WithdrawInfo;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.SelectTimeFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawEarningsListFragment extends JssSimpleListFragment<WithdrawInfo> implements PayResultListener, SelectTimeFragment.CallBack {
    /**
     * Login token cached in onCreate; initView and netRequest read its user id, so both depend on
     * onCreate having run first.
     */
    private UserInfo userInfo;
    private IPayService iPayService;

    public static WithdrawEarningsListFragment newInstance() {
        Bundle args = new Bundle();
        WithdrawEarningsListFragment fragment = new WithdrawEarningsListFragment();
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

    private TextView tvTime;
    private SelectTimeFragment selectTimeFragment;
    /**
     * Month filter as returned by the picker; while null or empty, no time parameter is sent.
     */
    private String mTime;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The header must be added before data_list is looked up, since that label lives in the
        // header layout.
        addHeader(R.layout.with_draw_earnings_list_group);
        tvTime = view.findViewById(R.id.data_list);
        tvTime.setText(getCurrentCreateTime());
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A previous picker is dismissed first so repeated taps do not stack several
                // dialogs.
                if (selectTimeFragment != null) {
                    selectTimeFragment.dismiss();
                }
                selectTimeFragment = SelectTimeFragment.newInstance();
                selectTimeFragment.setCallBack(WithdrawEarningsListFragment.this);
                selectTimeFragment.show(getChildFragmentManager(), SelectTimeFragment.class.getSimpleName());
            }
        });
        // The first page is requested here without a time filter, because mTime has not been set
        // yet at this point.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("pageIndex", String.valueOf(pageIndex));
        iPayService.WITHDRAW_DEPOSIT_RECORD(map);
    }

    @Override
    public int getItemLayout() {
        return R.layout.with_draw_earnings_list_child;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, WithdrawInfo item) {
        helper.setText(R.id.earningsInWeek, item.getProfit());
        helper.setText(R.id.individualIncomeTax, item.getTax());
        helper.setText(R.id.actualIncome, String.valueOf(item.getRmbMoney()));
        helper.setText(R.id.withdrawTime, item.getUpdateTime());
    }

    @Override
    public Type getListType() {
        // Builds CommonBean<List<WithdrawInfo>> at runtime, because Java erases generic arguments
        // and the parser needs the full nested type.
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class) // 配置内层字段的真是类型
                .addTypeParam(WithdrawInfo.class) //所需实体类的名字.class
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("pageIndex", String.valueOf(pageIndex));
        if (!TextUtils.isEmpty(mTime)) {
            map.put("time", mTime);
        }
        iPayService.WITHDRAW_DEPOSIT_RECORD(map);
    }

    @Override
    public void onResult(String action, int code, String data) {
        // Only the withdrawal-record action is handled here; results for any other action reported
        // by the pay service are ignored.
        if (action.equals("WITHDRAW_DEPOSIT_RECORD")) {
            parseDate(data);
        }
    }

    @Override
    public void onError(String action, int code, String data) {
        if (action.equals("WITHDRAW_DEPOSIT_RECORD")) {
            // Shows the server's message text, then hands over to the inherited failure handling.
            ToastHelper.showToast(_mActivity, data);
            onFailed();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
    }

    @Override
    public void onSelectTimeFragmentConfirm(String time) {
        // Expects text like "yyyy-MM". The first two parts become the year and month in the label,
        // so input without a '-' makes times[1] throw.
        String[] times = time.split("-");
        tvTime.setText(String.format("%s年%s月", times[0], times[1]));
        // mTime is set before refreshing so any request made for the refresh carries the new
        // filter.
        mTime = time;
        onRefresh();
    }

    public String getCurrentCreateTime() {
        Calendar c1 = Calendar.getInstance();
        try {
            String mCurrentTime = String.valueOf(System.currentTimeMillis());
            c1.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mCurrentTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.MONTH is zero-based, hence the +1. The label uses the same 年…月 form as
        // onSelectTimeFragmentConfirm.
        String createTime = c1.get(Calendar.YEAR) + "年" + (c1.get(Calendar.MONTH) + 1) + "月";
        return createTime;
    }
}
