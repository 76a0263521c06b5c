/*
 * Provides an abstract feed screen. Its main list of T rows supports pull-to-refresh and
 * load-more, and it can be a vertical list or a grid. A collapsible app bar holds a horizontal
 * strip of H recommendations, plus a tab strip and a filter popup. Subclasses supply row layouts,
 * binding and data loading, then push results back through replaceMainData and replaceHeaderData.
 * They report list state through the onLoad methods. A custom layout manager or decoration must be
 * set before initView runs, because initView reads both only once.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleInfo;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.NewDictionaryBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.SiftingDataBean;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.ReportPopup;
import com.lorlavio.modularapp.live.util.ScreenUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.HorizontalScrollTabStrip;
import com.lorlavio.modularapp.view.SiftingListPopup;
import com.lorlavio.modularapp.view.SimpleListDividerDecorator;
import com.lorlavio.modularapp.view.TopDividerItemDecoration;
import com.lorlavio.modularapp.view.bean.TitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type of the main list and H the row type of the pull-down recommendation strip. The
 * class is abstract and implements RequestLoadMoreListener without defining onLoadMoreRequested,
 * so each subclass must supply the load-more request. The click and tab callbacks here are empty
 * defaults for subclasses to override.
 */
public abstract class BaseNewsFragment<T, H> extends SuperHomeChildPage
        implements HorizontalScrollTabStrip.TagChangeListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    //异步加载推荐时间戳
    private long loadHeaderDateTime = 0;

    private TextView mRecommendTitle;
    private ProgressBar mLoadProgess;
    private ImageView mRecommendMenu;
    private View mRecommendDataLayout;
    private ImageView mIvCategoryMore;
    private ImageView mIvAnswers;
    /**
     * Filter category key set by setDictionaryList. initSiftingDB appends it to the user id to
     * build the preference key of saved filter choices, and also passes it to the popup.
     */
    private String type;
    private boolean enter;
    /**
     * Filter groups given by setDictionaryList. When no saved choice exists, initSiftingDB resets
     * each group so that only its first entry is selected.
     */
    private List<NewDictionaryBean> dictionaryBean;

    protected ViewGroup header_layout;
    protected JssBaseQuickAdapter<H> mHeaderAdapter;
    protected HorizontalScrollTabStrip mHorizontalScrollTabStrip;
    protected JssBaseQuickAdapter<T> mMainAdapter;
    protected RecyclerView recyclerView;
    protected RelativeLayout mLayoutTab;
    protected AppBarLayout mAppBarLayout;
    //下拉推荐展开状态
    private boolean isAppBarUnfold = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Optional layout manager and decoration from subclasses. initView reads them once, so their
     * setters only take effect when called before the view is built.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    private List<T> list = new ArrayList<>();

    /**
     * undoPageStep lowers or restores this counter when a page request fails.
     */
    protected int mPager = 1;           //页数
    /**
     * The page counter that the last refresh replaced with 1, kept by subclasses whose refresh can
     * fail while older rows stay shown.
     */
    protected int mPagerBeforeRefresh;
    protected int mRowIndex = 20;       //条数
    /**
     * Parses the filter choices that initSiftingDB reads back from preferences as JSON.
     */
    protected Gson gson = new GsonBuilder().create();
    private List<H> headerList = new ArrayList<>();

    /**
     * Layout resource for each main-list row, read once when initView builds mMainAdapter.
     */
    protected abstract int getMainRecyclerItemLayout();

    /**
     * Layout resource for each recommendation row, read once when initView builds mHeaderAdapter.
     */
    protected abstract int getHeaderRecyclerItemLayout();

    /**
     * The null check lets callers run this before initView without failing; the text is simply
     * dropped then.
     */
    public void setRecommendTitle(String title) {
        if (mRecommendTitle != null) {
            mRecommendTitle.setText(title);
        }
    }

    public void setRecommendMenuClick(View.OnClickListener onClickListener) {
        if (mRecommendMenu != null) {
            mRecommendMenu.setOnClickListener(onClickListener);
        }
    }

    /**
     * Binds one main-list row. The adapter's convert calls it after the base binding.
     */
    protected abstract void mainConvert(JssBaseViewHolder holder, T item);

    protected abstract void headerConvert(JssBaseViewHolder holder, H item);

    protected abstract void refreshDataList(RefreshDirection refreshDirection);

    //加载推荐数据
    protected abstract void loadHeaderDate(RefreshDirection refreshDirection);

    /**
     * Only delegates; a pull-to-refresh gesture reaches the subclass data load through this call.
     */
    @Override
    public void fetchData() {
        super.fetchData();
    }

    /**
     * Shows a loading message, not an error, as the main list's empty view. It reuses onLoadError
     * with icon id 0 and empty button text, so getErrorView shows neither icon nor button. The tab
     * strip stays hidden until it has titles.
     */
    protected void startLoadData() {
        if (mHorizontalScrollTabStrip.getTitles() == null || mHorizontalScrollTabStrip.getTitles().isEmpty()) {
            mHorizontalScrollTabStrip.setVisibility(View.GONE);
        }
        onLoadError(getErrorView(0, getString(R.string.loading), "", null));
    }

    /**
     * True when the tab strip has no titles yet, whether the list is null or empty.
     */
    protected boolean isHorizontalTabTitleListEmpty() {
        return mHorizontalScrollTabStrip.getTitles() == null || mHorizontalScrollTabStrip.getTitles().isEmpty();
    }

    /**
     * Pull-to-refresh starts disabled in initView, and subclasses switch it on here.
     */
    protected void setSwipeRefreshLayoutEnabled(boolean isEnable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(isEnable);
        }
    }

    /**
     * Null is ignored and the previous manager is kept. Call this before initView, which reads the
     * field only once.
     */
    protected void setRecyclerLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager != null) {
            this.mLayoutManager = layoutManager;
        }
    }

    protected void setRecyclerItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (itemDecoration != null) {
            this.mItemDecoration = itemDecoration;
        }
    }

    /**
     * Wires the refresh layout, app bar, tab strip and both lists. Subclasses that set a layout
     * manager or decoration must do so before calling super here.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        header_layout = (ViewGroup) view.findViewById(R.id.header_layout);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout配色
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.brown_DDB888));
        // Stays off until a subclass calls setSwipeRefreshLayoutEnabled(true).
        mSwipeRefreshLayout.setEnabled(false);
        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("swipeRefresh", "onRefresh -- ");
                // The spinner started by the pull is cleared later by replaceMainData or by
                // onLoadEnd, onLoadError or onLoadMoreFail.
                fetchData();
            }
        });
        mRecommendTitle = view.findViewById(R.id.recommend_title);
        mRecommendMenu = view.findViewById(R.id.recommend_menu);
        mLoadProgess = view.findViewById(R.id.load_recommend_progress);
        mRecommendDataLayout = view.findViewById(R.id.recommend_data_layout);
        mIvCategoryMore = view.findViewById(R.id.iv_category_more);
        mLayoutTab = view.findViewById(R.id.layout_tab);
        mIvAnswers = view.findViewById(R.id.iv_answers);

        //下拉推荐
        mAppBarLayout = view.findViewById(R.id.appbar_layout);
        isAppBarUnfold = false;
        // Starts collapsed, so the recommendation strip stays hidden until the user pulls it down.
        mAppBarLayout.setExpanded(false);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded. Any negative offset counts as collapsed and
                // rearms the flag, so each new expansion can trigger at most one load.
                if (verticalOffset >= 0) {
                    //展开
                    if (!isAppBarUnfold) {
                        isAppBarUnfold = true;

                        //展开后每间隔1s才进行一次数据刷新
                        if ((System.currentTimeMillis() - loadHeaderDateTime) > 1000) {
                            // Example: a load runs at t=10000 ms. If the bar is collapsed and
                            // re-expanded at 10500, the gap of 500 is not above 1000, so nothing
                            // loads. A re-expansion at 11200 loads again.
                            loadHeaderDateTime = System.currentTimeMillis();
                            loadHeaderDate(RefreshDirection.New);
                        }
                    }
                } else {
                    //关闭
                    isAppBarUnfold = false;
                }
            }
        });

        //设置横向滑动条
        mHorizontalScrollTabStrip = view.findViewById(R.id.news_standpoint_horizontal_scroll);
        mHorizontalScrollTabStrip.setShowBg(true);
        // When a subclass returns false from isShowHorizontalScrollTabStrip, no listener is set
        // and changeLine is never called from the strip.
        if (isShowHorizontalScrollTabStrip()) {
            mHorizontalScrollTabStrip.setOnTagChangeListener(this);
        }

        recyclerView = view.findViewById(R.id.recycler_view);

        // The footer's end style is switched on in every branch below that adds a decoration. The
        // default vertical list with no decoration, and a custom manager that is neither grid nor
        // linear, keep whatever style NewsLoadMoreView starts with.
        NewsLoadMoreView newsLoadMoreView = new NewsLoadMoreView();

        // A subclass decoration, when present, replaces the built-in decorations in both branches.
        if (mLayoutManager == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
            if (mItemDecoration != null) {
                recyclerView.addItemDecoration(mItemDecoration);
                newsLoadMoreView.setLoadEndStyle(true);
            }
        } else {
            if (mItemDecoration != null) {
                recyclerView.addItemDecoration(mItemDecoration);
                newsLoadMoreView.setLoadEndStyle(true);
            } else {
                // Without a subclass decoration, a grid gets 5dp spacing on a gray background. A
                // linear manager gets a 22-pixel top band plus a line divider on a light
                // background. GridLayoutManager extends LinearLayoutManager, so the grid test must
                // come first or grids would take the linear branch.
                if (mLayoutManager instanceof GridLayoutManager) {
                    recyclerView.addItemDecoration(new SpacingDecoration(
                            ScreenUtil.dip2px(5), ScreenUtil.dip2px(5), false));
                    recyclerView.setBackgroundColor(getResources().getColor(R.color.gray_F5F6F9));
                    newsLoadMoreView.setLoadEndStyle(true);
                } else if (mLayoutManager instanceof LinearLayoutManager) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_f0f0f0));
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setSize(0, 22);
                    recyclerView.addItemDecoration(new TopDividerItemDecoration(drawable));

                    Drawable line = ContextCompat.getDrawable(_mActivity, R.drawable.divide_line);
                    recyclerView.addItemDecoration(new SimpleListDividerDecorator(line, true));
                    recyclerView.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
                    newsLoadMoreView.setLoadEndStyle(true);
                }
            }
            recyclerView.setLayoutManager(mLayoutManager);
        }
        //适配器和列表监听
        mMainAdapter = new JssBaseQuickAdapter<T>(getMainRecyclerItemLayout(), list) {
            @Override
            protected void convert(JssBaseViewHolder helper, T item) {
                super.convert(helper, item);
                mainConvert(helper, item);
            }
        };
        mMainAdapter.setOnItemChildClickListener(this);
        mMainAdapter.setOnItemClickListener(this);
        // Binds load-more to recyclerView. Requests arrive at the subclass onLoadMoreRequested.
        mMainAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(mMainAdapter);

        //头部
        RecyclerView headerRecyclerView = view.findViewById(R.id.news_pull_down_header_recycler_view);

        //解决刷新item布局闪烁的问题
        try {
            // The try block means a failure here only prints the stack trace and leaves the
            // default animator in place.
            RecyclerView.ItemAnimator animator = headerRecyclerView.getItemAnimator();
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The recommendation strip scrolls horizontally inside the app bar.
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false));
        mHeaderAdapter = new JssBaseQuickAdapter<H>(getHeaderRecyclerItemLayout(), headerList) {
            @Override
            protected void convert(JssBaseViewHolder helper, H item) {
                super.convert(helper, item);
                headerConvert(helper, item);
            }
        };
        // Header taps go to the same onItemClick as main rows, so overriding subclasses tell them
        // apart by the adapter argument.
        mHeaderAdapter.setOnItemClickListener(this);
        headerRecyclerView.setAdapter(mHeaderAdapter);

        //设置加载更多的view样式
        mMainAdapter.setLoadMoreView(newsLoadMoreView);

        mIvCategoryMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSiftingDB();
            }
        });
        // The answers icon stays hidden until a subclass calls setIvAnswers(true).
        setIvAnswers(false);
    }

    /**
     * Opens the filter popup anchored at the tab layout. Choices saved as JSON under user id plus
     * type take priority; if that JSON parses to null, the given dictionary list is used instead.
     * With nothing saved, every group is reset first. It needs setDictionaryList to have run,
     * since only that call shows the icon that triggers this, and it needs a user token because
     * getUserId is called directly.
     */
    private void initSiftingDB() {
        List<NewDictionaryBean> d = dictionaryBean;
        SiftingListPopup listPopup = new SiftingListPopup(getContext());
        listPopup.initPop(mLayoutTab);
        String s = Preference.getAppString(JssUserManager.getUserToken().getUserId().concat(type));
        if (s != null) {
            SiftingDataBean siftingDataBean = gson.fromJson(s, SiftingDataBean.class);
            if (siftingDataBean != null) {
                listPopup.setData(type, siftingDataBean.getDictionaryBean());
            } else {
                listPopup.setData(type, d);
            }
        } else {
            // Example: a group with three entries ends with entry 0 selected and entries 1 and 2
            // cleared. Each group must hold at least one entry, since index 0 is read.
            for (int i = 0; i < d.size(); i++) {
                List<DictionaryBean> relationDictList = d.get(i).getRelationDictList();
                relationDictList.get(0).setSelected(true);
                for (int j = 1; j < relationDictList.size(); j++) {
                    relationDictList.get(j).setSelected(false);
                }
            }
            listPopup.setData(type, d);
        }
    }

    /**
     * RefreshDirection.New replaces the rows, and any other direction appends them. Null data
     * leaves the list unchanged but still stops the refresh spinner.
     */
    public void replaceMainData(RefreshDirection refreshDirection, List<T> newData) {
        if (refreshDirection == RefreshDirection.New) {
            if (mMainAdapter != null && newData != null) {
                mMainAdapter.replaceData(newData);
            }
        } else {
            if (mMainAdapter != null && newData != null) {
                mMainAdapter.addData(newData);
            }
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    //异步加载推荐
    public void replaceHeaderData(List<H> newData) {
        // A non-empty result hides the progress bar, shows the data layout and replaces the items.
        // An empty or null result collapses the bar after 200 ms, but only when no earlier
        // recommendations exist, so old ones stay visible when a reload returns nothing.
        if (newData != null && !newData.isEmpty()) {
            if (mLoadProgess != null) {
                mLoadProgess.setVisibility(View.GONE);
            }
            if (mRecommendDataLayout != null) {
                mRecommendDataLayout.setVisibility(View.VISIBLE);
            }
            if (mHeaderAdapter != null) {
                mHeaderAdapter.replaceData(newData);
            }
        } else {
            if ((mAppBarLayout != null) && (mHeaderAdapter.getData().isEmpty())) {
                Log.d("wxy", "setExpanded false");
                new Handler().postDelayed(() -> mAppBarLayout.setExpanded(false), 200);
            }
        }
    }

    /**
     * True shows the icon and, on tap, starts the column list page with argument 4. False hides
     * the icon.
     */
    public void setIvAnswers(boolean a) {
        if (a) {
            mIvAnswers.setVisibility(View.VISIBLE);
            mIvAnswers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(AllTheColumnsListFragment.newInstance(4));
                }
            });
        } else {
            mIvAnswers.setVisibility(View.GONE);
        }
    }

    /**
     * Tags are set only while the strip has none, so later calls keep the existing tabs and just
     * make the strip visible.
     */
    public void setHorizontalTab(List<TitleInfo<?>> homeTags) {
        if (mHorizontalScrollTabStrip != null) {
            //在没有设置标签列表的情况下才设置
            if (mHorizontalScrollTabStrip.getTitles() == null || mHorizontalScrollTabStrip.getTitles().isEmpty()) {
                mHorizontalScrollTabStrip.setHomeTags(homeTags);
            }
            mHorizontalScrollTabStrip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same first-call-only rule as setHorizontalTab, but fills the strip through
     * setHomeCus.
     */
    public void setHorizontalsetHomeCus(List<TitleInfo<?>> homeTags) {
        if (mHorizontalScrollTabStrip != null) {
            //在没有设置标签列表的情况下才设置
            if (mHorizontalScrollTabStrip.getTitles() == null || mHorizontalScrollTabStrip.getTitles().isEmpty()) {
                mHorizontalScrollTabStrip.setHomeCus(homeTags);
            }
            mHorizontalScrollTabStrip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty default, so child-view clicks do nothing unless a subclass overrides this.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Must run after the view exists, since it calls getView(). It reveals the filter icon and
     * label, and the stored values feed initSiftingDB.
     */
    public void setDictionaryList(String type, List<NewDictionaryBean> dictionaryBean) {
        this.type = type;
        this.dictionaryBean = dictionaryBean;
        mIvCategoryMore.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.tv_category_more_label).setVisibility(View.VISIBLE);
    }

    /**
     * Root layout for this fragment; initView looks up every view id in it.
     */
    @Override
    protected Object setLayout() {
        return R.layout.fragment_news_base;
    }

    @Override
    public void changeLine(int id, boolean isScroll, TitleInfo mData) {

    }

    /**
     * Reflects the last offset event: true once the bar reaches full expansion, false after any
     * collapse.
     */
    public boolean isAppBarUnfold() {
        return isAppBarUnfold;
    }

    protected boolean isShowHorizontalScrollTabStrip() {
        return true;
    }

    /**
     * Marks that no more pages exist. The footer shows its end state and any refresh spinner
     * stops.
     */
    protected void onLoadEnd() {
        if (mMainAdapter != null) {
            mMainAdapter.loadMoreEnd();
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sets the view shown while the adapter has no rows and stops the spinner. startLoadData also
     * uses this to show a loading message.
     */
    protected void onLoadError(View emptyView) {
        if (mMainAdapter != null) {
            mMainAdapter.setEmptyView(emptyView);
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The footer shows a failure state for a retry, and the refresh spinner stops.
     */
    protected void onLoadMoreFail() {
        if (mMainAdapter != null) {
            mMainAdapter.loadMoreFail();
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Unlike the other onLoad methods, this leaves the refresh spinner as it is.
     */
    protected void onLoadMoreComplete() {
        if (mMainAdapter != null) {
            mMainAdapter.loadMoreComplete();
        }
    }

    protected void setEnableLoadMore(boolean enable) {
        if (mMainAdapter != null) {
            mMainAdapter.setEnableLoadMore(enable);
        }
    }

    protected void setLoadMoreView(LoadMoreView loadMoreView) {
        if (mMainAdapter != null) {
            mMainAdapter.setLoadMoreView(loadMoreView);
        }
    }

    /**
     * Inflated against the root view with attachToRoot false, so layout params apply without
     * adding the view. Icon id 0 hides the icon, and null or empty button text hides the button.
     * The listener goes on the whole view, not on the button.
     */
    protected View getErrorView(int drawableId, String showMsg, String buttonText, View.OnClickListener clickListener) {
        View errorView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_error_view, (ViewGroup) getView(), false);
        TextView messageTextView = errorView.findViewById(R.id.message_text_view);
        TextView reloadButton = errorView.findViewById(R.id.reload_btn);
        ImageView iconImageView = errorView.findViewById(R.id.icon_image_view);
        if (drawableId != 0) {
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setBackgroundResource(drawableId);
        } else {
            iconImageView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(buttonText)) {
            reloadButton.setVisibility(View.GONE);
        } else {
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText(buttonText);
        }
        messageTextView.setText(showMsg);
        if (clickListener != null) {
            errorView.setOnClickListener(clickListener);
        }
        return errorView;
    }

    /**
     * Counts rows currently held by the main adapter, and returns 0 before initView builds it.
     */
    protected int getDataSize() {
        if (mMainAdapter != null) {
            return mMainAdapter.getData().size();
        }
        return 0;
    }

    /**
     * Acts only for the lib_common.common.article ArticleInfo type and a token with user data. It
     * opens the article detail page by id and stores the title in the static
     * ReportPopup.COMPLAIN_CONTENT.
     */
    protected void intentArticleDetailFragment(Object itemData) {
        if (itemData instanceof ArticleInfo) {
            UserInfo userInfo = JssUserManager.getUserToken();
            if ((userInfo != null) && (userInfo.getUser() != null)) {
                com.lorlavio.lib_common.bean.ArticleInfo articleInfo = new com.lorlavio.lib_common.bean.ArticleInfo();
                articleInfo.setUserImg(userInfo.getUser().getHeadUrl());
                articleInfo.setUserId(userInfo.getUserId());
                articleInfo.setUserName(userInfo.getUser().getUserName());
                articleInfo.setArticleId(((ArticleInfo) itemData).getArticleId());
                articleInfo.setSpColumnId(((ArticleInfo) itemData).getSpcolumnId());
                articleInfo.setIsCharge(((ArticleInfo) itemData).getIsCharge());
                ArticleDetailActivity.entry(_mActivity, ((ArticleInfo) itemData).getArticleId());
                ReportPopup.COMPLAIN_CONTENT = ((ArticleInfo) itemData).getArticleTitle();
            }
        }
    }

    /**
     * Any other item type is ignored. A RecommendCurriculumInfo item pushes the course details
     * fragment for its course id.
     */
    protected void intentCourseDetailFragment(Object itemData) {
        if (itemData instanceof RecommendCurriculumInfo) {
            start(CourseDetailsFragment.newInstance(((RecommendCurriculumInfo) itemData).getCourseId()));
        }
    }

    /**
     * Undoes the page step of a failed page request: a load-more steps back one page, so a retry
     * asks for the same page, and a refresh restores the counter of the rows still shown.
     */
    protected void undoPageStep(boolean loadMore) {
        // Example: a load-more that moved mPager from 2 to 3 and then failed drops it back to 2. A
        // failed refresh that had set mPager to 1, with mPagerBeforeRefresh at 4, returns it to 4.
        if (loadMore) {
            mPager--;
        } else {
            mPager = mPagerBeforeRefresh;
        }
    }
}
