/*
 * Shows a paged list of income records grouped by date, where each IncomeGroupInfo header row is
 * followed by its IncomeChildInfo rows, and a sticky header shows the date and total of the group
 * at the top. Refresh, load-more, a type change from the parent MyIncomeFragment and a month
 * picked in SelectTimeFragment each set pageIndex and the time window, then call netRequest after
 * a delay. The result comes back through PayService to onResult and parseDate, or to onError.
 * pageIndex, mSelectTime/mStartTime and mIsSelectorTime are shared by these paths and decide
 * whether a page replaces or extends the list and what the empty states show.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.IncomeChildInfo;
import com.lorlavio.lib_common.bean.IncomeGroupInfo;
import com.lorlavio.lib_common.bean.JssMultipleItem;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.decoration.OnStickyChangeListener;
import com.lorlavio.lib_common.decoration.StickyHeadContainer;
import com.lorlavio.lib_common.decoration.StickyItemDecoration;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.LogUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.adapter.IncomeListAdapter;
import com.lorlavio.modularapp.util.TimeUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyIncomeListFragment extends JssLazyLoadingFragment implements PayResultListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, SelectTimeFragment.CallBack {
    private PayService payService;
    protected RecyclerView mMRecyclerView;
    protected IncomeListAdapter mAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 1-based page number; parseDate and onError treat 1 as "replace the list / show the empty
     * view" and any higher value as "append / end load-more".
     */
    protected int pageIndex = 1;
    /**
     * Milliseconds each request is postponed via postDelayed on the swipe layout.
     */
    protected int delayedTime = 1000;
    private StickyHeadContainer container;
    /**
     * Month label shown in the sticky header when the list is empty after a month was picked;
     * replaced with the "yyyy年MM月" form on confirm.
     */
    private String mTime = TimeUtil.getNowDateTime("yyyy-MM");
    /**
     * mSelectTime and mStartTime are the inclusive end and start of the picked month ("yyyy-MM-dd
     * HH:mm:ss"); a null or empty mSelectTime means "no month filter".
     */
    private String mSelectTime,mStartTime;
    private SelectTimeFragment selectTimeFragment;
    /**
     * Adapter position of the group header currently in the sticky container, kept so a picked
     * month can relabel that row.
     */
    private int mStickyPosition;
    private int mListType;
    /**
     * Month last confirmed in the picker; passed back as the preselected month when the picker is
     * reopened.
     */
    private Calendar pickData;
    /**
     * Set once the user picks a month or the parent changes the type; keeps the sticky header and
     * parent head visible even when the result is empty.
     */
    private boolean mIsSelectorTime;
    public static MyIncomeListFragment newInstance() {
        Bundle args = new Bundle();
        MyIncomeListFragment fragment = new MyIncomeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MyIncomeListFragment() {
        payService = new PayService();
        mListType = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payService.setPayResultListener(this);
        // The parent is cast directly, so this fragment must be hosted in a MyIncomeFragment; its
        // listener switches the list type and reloads. onRefresh clears mSelectTime, so a type
        // change queries up to now.
        MyIncomeFragment fragment = (MyIncomeFragment) getParentFragment();
        if (fragment != null) {
            fragment.setOnIncomeListener((type) -> {
                mIsSelectorTime = true;
                mListType = type;
                onRefresh();
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate.
        payService.setPayResultListener(null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mMRecyclerView = (view.findViewById(R.id.mRecyclerView));
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mMRecyclerView.setLayoutManager(layoutManager);
        mMRecyclerView.setHasFixedSize(true);
        mAdapter = new IncomeListAdapter(this, new ArrayList<>());
        mAdapter.bindToRecyclerView(mMRecyclerView);
        mAdapter.setOnLoadMoreListener(this, mMRecyclerView);
        // The empty view is attached but switched off here and in each refresh; only onFailed
        // turns it on, so it appears only after a load found nothing.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        int c = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(c);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        View emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) view, false);
        mAdapter.setEmptyView(emptyView);
        mAdapter.isUseEmpty(false);
        mAdapter.setOnItemClickListener(this);
        container = view.findViewById(R.id.shc_group);
        TextView tvTime = view.findViewById(R.id.tv_group_time);
        TextView tvMoney = view.findViewById(R.id.tv_group_money);
        container.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int position) {
                mStickyPosition = position;
                // With no rows there is no group to read; after a month pick the header still
                // shows the picked month with a zero total.
                if (mAdapter.getData().size() == 0) {
                    if(mIsSelectorTime) {
                        tvTime.setText(mTime);
                        tvMoney.setText("¥" + "0");
                    }
                    return;
                }
                IncomeGroupInfo info = (IncomeGroupInfo) mAdapter.getData().get(position);
                tvTime.setText(info.getDateName());
                tvMoney.setText("¥" + info.getTotalPrice());
            }
        });
        tvTime.setOnClickListener(v -> {
                // Only one picker is kept open; a previous one is dismissed before a new one is
                // created.
                if (selectTimeFragment != null) {
                    selectTimeFragment.dismiss();
                }
                Calendar calendar = Calendar.getInstance();
                // The picker range runs from a fixed earliest month to the first day of the
                // current month. getNowMonth is zero-based, matching Calendar.set.
                calendar.set(2019, 0, 1);
                Calendar endTime = Calendar.getInstance();
                endTime.set(MyIncomeListFragment.getNowYear(), MyIncomeListFragment.getNowMonth(), 1);
                if (pickData == null) {
                    pickData = endTime;
                }
                selectTimeFragment = SelectTimeFragment.newInstance(calendar,
                        endTime, pickData);
                selectTimeFragment.setCallBack(this);
                selectTimeFragment.show(getChildFragmentManager(), SelectTimeFragment.class.getSimpleName());
        });
        StickyItemDecoration decoration = new StickyItemDecoration(container, 0);
        decoration.setOnStickyChangeListener(new OnStickyChangeListener() {
            @Override
            public void onScrollable(int headerPosition) {
                container.scrollChild(headerPosition);
                // The sticky container stays visible on an empty list only when a month has been
                // picked, so its month label and zero total remain reachable.
                if((mAdapter.getData().size() <= 0) && !mIsSelectorTime) {
                    container.setVisibility(View.GONE);
                } else {
                    container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onInVisible() {
                container.reset();
                container.setVisibility(View.INVISIBLE);
            }
        });
        mMRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void fetchData() {
        // Lazy-load entry point; it may run before initView has created the views, hence the null
        // guard. Load-more is disabled so it cannot fire during the refresh.
        if(mSwipeRefreshLayout != null && mAdapter != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            mAdapter.setEnableLoadMore(false);
            onRefresh();
        }
    }

    private void netRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("type", String.valueOf(mListType));
        params.put("pageIndex", String.valueOf(pageIndex));
        // Fixed page size of 20 groups per request.
        params.put("pageSize", String.valueOf(20));
        // Without a picked month only an upper bound of "now" is sent. With one, both bounds of
        // that month are sent.
        if (TextUtils.isEmpty(mSelectTime)) {
            params.put("endTime", TimeUtil.getNowDatetime());
        } else {
            params.put("endTime", mSelectTime);
            params.put("startTime",mStartTime);
        }
        payService.QUERY_INCOME_LIST(params);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh drops the month filter, unlike onSelectRefresh, which keeps
        // mSelectTime and mStartTime.
        mSelectTime = null;
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        mSwipeRefreshLayout.postDelayed(() -> netRequest(), delayedTime);
    }

    public void onSelectRefresh() {
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        mSwipeRefreshLayout.postDelayed(() -> netRequest(), delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is advanced before the request, so the response handlers see the page
        // being loaded.
        pageIndex++;
        mSwipeRefreshLayout.postDelayed(() -> netRequest(), delayedTime);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JssMultipleItem bean = mAdapter.getItem(position);
        if (bean instanceof IncomeChildInfo) {
            start(MyIncomeDetailFragment.newInstance((IncomeChildInfo) bean));
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_income_list;
    }

    @Override
    public void onResult(String ApiName, int status, String rae) {
        // rae is the JSON body; results for other API names on the shared PayService are ignored.
        if (ApiName.equals("QUERY_INCOME_LIST")) {
            parseDate(rae);
        }
    }

    @Override
    public void onError(String ApiName, int code, String msg) {
        if ("QUERY_INCOME_LIST".equals(ApiName)) {
            // A first-page failure replaces the list with an error view whose tap calls fetchData.
            // A later-page failure ends load-more instead.
            if (pageIndex == 1) {
                mAdapter.setEmptyView(getErrorView(0, msg, "", 0, view -> {
                    fetchData();
                }));
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * Flattens each group into its header followed by its detail rows (a null details list adds
     * only the header). Page 1 replaces the adapter data and later pages are appended. An empty or
     * null result on page 1 shows the no-income view and clears mSelectTime, so the next request
     * is unfiltered.
     */
    protected void parseDate(String date) {
        Type type = this.getListType();
        PageCommonBean bean = GsonUtils.fromJson(date, type);
        // The unchecked cast relies on getListType giving Gson the
        // PageCommonBean<List<IncomeGroupInfo>> type.
        List<IncomeGroupInfo> data = (List<IncomeGroupInfo>) bean.getContentObject();
        if (data != null && data.size() > 0) {
            if(getParentFragment() != null) {
                ((MyIncomeFragment) getParentFragment()).showHead(true);
            }
            List<JssMultipleItem> multipleItems = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                IncomeGroupInfo groupInfo = data.get(i);
                multipleItems.add(groupInfo);
                if (groupInfo.getDetails() != null) {
                    multipleItems.addAll(groupInfo.getDetails());
                }
            }
            if (pageIndex == 1) {
                mAdapter.replaceData(multipleItems);
            } else {
                // drop group headers of the new page whose date is already shown
                for (int i = 0; i < mAdapter.getData().size(); i++){
                    if(mAdapter.getData().get(i).getItemType() == 0){
                        IncomeGroupInfo bean1 = (IncomeGroupInfo) mAdapter.getData().get(i);
                        for(int j = 0; j < multipleItems.size(); j++){
                            if(multipleItems.get(j).getItemType() == 0){
                                IncomeGroupInfo bean2 = (IncomeGroupInfo) multipleItems.get(j);
                                if(bean1.getDateName().equals(bean2.getDateName())){
                                    multipleItems.remove(j);
                                }
                            }
                        }
                    }
                }
                mAdapter.addData(multipleItems);
            }
            // Ends the load-more spinner so the next scroll to the bottom can request the next
            // page.
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if (pageIndex == 1) {
                mSelectTime = null;
                mAdapter.setEmptyView(getErrorView(R.drawable.img_profit_no_data,
                        getString(R.string.no_income_data_refresh), "", 0, view -> {
                            fetchData();
                        }));
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * Removes from lis2, in place, every element equal to one in lis1, logs each remaining group's
     * date name and each child's order name, and returns lis2. Every remaining element must be an
     * IncomeGroupInfo with non-null details, or the cast or loop throws.
     */
    public static List<JssMultipleItem> toUnionDeduplication(List<JssMultipleItem> lis1, List<JssMultipleItem> lis2){
        lis2.removeAll(lis1);
        for (int i = 0; i < lis2.size(); i++){
            IncomeGroupInfo bean2 = (IncomeGroupInfo) lis2.get(i);
            LogUtils.d("LYL:" + bean2.getDateName());
            List<IncomeChildInfo> childInfos = bean2.getDetails();
            for (int j = 0; j < childInfos.size(); j++){
                IncomeChildInfo childInfo = childInfos.get(j);
                LogUtils.d("LYL:" + childInfo.getOrderName());
            }
        }
        return lis2;
    }

    private void onFailed() {
        // With no rows at all, the empty or error view set just before this call is shown;
        // otherwise the rows stay and the load-more footer shows the failed state.
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the view used as the adapter's empty view. resId 0 hides the icon, an empty
     * buttonMessage hides the button, drawableRes 0 keeps the button's default background, and a
     * non-null listener makes the whole view tappable. The parent head is hidden unless a month
     * was picked.
     */
    private View getErrorView(int resId, String message, String buttonMessage, int drawableRes, View.OnClickListener listener) {
        if(getParentFragment() != null && !mIsSelectorTime) {
            ((MyIncomeFragment) getParentFragment()).showHead(false);
        }
        View view = getLayoutInflater().inflate(R.layout.layout_error_view, (ViewGroup) getView(), false);
        TextView tvTitle = view.findViewById(R.id.message_text_view);
        TextView tvSubTitle = view.findViewById(R.id.reload_btn);
        ImageView imageView = view.findViewById(R.id.icon_image_view);
        if (resId != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(resId);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(buttonMessage)) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(buttonMessage);
            if (drawableRes != 0) {
                tvSubTitle.setBackgroundResource(drawableRes);
            }
        }
        tvTitle.setText(message);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    private Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson builds
        // IncomeGroupInfo objects instead of maps.
        Type type = new TypeToken<PageCommonBean<List<IncomeGroupInfo>>>() {
        }.getType();
        return type;
    }

    @Override
    public void onSelectTimeFragmentConfirm(String time) {
        mIsSelectorTime  = true;
        mTime = toShowUIShow(time);
        pickData = setPickTime(time);
        for(int i = 0; i < mAdapter.getData().size(); i++){
            if(mAdapter.getData().get(i).getItemType() == 0){
                IncomeGroupInfo bean1 = (IncomeGroupInfo) mAdapter.getData().get(i);
                if(i == mStickyPosition) {
                    bean1.setDateName(mTime);
                    break;
                }
            }
        }
        mAdapter.notifyItemChanged(mStickyPosition);
        mSelectTime = getLastDayOfMonth(time);
        mStartTime = getLastDayMin(time);
        onSelectRefresh();
    }

    /**
     * Turns "yyyy-MM" into the "yyyy年MM月" display form; if parsing fails, the input is returned
     * unchanged.
     */
    private String toShowUIShow(String time) {
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            time = format1.format(TimeUtils.string2Date(time, format2));
        } catch (Exception ignored) {
        }
        return time;
    }

    /**
     * Parses "yyyy-MM" into a Calendar on the first day of that month, keeping the current time of
     * day. Input without a "-" or with non-numeric parts throws.
     */
    public Calendar setPickTime(String time) {
        int y = Integer.parseInt(time.split("-")[0]);
        int _m = Integer.parseInt(time.split("-")[1]);
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before the month so a current day such as the 31st cannot roll into
        // the next month once a shorter month is set. Calendar months are zero-based, so "03"
        // becomes MONTH 2.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, y);
        calendar.set(Calendar.MONTH, _m - 1);
        return calendar;
    }

    /**
     * Returns the month's last second. getActualMaximum is read after the month is set, so a
     * leap-year February gives day 29 and time 23:59:59.
     */
    public static String getLastDayOfMonth(String time) {
        int y = Integer.parseInt(time.split("-")[0]);
        int _m = Integer.parseInt(time.split("-")[1]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, y);
        calendar.set(Calendar.MONTH, _m - 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format2.format(calendar.getTime());
    }

    /**
     * Returns the month's first second: day 1 at 00:00:00.
     */
    public static String getLastDayMin(String time) {
        int y = Integer.parseInt(time.split("-")[0]);
        int _m = Integer.parseInt(time.split("-")[1]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, y);
        calendar.set(Calendar.MONTH, _m - 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format2.format(calendar.getTime());
    }

    /**
     * Returns the WEEK_OF_YEAR field of the current date.
     */
    public static int getNowDay() {
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        return gc.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Zero-based month (0 to 11), as Calendar.set expects.
     */
    public static int getNowMonth() {
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        return gc.get(Calendar.MONTH);
    }

    public static Integer getNowYear() {
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        return gc.get(Calendar.YEAR);
    }
}
