/*
 * Shows a paged feed of recommended items under a banner header, in a swipe-to-refresh list, and
 * sends taps to detail pages, live rooms, VIP prompts or small-video purchases. A refresh resets
 * pageIndex to 1 and, after a short delay, asks FindService for a page. onResult turns each
 * "type"/"obj" entry into a typed item via FindDataMultiple.getDataType, then replaces or appends
 * the adapter data. All six services report into this one object through onResult and onError,
 * keyed by api name; their listeners are set in onCreate and cleared in onDestroy. Banner list,
 * adapter data and column data go to JssCacheManager on save and come back when the view is
 * restored.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.PromotionBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.cache.JssCacheManager;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoResultListener;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoService;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.find.FindResultListener;
import com.lorlavio.lib_common.common.find.FindService;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.InformEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingMobileFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.SmallVideoFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.BannerImageLoader;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ArticleMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.BannerBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnListBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.FindDataMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.LiveMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.VideoMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.adapter.FindRecommendAdapter;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment.VideoDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.StockPlayDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.view.SimpleListDividerDecorator;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐模块
 */
public class FindRecommendFragment extends SuperHomeChildPage
        implements FindResultListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, SmallVideoResultListener, BaseQuickAdapter.OnItemChildClickListener, LiveResultListener, ArticleResultListener, LoginResultListener, SpecialResultListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * The cache key "dataMap" + TAG.hashCode() is shared by save and restore, so renaming the
     * class changes the key and earlier cached data is no longer found.
     */
    private static final String TAG = FindRecommendFragment.class.getSimpleName();

    /**
     * Delay in milliseconds before each list request is posted on the swipe layout, used by both
     * refresh and load-more.
     */
    private int delayedTime = 500;
    /**
     * 1-based page number sent as pageIndex. Page 1 replaces the adapter data and shows the empty
     * view on failure; any higher page appends.
     */
    private int pageIndex = 1;

    /**
     * Factory that gives the fragment an empty arguments bundle.
     */
    public static FindRecommendFragment newInstance() {
        Bundle args = new Bundle();
        FindRecommendFragment fragment = new FindRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SwipeRefreshLayout mSwipeRecommend;
    /**
     * Created in initView; onSaveInstanceState and onFailed read its data, so they expect initView
     * to have run.
     */
    private FindRecommendAdapter<FindDataMultiple> mRecommendAdapter;

    private FindService mFindApi = new FindService();
    private LiveService mILiveService = new LiveService();
    private ArticleService articleService = new ArticleService();
    private View mBannerHead;
    private Banner banner;
    private ImageView viewEvent;
    private SpecialService mSpecialApi = new SpecialService();
    private LoginService loginService = new LoginService();

    /**
     * Filled by setBanner and by cache restore, always in place with clear/add. onRefresh requests
     * banners only while this list is empty.
     */
    private List<BannerBean> bannerLs = new ArrayList<>();
    /**
     * Written to and read back from the cache together with the banner and list data.
     */
    private ColumnMultiple recommendColumns = new ColumnMultiple();


    private boolean requiredColumn;
    /**
     * Position and item of the small video being bought. Both are recorded just before
     * buySmallVideo, so the "buySmallVideo" result can mark that row bought and the error path can
     * read its prices.
     */
    private int jiluposition;
    private VideoMultiple jiluitem;

    private SmallVideoService iSmallVideoService = new SmallVideoService();
    private PublicbouncedPopup vippublicbouncedPopup;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    private AppBarLayout appbar_layout;
    private LivePaycouponsPopup discountPopup;


    /**
     * Supplies the layout resource for the superclass to inflate.
     */
    @Override
    protected Object setLayout() {
        return R.layout.fragment_find_recommend_layout;
    }

    /**
     * State goes to JssCacheManager rather than into the Bundle; outState only decides whether
     * anything is saved. Each value is JSON-encoded, and then the map of strings is encoded again.
     * For example the cache holds
     * {"bannerLs":"[...]","dataList":"[...]","recommendColumns":"{...}"}, so restore must decode
     * twice.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState == null) {
            return;
        }

        Map<String, String> tempData = new ArrayMap<>();
        tempData.put("bannerLs", GsonUtils.toJson(bannerLs));
        tempData.put("dataList", GsonUtils.toJson(mRecommendAdapter.getData()));
        tempData.put("recommendColumns", GsonUtils.toJson(recommendColumns));

        JssCacheManager.save("dataMap" + TAG.hashCode(), GsonUtils.toJson(tempData));
    }

    /**
     * Reads the cache only when a saved bundle exists, then rebuilds banners, list items and
     * column data inside the query callback.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }

        JssCacheManager.getCache("dataMap" + TAG.hashCode(), new JssCacheManager.QueryListener() {
            @Override
            public void onQuerySucceed(Object cacheObject) {
                // The cached value must be a non-empty String. Otherwise nothing is restored and
                // the current views stay as they are.
                if (!(cacheObject instanceof String)) {
                    return;
                }

                String cacheString = (String) cacheObject;

                if (TextUtils.isEmpty(cacheString)) {
                    return;
                }

                // The outer decode yields a raw Map whose values are still JSON strings, one per
                // saved field.
                Map<String, Object> dataMap = GsonUtils.fromJson(cacheString, Map.class);

                // banner
                Object bannerLsO = dataMap.get("bannerLs");
                if (bannerLsO instanceof String) {

                    String bannerLsStr = (String) bannerLsO;

                    if (!TextUtils.isEmpty(bannerLsStr)) {
                        // Gson needs the element type to build BannerBean objects from a generic
                        // list, so TypeBuilder constructs List<BannerBean> at runtime.
                        List<BannerBean> bannerBeans = GsonUtils.fromJson(bannerLsStr, TypeBuilder.newInstance(List.class).beginSubType(BannerBean.class).endSubType().build());

                        // The current banners are replaced only when decoding produced a list; a
                        // null result keeps what is already shown.
                        if (bannerBeans != null) {
                            bannerLs.clear();
                            bannerLs.addAll(bannerBeans);
                        }
                    }

                }

                // Header visibility follows the banner list after restore: it is hidden when the
                // list is empty.
                if (!bannerLs.isEmpty()) {
                    mBannerHead.setVisibility(View.VISIBLE);
                    banner.update(bannerLs);
                } else {
                    mBannerHead.setVisibility(View.GONE);
                }

                Object dataListO = dataMap.get("dataList");
                if (bannerLsO instanceof String) {

                    String dataListStr = (String) dataListO;

                    if (!TextUtils.isEmpty(dataListStr)) {

                        // The saved adapter items are turned back into typed items by
                        // restoredListData and swapped in as a whole.
                        mRecommendAdapter.replaceData(restoredListData(dataListStr));
                    }

                }

                Object recommendColumnsO = dataMap.get("recommendColumns");
                if (recommendColumnsO instanceof String) {

                    String recommendColumnsStr = (String) recommendColumnsO;

                    if (!TextUtils.isEmpty(recommendColumnsStr)) {
                        // The column object is replaced only when a non-empty string was stored
                        // for it.
                        recommendColumns = GsonUtils.fromJson(recommendColumnsStr, ColumnMultiple.class);
                    }

                }

            }
        });
    }

    /**
     * Unlike setData, which reads the server's "type"/"obj" wrapper, each element here is a
     * serialized item carrying its own "viewType", as written from adapter data on save. An
     * element is skipped when it is not an object, lacks a primitive viewType, or has a viewType
     * for which getDataType returns null. Input that is not an array gives an empty list.
     */
    private List<FindDataMultiple> restoredListData(String dataListStr) {
        List<FindDataMultiple> findDatas = new ArrayList<>();

        JsonElement dataListJE = new JsonParser().parse(dataListStr);

        if (dataListJE == null || !dataListJE.isJsonArray()) {
            return findDatas;
        }

        for (JsonElement findDataJE : dataListJE.getAsJsonArray()) {
            FindDataMultiple mutil = null;

            if (findDataJE == null || !findDataJE.isJsonObject()) {
                continue;
            }

            JsonObject findDataJO = findDataJE.getAsJsonObject();

            JsonElement viewTypeJE = findDataJO.get("viewType");

            if (viewTypeJE == null || !viewTypeJE.isJsonPrimitive()) {
                continue;
            }

            int viewType = viewTypeJE.getAsInt();

            Class dataType = FindDataMultiple.getDataType(viewType);

            if (dataType != null) {
                // Deserializes straight into the concrete class for this view type. viewType is
                // then set explicitly so the adapter sees the same type that picked the class.
                mutil = (FindDataMultiple) GsonUtils.fromJson(findDataJO.toString(), dataType);
                //noinspection unchecked
                mutil.setViewType(viewType);
            }

            if (mutil == null) {
                continue;
            }

            findDatas.add(mutil);
        }
        return findDatas;
    }

    /**
     * Registers for EventBus and makes this fragment the result listener of all six services;
     * onDestroy undoes each of these in turn.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mFindApi.setFindResultListener(this);
        mILiveService.setLiveResultListener(this);
        articleService.setArticleResultListener(this);
        mSpecialApi.setSpecialResultListener(this);
        loginService.setLoginResultListener(this);
        iSmallVideoService.setSmallVideoResultListener(this);
    }


    /**
     * Wires the swipe layout, list, adapter, banner header, promotion image and empty view. The
     * refresh spinner is switched on here before any request, and either onResult or onFailed
     * switches it off.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        appbar_layout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        mSwipeRecommend = (SwipeRefreshLayout) view.findViewById(R.id.swipe_recommend);
        RecyclerView mRvRecommendList = (RecyclerView) view.findViewById(R.id.rv_recommend_list);

        // 加载失败 刷新颜色
        int brown_DDB888 = getResources().getColor(R.color.brown_DDB888);
        mSwipeRecommend.setColorSchemeColors(brown_DDB888);
        mSwipeRecommend.setOnRefreshListener(this);

        //首次进入页面开始加载数据
        mSwipeRecommend.setRefreshing(true);
        // Vertical list whose size does not depend on adapter content.
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mRvRecommendList.setLayoutManager(layoutManager);
        mRvRecommendList.setHasFixedSize(true);

        mRecommendAdapter = new FindRecommendAdapter<>(this, new ArrayList<>());

        Drawable drawable = ContextCompat.getDrawable(_mActivity, R.drawable.divide_line);
        mRvRecommendList.addItemDecoration(new SimpleListDividerDecorator(drawable, true));

        mRvRecommendList.setAdapter(mRecommendAdapter);
        // Binding the adapter and giving it the RecyclerView lets the library fire
        // onLoadMoreRequested when the user scrolls near the end.
        mRecommendAdapter.bindToRecyclerView(mRvRecommendList);
        mRecommendAdapter.setOnLoadMoreListener(this, mRvRecommendList);
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnItemChildClickListener(this);
        // Header and footer stay visible while the empty view shows, and both scroll with the
        // items.
        mRecommendAdapter.setHeaderFooterEmpty(true, true);

        mRecommendAdapter.setHeaderViewAsFlow(true);
        mRecommendAdapter.setFooterViewAsFlow(true);

        NewsLoadMoreView mNewsLoadMoreView = new NewsLoadMoreView();
        //是否开启加载完成的时候显示数据结束
        mNewsLoadMoreView.setLoadEndStyle(true);
        mRecommendAdapter.setLoadMoreView(mNewsLoadMoreView);

        // The banner header is looked up from rootView, outside the adapter, so its visibility is
        // toggled directly rather than through adapter headers.
        mBannerHead = rootView.findViewById(R.id.view_banner);
        banner = (Banner) mBannerHead.findViewById(R.id.banner_course);
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        //设置Banner滚动效果，默认有动画
        banner.setViewPagerIsScroll(true);
        // bannerLs is created with the field and never reassigned, so only its size decides
        // visibility: the header is hidden until banners arrive.
        if (bannerLs != null && bannerLs.size() <= 0) {
            mBannerHead.setVisibility(View.GONE);
        } else {
            mBannerHead.setVisibility(View.VISIBLE);
        }
        //设置点击事件
        banner.setOnBannerListener(position -> {
            // Ignores any position outside the current banner list, since the list can be cleared
            // and refilled while the banner is shown.
            if (position < 0 || position >= bannerLs.size()) return;

            BannerBean banner = bannerLs.get(position);
            // pictureType picks the destination and skipLink is passed on as that destination's
            // identifier or URL. For example type 4 opens the column home page for skipLink, while
            // an unlisted type does nothing.
            switch (banner.getPictureType()) {
                case 1: //链接
                    start(UserProtocolFragment.newInstance(banner.getSkipLink()));
                    break;
                case 2: //课程
                    start(CourseDetailsFragment.newInstance(banner.getSkipLink()));
                    break;
                case 3: //文章
                    ArticleDetailActivity.entry(_mActivity, banner.getSkipLink());
                    break;
                case 4: //专栏
                    start(MySpColumnHomePageFragment.newInstance(banner.getSkipLink()));
                    break;
                case 5: //直播
                    // A VIP-only live room stops here for non-members with the buy-VIP popup;
                    // members and non-VIP rooms go on to LiveJumpUtils.
                    if (banner.isVipRoom()) {
                        if (!JssUserManager.getUserToken().getUser().isOpenMember()) {
                            showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                            return;
                        }
                    }
                    new LiveJumpUtils(_mActivity, this).onRequestIsFree(banner.getSkipLink());
                    break;
                case 6: //股市活动
                    start(StockPlayDetailsFragment.newInstance(banner.getSkipLink()));
                    break;
            }

        });

        // Promotion image; showEventInviter decides what it shows and what a tap does.
        viewEvent = (ImageView) rootView.findViewById(R.id.view_event);
        showEventInviter();

        // 获取空布局
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mRecommendAdapter.setEmptyView(emptyView);
        mRecommendAdapter.isUseEmpty(false);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Reads the promotion JSON cached under "promotionBean"; the "getAppPage" result also writes
     * this key. When the promotion is open, has activities and isBindInviter is false, the first
     * activity's bar image is loaded and shown; it is hidden when the promotion is closed or the
     * user is bound. When nothing is cached, the image keeps its layout state and gets no click
     * handler. A tap asks the server for app page "1", whose reply is handled under "getAppPage"
     * in onResult.
     */
    private void showEventInviter() {
        String appPage = Preference.getAppString("promotionBean");
        if (!CommonUtil.isEmpty(appPage)) {
            CommonBean<PromotionBean> bannerCommonBean = GsonUtils.fromJson(appPage, new TypeToken<CommonBean<PromotionBean>>() {
            }.getType());
            if (bannerCommonBean.getContentObject().getIsOpen() == 1) {
                if (bannerCommonBean.getContentObject().getActList() != null && bannerCommonBean.getContentObject().getActList().size() > 0) {
                    if (!isBindInviter()) {
                        GlideApp.with(_mActivity)
                                .load(bannerCommonBean.getContentObject().getActList().get(0).getPhotoBar())
                                .error(R.mipmap.ic_default_article_cover)
                                .fallback(R.mipmap.ic_default_article_cover)
                                .into(viewEvent);
                        viewEvent.setVisibility(View.VISIBLE);
                    } else {
                        viewEvent.setVisibility(View.GONE);
                    }
                }
            } else {
                viewEvent.setVisibility(View.GONE);
            }
            viewEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginService.getAppPage("1");
                }
            });
        }

    }

    /**
     * True only when a user is signed in, the token has a user, and that user's getAddAssistant()
     * is not 1. For example addAssistant 0 gives true, which hides the promotion image.
     */
    public boolean isBindInviter() {
        if (!JssUserManager.isSignIn() || JssUserManager.getUserToken().getUser() == null) {
            return false;
        }
        return JssUserManager.getUserToken().getUser().getAddAssistant() != 1;
    }

    /**
     * The offset listener is added on resume and removed on pause, so app bar scrolling drives the
     * swipe and banner only while this page is resumed. The lookup falls back to rootView when the
     * field is not yet set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (appbar_layout == null) {
            appbar_layout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        }
        appbar_layout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appbar_layout == null) {
            appbar_layout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        }
        appbar_layout.removeOnOffsetChangedListener(this);
    }

    /**
     * Entry point that the delayed posts from onRefresh and onLoadMoreRequested run.
     */
    public void getData() {
        quireList();
    }

    /**
     * 推荐列表
     */
    private void quireList() {
        // Sends the token's user id, the current pageIndex and a fixed page size of 20. The reply
        // comes back through onResult or onError under "GET_RECOMMEND_LIST".
        Map<String, String> requestParameters = new HashMap<>();
        requestParameters.put("userId", JssUserManager.getUserToken().getUserId());
        requestParameters.put("pageIndex", String.valueOf(pageIndex)); //第几页
        requestParameters.put("pageSize", String.valueOf(20));//一页加载多少

        mFindApi.GET_RECOMMEND_LIST(requestParameters);
    }

    /**
     * The page is advanced before the request. onError steps it back when it is above 1, so a
     * failed page 3 leaves pageIndex at 2 and the next load-more asks for page 3 again.
     */
    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        mSwipeRecommend.postDelayed(this::getData, delayedTime);
    }

    /**
     * Banners are requested only while none are held. The adapter and swipe checks stop the reset
     * when the view has not been set up yet. Existing items are not cleared here; the page-1
     * result replaces them through setNewData.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();

        if (bannerLs != null && bannerLs.size() <= 0)
            articleService.getBannerFirst("2");

        if (mRecommendAdapter == null)
            return;

        if (mSwipeRecommend == null)
            return;

        if (!mSwipeRecommend.isRefreshing()) {
            mSwipeRecommend.setRefreshing(true);
        }

        // Back to the first page, with the empty view off until this request ends.
        pageIndex = 1;
        mRecommendAdapter.isUseEmpty(false);
        mRecommendAdapter.notifyDataSetChanged();
        mSwipeRecommend.postDelayed(this::getData, delayedTime);
    }

    /**
     * A fetch from the superclass is handled as a full refresh.
     */
    @Override
    public void fetchData() {
        super.fetchData();
        onRefresh();
    }

    /**
     * Banner autoplay runs only while this page is visible to the user.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        if (banner != null) {
            banner.startAutoPlay();
        }

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (banner != null) {
            banner.stopAutoPlay();
        }

    }

    /**
     * Clearing every service listener keeps results that arrive late from calling back into this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mFindApi.setFindResultListener(null);
        mILiveService.setLiveResultListener(null);
        articleService.setArticleResultListener(null);
        mSpecialApi.setSpecialResultListener(null);
        loginService.setLoginResultListener(null);
        iSmallVideoService.setSmallVideoResultListener(null);
        if (!Util.isOnMainThread()) {
            Glide.with(_mActivity).pauseRequests();
        }
    }

    /**
     * Tab title for this page.
     */
    @Override
    public CharSequence getPageTitle(Context context) {
        return "推荐";
    }

    /**
     * One callback serves every service, and the api name chooses the branch. For the list, an
     * analytics event with the user id is logged first. A response that cannot be parsed, has
     * empty content or yields no usable items is handled the same way each time: onFailed on page
     * 1, and loadMoreEnd(false) on later pages, which ends loading.
     */
    @Override
    public void onResult(String api, int code, String result) {

        // 获取首页列表
        if (api.equals("GET_RECOMMEND_LIST")) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", JssUserManager.getUserToken().getUser().getUserId());
            MobclickAgent.onEventObject(getContext(), "findClick", params);
            MobclickAgent.onEvent(getContext(), "findClick", "首页点击");
            CommonBean common = JsonHelper.parseJSON(result, null);
            if (common == null) {
                if (pageIndex == 1)
                    onFailed();
                else mRecommendAdapter.loadMoreEnd(false);
                return;
            }

            String resultData = common.getContent();

            if (TextUtils.isEmpty(resultData)) {
                if (pageIndex == 1)
                    onFailed();
                else mRecommendAdapter.loadMoreEnd(false);
                return;
            }

            List<FindDataMultiple> mList = setData(resultData);
            if (mList.isEmpty()) {
                if (pageIndex == 1)
                    onFailed();
                else mRecommendAdapter.loadMoreEnd(false);
                return;
            }

            // Page 1 replaces the items and later pages append them. loadMoreComplete lets the
            // adapter request the next page again.
            if (pageIndex == 1)
                mRecommendAdapter.setNewData(mList);
            else
                mRecommendAdapter.addData(mList);
            mRecommendAdapter.loadMoreComplete();

            //对刷新进行特殊处理
            if (mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(false);
            }

        }
        // Marks the item recorded in onJumpVideo as bought and redraws its row at the recorded
        // position.
        if ("buySmallVideo".equals(api)) {
            jiluitem.setIsBuy(1);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        } else if ("getBannerFirst".equals(api)) {
            CommonBean common = JsonHelper.parseJSON(result, null);
            if (common == null) {
                return;
            }
            setBanner(common);
        } else if (api.equals("getAppPage")) {
            CommonBean<PromotionBean> bannerCommonBean = GsonUtils.fromJson(result, new TypeToken<CommonBean<PromotionBean>>() {
            }.getType());
            if (bannerCommonBean != null) {
                if (bannerCommonBean.getContentObject().getIsOpen() == 1) {
                    start(BindingMobileFragment.newInstance(false));
                } else {
                    Preference.setAppString("promotionBean", result);
                    ToastHelper.showToast(_mActivity, "该活动已结束");
                }
            }
        }
    }

    /**
     * A list error rolls the page back and shows the failure state. A purchase error can open the
     * recharge dialog or phone sign-in, then dismisses and shows the server message.
     */
    @Override
    public void onError(String api, int code, String msg) {
        if (api.equals("GET_RECOMMEND_LIST")) {
            // Keeps page 1 as the floor, so a failed first page is still requested as page 1.
            if (pageIndex > 1) pageIndex--;
            onFailed();
        }


        if ("buySmallVideo".equals(api)) {
            if (code == 1011) {    //余额不足
                // Any earlier recharge dialog is closed first, so only one is shown at a time.
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                UserInfoBean user = JssUserManager.getUserToken().getUser();
                // Members, or users with vipStatus 2, are shown the VIP price and everyone else
                // the normal price. For example a vipStatus 2 user sees getVipPrice().
                if (user.isOpenMember() || user.getVipStatus() == 2) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }

                if (user.isOpenMember() || user.getVipStatus() == 2) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }

                goldenStoneMoneyDialog.show(
                        getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }

            if (code == 5004) {
                start(SignInByPhoneFragment.newInstance());
            }
            dismiss();
            ToastHelper.showToast(App.getAppContext(), "" + msg);
        }
        // Error code 5004 from any other api opens phone sign-in.
        if (code == 5004 && !"buySmallVideo".equals(api)) {
            start(SignInByPhoneFragment.newInstance());
        }
    }

    /**
     * Content must be an array of objects, each with a "picUrl" array whose entries are JSON
     * strings that each decode to one BannerBean. For example [{"picUrl":["{...}","{...}"]}] gives
     * two banners. The list is cleared first, and header visibility and banner images are updated
     * at the end.
     */
    private void setBanner(CommonBean result) {
        bannerLs.clear();
        String resultData = result.getContent();
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(resultData);
        if (!element.isJsonArray()) return;
        for (JsonElement articleElements : element.getAsJsonArray()) {
            if (!articleElements.isJsonObject()) continue;
            JsonElement picUrl = articleElements.getAsJsonObject().get("picUrl");
            if (picUrl.isJsonArray()) {
                for (JsonElement s : picUrl.getAsJsonArray()) {
                    LogUtil.d("onResult", "onResult: " + s.toString());
                    BannerBean bannerBean = GsonUtils.fromJson(s.getAsString(), BannerBean.class);
                    bannerLs.add(bannerBean);
                }
            }

        }
        if (bannerLs.size() <= 0) {
            mBannerHead.setVisibility(View.GONE);
        } else {
            mBannerHead.setVisibility(View.VISIBLE);
            banner.update(bannerLs);
        }
    }

    /**
     * Maps each SpecialBean to a column list row with view type 5, copying id, name, head image
     * and description.
     */
    private List<ColumnListBean> initSpecialData(List<SpecialBean> list) {

        List<ColumnListBean> columnListBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ColumnListBean bean = new ColumnListBean();
            bean.setScenesId(list.get(i).getSpcolumnId());
            bean.setSpcolumnName(list.get(i).getSpcolumnName());
            bean.setSpHeadUrl(list.get(i).getHeadUrl());
            bean.setNote(list.get(i).getDescription());//备注：是否订阅过
            bean.setViewType(5);
            columnListBeans.add(bean);
        }
        return columnListBeans;
    }


    /**
     * A TypeToken keeps the generic type so Gson builds a paged wrapper around a list of
     * SpecialBean.
     */
    private PageCommonBean<List<SpecialBean>> parseInquireallSpecialBean(String result) {
        return GsonUtils.fromJson(result, new TypeToken<PageCommonBean<List<SpecialBean>>>() {
        }.getType());
    }

    /**
     * With no items, the empty view is enabled. With items already shown, the load-more footer
     * switches to its failure state. Either way the list is redrawn and the spinner stops.
     */
    public void onFailed() {
        if (mRecommendAdapter.getData().size() <= 0) {
            mRecommendAdapter.isUseEmpty(true);
        } else {
            mRecommendAdapter.loadMoreFail();
        }
        mRecommendAdapter.notifyDataSetChanged();
        //对刷新进行特殊的处理
        if (mSwipeRecommend.isRefreshing()) {
            mSwipeRecommend.setRefreshing(false);
        }
    }

    /**
     * 整理数据
     *
     * @param result
     * @return
     */
    private List<FindDataMultiple> setData(String result) {
        // Server format is an array of {"type": int, "obj": {...}}. For example
        // {"type":4,"obj":{...}} becomes an instance of the class getDataType(4) returns, with
        // view type 4. Entries are skipped when type is missing or not primitive, obj is not an
        // object, or getDataType returns null, and an empty or non-array result gives an empty
        // list.
        List<FindDataMultiple> mList = new ArrayList<>();

        if (TextUtils.isEmpty(result)) {
            return mList;
        }

        // 解析列表数据
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(result);

        // 判空处理
        if (element == null || !element.isJsonArray()) {
            return mList;
        }

        for (JsonElement articleElement : element.getAsJsonArray()) {
            if (!articleElement.isJsonObject()) {
                continue;
            }

            FindDataMultiple mutil = null;

            JsonObject baseItemJO = articleElement.getAsJsonObject();

            JsonElement typeJE = baseItemJO.get("type");

            if (typeJE == null || !typeJE.isJsonPrimitive()) {
                continue;
            }

            int viewType = typeJE.getAsInt();

            JsonElement objJE = baseItemJO.get("obj");

            if (objJE == null || !objJE.isJsonObject()) {
                continue;
            }

            Class dataType = FindDataMultiple.getDataType(viewType);

            if (dataType != null) {
                mutil = (FindDataMultiple) GsonUtils.fromJson(objJE.toString(), dataType);
                //noinspection unchecked
                mutil.setViewType(viewType);
            }

            if (mutil == null) {
                continue;
            }

            mList.add(mutil);
        }
        return mList;
    }

    /**
     * The popup is built again on each call, so it always shows this call's content text.
     */
    public void showvipPwdDialog(String content) {
        // The listener is attached after the popup is shown. Its buy action closes the popup and
        // opens the membership page.
        vippublicbouncedPopup = new PublicbouncedPopup(getContext(), content, "关闭", "购买VIP");

        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });
    }

    /**
     * Item types route as follows: 1 article, 2 small video, 3 course, 4 live; any other type does
     * nothing. A VIP-only article sends signed-out users to phone sign-in and non-member users to
     * the buy-VIP popup; the sign-in check comes first because the member check reads the
     * signed-in user.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity multieItem = mRecommendAdapter.getItem(position);

        if (multieItem == null) {
            return;
        }

        if (multieItem.getItemType() == 1) {

            ArticleMultiple item = (ArticleMultiple) multieItem;

            if (item.getIsVipOnly() == 1 && !JssUserManager.isSignIn()) {
                start(SignInByPhoneFragment.newInstance());
                return;
            }
            if (item.getIsVipOnly() == 1) {
                if (!JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此文章是VIP专属，请购买VIP后查看");
                    return;
                }
            }
            ArticleDetailActivity.entry(_mActivity, item.getScenesId());

        } else if (multieItem.getItemType() == 3) {
            CourseMultiple item = (CourseMultiple) multieItem;
            start(CourseDetailsFragment.newInstance(item.getScenesId()));
        } else if (multieItem.getItemType() == 4) {
            LiveMultiple item = (LiveMultiple) multieItem;
            LiveJumpUtils mLiveJumpUtils = new LiveJumpUtils(_mActivity, this);
            // Live rooms: a VIP room for a non-member shows the popup. Otherwise signed-in users
            // and paid rooms go through onRequestIsFree, and only a signed-out user with a price
            // of 0 or less jumps straight into the room.
            if (item.isVipRoom()) {
                if (!JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                    return;
                }
            }
            if (JssUserManager.isSignIn()) {
                mLiveJumpUtils.onRequestIsFree(item.getScenesId());
            } else {
                if (item.getPrice() <= 0d) {  //支持免费查看
                    mLiveJumpUtils.onJumpToLive(item.getScenesId());
                } else {
                    mLiveJumpUtils.onRequestIsFree(item.getScenesId());
                }

            }

        } else if (multieItem.getItemType() == 2) {
            VideoMultiple item = (VideoMultiple) multieItem;
            start(SmallVideoFragment.newInstance(item.getScenesId()));
        }
    }

    /**
     * Closes any open recharge dialog, then shows a new one with the VIP price for members and the
     * normal price for everyone else.
     */
    private void showPayInDailog(VideoMultiple item) {
        if (goldenStoneMoneyDialog != null) {
            goldenStoneMoneyDialog.dismiss();
            goldenStoneMoneyDialog = null;
        }
        if (JssUserManager.getUserToken().getUser().isOpenMember()) {
            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(item.getVipPrice());
        } else {
            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(item.getPrice());
        }

        goldenStoneMoneyDialog.show(
                getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
    }

    /**
     * Handles taps on views inside a row. For a video, the pay button starts the purchase flow and
     * the comment area opens video details; for an article, the comment area opens the article
     * page with an extra argument of 1.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity multieItem = mRecommendAdapter.getData().get(position);
        if (multieItem.getItemType() == 2) {
            switch (view.getId()) {
                case R.id.publish_pay_btn:
                    VideoMultiple videoMultiple = (VideoMultiple) multieItem;
                    onJumpVideo(position, videoMultiple);
                    break;
                case R.id.layout_video_comment:
                    start(VideoDetailsFragment.newInstance(((VideoMultiple) multieItem).getScenesId(), null, true));
                    break;
            }
        } else if (multieItem.getItemType() == 1) {
            if (view.getId() == R.id.layout_article_comment) {
                ArticleMultiple articleMultiple = (ArticleMultiple) multieItem;
                ArticleDetailActivity.entry(_mActivity, articleMultiple.getScenesId(), 1);
            }
        }
    }

    /**
     * Acts only on a charged video that is not yet bought. The price is the VIP price for members
     * or vipStatus 2 users, and the normal price otherwise, and it is passed to the coupon popup.
     * Its onPaying sends users without a bound mobile to phone binding. Otherwise it records the
     * row and item and calls buySmallVideo, whose outcome arrives under "buySmallVideo" in
     * onResult or onError.
     */
    private void onJumpVideo(int position, final VideoMultiple item) {

        if (item.getIsCharge() == 1 && item.getIsBuy() == 0) {
            double price = 0;
            if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                price = item.getVipPrice();
            } else {
                price = item.getPrice();
            }
            discountPopup = new LivePaycouponsPopup(getContext(), item.getScenesId(), price);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(discountPopup)
                    .show();

            discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                @Override
                public void onPaying() {
                    //开始支付


                    if (!JssUserManager.isBindingMobile()) {
                        start(BindingPhoneFragment.newInstance());

                        discountPopup.dismiss();
                        return;
                    }
                    // The purchase runs only when isFastDoubleClick(2000) returns false. The
                    // position and item are recorded before the request, because the result
                    // handlers read them.
                    if (!Utils.isFastDoubleClick(2000)) {
                        jiluposition = position;
                        UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                        jiluitem = item;
                        iSmallVideoService.buySmallVideo(userInfoBean.getUserId(), item.getScenesId()); //支付
                        discountPopup.dismiss();
                    }

                }
            });

        }
    }

    /**
     * Any non-null InformEvent hides the promotion image. It is delivered on the main thread,
     * where the view may be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInform(InformEvent result) {
        if (result != null) {
            viewEvent.setVisibility(View.GONE);
        }

    }

    /**
     * Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0). Banner
     * autoplay stops when the collapse is within 20% of the banner height of that height. For
     * example, with a 500 px banner, offset 420 gives |420-500| = 80 ≤ 100, which stops it, while
     * offset 300 gives 200, which restarts it.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int mBannerHeight = banner.getHeight();
        int appbarOffset = Math.abs(verticalOffset);

        if(appbarOffset <= 0){
            mSwipeRecommend.setEnabled(true);
        }else {
            mSwipeRecommend.setEnabled(false);
        }

        if (Math.abs(appbarOffset - mBannerHeight) <= 0.2f * mBannerHeight) {
            banner.stopAutoPlay();
        }
        else{
            banner.startAutoPlay();
        }
    }

    /**
     * Left empty; the swipe spinner is driven from onRefresh, onResult and onFailed instead.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }
}
