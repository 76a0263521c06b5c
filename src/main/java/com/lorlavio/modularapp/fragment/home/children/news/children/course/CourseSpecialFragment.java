/*
 * Lists the courses of one course card below a collapsing app bar, with a header fragment above
 * and a paged list with pull-to-refresh and load-more below. onCreate reads the card and loads
 * CourseSpecialHeadFragment into the header container. initView wires the app bar, the list, the
 * divider and the adapter. fetchData starts the first page. Refresh and load-more both post
 * netRequest after delayedTime, which asks CourseService for pageIndex with a page size of 20.
 * onResult passes the reply to parseDate, which replaces or appends rows, and onError passes to
 * onFailed, which shows the empty view or rolls the page back. App bar offsets drive
 * onOffsetChanged, which cross-fades the expanded header and tab panel with the collapsed bar.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CourseCorrelationBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseCardBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSpecialFragment extends JssLazyLoadingFragment implements CourseResultListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, CourseSpecialHeadFragment.HeaderEvent, AppBarLayout.OnOffsetChangedListener {
    public static final String TAG = CourseSpecialFragment.class.getSimpleName();
    private CourseService courseService = new CourseService();
    /**
     * The card whose courses are listed. Its title heads the page and its card id goes into each
     * request, and initView and netRequest use it without a null check.
     */
    private CourseCardBean mCardBean;
    /**
     * Wait in milliseconds before each request is posted, for both refresh and load-more.
     */
    protected int delayedTime = 1000;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private JssBaseQuickAdapter<CourseCorrelationBean> mAdapter;
    /**
     * 1-based page to request. Page 1 replaces the list, and any higher page appends to it.
     */
    protected int pageIndex = 1;
    private View collapseLayout;
    private View mContent;

    public static CourseSpecialFragment newInstance(CourseCardBean cardBean) {
        Bundle args = new Bundle();
        CourseSpecialFragment fragment = new CourseSpecialFragment();
        args.putSerializable("cardBean", cardBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_course_special_layout;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseService.setCourseResultListener(this);
        if (getArguments() != null) {
            mCardBean = (CourseCardBean) getArguments().getSerializable("cardBean");
        }

        // The header is built from the same card and sends its events back to this fragment.
        // onDestroy detaches it.
        headFragment = CourseSpecialHeadFragment.newInstance(mCardBean);
        headFragment.setHeaderEvent(this);
        loadRootFragment(R.id.home_header_layout, headFragment);


    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        appBar = rootView.findViewById(R.id.appbar_layout);
        // The listener added here is removed in onDestroy.
        appBar.addOnOffsetChangedListener(this);
        collapseLayout = rootView.findViewById(R.id.collapseLayout);
        mContent = rootView.findViewById(R.id.mContent);

        TextView mTitleTextView = rootView.findViewById(R.id.tv_special_title);
        mTitleTextView.setText(mCardBean.getTitle());
        View backPageBtn = rootView.findViewById(R.id.backPageBtn);

        tabPanel = rootView.findViewById(R.id.tabPanel);
        //返回上一级
        backPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_recommend);

        RecyclerView mRecyclerView = rootView.findViewById(R.id.rv_course_special);
        DividerItemDecoration divider = new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(_mActivity, R.drawable.add_course_special_item_divider);

        // The custom divider replaces the default only if the drawable resolves; otherwise the
        // default divider stays.
        if (drawable != null) {
            divider.setDrawable(drawable);
        }
        mRecyclerView.addItemDecoration(divider);

        int defaultColor = getResources().getColor(com.lorlavio.modularapp.R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(defaultColor);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<CourseCorrelationBean>(R.layout.new_item_course_layout) {

            @Override
            protected void convert(JssBaseViewHolder baseViewHolder, CourseCorrelationBean itemBean) {
                super.convert(baseViewHolder, itemBean);
                baseViewHolder
                        .setText(R.id.tv_course_title, itemBean.getCourseName())
                        .setText(R.id.tv_course_name, itemBean.getSpcolumnName())
                        .setText(R.id.tv_course_info, getResources().getString(R.string.string_course_info_text, itemBean.getChapterCount(), itemBean.getViewNum(), itemBean.getCourseCommentNum()))
                        .setCircleCropImageNetUrl(CourseSpecialFragment.this, R.id.iv_course_head, itemBean.getHeadUrl(), R.mipmap.ic_launcher)
                        .setImageNetUrl(CourseSpecialFragment.this, R.id.iv_course_cover, itemBean.getCourseUrl(), R.mipmap.ic_default_article_cover);
                // The qualification line appears only when a name exists, shown after a middle-dot
                // separator.
                if (!TextUtils.isEmpty(itemBean.getQualificationName())) {
                    baseViewHolder.setVisible(R.id.tv_course_profession, true);
                    baseViewHolder.setText(R.id.tv_course_profession, "· ".concat(itemBean.getQualificationName()));
                } else {
                    baseViewHolder.setVisible(R.id.tv_course_profession, false);
                }
                MaterialRatingBar mMaterialRatingBar = baseViewHolder.getView(R.id.bar_course_rating);
                mMaterialRatingBar.setRating(itemBean.getLevel());
                // If price is above 0, the price shows, and the VIP price shows too, or "free"
                // when it is 0 or less. If price is 0 or less, "free" shows and the VIP line is
                // hidden. For example, price 10 with VIP 0 shows the formatted 10 and "free",
                // while price 0 with VIP 5 shows only "free".
                if (itemBean.getPrice() > 0) {
                    baseViewHolder.setText(R.id.tv_course_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(itemBean.getPrice())));
                    baseViewHolder.setVisible(R.id.tv_course_vip_price, true);
                    if (itemBean.getVipPrice() > 0) {
                        baseViewHolder.setText(R.id.tv_course_vip_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(itemBean.getVipPrice())));
                    } else {
                        baseViewHolder.setText(R.id.tv_course_vip_price, "免费");
                    }
                } else {
                    baseViewHolder.setText(R.id.tv_course_price, "免费");
                    baseViewHolder.setVisible(R.id.tv_course_vip_price, false);
                }
            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setOnItemClickListener(this);
        // The empty view is attached but switched off, so it does not flash during the first load.
        // onFailed switches it on when no rows exist.
        View emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mAdapter.setEmptyView(emptyView);
        mAdapter.isUseEmpty(false);

    }

    @Override
    public void fetchData() {
        // Returns without loading while the views are not yet set up.
        if (mSwipeRefreshLayout == null || mAdapter == null) return;
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more is enabled again, in case an earlier list end switched it off.
        mAdapter.setEnableLoadMore(true);
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Resets to page 1, hides the empty view and clears the rows before the delayed request,
        // so parseDate's page-1 branch replaces the list.
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number advances before the request. On failure onFailed rolls it back.
        pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    /**
     * pageIndex is read when this runs, not when it was posted, so a change made during the delay
     * decides which page is fetched.
     */
    private void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", mCardBean.getCardId());
        map.put("pageIndex", String.valueOf(pageIndex));
        // The page size is fixed, and parseDate never compares it with the reply size, so the end
        // is detected only when a page comes back empty.
        map.put("pageSize", "20");
        courseService.GET_CARD_COURSE_LIST(map);
    }

    @Override
    public void onResult(String type, int code, String result) {
        // Only card-list replies are handled here; other types from the service are ignored.
        if ("GET_CARD_COURSE_LIST".equals(type)) {
            parseDate(result);
        }
    }

    @Override
    public void onError(String type, int code, String errorMsg) {
        if ("GET_CARD_COURSE_LIST".equals(type)) {
            onFailed();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows whose item comes back null do not open anything. Otherwise course details open for
        // that row's course id.
        CourseCorrelationBean courseCorrelationBean = (CourseCorrelationBean) adapter.getItem(position);
        if (courseCorrelationBean != null) {
            start(CourseDetailsFragment.newInstance(courseCorrelationBean.getCourseId()));
        }
    }


    /**
     * The reply is parsed as a paged bean, and a non-null result is assumed. A non-empty page
     * fills the list, completes load-more and stops the spinner. An empty or missing page 1 counts
     * as a failure. A later empty page, for example page 3 returning an empty list, ends load-more
     * with the footer still shown.
     */
    protected void parseDate(String result) {
        PageCommonBean<List<CourseCorrelationBean>> commModel =
                GsonUtils.fromJson(result, new TypeToken<PageCommonBean<List<CourseCorrelationBean>>>() {
                }.getType());
        List<CourseCorrelationBean> data = commModel.getContentObject();
        if (data != null && data.size() > 0) {
            if (pageIndex == 1) {
                //第一次加载数据
                mAdapter.replaceData(data);
            } else {
                mAdapter.addData(data);
            }
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

        } else {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * With no rows, the empty view is enabled. Otherwise the footer shows a failure and pageIndex
     * steps back, so a failed page 3 leaves 2 and the next load-more retries page 3. Page 1 is
     * never stepped below 1.
     */
    private void onFailed() {
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            mAdapter.loadMoreFail();
            if (pageIndex > 1) pageIndex--;
        }
        // Refreshes the list so an empty view switched on above appears.
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the service, app bar and header callbacks so none reach this fragment after
        // destroy.
        courseService.setCourseResultListener(null);
        appBar.removeOnOffsetChangedListener(this);
        headFragment.setHeaderEvent(null);
    }

    private AppBarLayout appBar;
    private CourseSpecialHeadFragment headFragment;
    /**
     * Last non-zero collapse distance. It keeps its value when the bar returns to fully expanded,
     * where the offset is 0.
     */
    private int headerScrolled;
    //迭变色
    private View tabPanel;


    @Override
    public void onTableTouch(MotionEvent event) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        final int range = appBar.getTotalScrollRange();
        final int abs = Math.abs(verticalOffset);
        if (abs > 0) {
            headerScrolled = abs;
        }

        float percent = abs * 1.0f / range;
        headFragment.collapseLayoutAlpha(percent);
        float alphaMax = 1.f - percent;
        headFragment.expandLayoutAlpha(alphaMax);
        // The expanded header is shifted by the raw negative offset, so it moves up by the same
        // distance the bar has scrolled.
        headFragment.expandLayoutTranslationY(verticalOffset);
        tabPanel.setAlpha(alphaMax);
        collapseLayout.setAlpha(percent);
        // mContent sits lower by half the tab panel height when fully expanded and slides to 0
        // when collapsed. For example, a 100-pixel panel at alphaMax 0.5 gives a shift of 25.
        int height = tabPanel.getHeight() / 2;
        mContent.setTranslationY(height * alphaMax);
    }
}
