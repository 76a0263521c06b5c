/*
 * Shows one month's income records for the logged-in user in a swipe-to-refresh list, loaded
 * through PayService. The chosen month lives in `time` as "yyyy-MM" and starts at the current
 * month. setTime changes it, updates the header label, passes it to a parent fragment that
 * implements TimerChangListener, and reloads the list. netRequest sends the query, and PayService
 * reports back through onResult or onError. parseDate then fills or extends the adapter, or ends
 * in onFailed on the first page and in load-more-end on later pages. The result listener is
 * attached in onCreate and detached in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssPageChild;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentMyLookingIncomeItemBinding;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyLookingIncome;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.interfaces.TimerChangListener;
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseDataBindingViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListWithDataBindingFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyLookingIncomeFragment
        extends
        JssSimpleListWithDataBindingFragment<MyLookingIncome.MyLookingIncomeSub,
                FragmentMyLookingIncomeItemBinding> implements JssPageChild, PayResultListener, TimerChangListener {

    /**
     * Read once in the constructor, so every request uses the user who was logged in when this
     * fragment was built.
     */
    private UserInfo userInfo;

    /**
     * Selected month in "yyyy-MM" form. It is sent as the "time" request parameter and reformatted
     * for the header label.
     */
    private String time;

    private PayService payService;

    /**
     * Header label. It stays null until initView adds the header, which is why setTime checks it
     * before writing.
     */
    private TextView timer_tvp;

    /**
     * Set only when the parent fragment implements TimerChangListener; otherwise month changes are
     * not passed upward.
     */
    private TimerChangListener listener;

    public static MyLookingIncomeFragment newInstance() {
        Bundle args = new Bundle();
        MyLookingIncomeFragment fragment = new MyLookingIncomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null month is ignored, so `time` never becomes null. The method ends with onRefresh, so
     * each accepted month triggers a reload of page one with the new "time" parameter.
     */
    @Override
    public void setTime(String time) {
        if (time == null) {
            return;
        }
        this.time = time;
        if (timer_tvp != null) {
            timer_tvp.setText(toShowUIShow());
        }
        if (this.listener != null) {
            this.listener.setTime(time);
        }
        onRefresh();
    }

    /**
     * Parses `time` with the "yyyy-MM" pattern and re-prints it with the year-and-month label
     * pattern. If parsing throws for any reason, the raw `time` string is shown instead.
     */
    private String toShowUIShow() {
        try {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
            SimpleDateFormat simpleDateFormatBefor =
                    new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            return simpleDateFormat.format(TimeUtils.string2Date(time, simpleDateFormatBefor));
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * Sets the initial month to the current month, so the first request has a month even if
     * setTime is never called. PayService is created here, but its result listener is attached
     * only in onCreate.
     */
    public MyLookingIncomeFragment() {
        this.userInfo = JssUserManager.getUserToken();
        this.time = TimeUtil.getNowDateTime("yyyy-MM");
        payService = new PayService();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payService.setPayResultListener(this);
        // The parent is looked up here rather than in the constructor, because it is only known
        // once the fragment is attached.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TimerChangListener) {
            listener = (TimerChangListener) parentFragment;
        }
    }

    /**
     * Sends this page's month to the parent each time the page becomes visible again. This keeps
     * the parent's month in step with the page being shown.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (this.listener != null) {
            this.listener.setTime(time);
        }
    }

    /**
     * Turns the spinner on only when it is not already spinning. A reload started by setTime
     * therefore shows the indicator before the base class reloads.
     */
    @Override
    public void onRefresh() {
        if (bindingView.mSwipeRefreshLayout != null
                && !bindingView.mSwipeRefreshLayout.isRefreshing()) {
            bindingView.mSwipeRefreshLayout.setRefreshing(true);
        }
        super.onRefresh();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The header must be added before timer_tvp can be found inside it.
        addHeader(R.layout.my_income_time_tv);
        timer_tvp = bindingView.header.findViewById(R.id.timer_tvp);
        timer_tvp.setText(toShowUIShow());
    }

    @Override
    protected void convertItem(FragmentMyLookingIncomeItemBinding mBinding,
                               MyLookingIncome.MyLookingIncomeSub item,
                               JssBaseDataBindingViewHolder<FragmentMyLookingIncomeItemBinding> holder) {
        // data binding variable id of the item layout
        mBinding.setVariable(18, item);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_my_looking_income_item;
    }


    @Override
    public String getTableTitle() {
        return "围观收益";
    }

    /**
     * pageSize is Integer.MAX_VALUE, so one page asks the server for every record of the month.
     * The answer arrives later through onResult or onError, not as a return value.
     */
    @Override
    protected void netRequest() {
        Map param = HttpManager.getParam();
        param.put("userId", userInfo.getUserId());
        param.put("time", time);
        param.put("type", "11");
        param.put("capitalType", "0");
        param.put("pageIndex", pageIndex + "");
        param.put("pageSize", Integer.MAX_VALUE + "");
        payService.accountProfit(param);
    }

    /**
     * Only responses tagged "accountProfit" are parsed; results for other PayService calls are
     * ignored.
     */
    @Override
    public void onResult(String type, int code, String msg) {
        if ("accountProfit".equals(type)) {
            parseDate(msg);
        }
    }

    /**
     * Only the data list of the first MyLookingIncome in the response is shown. A null bean, an
     * empty list or empty data ends in onFailed on page one and in loadMoreEnd(false) on later
     * pages. With data, page one replaces the list and turns off load-more if the list does not
     * fill the screen; later pages append. Either way the spinner stops and swipe is enabled per
     * isAlwaysRefresh.
     */
    @Override
    protected void parseDate(String json) {
        CommonBean<List<MyLookingIncome>> commonBean =
                GsonUtils.fromJson(json, getListType());

        if (commonBean == null) {
            if (pageIndex == 1) {
                onFailed();
            }
            else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }

        List<MyLookingIncome> details = commonBean.getContentObject();

        if (details.size() <= 0) {
            if (pageIndex == 1) {
                onFailed();
            }
            else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }

        List<MyLookingIncome.MyLookingIncomeSub> data = details.get(0).getData();

        if (data != null && data.size() > 0) {
            if (pageIndex == 1) {
                mAdapter.replaceData(data);
                mAdapter.disableLoadMoreIfNotFullPage();
            }
            else {
                mAdapter.addData(data);
            }
            mAdapter.loadMoreComplete();
            if (bindingView.mSwipeRefreshLayout.isRefreshing()) {
                bindingView.mSwipeRefreshLayout.setRefreshing(false);
            }
            bindingView.mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
        }
        else {
            if (pageIndex == 1) {
                onFailed();
            }
            else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    @Override
    public void onError(String type, int code, String msg) {
        if ("accountProfit".equals(type)) {
            onFailed();
        }
    }

    /**
     * The generic type CommonBean<List<MyLookingIncome>> is built at runtime because erasure
     * removes it. It must match the type parseDate declares for the parsed result.
     */
    @Override
    public Type getListType() {
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(MyLookingIncome.class)
                .endSubType()
                .build();
    }

    /**
     * Detaching the listener keeps a late response from reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        payService.setPayResultListener(null);
    }
}
