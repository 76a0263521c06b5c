/*
 * Base fragment for a news page: a vertical RecyclerView whose adapter header holds a banner, a
 * tab strip and a category filter button, under a collapsible app bar that holds a horizontal
 * recommendation list. Subclasses give the item layouts, bind items in mainConvert and
 * headerConvert, load data in refreshDataList and loadHeaderDate, and hand results back through
 * replaceMainData and replaceHeaderData. initView finds every view and builds both adapters, so
 * most other methods need it to have run first. fetchData, which swipe-to-refresh also calls,
 * shows a loading placeholder as the main list's empty view. Expanding the app bar fully starts a
 * header load, at most once per second.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.BannerImageLoader;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.DataBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.NewDictionaryBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.SiftingDataBean;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.PublishedCourseDetailFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.HorizontalScrollTabStrip;
import com.lorlavio.modularapp.view.SiftingListPopup;
import com.lorlavio.modularapp.view.bean.TitleInfo;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the main list's item type and H the app bar list's item type. The interface's
 * onLoadMoreRequested is not implemented here, so each concrete subclass must supply it.
 */
public abstract class BaseNewsBannerFragment<T, H> extends SuperHomeChildPage implements HorizontalScrollTabStrip.TagChangeListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Time in milliseconds of the last header load started by expanding the app bar; starting at 0
     * lets the first expansion always pass the one-second check.
     */
    private long loadHeaderDateTime = 0;

    /**
     * Set true on the change to fully expanded, so the header load fires once per expansion rather
     * than on every offset callback while expanded.
     */
    private boolean isAppBarUnfold = false;
    /**
     * Backing list handed to the main adapter when it is built.
     */
    private List<T> itemlists = new ArrayList<>();

    /**
     * Paging values left to subclasses; mPager starts at 1 and mRowIndex at 20.
     */
    protected int mPager = 1;
    protected int mRowIndex = 20;

    protected RelativeLayout mLayoutTab;
    /**
     * Found in the inflated list header view, not in the fragment layout, so it scrolls away with
     * the list.
     */
    Banner banner;

    //============================= header ==================================

    protected AppBarLayout mAppBarLayout;
    /**
     * Also part of the list header view, so the tabs scroll with the main list.
     */
    protected HorizontalScrollTabStrip mHorizontalScrollTabStrip;
    private TextView mRecommendTitle;
    private ImageView mRecommendMenu;
    private ProgressBar mLoadProgess;
    private View mRecommendDataLayout;
    /**
     * Drives the horizontal list inside the app bar; replaceHeaderData fills it.
     */
    protected JssBaseQuickAdapter<H> mHeaderAdapter;
    protected ViewGroup header_layout;

    //================= Main =====================================

    protected JssBaseQuickAdapter<T> mMainAdapter;
    /**
     * Hidden in initView; only setIvAnswers(true) shows it.
     */
    private ImageView mIvAnswers;

    //============================= json ==================================

    protected Gson gson = new GsonBuilder().create();
    private List<H> headerList = new ArrayList<>();

    private ImageView mIvCategoryMore;
    /**
     * Both stay null until setDictionaryList runs; initSiftingDB reads them.
     */
    private List<NewDictionaryBean> dictionaryBean;
    private String type;

    /**
     * Views are found in initView, so a call made before then is ignored.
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
     * Swipe-to-refresh also comes through here, so a pull shows the loading placeholder again.
     */
    @Override
    public void fetchData() {
        super.fetchData();
        startLoadData();
    }

    /**
     * With no tab titles yet the strip is hidden until setHorizontalTab or setHorizontalsetHomeCus
     * shows it. The loading view goes in as the empty view, so it shows only while the main list
     * has no items.
     */
    protected void startLoadData() {
        if (mHorizontalScrollTabStrip.getTitles() == null || mHorizontalScrollTabStrip.getTitles().isEmpty()) {
            mHorizontalScrollTabStrip.setVisibility(View.GONE);
        }
        onLoadError(getErrorView(0, getString(R.string.loading), "", null));
    }

    protected boolean isHorizontalTabTitleListEmpty() {
        return mHorizontalScrollTabStrip.getTitles() == null || mHorizontalScrollTabStrip.getTitles().isEmpty();
    }

    /**
     * initView starts the refresh layout disabled; subclasses turn it on through this.
     */
    protected void setSwipeRefreshLayoutEnabled(boolean enabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * A null value is ignored. initView reads this field, so a manager set after initView is never
     * applied.
     */
    protected void setRecyclerLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager != null) {
            mLayoutManager = layoutManager;
        }
    }

    protected void setRecyclerItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (itemDecoration != null) {
            mItemDecoration = itemDecoration;
        }
    }

    /**
     * The View parameter named savedInstanceState is the inflated root, and every findViewById
     * here goes through it.
     */
    @Override
    protected void initView(View savedInstanceState, Bundle rootView) {
        super.initView(savedInstanceState, rootView);
        mSwipeRefreshLayout = savedInstanceState.findViewById(R.id.swipe_refresh);
        int colorResources = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(colorResources);
        mSwipeRefreshLayout.setEnabled(false);


        header_layout = savedInstanceState.findViewById(R.id.header_layout);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("swipeRefresh", "onRefresh -- ");
                fetchData();
            }
        });

        RecyclerView mRecyclerView = savedInstanceState.findViewById(R.id.recycler_view);


        NewsLoadMoreView mLoadMoreView = new NewsLoadMoreView();

        // LayoutManager
        if (mLayoutManager == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
            if (mItemDecoration != null) {
                mRecyclerView.addItemDecoration(mItemDecoration);
                // 配置常规的 loadMoreView 时 loadMoreEnd 的样式
                mLoadMoreView.setLoadEndStyle(true);
            }
        } else {
            if (mItemDecoration != null) {
                mRecyclerView.addItemDecoration(mItemDecoration);
                // 配置常规的 loadMoreView 时 loadMoreEnd 的样式
                mLoadMoreView.setLoadEndStyle(true);
            }
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        // Each bind runs the base convert and then the subclass's mainConvert; the adapter works
        // on itemlists.
        mMainAdapter = new JssBaseQuickAdapter<T>(getMainRecyclerItemLayout(), itemlists) {
            @Override
            protected void convert(JssBaseViewHolder holder, T item) {
                super.convert(holder, item);
                mainConvert(holder, item);
            }
        };
        mMainAdapter.setOnItemChildClickListener(this);
        mMainAdapter.setOnItemClickListener(this);


        // Load-more requests from this RecyclerView call back onLoadMoreRequested on this
        // fragment.
        mMainAdapter.setOnLoadMoreListener(this, mRecyclerView);

        mAppBarLayout = savedInstanceState.findViewById(R.id.appbar_layout);
        // This header view holds the banner, the tab strip container and the tab strip, and
        // becomes the main adapter's header below.
        View headerView = LayoutInflater.from((getContext())).inflate(R.layout.activity_constraint_layout_banner,null);

       banner =  headerView.findViewById(R.id.bannerr);
        mLayoutTab = headerView.findViewById(R.id.layout_tab);
        mHorizontalScrollTabStrip = headerView.findViewById(R.id.news_standpoint_horizontal_scroll);
        // Unlike the tab strip, the recommendation list and its title, menu, progress and data
        // views come from the fragment layout, inside the app bar.
        final RecyclerView pullDownHeaderRecyclerView = savedInstanceState.findViewById(R.id.news_pull_down_header_recycler_view);
        mRecommendTitle = savedInstanceState.findViewById(R.id.recommend_title);
        mRecommendMenu = savedInstanceState.findViewById(R.id.recommend_menu);
        mLoadProgess = savedInstanceState.findViewById(R.id.load_recommend_progress);
        mRecommendDataLayout = savedInstanceState.findViewById(R.id.recommend_data_layout);
        mIvCategoryMore = savedInstanceState.findViewById(R.id.iv_category_more);
        mIvAnswers = savedInstanceState.findViewById(R.id.iv_answers);

        // The bar starts collapsed, so the first full expansion counts as a change and triggers a
        // header load.
        mAppBarLayout.setExpanded(false);

        // 默认为收起状态
        isAppBarUnfold = false;


        // A load fires only when the bar goes from not expanded to fully expanded and over 1000 ms
        // have passed. Example: expand at 5000 ms loads; collapse and expand again at 5800 ms sets
        // the flag but skips the load, and the next load needs another collapse and expand after
        // 6000 ms.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 展开时，verticalOffset = 0,不展开为负数
                if (verticalOffset >= 0) {
                    if (!isAppBarUnfold) {
                        isAppBarUnfold = true;

                        if (System.currentTimeMillis() - loadHeaderDateTime > 1000){
                            loadHeaderDateTime = System.currentTimeMillis();
                            loadHeaderDate(RefreshDirection.New);
                        }
                    }

                } else {
                    //滚动时调用
                    isAppBarUnfold = false;

                }
            }
        });



        // Subclasses returning false get no tag change callbacks.
        if (isShowHorizontalScrollTabStrip()) {
            mHorizontalScrollTabStrip.setOnTagChangeListener(this);
        }

        // Banner is full width and 400 pixels tall, showing placeholder images from DataBean.
        this.banner.setImageLoader(new BannerImageLoader()).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,400));
        this.banner.setImages(DataBean.getPlaceholderImages());
        // 开始执行
        this.banner.start();

        // The header is added before the adapter is attached to the RecyclerView.
        mMainAdapter.setHeaderView(headerView);

        mRecyclerView.setAdapter(mMainAdapter);

        // Turning off change animations on the recommendation list keeps items from cross-fading
        // when replaceHeaderData swaps its data.
        try {
            RecyclerView.ItemAnimator itemAnimator = pullDownHeaderRecyclerView.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pullDownHeaderRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        mHeaderAdapter = new JssBaseQuickAdapter<H>(getHeaderRecyclerItemLayout(), headerList) {
            @Override
            protected void convert(JssBaseViewHolder holder, H item) {
                super.convert(holder, item);
                headerConvert(holder, item);
            }
        };
        // Header item clicks also reach onItemClick, so overrides tell the two lists apart by the
        // adapter argument.
        mHeaderAdapter.setOnItemClickListener(this);
        pullDownHeaderRecyclerView.setAdapter(mHeaderAdapter);

        // Replaces the adapter's load-more view with the one set up above, including its load-end
        // style.
        mMainAdapter.setLoadMoreView(mLoadMoreView);



        mIvCategoryMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSiftingDB();
            }
        });
        setIvAnswers(false);
    }

    /**
     * Type and dictionaryBean come from setDictionaryList, which is also what makes this button
     * visible. When no filter is stored for this user and type, every relation list must be
     * non-empty, since get(0) is read unguarded.
     */
    private void initSiftingDB() {
        List<NewDictionaryBean> dictionaryBean = this.dictionaryBean;
        SiftingListPopup siftingListPopup = new SiftingListPopup(getContext());
        siftingListPopup.initPop(mLayoutTab);
        // The stored filter is read under the user id joined with the current type.
        String typeString = Preference.getAppString(JssUserManager.getUserToken().getUserId().concat(type));
        if (typeString != null) {
            // A saved selection wins over the dictionary list; if the JSON parses to null, the
            // plain dictionary list is used.
            SiftingDataBean siftingDataBean = gson.fromJson(typeString, SiftingDataBean.class);
            if (siftingDataBean != null) {
                siftingListPopup.setData(type, siftingDataBean.getDictionaryBean());
            } else {
                siftingListPopup.setData(type, dictionaryBean);
            }
        } else {
            // With nothing stored, each group defaults to its first entry selected and the rest
            // cleared; this changes the beans inside the stored list itself. Example: a group of
            // three entries ends as selected, cleared, cleared.
            for (int i = 0; i < dictionaryBean.size(); i++) {
                List<DictionaryBean> relationDictList = dictionaryBean.get(i).getRelationDictList();
                DictionaryBean dictionaryBean1 = relationDictList.get(0);
                dictionaryBean1.setSelected(true);
                for (int j = 1; j < relationDictList.size(); j++) {
                    DictionaryBean bean = relationDictList.get(j);
                    bean.setSelected(false);
                }

            }
            siftingListPopup.setData(type, dictionaryBean);
        }
    }

    /**
     * Loads the main list for the given direction; this class never calls it itself.
     */
    protected abstract void refreshDataList(RefreshDirection direction);

    /**
     * New replaces the whole list and any other direction appends. Null data leaves the list as is
     * but still stops the refresh spinner; initView must have run, since the refresh layout is not
     * null-checked.
     */
    public void replaceMainData(final RefreshDirection direction, final List<T> data) {
        if (direction == RefreshDirection.New) {
            if (mMainAdapter != null && data != null) {
                mMainAdapter.replaceData(data);
            }
        } else {
            if (mMainAdapter != null && data != null) {
                mMainAdapter.addData(data);
            }
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }


    }


    /**
     * Called by the app bar listener with RefreshDirection.New when the bar fully expands.
     */
    protected abstract void loadHeaderDate(RefreshDirection direction);

    protected abstract void mainConvert(JssBaseViewHolder holder, T item);

    protected abstract void headerConvert(JssBaseViewHolder holder, H item);

    /**
     * 推荐精品课
     */
    public void replaceHeaderData(final List<H> data) {
        // Non-empty data hides the progress bar, shows the data layout and replaces the list.
        if (data != null && !data.isEmpty()) {
            if (mLoadProgess != null) {
                mLoadProgess.setVisibility(View.GONE);
            }

            if (mRecommendDataLayout != null) {
                mRecommendDataLayout.setVisibility(View.VISIBLE);
            }

            if (mHeaderAdapter != null) {
                mHeaderAdapter.replaceData(data);
            }
        } else {
            // Null or empty data collapses the bar only if the list has nothing yet, so earlier
            // items stay visible. The collapse is posted 200 ms later on a Handler bound to the
            // calling thread's Looper.
            if (mAppBarLayout != null && mHeaderAdapter.getData().isEmpty()) {
                Log.d("wxy", "setExpanded false");

                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        //在这里执行延迟任务
                        mAppBarLayout.setExpanded(false);
                    }
                };
                // 延迟200毫秒执行
                handler.postDelayed(runnable, 200);




            }
        }
    }

    /**
     * Showing the button also sets its click listener, which opens AllTheColumnsListFragment with
     * argument 4.
     */
    public void setIvAnswers(boolean isShow){
        if (isShow){
            mIvAnswers.setVisibility(View.VISIBLE);
            mIvAnswers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(AllTheColumnsListFragment.newInstance(4));
                }
            });
        }else {
            mIvAnswers.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示 HorizontalScrollTabStrip
     */
    protected boolean isShowHorizontalScrollTabStrip() {
        // Subclasses override this to skip listening for tag changes.
        return true;
    }

    /**
     * Needs the fragment's view, since getView() is used to show the label next to the filter
     * button.
     */
    public void setDictionaryList(String type, List<NewDictionaryBean> dictionaryBean) {
        this.type = type;
        this.dictionaryBean = dictionaryBean;
        mIvCategoryMore.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.tv_category_more_label).setVisibility(View.VISIBLE);
    }

    /**
     * 设置 HorizontalScrollTabStrip 标签
     */
    public void setHorizontalTab(List<TitleInfo<?>> data) {
        // Tabs are set only while the strip has no titles, so later calls keep the first tabs but
        // still make the strip visible.
        if (mHorizontalScrollTabStrip != null) {
            if (mHorizontalScrollTabStrip.getTitles() == null || mHorizontalScrollTabStrip.getTitles().isEmpty()) {
                mHorizontalScrollTabStrip.setHomeTags(data);
            }
            mHorizontalScrollTabStrip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as setHorizontalTab, but fills the strip through setHomeCus.
     */
    public void setHorizontalsetHomeCus(List<TitleInfo<?>> data) {
        if (mHorizontalScrollTabStrip != null) {
            if (mHorizontalScrollTabStrip.getTitles() == null || mHorizontalScrollTabStrip.getTitles().isEmpty()) {
                mHorizontalScrollTabStrip.setHomeCus(data);
            }
            mHorizontalScrollTabStrip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty by default; tab changes have no effect unless a subclass overrides this.
     */
    @Override
    public void changeLine(int position, boolean isTextBold, TitleInfo titleInfo) {

    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_news_base;
    }

    /**
     * Empty defaults; subclasses override to handle clicks from either adapter.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    public boolean isAppBarUnfold() {
        return isAppBarUnfold;
    }

    /**
     * Marks that no more pages exist and stops the refresh spinner.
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
     * The adapter shows this view only while it has no items.
     */
    protected void onLoadError(View errorView) {
        if (mMainAdapter != null) {
            mMainAdapter.setEmptyView(errorView);
        }

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Lets the load-more footer show failure and stops any pull-to-refresh spinner.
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
     * Unlike the other end-of-load methods, this one leaves the refresh spinner alone.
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

    /**
     * Replaces the NewsLoadMoreView that initView set.
     */
    protected void setLoadMoreView(LoadMoreView loadMoreView) {
        if (mMainAdapter != null) {
            mMainAdapter.setLoadMoreView(loadMoreView);
        }
    }

    /**
     * Inflated against the fragment root for layout params but not attached to it. A zero image
     * hides the icon, empty positiveText hides the button, and the listener covers the whole view.
     * Example: startLoadData passes 0, the loading text, "" and null, so only the message shows.
     */
    protected View getErrorView(int errorImgRes, String message, String positiveText, View.OnClickListener listener) {
        View errorView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_error_view, (ViewGroup) getView(), false);
        TextView messageTextView = (TextView) errorView.findViewById(R.id.message_text_view);
        TextView reloadButton = (TextView) errorView.findViewById(R.id.reload_btn);
        ImageView imageview = (ImageView) errorView.findViewById(R.id.icon_image_view);
        if (errorImgRes != 0) {
            imageview.setVisibility(View.VISIBLE);
            imageview.setBackgroundResource(errorImgRes);
        } else {
            imageview.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(positiveText)) {
            reloadButton.setVisibility(View.GONE);
        } else {
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText(positiveText);
        }
        messageTextView.setText(message);
        if (listener != null) {
            errorView.setOnClickListener(listener);
        }
        return errorView;
    }

    protected abstract int getHeaderRecyclerItemLayout();

    protected abstract int getMainRecyclerItemLayout();


    /**
     * Returns 0 before initView has built the adapter.
     */
    protected int getDataSize() {
        int size = 0;
        if (mMainAdapter != null) {
            List<T> data = mMainAdapter.getData();
            size = data.size();
        }
        return size;
    }

    protected void intentCourseDetailFragment(Object object) {

        // Only RecommendCurriculumInfo opens the course detail page; any other object does
        // nothing.
        if (object instanceof RecommendCurriculumInfo) {
            RecommendCurriculumInfo contentsPursued = (RecommendCurriculumInfo) object;

            start(PublishedCourseDetailFragment.newInstance(contentsPursued.getCourseId(),
                    contentsPursued.getCourseUrl(),
                    contentsPursued.getSpcolumnId()));
        }
    }
}
