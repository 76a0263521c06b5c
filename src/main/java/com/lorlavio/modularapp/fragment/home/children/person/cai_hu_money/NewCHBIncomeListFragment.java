/*
 * Shows a paged income list in which each IncomeGroupInfo group row is followed by its detail
 * rows, with a sticky header container that mirrors the group at the top of the screen. Refresh,
 * load-more and month selection each set pageIndex and then post netRequest after delayedTime. The
 * PayService reply comes back through onResult or onError, and parseDate turns it into adapter
 * data or an empty or error view. The parent NewCHBIncomeFragment can change mListType, which
 * starts a refresh, and is told whether to show its head. Picking a month sets mSelectTime and
 * mStartTime to that month's bounds, so the following requests send both a start and an end time.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.IncomeGroupInfo;
import com.lorlavio.lib_common.bean.JssMultipleItem;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.decoration.OnStickyChangeListener;
import com.lorlavio.lib_common.decoration.StickyHeadContainer;
import com.lorlavio.lib_common.decoration.StickyItemDecoration;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.adapter.NewCHBIncomeListAdapter;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.SelectTimeFragment;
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

public class NewCHBIncomeListFragment extends JssLazyLoadingFragment
        implements PayResultListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, SelectTimeFragment.CallBack {

    /**
     * Sends the list request. Its replies arrive through this fragment's PayResultListener
     * methods, which are registered in onCreate and cleared in onDestroy.
     */
    private PayService payService = new PayService();
    protected NewCHBIncomeListAdapter mAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mMRecyclerView;
    private SelectTimeFragment selectTimeFragment;
    private StickyHeadContainer container;
    /**
     * Label that the sticky header shows when the list is empty after a selection. It starts as
     * the current month in yyyy-MM form; after a pick it holds the yyyy年MM月 text from
     * toShowUIShow.
     */
    private String mTime = TimeUtil.getNowDateTime("yyyy-MM");
    /**
     * Set once the user picks a month or the parent changes the list type. It keeps the sticky
     * header visible and filled with mTime when there is no data, and it stops getErrorView from
     * hiding the parent's head.
     */
    private boolean mIsSelectorTime;
    /**
     * Month last confirmed in the picker, reused as the picker's initial selection. It is null
     * until the picker first opens, when it takes the first day of the current month.
     */
    private Calendar pickData;
    /**
     * Delay in milliseconds before every posted netRequest.
     */
    protected int delayedTime = 1000;
    /**
     * 1-based page number sent with each request. At 1, results replace the list; at higher values
     * they are appended.
     */
    protected int pageIndex = 1;
    /**
     * Sent as the type parameter and changed only by the parent's listener.
     */
    private int mListType = 0;
    /**
     * End bound of the picked month (last day at 23:59:59). When it is empty, requests send the
     * current time as endTime and no startTime. onRefresh clears it, but onSelectRefresh keeps it.
     */
    private String mSelectTime;
    /**
     * Start bound of the picked month (first day at 00:00:00). It is sent only while mSelectTime
     * is set.
     */
    private String mStartTime;
    /**
     * Adapter position of the group that the sticky header currently shows, updated by the
     * container's data callback.
     */
    private int mStickyPosition;

    public static NewCHBIncomeListFragment newInstance() {
        Bundle args = new Bundle();
        NewCHBIncomeListFragment fragment = new NewCHBIncomeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_income_list;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes PayService replies to onResult and onError; onDestroy removes the listener again.
        payService.setPayResultListener(this);
        // The cast expects any parent fragment to be a NewCHBIncomeFragment.
        NewCHBIncomeFragment parentFragment = (NewCHBIncomeFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setOnIncomeListener(new NewCHBIncomeFragment.OnCHBIncomeListener() {
                @Override
                public void getCHBIncomeListType(int type) {
                    // Marks a selection so the sticky header stays visible even if the new type
                    // returns no rows.
                    mIsSelectorTime = true;
                    mListType = type;
                    // onRefresh clears mSelectTime, so a type change drops any picked month and
                    // queries up to the current time.
                    onRefresh();
                }
            });
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        payService.setPayResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mMRecyclerView = view.findViewById(R.id.mRecyclerView);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        mMRecyclerView.setLayoutManager(mLayoutManager);
        mMRecyclerView.setHasFixedSize(true);
        //init list adapter
        mAdapter = new NewCHBIncomeListAdapter(this, new ArrayList());
        mAdapter.bindToRecyclerView(mMRecyclerView);
        //EnableAutoLoadMore 与 OnLoadMoreListener.(当前类需要实现该接口)
        //设置后实现 onLoadMoreRequested 方法 即可实现上拉加载
        mAdapter.setOnLoadMoreListener(this, mMRecyclerView);
        // Stops load-more from firing while the loaded rows do not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();

        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        int brown = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(brown);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The empty view is attached but kept off until onFailed turns it on, so it does not show
        // during a reload.
        View inflate = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) view, false);
        mAdapter.setEmptyView(inflate);
        mAdapter.isUseEmpty(false);

        mAdapter.setOnItemClickListener(this);

        container = view.findViewById(R.id.shc_group);
        final TextView tvTime = view.findViewById(R.id.tv_group_time);
        final TextView tvMoney = view.findViewById(R.id.tv_group_money);
        container.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int position) {
                // Remembered so that onSelectTimeFragmentConfirm can rename the group row behind
                // the header.
                mStickyPosition = position;
                // With no data the header can only show the picked month and a zero total, and it
                // does so only after a selection. Otherwise its text is left unchanged.
                if (mAdapter.getData().size() == 0) {
                    if (mIsSelectorTime) {
                        tvTime.setText(mTime);
                        tvMoney.setText("0");
                    }
                } else {
                    // Position is expected to point at a group row; a detail row here would fail
                    // the cast to IncomeGroupInfo.
                    IncomeGroupInfo itemInfo = (IncomeGroupInfo) mAdapter.getData().get(position);
                    tvTime.setText(itemInfo.getDateName());
                    tvMoney.setText(String.valueOf(itemInfo.getTotalPrice()));
                }
            }
        });

        // Opens the month picker, bounded from January 2019 to the first day of the current month,
        // with the last confirmed month preselected.
        tvTime.setOnClickListener(v -> {
            // Dismisses any earlier picker so that only one is shown at a time.
            if (selectTimeFragment != null) {
                selectTimeFragment.dismiss();
            }
            Calendar minDate = Calendar.getInstance();
            // Calendar months are 0-based, so 0 here means January.
            minDate.set(2019, 0, 1);
            Calendar maxDate = Calendar.getInstance();
            // getNowMonth already returns the 0-based month that Calendar.set expects; for
            // example, in March it returns 2.
            maxDate.set(getNowYear(), getNowMonth(), 1);
            if (pickData == null) {
                // On the first opening, the current month is selected. Later openings reuse the
                // pickData set on confirm.
                pickData = maxDate;
            }
            selectTimeFragment = SelectTimeFragment.newInstance(minDate, maxDate, pickData);
            selectTimeFragment.setCallBack(NewCHBIncomeListFragment.this);
            selectTimeFragment.show(getChildFragmentManager(), SelectTimeFragment.class.getSimpleName());
        });
        // The decoration drives the container: it scrolls the container along with the list and
        // hides it when no group is sticky.
        StickyItemDecoration decoration = new StickyItemDecoration(container, 0);
        decoration.setOnStickyChangeListener(new OnStickyChangeListener() {
            @Override
            public void onScrollable(int groupPosition) {
                container.scrollChild(groupPosition);
                // The header is hidden for an empty list unless a month was picked; in that case
                // it stays visible, showing mTime and a zero total.
                if (mAdapter.getData().size() <= 0 && !mIsSelectorTime) {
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

    //-----------------------------net-------------------------------------------
    @Override
    public void fetchData() {
        // fetchData can be called before initView has created the views; in that case it does
        // nothing.
        if (mSwipeRefreshLayout == null || mAdapter == null) return;
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more stays off while the first page reloads.
        mAdapter.setEnableLoadMore(false);
        onRefresh();
    }

    private void netRequest() {
        Map<String, String> params = new HashMap<>();
        // The page size is fixed at 20 rows.
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("type", String.valueOf(mListType));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(20));
        // Without a picked month, only an endTime of now is sent. With a picked month, both bounds
        // of that month are sent.
        if (TextUtils.isEmpty(mSelectTime)) {
            params.put("endTime", TimeUtil.getNowDatetime());
        } else {
            params.put("endTime", mSelectTime);
            params.put("startTime", mStartTime);
        }
        // The request is asynchronous. Its reply arrives in onResult or onError with the action
        // QUERY_CHB_INCOME_LIST.
        payService.QUERY_CHB_INCOME_LIST(params);
    }

    //-------------------sliding------------------------------------
    @Override
    public void onRefresh() {
        // Clearing the picked month makes the refresh query up to the current time.
        mSelectTime = null;
        pageIndex = 1;
        // Keeps the empty view hidden and drops the old rows before the delayed request runs.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        // The request is posted to the view's message queue and runs after delayedTime (1000 ms by
        // default).
        mSwipeRefreshLayout.postDelayed(() -> netRequest(), delayedTime);
    }

    /**
     * Performs the same reset as onRefresh but keeps mSelectTime and mStartTime, so the first page
     * of the picked month is loaded.
     */
    public void onSelectRefresh() {
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        mSwipeRefreshLayout.postDelayed(() -> netRequest(), delayedTime);
    }

    /**
     * 上拉加载回调
     */
    @Override
    public void onLoadMoreRequested() {
        // pageIndex is advanced before the posted request reads it.
        pageIndex++;
        mSwipeRefreshLayout.postDelayed(() -> netRequest(), delayedTime);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    //------------------------api--------------------------------
    @Override
    public void onResult(String action, int code, String result) {
        // Only the income list action is handled here; replies for other actions are ignored.
        if (action.equals("QUERY_CHB_INCOME_LIST"))
            parseDate(result);

    }

    @Override
    public void onError(String action, int code, String result) {
        if ("QUERY_CHB_INCOME_LIST".equals(action)) {
            // On the first page, an error view is shown that refetches when tapped. Its empty
            // button text hides the button, so the whole view is the tap target. On later pages
            // only load-more is ended.
            if (pageIndex == 1) {
                mAdapter.setEmptyView(getErrorView(0, result, "", 0, v -> {
                    fetchData();
                }));
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }


    protected void parseDate(String result) {
        // The reply is expected as a PageCommonBean whose content is the list of groups.
        PageCommonBean<List<IncomeGroupInfo>> commonBean = (PageCommonBean<List<IncomeGroupInfo>>) GsonUtils.fromJson(result, getListType());
        List<IncomeGroupInfo> list = commonBean.getContentObject();
        if (list != null && list.size() > 0) {
            // Non-empty data tells the parent to show its head.
            if (getParentFragment() != null) {
                ((NewCHBIncomeFragment) getParentFragment()).showHead(true);
            }
            // Flattens each group into its own row followed by its detail rows. For example, group
            // A with details a1 and a2 and group B with b1 become A, a1, a2, B, b1.
            List<JssMultipleItem> temp = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                IncomeGroupInfo groupInfo = list.get(i);
                //构造收益列表分组布局
                temp.add(groupInfo);
                if (groupInfo.getDetails() != null) {
                    temp.addAll(groupInfo.getDetails());
                }
            }
            // The first page replaces everything. Later pages are appended after dropping any new
            // group rows whose dateName already appears in the list.
            if (pageIndex == 1) {
                mAdapter.replaceData(temp);
            } else {
                /*处理最后一条与刚加载进来的第一条重复*/
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    // Every existing group row is compared with every new group row by dateName.
                    // Matching new rows are removed, so a group that spans two pages keeps one
                    // header and its new details follow the old one.
                    if (mAdapter.getData().get(i).getItemType() == 0) {
                        IncomeGroupInfo lastInfo = (IncomeGroupInfo) mAdapter.getData().get(i);
                        for (int j = 0; j < temp.size(); j++) {
                            if (temp.get(j).getItemType() == 0) {
                                IncomeGroupInfo nowInfo = (IncomeGroupInfo) temp.get(j);
                                if (lastInfo.getDateName().equals(nowInfo.getDateName())) {
                                    temp.remove(j);
                                }
                            }
                        }
                    }
                }
                /*处理最后一条与刚加载进来的第一条重复*/
                mAdapter.addData(temp);
            }
            // Lets the adapter accept the next load-more.
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // For an empty first page, the picked month is cleared and a no-data view that
            // refetches on tap is set, then shown through onFailed. An empty later page ends
            // paging instead.
            if (pageIndex == 1) {
                mSelectTime = null;
                mAdapter.setEmptyView(getErrorView(R.drawable.img_profit_no_data, getString(R.string.no_income_data_refresh), "", 0, v -> {
                    fetchData();
                }));
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }


    private void onFailed() {
        // With no rows, the empty view set by the caller is shown. With rows kept, only the
        // load-more footer shows the failure.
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

    private View getErrorView(int iconRes, String message, String buttonText, int buttonBackground, View.OnClickListener listener) {
        // Hides the parent's head unless a month has been picked or the type changed. In those
        // cases the head stays visible next to the error view.
        if (getParentFragment() != null && !mIsSelectorTime) {
            ((NewCHBIncomeFragment) getParentFragment()).showHead(false);
        }
        View errorView = getLayoutInflater().inflate(R.layout.layout_error_view, (ViewGroup) getView(), false);
        TextView messageText = errorView.findViewById(R.id.message_text_view);
        TextView reloadBtn = errorView.findViewById(R.id.reload_btn);
        ImageView iconImage = errorView.findViewById(R.id.icon_image_view);
        // An iconRes of 0 hides the icon, and empty buttonText hides the button.
        if (iconRes != 0) {
            iconImage.setVisibility(View.VISIBLE);
            iconImage.setBackgroundResource(iconRes);
        } else {
            iconImage.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(buttonText)) {
            reloadBtn.setVisibility(View.GONE);
        } else {
            reloadBtn.setVisibility(View.VISIBLE);
            reloadBtn.setText(buttonText);
            if (buttonBackground != 0) {
                reloadBtn.setBackgroundResource(buttonBackground);
            }
        }
        messageText.setText(message);
        if (listener != null) {
            // The listener goes on the whole view, not on the button.
            errorView.setOnClickListener(listener);
        }
        return errorView;
    }

    private Type getListType() {
        // Gives Gson the full generic type so it can build the nested list of IncomeGroupInfo.
        return new TypeToken<PageCommonBean<List<IncomeGroupInfo>>>() {
        }.getType();
    }

    @Override
    public void onSelectTimeFragmentConfirm(String time) {
        // time arrives in yyyy-MM form, for example 2020-03.
        mIsSelectorTime = true;
        // For example, 2020-03 becomes 2020年03月.
        mTime = toShowUIShow(time);
        pickData = setPickTime(time);
        // Renames the group row under the sticky header to the picked month, so the header shows
        // that month before the reload finishes. Only a group row at mStickyPosition matches.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(i).getItemType() == 0) {
                IncomeGroupInfo info = (IncomeGroupInfo) mAdapter.getData().get(i);
                if (i == mStickyPosition) {
                    info.setDateName(mTime);
                    break;
                }
            }
        }
        mAdapter.notifyItemChanged(mStickyPosition);
        // For 2020-02 this gives an end of 2020-02-29 23:59:59 and a start of 2020-02-01 00:00:00.
        mSelectTime = NewCHBIncomeListFragment.getLastDayOfMonth(time);
        mStartTime = NewCHBIncomeListFragment.getLastDayMin(time);
        // Keeps these bounds, whereas onRefresh would clear mSelectTime.
        onSelectRefresh();
    }

    /*转化为UI显示*/
    private String toShowUIShow(String time) {
        try {
            //转换为格式化后的字符串
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
            // Parses the input with yyyy-MM and re-formats it. Any exception leaves time
            // unchanged.
            time = format.format(TimeUtils.string2Date(time, new SimpleDateFormat("yyyy-MM", Locale.getDefault())));
        } catch (Exception ignored) {
        }

        return time;
    }


    /**
     * Expects "yyyy-MM" with a 1-based month. The day is set to 1; time fields stay at their
     * current values.
     */
    public Calendar setPickTime(String str) {
        // Input without a "-" throws ArrayIndexOutOfBoundsException, and non-digit parts throw
        // NumberFormatException.
        int year = Integer.parseInt(str.split("-")[0]);
        int month = Integer.parseInt(str.split("-")[1]);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);//设置年份
        cal.set(Calendar.MONTH, month - 1);//设置月份

        if (month == 12) {
            cal.set(year, month - 1, 1);
        }
        return cal;
    }


    //输入某个月份获取这个月份最后一天：
    public static String getLastDayOfMonth(String time) {
        // time must be in yyyy-MM form. A missing part throws ArrayIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        int year = Integer.parseInt(time.split("-")[0]);
        int month = Integer.parseInt(time.split("-")[1]);
        //获取Calendar
        Calendar calendar = Calendar.getInstance();
        // start from the first day so a shorter target month does not roll over
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //设置年份
        calendar.set(Calendar.YEAR, year);
        //设置月份
        calendar.set(Calendar.MONTH, month - 1);
        //获取某月最大天数
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //设置日历中月份的最大天数
        calendar.set(Calendar.DAY_OF_MONTH, lastDay);
        // Moves the result to the last second of the month; for example, 2021-04 gives 2021-04-30
        // 23:59:59. Milliseconds are not part of the formatted string.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        //格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }

    //输入某个月获取这个月份第一天：
    public static String getLastDayMin(String time) {
        // Parses the input the same way as getLastDayOfMonth.
        int year = Integer.parseInt(time.split("-")[0]);
        int month = Integer.parseInt(time.split("-")[1]);
        //获取Calendar
        Calendar calendar = Calendar.getInstance();
        // start from the first day so a shorter target month does not roll over
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //设置年份
        calendar.set(Calendar.YEAR, year);
        //设置月份
        calendar.set(Calendar.MONTH, month - 1);
        //获取某月最小天数
        int lastDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        //设置日历中月份的最小天数
        calendar.set(Calendar.DAY_OF_MONTH, lastDay);
        // For example, 2021-04 gives 2021-04-01 00:00:00. getActualMinimum of DAY_OF_MONTH is 1 in
        // a Gregorian calendar.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        //格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }

    //获取当前月
    public static int getNowMonth() {
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        // Returns a 0-based month, where January is 0, as Calendar.set expects.
        return gc.get(Calendar.MONTH);
    }

    //获取当前年
    public static Integer getNowYear() {
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        return gc.get(Calendar.YEAR);
    }
}
