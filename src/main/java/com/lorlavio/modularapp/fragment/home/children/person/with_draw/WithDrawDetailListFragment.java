/*
 * Shows a paged list of withdrawal records for the current user, filtered by a month string, using
 * the shared data-binding list base class. netRequest sends userId, pageIndex and time through a
 * PayService whose replies come back to this fragment as its PayResultListener. An extractList
 * result is handed to parseDate, an extractList error goes to onFailed, and other actions are
 * ignored. The month shown in the header and sent in requests is the time field. It defaults to
 * the current month and is changed through a SelectTimeFragment dialog whose confirm callback
 * refreshes the list. The listener is registered in onCreate and removed in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentWithDrawDetailListItemBinding;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.SelectTimeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailListBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseDataBindingViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListWithDataBindingFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class WithDrawDetailListFragment extends JssSimpleListWithDataBindingFragment<WithDrawDetailListBean,
        FragmentWithDrawDetailListItemBinding> implements PayResultListener, SelectTimeFragment.CallBack {

    /**
     * One service per fragment; it is the only request channel here, and its replies arrive
     * through onResult and onError.
     */
    private PayService payService = new PayService();
    /**
     * Read once when the instance is constructed; every page request uses this user's id.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    /**
     * Month filter in yyyy-MM form, sent as the time parameter and shown in the header's timer_tvp
     * view.
     */
    private String time ;

    public WithDrawDetailListFragment() {
        this.time = TimeUtil.getNowDateTime("yyyy-MM");//设置默认时间
    }

    public static WithDrawDetailListFragment newInstance() {
        Bundle args = new Bundle();
        WithDrawDetailListFragment fragment = new WithDrawDetailListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null or empty values are ignored, so the constructor's current-month default stays in place.
     */
    public void setTime(String time) {
        if (!TextUtils.isEmpty(time))
            this.time = time;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and cleared in onDestroy, so replies are routed to this fragment only
        // between those two calls.
        payService.setPayResultListener(this);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        addHeader(R.layout.jss_common_header);
        CommonToolBar toolbar = bindingView.header.findViewById(R.id.mToolBar);
        toolbar.setNavigationListener(v -> {
            pop();
        });
        toolbar.setCenterTitle("提现记录");
        // Both headers are looked up through bindingView.header: the toolbar comes from the first
        // layout and the month label from the second.
        addHeader(R.layout.fragment_with_draw_detail_list_header);

        TextView tvp = bindingView.header.findViewById(R.id.timer_tvp);
        tvp.setText(time);
        tvp.setOnClickListener(v -> {
            // Any dialog still held from an earlier tap is dismissed before a new one is created,
            // so one picker is shown at a time; its confirm comes back to
            // onSelectTimeFragmentConfirm.
            if (selectTimeFragment != null)
                selectTimeFragment.dismiss();
            Calendar.getInstance();
            selectTimeFragment = SelectTimeFragment.newInstance();
            selectTimeFragment.setCallBack(this);
            selectTimeFragment.show(getChildFragmentManager(),
                    SelectTimeFragment.class.getSimpleName());
        });
    }


    /**
     * Latest picker dialog, kept so the next tap can dismiss it.
     */
    private SelectTimeFragment selectTimeFragment;

    /**
     * 得到 当前月份
     */
    public static int getNowMonth() {
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        // Calendar.MONTH is zero-based, so January returns 0 and December returns 11.
        return gc.get(Calendar.MONTH);
    }

    /**
     * 取得当前年
     */
    public static Integer getNowYear() {
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        return gc.get(Calendar.YEAR);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_with_draw_detail_list_item;
    }


    @Override
    protected void convertItem(FragmentWithDrawDetailListItemBinding binding, WithDrawDetailListBean item,
                               JssBaseDataBindingViewHolder<FragmentWithDrawDetailListItemBinding> helper) {
        // Passes the record to the item layout's binding variable with id 18.
        binding.setVariable(18, item);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
    }

    @Override
    public Type getListType() {
        // Describes CommonBean<List<WithDrawDetailListBean>>, the shape of the extractList
        // response that is turned into list items.
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(WithDrawDetailListBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        // Starts from HttpManager's shared parameter map; pageIndex comes from the base class and
        // is sent as text, e.g. page 2 as "2".
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userToken.getUserId());
        //pageIndex : 页码
        params.put("pageIndex", pageIndex + "");
        //time : 时间
        params.put("time", time);
        payService.extractList(params);
    }

    @Override
    public void onResult(String action, int code, String result) {
        if ("extractList".equals(action)) {
            // The raw response text goes to the base class's parseDate; replies for other actions
            // from the same service are ignored.
            parseDate(result);
        }
    }

    @Override
    public void onError(String action, int code, String message) {
        if ("extractList".equals(action)) {
            // Only extractList failures are reported to the list base; code and message are not
            // used.
            onFailed();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops later replies from calling back into this fragment after it
        // is destroyed.
        payService.setPayResultListener(null);
    }

    @Override
    public void onSelectTimeFragmentConfirm(String time) {
        this.time = time;
        TextView tvp = bindingView.header.findViewById(R.id.timer_tvp);
        tvp.setText(time);
        // Header text and field change together, so the label matches the month sent by the
        // refreshed request.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Shows the spinner when a refresh is started from code, such as after a month is chosen;
        // if the user pulled to refresh, it is already spinning and is left alone.
        if (bindingView.mSwipeRefreshLayout != null && !bindingView.mSwipeRefreshLayout.isRefreshing()){
            bindingView.mSwipeRefreshLayout.setRefreshing(true);
        }
        super.onRefresh();
    }
}
