/*
 * Shows a paged, pull-to-refresh list of guessing entries for the current user and opens a detail
 * screen when a row or its button is tapped. initView builds the adapter and sends the first
 * request. getData sends the current pageIndex with a fixed page size through a GuessingService,
 * which answers later through onResult or onError. pageIndex is the shared state: onRefresh resets
 * it to 1, onLoadMoreRequested raises it, onError rolls it back, and onResult reads it to decide
 * whether to replace or append rows. The fragment registers itself as the service listener in
 * onCreate and clears it in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.SimpleListDividerDecorator;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessCentreFragment extends JssBaseFragment implements GuessingResultListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Request client shared by every page load; its answers are delivered to this fragment's
     * onResult and onError.
     */
    private GuessingService guessApi = new GuessingService();
    private JssBaseQuickAdapter<GuessBean> mCourseAdapter;
    /**
     * One-based page number sent with the next request; 1 means the answer replaces the list, any
     * higher value means it is appended.
     */
    private int pageIndex = 1;
    /**
     * Delay in milliseconds before a refresh or load-more request is actually sent.
     */
    private int delayedTime = 500;
    public SwipeRefreshLayout mSwipeCourse;


    public static GuessCentreFragment newInstance() {

        Bundle args = new Bundle();

        GuessCentreFragment fragment = new GuessCentreFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_guess_center;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before initView calls getData, so the first answer already has a
        // listener.
        guessApi.setGuessingResultListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared so the service no longer calls back into a destroyed fragment.
        guessApi.setGuessingResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeCourse = view.findViewById(R.id.swipe_recommend);
        RecyclerView recyclerView = view.findViewById(R.id.rv_recommend_list);
        int mainColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeCourse.setColorSchemeColors(mainColor);
        mSwipeCourse.setOnRefreshListener(this);
        // Shows the spinner for the initial load; onResult or onFailed hides it when the first
        // answer arrives.
        mSwipeCourse.setRefreshing(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        mCourseAdapter = new JssBaseQuickAdapter<GuessBean>(R.layout.item_guess_center_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, GuessBean item) {
                super.convert(helper, item);
                String date = TimeUtils.getDateTimeString(item.getGuessDay(), "MM月dd日");
                // guessType 0 is labelled as an opening-price guess; any other value is treated as
                // a closing-price guess.
                String bazaar = item.getGuessType() == 0 ? "开盘行情" : "收盘行情";
                // Builds the row title as name, "(code)", formatted day and market label, joined
                // with no separators.
                helper.setText(R.id.tv_guess_name, item.getStockName().concat("(" + item.getStockCode() + ")").concat(date).concat(bazaar));
                helper.setText(R.id.tv_guess_deadline, MessageFormat.format("开奖时间：{0}", DateUtils.parseListDate(item.getEndTime(), "yyyy-MM-dd HH:mm:ss")));
                helper.setText(R.id.tv_guess_code, MessageFormat.format("编号：{0}", item.getId()));
                helper.setText(R.id.tv_guess_person, String.valueOf(item.getPerson()));
                helper.setText(R.id.tv_guess_prize, StringUtils.formattingCoursePrice(item.getPrice().longValue()));

                String title;
                // Statuses 0 and 1 use dark text and status 2 uses gray; any value outside 0–2 is
                // shown as cancelled, also in gray.
                switch (item.getStatus()) {
                    case 0: // 进行中
                        title = "进行中";
                        helper.setTextColor(R.id.tv_guess_state, getResources().getColor(R.color.black_282E3E));

                        break;
                    case 1: // 待开奖
                        title = "待开奖";
                        helper.setTextColor(R.id.tv_guess_state, getResources().getColor(R.color.black_282E3E));

                        break;
                    case 2: // 已结束
                        title = "已结束";
                        helper.setTextColor(R.id.tv_guess_state, getResources().getColor(R.color.gray_7C8498));

                        break;
                    default: // 已取消
                        title = "已取消";
                        helper.setTextColor(R.id.tv_guess_state, getResources().getColor(R.color.gray_7C8498));

                        break;
                }
                helper.setText(R.id.tv_guess_state, title);

                SuperButton sButton = helper.getView(R.id.sb_guess_to);
                // Only an entry with status 0 and joinType 0 gets the filled "join now" button;
                // every other combination gets the outlined "view details" style.
                if (item.getStatus() == 0) {
                    if (item.getJoinType() == 0) {
                        sButton.setText("立即参与");

                        sButton.setShapeStrokeWidth(1);
                        sButton.setTextColor(mContext.getResources().getColor(R.color.white));
                        sButton.setShapeStrokeColor(mContext.getResources().getColor(R.color.brown_DDB888));
                        sButton.setShapeSolidColor(mContext.getResources().getColor(R.color.brown_DDB888));
                    } else {
                        sButton.setText("查看详情");

                        sButton.setShapeStrokeWidth(1);
                        sButton.setTextColor(mContext.getResources().getColor(R.color.brown_DDB888));
                        sButton.setShapeStrokeColor(mContext.getResources().getColor(R.color.brown_DDB888));
                        sButton.setShapeSolidColor(mContext.getResources().getColor(R.color.white));
                    }

                } else {
                    sButton.setText("查看详情");

                    sButton.setShapeStrokeWidth(1);
                    sButton.setTextColor(mContext.getResources().getColor(R.color.brown_DDB888));
                    sButton.setShapeStrokeColor(mContext.getResources().getColor(R.color.brown_DDB888));
                    sButton.setShapeSolidColor(mContext.getResources().getColor(R.color.white));
                }
                // Applies the stroke and fill settings made above, so it has to come after them.
                sButton.setUseShape();

                // Routes taps on the button to onItemChildClick rather than onItemClick.
                helper.addOnClickListener(R.id.sb_guess_to);
            }
        };

        Drawable divider = ContextCompat.getDrawable(_mActivity, R.drawable.divide_line);
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(divider, true, false));
        recyclerView.setAdapter(mCourseAdapter);
        // Binds the adapter to the RecyclerView, which the load-more and empty views set up below
        // rely on.
        mCourseAdapter.bindToRecyclerView(recyclerView);
        mCourseAdapter.setOnLoadMoreListener(this, recyclerView);
        mCourseAdapter.setOnItemClickListener(this);
        mCourseAdapter.setOnItemChildClickListener(this);
        NewsLoadMoreView loadMoreView = new NewsLoadMoreView();
        loadMoreView.setLoadEndStyle(true);
        mCourseAdapter.setLoadMoreView(loadMoreView);

        View emptyView = LayoutInflater.from(_mActivity)
                .inflate(R.layout.list_border_empty_view, (ViewGroup) rootView, false);
        mCourseAdapter.setEmptyView(emptyView);
        // The empty view is registered but hidden, so nothing empty shows during the first load;
        // onFailed switches it on when no rows exist.
        mCourseAdapter.isUseEmpty(false);
        getData();
    }

    /**
     * Fire-and-forget request; the result is handled only in onResult or onError, tagged
     * "GUESS_CENTRE_LIST".
     */
    private void getData() {

        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("pageIndex", String.valueOf(pageIndex));
        // Paging stops only when a later page comes back empty or unparseable, not when it holds
        // fewer than 20 rows.
        map.put("pageSize", "20");
        guessApi.GUESS_CENTRE_LIST(map);
    }
    /**
     * 下拉刷新
     */

    @Override
    public void onRefresh() {
        // The swipe gesture has already started the spinner; this covers a refresh started from
        // code.
        if (!mSwipeCourse.isRefreshing()) mSwipeCourse.setRefreshing(true);

        pageIndex = 1;
        // Hides the empty view while the first page reloads; rows stay visible until the new data
        // replaces them.
        mCourseAdapter.isUseEmpty(false);
        mCourseAdapter.notifyDataSetChanged();
        // Posted on the swipe layout so getData runs after delayedTime rather than immediately.
        mSwipeCourse.postDelayed(() -> {

            getData();
        }, delayedTime);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so onResult appends the answer; onError lowers it again on
        // failure.
        pageIndex++;

        mSwipeCourse.postDelayed(() -> {


            getData();
        }, delayedTime);
    }

    /**
     * 接受数据
     */
    @Override
    public void onResult(String method, int status, String jsonString) {
        // The listener can receive answers for other service methods, so only the list request is
        // handled here.
        if (method.equals("GUESS_CENTRE_LIST")) {
            // TypeBuilder supplies the full generic type CommonBean<List<GuessBean>>, which a
            // plain class literal cannot express.
            CommonBean<List<GuessBean>> bean = GsonUtils.fromJson(jsonString, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(GuessBean.class)
                    .endSubType()
                    .build());
            // An unparseable answer on page 1 goes through onFailed; on a later page it just ends
            // paging.
            if (bean == null) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mCourseAdapter.loadMoreEnd(false);
                }
            } else {
                // A parsed answer with a null or empty list falls through to the else branch
                // below.
                if (bean.getContentObject() != null && bean.getContentObject().size() > 0) {
                    //返回数据不为空
                    if (pageIndex == 1) {
                        // Page 1 replaces all rows, which also drops rows left from before a
                        // refresh.
                        mCourseAdapter.setNewData(bean.getContentObject());
                    } else {
                        mCourseAdapter.addData((Collection<GuessBean>) bean.getContentObject());
                    }
                    // Lets the adapter ask for the next page when the user scrolls to the end
                    // again.
                    mCourseAdapter.loadMoreComplete();

                    if (mSwipeCourse.isRefreshing())
                        mSwipeCourse.setRefreshing(false);

                } else {
                    // An empty first page clears the rows first, so onFailed finds no data and
                    // shows the empty view.
                    if (pageIndex == 1) {
                        mCourseAdapter.setNewData(null);
                        onFailed();
                    } else {
                        mCourseAdapter.loadMoreEnd(false);
                    }
                }
            }
        }
    }

    @Override
    public void onError(String method, int status, String erroString) {
        if (method.equals("GUESS_CENTRE_LIST")) {
            // Undoes the increment from onLoadMoreRequested: if page 3 fails, pageIndex goes back
            // to 2, and the next load-more asks for page 3 again. Page 1 is never lowered.
            if (pageIndex > 1) pageIndex--;
            onFailed();
        }

    }

    /**
     * Shared failure handling for onResult and onError. With rows already shown it marks load-more
     * as failed so the user can retry; with none it shows the empty view.
     */
    public void onFailed() {

            if (mCourseAdapter.getData()
                    .size() > 0) {
                mCourseAdapter.loadMoreFail();
            } else {
                mCourseAdapter.isUseEmpty(true);
            }

        // Redraws so a change to the empty view takes effect, then stops the spinner if it is
        // running.
        mCourseAdapter.notifyDataSetChanged();
            if (mSwipeCourse.isRefreshing())
                mSwipeCourse.setRefreshing(false);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // A row tap and a button tap both open QuizzesDetailsFragment for that entry's id.
        GuessBean courseDetail = mCourseAdapter.getData().get(position);

        if (courseDetail == null) {

            return;
        }

        start(QuizzesDetailsFragment.newInstance(courseDetail.getId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // sb_guess_to is the only child view registered in convert, but the id is still checked
        // before acting.
        if (view.getId() == R.id.sb_guess_to) {

            GuessBean courseDetail = mCourseAdapter.getData().get(position);

            if (courseDetail == null) {

                return;
            }

            start(QuizzesDetailsFragment.newInstance(courseDetail.getId()));
        }
    }
}
