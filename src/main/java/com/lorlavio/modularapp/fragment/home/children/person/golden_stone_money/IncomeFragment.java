/*
 * Lists the user's account records for a month, page by page, under a header that shows the month
 * and a total. netRequest sends the user id, the record types "1,70", capital type 0, the page
 * index and, once picked, the month. onResult parses a CommonBean of ProfitData and takes the
 * total and the rows from its first element. Page 1 replaces the rows and later pages append them.
 * Tapping the time header opens SelectTimeFragment, and its confirm callback stores the month in
 * mTime and refreshes the list. onFailed either shows the empty state or rolls back the page
 * counter.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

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
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 收入页面
 */
public class IncomeFragment extends JssSimpleListFragment<ProfitInfo> implements PayResultListener, SelectTimeFragment.CallBack {
    private IPayService iPayService;
    private UserInfo userInfo;
    private TextView mTvHeadTime, mTvHeadPrice;
    /**
     * Replaced by a new picker each time the time header is tapped.
     */
    private SelectTimeFragment selectTimeFragment;
    /**
     * The month the picker opens on. It is null until the first tap and then keeps the last
     * confirmed month.
     */
    private Calendar pickData;
    private String mTime;//请求传给服务器的时间

    public static IncomeFragment newInstance() {
        Bundle bundle = new Bundle();
        IncomeFragment fragment = new IncomeFragment();
        fragment.setArguments(bundle);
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
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The toolbar header and the month-filter header are added in this order, above the list
        // rows.
        addHeader(R.layout.jss_common_header);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("充值记录");
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        addHeader(R.layout.view_filter_income_disburse_head);
        mTvHeadTime = view.findViewById(R.id.tv_head_time);
        View mLayout = view.findViewById(R.id.layout_time);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //时间选择器
                Calendar startCalendar = Calendar.getInstance();
                // Calendar months are zero-based, so this is January 1, 2019, the earliest month
                // that can be picked.
                startCalendar.set(2019, 0, 1);
                Calendar endCalendar = Calendar.getInstance();
                // getNowMonth is also zero-based, so this is the first day of the current month,
                // the latest one that can be picked.
                endCalendar.set(getNowYear(), getNowMonth(), 1);
                if (pickData == null) {
                    pickData = endCalendar;
                }
                selectTimeFragment = SelectTimeFragment.newInstance(startCalendar, endCalendar, pickData);
                selectTimeFragment.setCallBack(IncomeFragment.this);
                selectTimeFragment.show(getChildFragmentManager(), SelectTimeFragment.class.getSimpleName());
            }
        });
        mTvHeadPrice = view.findViewById(R.id.tv_head_price);
        mTvHeadTime.setVisibility(View.VISIBLE);

    }


    @Override
    public void convertItem(JssBaseViewHolder helper, ProfitInfo item) {
        TextView explainView = helper.getView(R.id.tv_income_explain);
        helper.setText(R.id.tv_income_explain, "充值" + item.getPrice() + "金石");
        // The colour span runs from index 2 to length minus 2, so it covers only the price between
        // the two-character prefix and suffix. For a price of 100, the text has 7 characters and
        // the span covers indexes 2 to 5.
        SpannableString spannableString = new SpannableString(explainView.getText());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#DDB888"));
        spannableString.setSpan(foregroundColorSpan, 2, explainView.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        explainView.setText(spannableString);
        helper.setText(R.id.tv_income_time, item.getCreateTime());
        helper.setText(R.id.tv_income_price, getResources().getString(R.string.string_income_price, item.getRmbPrice()));
        helper.setText(R.id.tv_income_source, item.getPayTypeName());
        // Type 70 rows replace the text with the capital amount, hide the price and use a fixed
        // source label. Other rows must set the price visible again, because list rows are
        // recycled.
        if (item.getOrderType() == 70) {
            helper.setText(R.id.tv_income_explain, "获得" + item.getCapitalMoney() + "金石");
            helper.setVisible(R.id.tv_income_price, false);
            helper.setText(R.id.tv_income_source, "竞猜");
        } else {
            helper.setVisible(R.id.tv_income_price, true);
        }
    }

    @Override
    public Type getListType() {
        Type listTye = TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(ProfitInfo.class)
                .endSubType()
                .build();
        return listTye;
    }

    @Override
    protected void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        // Asks for both record types 1 and 70, the two kinds that convertItem tells apart.
        map.put("type", "1,70");
        map.put("capitalType", "0");
        map.put("pageIndex", pageIndex + "");
        // With no month picked, the time key is left out of the request entirely.
        if (!TextUtils.isEmpty(mTime)) {
            map.put("time", mTime);
        }
        iPayService.QUERY_ACCOUNT_PROFIT(map);
    }

    @Override
    public void onResult(String method, int what, String result) {
        if (method.equals("QUERY_ACCOUNT_PROFIT")) {
            // The reply is parsed here as ProfitData, which wraps the rows; it is not parsed with
            // the ProfitInfo type from getListType.
            Type type = new TypeToken<CommonBean<List<ProfitData>>>() {
            }.getType();
            CommonBean<List<ProfitData>> bean = gson.fromJson(result, type);
            // Only the first ProfitData is read; it carries both the header total and this page's
            // rows.
            if (bean != null && bean.getContentObject().size() > 0) {
                if (TextUtils.isEmpty(mTime)) {
                    String date = TimeUtils.getDateTimeString(System.currentTimeMillis(), "yyyy年MM月");
                    mTvHeadTime.setText(date);
                }
                // intValue drops any fraction, so a total of 12.9 shows as 12.
                mTvHeadPrice.setText(getResources().getString(R.string.string_head_income_chb_price, String.valueOf(bean.getContentObject().get(0).getSumMoney().intValue())));
                SpannableString spannableString = new SpannableString(mTvHeadPrice.getText());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#DDB888"));
                // The offsets assume the formatted resource has four characters before the amount
                // and two after it.
                spannableString.setSpan(foregroundColorSpan, 4, mTvHeadPrice.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvHeadPrice.setText(spannableString);
                List<ProfitInfo> billDetailsRsp = bean.getContentObject().get(0).getBillDetailsRsp();
                if (billDetailsRsp != null && billDetailsRsp.size() > 0) {
                    if (pageIndex == 1) {
                        mAdapter.replaceData(billDetailsRsp);
                        // After the first page, load-more is switched off when the rows do not
                        // fill the screen.
                        mAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        mAdapter.addData(billDetailsRsp);
                    }
                    mAdapter.loadMoreComplete();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Pull-to-refresh stays enabled only when isAlwaysRefresh allows it.
                    mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
                } else {
                    // A first page with no rows counts as a failure and shows the empty state. A
                    // later empty page only shows the end-of-list footer.
                    if (pageIndex == 1) {
                        onFailed();
                    } else {
                        // 显示加载到底的提示
                        mAdapter.loadMoreEnd(false);
                    }
                }
            } else {
                // The same rule applies when the reply is null or has no ProfitData.
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    // 显示加载到底的提示
                    mAdapter.loadMoreEnd(false);
                }
            }
        }
    }

    @Override
    public void onError(String method, int what, String error) {
        if (method.equals("QUERY_ACCOUNT_PROFIT")) {
            onFailed();
        }
    }

    private void setEmptyData() {
        // With a month picked, the header time was already set by the picker, so only the
        // default-month case sets it here.
        if (TextUtils.isEmpty(mTime)) {
            String date = TimeUtils.getDateTimeString(System.currentTimeMillis(), "yyyy年MM月");
            mTvHeadTime.setText(date);
            mTvHeadPrice.setText("暂未充值金石");
        }
    }

    @Override
    public void onFailed() {
        // An empty list shows the empty view and placeholder header.
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
            setEmptyData();
            // Runs only when no rows are shown, so the header total from earlier pages stays.
            mTvHeadPrice.setText("暂未充值金石");
        } else {
            // Otherwise the page counter steps back by one, so it again names the last page that
            // loaded, and the footer shows a retry state.
            if (pageIndex > 1) pageIndex--;
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSelectTimeFragmentConfirm(String s) {
        // Expects "year-month". For example, "2020-03" shows "2020年03月", sets pickData to March 1,
        // 2020, and sends "2020-03" as the time.
        String[] split = s.split("-");
        pickData = setPickTime(s);
        mTvHeadTime.setText(String.format("%s年%s月", split[0], split[1]));
        mTime = s;//请求传给服务器的时间
        onRefresh();
    }

    /**
     * description: 获取当月
     */
    public static int getNowMonth() {
        // Returns the zero-based month, so March gives 2, which matches the Calendar.set call in
        // initView.
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        return gc.get(Calendar.MONTH);
    }

    /**
     * description: 获取当年
     */
    public static Integer getNowYear() {
        Date date = new Date();
        int year = 0;
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        year = gc.get(Calendar.YEAR);
        return year;
    }

    /**
     * Turns a "year-month" string into a Calendar on the first of that month, with month 3
     * becoming Calendar month 2.
     */
    public Calendar setPickTime(String time) {
        int year = Integer.parseInt(time.split("-")[0]);
        int month = Integer.parseInt(time.split("-")[1]);
        Calendar calendar = Calendar.getInstance();
        // The day is forced to 1 so that, on the 31st, picking a 30-day month does not roll over
        // into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar;
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_income_item;
    }
}
