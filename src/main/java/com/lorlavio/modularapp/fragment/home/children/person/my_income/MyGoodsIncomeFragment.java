/*
 * Shows one month of goods income as a list. netRequest sends an accountProfit request through
 * PayService with the month held in time; PayService calls back onResult, which passes the JSON to
 * parseDate to fill the adapter. setTime changes the month, updates the header label, passes the
 * month to the parent listener and reloads. A parent fragment that implements TimerChangListener
 * is hooked up in onCreate and told the current month on each onSupportVisible, so the parent
 * always shows the month of the visible tab.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.lorlavio.modularapp.databinding.FragmentMyGoodsIncomeItemBinding;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyGoodsIncomeBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.interfaces.TimerChangListener;
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseDataBindingViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListWithDataBindingFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyGoodsIncomeFragment extends JssSimpleListWithDataBindingFragment<MyGoodsIncomeBean.MyGoodsIncomeSubBean, FragmentMyGoodsIncomeItemBinding> implements JssPageChild, PayResultListener, TimerChangListener {

    /**
     * Results come back through the listener set in onCreate and cleared in onDestroy, so this
     * fragment only gets callbacks while it exists.
     */
    private PayService payService = new PayService();
    private UserInfo userInfo = JssUserManager.getUserToken();

    /**
     * Month key in yyyy-MM form, starting at the current month; it is sent as the "time" parameter
     * and shown in the header.
     */
    private String time = TimeUtil.getNowDateTime("yyyy-MM");

    /**
     * Null until initView adds the header, which is why setTime checks it before writing.
     */
    private TextView timer_tvp;

    /**
     * The parent fragment when it implements TimerChangListener, otherwise null.
     */
    private TimerChangListener listener;


    public static MyGoodsIncomeFragment newInstance() {
        Bundle args = new Bundle();
        MyGoodsIncomeFragment fragment = new MyGoodsIncomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * A null month is ignored, so time is never cleared; the field is stored before onRefresh so
     * the new request already carries the new month.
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
        if (listener != null) {
            listener.setTime(time);
        }
        onRefresh();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payService.setPayResultListener(this);

        // Only the direct parent fragment is checked; the hosting activity is never used as the
        // listener.
        Fragment target = getParentFragment();
        if (target instanceof TimerChangListener) {
            listener = (TimerChangListener) target;
        }
    }

    @Override
    public void onRefresh() {
        // Shows the spinner before the base refresh so a reload started by code (setTime) also
        // shows it; parseDate turns it off again.
        if (bindingView.mSwipeRefreshLayout != null) {
            if (!bindingView.mSwipeRefreshLayout.isRefreshing())
                bindingView.mSwipeRefreshLayout.setRefreshing(true);
        }
        super.onRefresh();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The header must be added before the label lookup, since timer_tvp lives inside that
        // header layout.
        addHeader(R.layout.my_income_time_tv);
        timer_tvp = (TextView) bindingView.header.findViewById(R.id.timer_tvp);
        timer_tvp.setText(toShowUIShow());
    }

    /**
     * Parses time with the yyyy-MM pattern and re-formats it with the yyyy年MM月 pattern; if parsing
     * fails, the raw time string is shown instead.
     */
    private String toShowUIShow() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            Date date = TimeUtils.string2Date(time, format2);
            String showTime = format.format(date);
            return showTime;
        } catch (Exception e) {
            return time;
        }

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Sends the month again each time this page becomes visible, so the parent's display
        // follows the tab now shown.
        if (listener != null) {
            listener.setTime(time);
        }
    }

    @Override
    protected void convertItem(FragmentMyGoodsIncomeItemBinding dataBinding, MyGoodsIncomeBean.MyGoodsIncomeSubBean itemData, JssBaseDataBindingViewHolder<FragmentMyGoodsIncomeItemBinding> holder) {
        dataBinding.setVariable(18, itemData);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_my_goods_income_item;
    }

    @Override
    public Type getListType() {
        // Builds CommonBean<List<MyGoodsIncomeBean>> at runtime so Gson can parse the generic
        // response.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(MyGoodsIncomeBean.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userInfo.getUserId());
        params.put("time", time);
        params.put("type", "10,20,21,40,41");
        params.put("capitalType", "0");
        params.put("pageIndex", pageIndex + "");
        // The largest int as page size asks for the whole month in one page; int values are turned
        // into strings because the map holds strings.
        params.put("pageSize", Integer.MAX_VALUE + "");
        payService.accountProfit(params);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payService.setPayResultListener(null);
    }

    @Override
    public void onResult(String method, int code, String json) {
        // Results for other PayService methods are ignored.
        if ("accountProfit".equals(method)) {
            parseDate(json);
        }
    }

    /**
     * Three empty cases end the same way: the parse gives null, the content list is empty, or the
     * first bean has no rows. On page 1 that shows the failure state, and on later pages it ends
     * load-more.
     */
    @Override
    protected void parseDate(String json) {
        CommonBean<List<MyGoodsIncomeBean>> item = GsonUtils.fromJson(json, getListType());
        if (item == null) {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }
        List<MyGoodsIncomeBean> collapsibleRows = item.getContentObject();
        if (collapsibleRows == null || collapsibleRows.size() <= 0) {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }

        // Only the first bean's rows are read; any further beans in the list are skipped.
        List<MyGoodsIncomeBean.MyGoodsIncomeSubBean> data = collapsibleRows.get(0).getData();

        if (data == null || data.size() <= 0) {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }
        // Page 1 replaces the rows, and load-more is turned off when they don't fill the screen;
        // later pages append.
        if (pageIndex == 1) {
            mAdapter.replaceData(data);
            mAdapter.disableLoadMoreIfNotFullPage();
        } else {
            mAdapter.addData(data);
        }
        mAdapter.loadMoreComplete();
        // Stops the spinner started in onRefresh; whether pull-to-refresh stays enabled follows
        // the base class flag isAlwaysRefresh.
        if (bindingView.mSwipeRefreshLayout.isRefreshing()) {
            bindingView.mSwipeRefreshLayout.setRefreshing(false);
        }
        bindingView.mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
    }

    @Override
    public void onError(String method, int code, String json) {
        // A failed accountProfit request goes to the same failure path as an empty first page.
        if ("accountProfit".equals(method)) {
            onFailed();
        }
    }

    @Override
    public String getTableTitle() {
        // Tab title used by the JssPageChild pager.
        return "商品收益";
    }
}
