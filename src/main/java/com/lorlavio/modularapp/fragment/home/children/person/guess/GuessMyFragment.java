/*
 * Shows the signed-in user's guessing summary (number joined, profit, ratio) above a paged,
 * pull-to-refresh list of that user's guesses. initView sets up the list, then asks
 * GuessingService for the summary and for page 1. Both answers come back through onResult or
 * onError, told apart by the method name "MY_GUESS_INFO" or "MY_GUESS_LIST". pageIndex is shared
 * state: onRefresh resets it to 1, onLoadMoreRequested increments it, and onError rolls it back,
 * while onResult reads it to choose between replacing and appending rows. A GuessAddEvent on the
 * EventBus triggers a refresh, and tapping a row or its sb_guess_to button opens
 * QuizzesDetailsFragment for that guess id.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.person.guess.bean.GuessBean;
import com.lorlavio.modularapp.fragment.home.children.person.guess.bean.GuessMyBean;
import com.lorlavio.modularapp.fragment.home.children.person.guess.evevt.GuessAddEvent;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.SimpleListDividerDecorator;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuessMyFragment extends JssBaseFragment implements GuessingResultListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Results reach this fragment through the listener set in onCreate and cleared in onDestroy.
     */
    private GuessingService guessApi = new GuessingService();

    /**
     * Page of the most recent list request, starting at 1; onResult treats page 1 as a full
     * replacement and later pages as appends.
     */
    private int pageIndex = 1;
    /**
     * Delay in milliseconds before getData runs after a refresh or load-more request.
     */
    private int delayedTime = 500;
    public SwipeRefreshLayout mSwipeCourse;
    private TextView mTvGuessJoin, mTvGuessEarn, mTvGuessRate;
    private JssBaseQuickAdapter<GuessBean> mCourseAdapter;

    public static GuessMyFragment newInstance() {
        Bundle bundle = new Bundle();
        GuessMyFragment fragment = new GuessMyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_guess_my;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate, before initView issues its first requests, so those responses already
        // have a receiver.
        guessApi.setGuessingResultListener(this);
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guessApi.setGuessingResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mTvGuessJoin = rootView.findViewById(R.id.tv_guess_join);
        mTvGuessEarn = rootView.findViewById(R.id.tv_guess_earn);
        mTvGuessRate = rootView.findViewById(R.id.tv_guess_rate);
        mSwipeCourse = rootView.findViewById(R.id.swipe_recommend);
        AppBarLayout appbarLayout = rootView.findViewById(R.id.appbar_layout);
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded and negative values mean it
                // is partly collapsed. Pull-to-refresh is allowed only when expanded, so a
                // downward drag first re-expands the bar.
                if (verticalOffset >= 0) {
                    mSwipeCourse.setEnabled(true);
                } else {

                    mSwipeCourse.setEnabled(false);
                }
            }
        });

        RecyclerView mRecyclerView = rootView.findViewById(R.id.rv_recommend_list);

        mSwipeCourse.setColorSchemeColors(getResources().getColor(R.color.brown_DDB888));

        mSwipeCourse.setOnRefreshListener(this);

        // The spinner covers the initial load; it is hidden by a successful page in onResult or by
        // onFailed.
        mSwipeCourse.setRefreshing(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity
                , LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);

        // Binds one guess per row. Join type 1 shows "发起" in blue, and any other value shows "参与"
        // in orange.
        mCourseAdapter = new JssBaseQuickAdapter<GuessBean>(R.layout.item_guess_my_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, GuessBean item) {
                super.convert(helper, item);
                SuperButton superButton = helper.getView(R.id.sb_guess_type);
                if (item.getJoinType() == 1) {
                    superButton.setText("发起");
                    superButton.setShapeSolidColor(getResources().getColor(R.color.blued_5098F0));
                } else {
                    superButton.setText("参与");
                    superButton.setShapeSolidColor(getResources().getColor(R.color.brown_ED9A41));
                }
                superButton.setUseShape();
                String guessDay = TimeUtils.getDateTimeString(item.getGuessDay(),"MM月dd日");
                // guessType 0 maps to the opening label and every other value to the closing
                // label. The title is name + "(" + code + ")" + date + label, for example
                // "ABC(600000)03月05日开盘行情".
                String guessTime = item.getGuessType()==0?"开盘行情": "收盘行情";
                String guessName = item.getStockName().concat("("+item.getStockCode()+")")
                        .concat(guessDay).concat(guessTime);
                helper.setText(R.id.tv_guess_name, guessName);
                helper.setText(R.id.tv_guess_deadline, MessageFormat.format("开奖时间：{0}",
                        DateUtils.parseListDate(item.getEndTime(), "yyyy-MM-dd HH:mm:ss")));
                helper.setText(R.id.tv_guess_code, MessageFormat.format("编号：{0}",
                        item.getId()));
                helper.setText(R.id.tv_guess_person, String.valueOf(item.getPerson()));
                // The price goes through longValue, so any fractional part is dropped before
                // formatting.
                helper.setText(R.id.tv_guess_prize, StringUtils.formattingCoursePrice(item.getPrice().longValue()));
                String stateStr="";
                // Status 0 is in progress, 1 is awaiting draw, 2 is ended, and any other value is
                // shown as cancelled. Statuses 2 and other values use gray, 0 and 1 use black.
                switch (item.getStatus()) {
                    case 1:
                        helper.setTextColor(R.id.tv_guess_state, getResources().getColor(R.color.black_282E3E));
                        stateStr = "待开奖";

                        break;
                    case 2:
                        helper.setTextColor(R.id.tv_guess_state, getResources().getColor(R.color.gray_7C8498));
                        stateStr = "已结束";
                        break;
                    case 0:
                        helper.setTextColor(R.id.tv_guess_state, getResources().getColor(R.color.black_282E3E));
                        stateStr = "进行中";
                        break;
                    default:
                        helper.setTextColor(R.id.tv_guess_state, getResources().getColor(R.color.gray_7C8498));
                        //默认状态
                        stateStr = "已取消";
                        break;

                }

                helper.setText(R.id.tv_guess_state, stateStr);

                // Registers the button so its taps go to onItemChildClick rather than onItemClick.
                helper.addOnClickListener(R.id.sb_guess_to);
            }

        };

        Drawable drawable = ContextCompat.getDrawable(_mActivity, R.drawable.divide_line);
        mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(drawable, true, false));
        mRecyclerView.setAdapter(mCourseAdapter);
        mCourseAdapter.bindToRecyclerView(mRecyclerView);
        mCourseAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mCourseAdapter.setOnItemClickListener(this);
        mCourseAdapter.setOnItemChildClickListener(this);

        NewsLoadMoreView loadMoreView = new NewsLoadMoreView();
        loadMoreView.setLoadEndStyle(true);
        mCourseAdapter.setLoadMoreView(loadMoreView);

        View emptyView = LayoutInflater.from(_mActivity)
                .inflate(R.layout.list_border_empty_view, (ViewGroup) rootView, false);
        mCourseAdapter.setEmptyView(emptyView);
        // Keeps the empty view hidden during the first load so it does not flash before data
        // arrives; onFailed turns it on.
        mCourseAdapter.isUseEmpty(false);
        getMyGuessInfo();
        getData();
    }

    private void getMyGuessInfo(){
        // The reply arrives in onResult or onError under "MY_GUESS_INFO".
        guessApi.MY_GUESS_INFO(JssUserManager.getUserToken().getUserId());
    }

    public void setGuessMy(GuessMyBean info){
        mTvGuessJoin.setText(String.valueOf(info.getInvolveNum()));
        // Profit is shown as "0" when CommonUtil.isEmpty rejects its string form; otherwise it is
        // truncated with longValue and formatted.
        if (CommonUtil.isEmpty(String.valueOf(info.getProfit()))) {
            mTvGuessEarn.setText("0");
        } else {
            mTvGuessEarn.setText(StringUtils
                    .formattingCoursePrice(info.getProfit().longValue()));
        }
        mTvGuessRate.setText(info.getRatio()+"%");
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        // Page size is fixed at 20 rows per request.
        params.put("pageSize", "20");
        guessApi.MY_GUESS_LIST(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuessAddEvent(GuessAddEvent customEvent) {
        // Any non-null event reloads the list from page 1; the summary figures are not requested
        // again here.
        if (customEvent != null) {
            onRefresh();
        }

    }
    @Override
    public void onRefresh() {

        // A user pull has already started the spinner, so it is only turned on when the refresh
        // comes from elsewhere, such as the event handler.
        if (!mSwipeCourse.isRefreshing()) {
            mSwipeCourse.setRefreshing(true);
        }
        pageIndex = 1;
        // Hides the empty view while reloading. Existing rows stay on screen until page 1 arrives
        // and setNewData replaces them.
        mCourseAdapter.isUseEmpty(false);
        mCourseAdapter.notifyDataSetChanged();

        mSwipeCourse.postDelayed(this::getData, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request. If it fails, onError steps it back, so the next
        // load-more asks for the same page again: 2 fails → 1 → next request 2.
        pageIndex++;
        mSwipeCourse.postDelayed(this::getData, delayedTime);
    }

    @Override
    public void onResult(String method, int statusCode, String responseMsg) {
        // TypeBuilder builds the full generic type, here CommonBean<GuessMyBean>, so Gson can fill
        // in the typed content object.
        if (method.equals("MY_GUESS_INFO")) {
            CommonBean<GuessMyBean> mainPageInfo = GsonUtils.fromJson(responseMsg,
                    TypeBuilder.newInstance(CommonBean.class)
                            .addTypeParam(GuessMyBean.class).build());

            if (mainPageInfo != null) {
                setGuessMy(mainPageInfo.getContentObject());
            }
        }else
        if (method.equals("MY_GUESS_LIST")) {
            CommonBean<List<GuessBean>> newsInfo = GsonUtils.fromJson(responseMsg,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(List.class)
                            .addTypeParam(GuessBean.class)
                            .endSubType()
                            .build());
            // An unparseable response ends paging when it is a later page. On page 1 it goes to
            // onFailed.
            if (newsInfo == null) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mCourseAdapter.loadMoreEnd(false);
                }
                return;
            }
            List<GuessBean> guess = newsInfo.getContentObject();
            // A non-empty page replaces the rows when it is page 1 and appends otherwise.
            // loadMoreComplete then re-arms the load-more trigger for the next page.
            if (guess != null && guess.size() > 0) {
                if (pageIndex == 1) {
                    mCourseAdapter.setNewData(newsInfo.getContentObject());
                } else {
                    mCourseAdapter.addData(newsInfo.getContentObject());
                }
                mCourseAdapter.loadMoreComplete();
                if (mSwipeCourse.isRefreshing()) {
                    mSwipeCourse.setRefreshing(false);
                }
            } else {
                // An empty page 1 goes to onFailed, which shows the empty view only if no rows are
                // left from before. An empty later page marks the end of the list.
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mCourseAdapter.loadMoreEnd(false);
                }
            }
        }

    }

    /**
     * @param method           请求方法名
     * @param statusCode       状态码
     * @param errorMsg         请求失败返回的信息
     */

    @Override
    public void onError(String method, int statusCode, String errorMsg) {
        // A list failure rolls pageIndex back unless it is already 1, so page 1 is never
        // decremented to 0.
        if (method.equals("MY_GUESS_LIST")) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            onFailed();
        }
        if (method.equals("MY_GUESS_INFO")) {
            // A summary failure only shows the server message; the three header values keep
            // whatever they last displayed.
            ToastHelper.showToast(getContext(), errorMsg);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes straight into the adapter's data list, and a null entry is ignored.
        GuessBean item = mCourseAdapter.getData().get(position);
        if (item == null){
            return;
        }
        start(QuizzesDetailsFragment.newInstance(item.getId()));
    }

    public void onFailed() {
        // With no rows, the empty view is shown. With rows present, the load-more footer switches
        // to its failure state instead, and the existing rows stay. In both cases the refresh
        // spinner is stopped.
        if (mCourseAdapter.getData().size() <= 0) {
            mCourseAdapter.isUseEmpty(true);
        } else {
            mCourseAdapter.loadMoreFail();
        }
        mCourseAdapter.notifyDataSetChanged();
        if (mSwipeCourse.isRefreshing()) {
            mSwipeCourse.setRefreshing(false);
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only sb_guess_to is handled, and it opens the same detail page as tapping the row.
        switch (view.getId()){
            case R.id.sb_guess_to:
                GuessBean item = mCourseAdapter.getData().get(position);
                if (item == null){
                    return;
                }
                start(QuizzesDetailsFragment.newInstance(item.getId()));
                break;
        }
    }

}
