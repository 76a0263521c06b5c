/*
 * Shows a paged, mixed list of content cards for one page id, loaded through FindService, and
 * sends taps on cards, section headers and row buttons to detail, live, column, membership and
 * sign-in screens. A load starts in onRefresh, which resets pageIndex to 1 and posts getData after
 * delayedTime; quireList sends userId, pageIndex and pageId, and onResult turns the
 * GETPAGESECONDCONTENT reply into adapter rows through setData. Page 1 replaces the rows and later
 * pages append; load-more raises pageIndex before fetching and onError lowers it again. Follow,
 * unfollow and small-video purchase save the tapped row in shared fields before the request, so
 * the later callback can update and redraw that same row.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PromotionBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.cache.JssCacheManager;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoResultListener;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoService;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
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
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingMobileFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.LiveFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.SmallVideoFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.TagLiveFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.NewIntegralHomeFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment.VideoDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.StockMarketFragment;
import com.lorlavio.modularapp.fragment.home.children.news.stock_picker.StockpickerFragment;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.guess.GuessTabFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.QuestionsAndAnswersPanelFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.PromotionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.StoreGoodsTabFragment;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every service reply arrives through onResult or onError, where the type string tells the
 * requests apart. The listeners are registered in onCreate and cleared in onDestroy.
 */
public class FindListPageRecommendFragment extends SuperHomeChildPage implements FindResultListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, SmallVideoResultListener, BaseQuickAdapter.OnItemChildClickListener, LiveResultListener, ArticleResultListener, LoginResultListener, SpecialResultListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Looked up in initView, and looked up again in onResume and onPause if it is still null, so
     * the offset listener can always be added and removed.
     */
    private AppBarLayout appbar_layout;

    private static final String TAG = FindListPageRecommendFragment.class.getSimpleName();
    private SwipeRefreshLayout mSwipeRecommend;
    /**
     * Holds both section header rows (HomeAllHeaderInfo, item type 88) and content rows; setData
     * builds them and onResult loads them into this adapter.
     */
    private FindNewRecommendAdapter<HomeNewDataMultiple> mRecommendAdapter;
    /**
     * Delay in milliseconds between a refresh or load-more trigger and the request that getData
     * sends.
     */
    private int delayedTime = 500;
    /**
     * 1-based page number sent with each request. A value of 1 means the reply replaces the list,
     * and any higher value means the reply is appended.
     */
    private int pageIndex = 1;
    private FindService mFindApi = new FindService();
    private LiveService mILiveService = new LiveService();//直播接口类
    private ArticleService articleService = new ArticleService();
    private SpecialService mSpecialApi = new SpecialService();
    private LoginService loginService = new LoginService();
    /**
     * Column row whose follow button was tapped last. The follow and unfollow replies flip its
     * follow flag.
     */
    private ColumnhomeMultiple columnhomeMultiple;
    private SmallVideoService iSmallVideoService = new SmallVideoService();
    /**
     * Adapter position of the row whose follow or buy button was tapped last. The success
     * callbacks redraw only this position.
     */
    private int jiluposition;
    /**
     * Small video whose purchase was sent last. A success marks it bought, and a 1011 error reads
     * its prices for the balance dialog.
     */
    private VideonewMultiple jiluitem;
    private LivePaycouponsPopup discountPopup;
    private PublicbouncedPopup vippublicbouncedPopup;
    /**
     * At most one instance is kept: onError dismisses the old dialog and clears this field before
     * it builds a new one.
     */
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;

    /**
     * Read from the arguments in onCreate. quireList joins it onto an empty string, so a missing
     * id is sent as the text "null".
     */
    private String pageId;

    /**
     * Puts the id into the arguments bundle under "pageId", the same key onCreate reads it from.
     * Because it lives in the arguments, the id survives the fragment being recreated.
     */
    public static FindListPageRecommendFragment newInstance(String pageId) {
        Bundle bundle = new Bundle();
        bundle.putString("pageId", pageId);
        FindListPageRecommendFragment fragment = new FindListPageRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        JssCacheManager.getCache("dataMap" + TAG.hashCode(), new JssCacheManager.QueryListener() {
            @Override
            public void onQuerySucceed(Object obj) {
                if (obj instanceof String) {
                    String jsonStr = (String) obj;
                    if (TextUtils.isEmpty(jsonStr)) {
                        return;
                    }

                    // The map is read with raw types, so "data" must hold a string. An empty or
                    // missing value leaves the adapter unchanged.
                    Map<String, String> dataMap = GsonUtils.fromJson(jsonStr, Map.class);
                    String data = dataMap.get("data");
                    if (!TextUtils.isEmpty(data)) {
                        mRecommendAdapter.replaceData(restoredListData(data));
                    }
                }
            }
        });
    }

    /**
     * Rebuilds rows from a saved array. Each element must be an object with a primitive
     * "viewType"; that number picks the bean class through HomeNewDataMultiple.getDataType and is
     * stored back as the row's scenes id. Non-objects, elements without viewType, and types that
     * map to no class are skipped, and input that is not an array gives an empty list. Example:
     * [{"viewType":3,...},5] gives one row of getDataType(3) with scenes id 3, and the bare 5 is
     * dropped.
     */
    private List<HomeNewDataMultiple> restoredListData(String jsonStr){
        List<HomeNewDataMultiple> dataList = new ArrayList<>();
        JsonElement jsonElement = new JsonParser().parse(jsonStr);
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            return dataList;
        }
        JsonArray jsonArray = jsonElement.getAsJsonArray();
        for (JsonElement element : jsonArray) {
            HomeNewDataMultiple restoredBean = null;
            if (element == null || !element.isJsonObject()) {
                continue;
            }

            JsonObject jsonObject = element.getAsJsonObject();
            JsonElement viewTypeElement = jsonObject.get("viewType");
            if (viewTypeElement == null || !viewTypeElement.isJsonPrimitive()) {
                continue;
            }

            int scenesId = viewTypeElement.getAsInt();
            Class<? extends HomeNewDataMultiple> dataType = HomeNewDataMultiple.getDataType(scenesId);
            if (dataType != null) {
                restoredBean = GsonUtils.fromJson(element.toString(), dataType);
                restoredBean.setScenesId(scenesId);
            }
            if (restoredBean != null) {
                dataList.add(restoredBean);
            }
        }
        return dataList;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_listpage_recommend_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFindApi.setFindResultListener(this);
        mILiveService.setLiveResultListener(this);
        articleService.setArticleResultListener(this);
        mSpecialApi.setSpecialResultListener(this);
        loginService.setLoginResultListener(this);
        iSmallVideoService.setSmallVideoResultListener(this);

        //获取数据
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageId = arguments.getString("pageId");
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        appbar_layout = rootView.findViewById(R.id.appbar_layout);

        CommonToolBar mToolBar2 = rootView.findViewById(R.id.mToolBar);
        mToolBar2.setCenterTitle("内容列表");
        mToolBar2.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        mSwipeRecommend = rootView.findViewById(R.id.swipe_recommend);
        RecyclerView rv_recommend = rootView.findViewById(R.id.rv_recommend_list);

        int brown = getResources().getColor(R.color.brown_DDB888);
        mSwipeRecommend.setColorSchemeColors(brown);
        mSwipeRecommend.setOnRefreshListener(this);
        // Starts the spinner before any data arrives. onRefresh sees it already running and does
        // not set it again.
        mSwipeRecommend.setRefreshing(true);

        rv_recommend.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        rv_recommend.setHasFixedSize(true);
        mRecommendAdapter = new FindNewRecommendAdapter<>(this, new ArrayList<>());
        rv_recommend.setAdapter(mRecommendAdapter);
        // Binds the adapter to the same RecyclerView it was just set on, and the load-more
        // listener is attached to that view as well.
        mRecommendAdapter.bindToRecyclerView(rv_recommend);
        mRecommendAdapter.setOnLoadMoreListener(this, rv_recommend);
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnItemChildClickListener(this);

        //设置空布局
        mRecommendAdapter.setHeaderFooterEmpty(true, true);
        mRecommendAdapter.setHeaderViewAsFlow(true);
        mRecommendAdapter.setFooterViewAsFlow(true);

        NewsLoadMoreView newsLoadMoreView1 = new NewsLoadMoreView();
        newsLoadMoreView1.setLoadEndStyle(true);
        mRecommendAdapter.setLoadMoreView(newsLoadMoreView1);
        View mEmptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mRecommendAdapter.setEmptyView(mEmptyView);
        // The empty view stays off until a first-page failure in onFailed turns it on. onRefresh
        // turns it off again before each reload.
        mRecommendAdapter.isUseEmpty(false);
        mEmptyView.setBackgroundColor(getResources().getColor(R.color.white));

        // The adapter reports a type code and an id. Each code opens a different screen, and codes
        // that are not listed do nothing.
        mRecommendAdapter.setListener(new FindNewRecommendAdapter.QuestionPayingListener() {
            @Override
            public void onPaying(int type,String id) {
                switch (type){
                    case 1:
                        ArticleDetailActivity.entry(_mActivity,id);
                        break;
                    case 2:
                        start(VideoDetailsFragment.newInstance(id,null,true));
                        break;
                    case 3://课程
                        start(CourseDetailsFragment.newInstance(id));
                        break;
                    case 4://直播
                        LiveJumpUtils liveJumpUtils = new LiveJumpUtils(_mActivity,FindListPageRecommendFragment.this);
                        liveJumpUtils.onRequestIsFree(id);
                        break;
                    case 7://专栏
                        start(MySpColumnHomePageFragment.newInstance(id));
                        break;
                    case 10://专栏更多
                        start(MySpColumnHomePageFragment.newInstance(id));
                        break;
                    // Codes 11, 12 and 22 open the sign-in page instead of the target when no user
                    // is signed in.
                    case 11://每日一股  个股监控
                        if(!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                            return;
                        }
                        start(StockMarketFragment.newInstance(""));
                        break;
                    case 12://精选  遇票推荐  名师来选股
                        if(!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                            return;
                        }
                        start(StockpickerFragment.newInstance());
                        break;
                    case 13://活动  专题
                        start(GuessTabFragment.newInstance());
                        break;
                    case 14://问玖老师
                        start(QuestionsAndAnswersPanelFragment.newInstance());
                        break;
                    case 15://小金库
                        // Code 15 is refused with a toast for accounts whose user type is -1.
                        if (JssUserManager.getUserToken().getUser().getUserType() == -1) {
                            ToastHelper.showToast(getContext(), "该账号无权限");
                            return;
                        }
                        start(StoreGoodsTabFragment.newInstance());
                        break;
                    case 16://特惠专区
                        start(PromotionFragment.newInstance());
                        break;
                    case 17://专题详情
                        // Code 17 opens another instance of this page, using the given id as its
                        // pageId.
                        start(FindListPageRecommendFragment.newInstance(id));
                        break;
                    case 20://用户协议
                        start(UserProtocolFragment.newInstance(id));
                        break;
                    case 66://开通会员
                        start(MembershipFragment.newInstance());
                        break;
                    case 22://小金币商城
                        if(!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                            return;
                        }
                        start(NewIntegralHomeFragment.newInstance());
                        break;
                    case 9887://课程更多
                        start(CoursemoreFragment.newInstance(id));
                        break;
                    case 9888://资讯更多
                        start(ArticlemoreFragment.newInstance(id,false));
                        break;
                    case 9889://直播更多
                        start(TagLiveFragment.newInstance(id));
                        break;
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        if(appbar_layout==null){
            appbar_layout = rootView.findViewById(R.id.appbar_layout);
        }
        appbar_layout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(appbar_layout==null){
            appbar_layout = rootView.findViewById(R.id.appbar_layout);
        }
        appbar_layout.removeOnOffsetChangedListener(this);
    }
    /**
     * Public entry point for the delayed posts in onRefresh and onLoadMoreRequested.
     */
    public void getData() {
        quireList();
    }

    /**
     * Sends the request for the current pageIndex. The reply comes back under type
     * GETPAGESECONDCONTENT.
     */
    private void quireList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageId", "" + pageId);
        mFindApi.GETPAGESECONDCONTENT(params);
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        mSwipeRecommend.postDelayed(this::getData, delayedTime);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mRecommendAdapter != null && mSwipeRecommend != null) {
            if (!mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(true);
            }
            pageIndex = 1;
            mRecommendAdapter.isUseEmpty(false);
            mRecommendAdapter.notifyDataSetChanged();
            mSwipeRecommend.postDelayed(this::getData, delayedTime);
        }
    }

    @Override
    public void fetchData() {
        super.fetchData();
        onRefresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
     * Both loading hooks are empty. The busy state is shown by the swipe spinner and by
     * showProgress.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String type, int code, String r) {

        if (type.equals("GETPAGESECONDCONTENT")) {
            CommonBean mCommonBean = JsonHelper.parseJSON(r, null);
            if (mCommonBean == null) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }

            // The common content is parsed a second time as a page set, and that inner content is
            // the JSON array of scenes that setData expects.
            String data = JsonHelper.parseJSONpageSet(mCommonBean.getContent(),null).getContent();

            if (TextUtils.isEmpty(data)) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            } else {
                List<HomeNewDataMultiple> list = setData(data);
                if (list.isEmpty()) {
                    if (pageIndex == 1) {
                        onFailed();
                    } else {
                        mRecommendAdapter.loadMoreEnd(false);
                    }
                    return;
                } else {
                    // Example: when pageIndex is 1 the list is replaced with the new rows; when it
                    // is 3 the rows are appended after the first two pages.
                    if (pageIndex == 1) {
                        mRecommendAdapter.setNewData(list);
                    } else {
                        mRecommendAdapter.addData(list);
                    }
                    // Ends the current load-more cycle so the next scroll to the end can trigger
                    // onLoadMoreRequested again.
                    mRecommendAdapter.loadMoreComplete();

                    if (mSwipeRecommend.isRefreshing()) {
                        mSwipeRecommend.setRefreshing(false);
                    }
                }
            }
        }
        // A follow or unfollow succeeded: the row saved by the tap is marked and redrawn.
        if ("attentioncolumn".equals(type)) {
            dismiss();
            ToastHelper.showToast(getContext(), "关注成功");
            columnhomeMultiple.setFollowFlag(1);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        }
        if ("cancelattentioncolumn".equals(type)) {
            dismiss();
            columnhomeMultiple.setFollowFlag(0);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        }
        // A purchase succeeded: the finance info is fetched again, and the item saved by
        // onJumpVideo is marked bought and redrawn at its saved position.
        if ("buySmallVideo".equals(type)) {  //购买小视频
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            jiluitem.setIsBuy(1);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        }else if (type.equals("getAppPage")) {  //获取推广信息
            CommonBean<PromotionBean> mCommonBean;
            mCommonBean = GsonUtils.fromJson(r, new TypeToken<CommonBean<PromotionBean>>() {
            }.getType());
            if (mCommonBean != null) {
                PromotionBean promotionBean = mCommonBean.getContentObject();
                if (promotionBean.getIsOpen() == 1) {
                    start(BindingMobileFragment.newInstance(false));
                } else {
                    Preference.setAppString("promotionBean", r);
                    ToastHelper.showToast(_mActivity, "该活动已结束");
                }
            }
        }

    }

    @Override
    public void onError(String type, int code, String message) {

        if (type.equals("GETPAGESECONDCONTENT")) {
            // A failed later page steps the page back, so a retry asks for the same page.
            if (pageIndex > 1) {
                pageIndex--;
            }
            onFailed();
        }

        if ("attentioncolumn".equals(type) || "cancelattentioncolumn".equals(type)) {
            dismiss();
        }

        if ("buySmallVideo".equals(type)) {
            // Code 1011 on a purchase opens the balance dialog for the saved video, after any
            // dialog that is already open has been dismissed.
            if (code == 1011) {
                if (null != goldenStoneMoneyDialog) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                UserInfoBean user = JssUserManager.getUserToken().getUser();
                if (user.isOpenMember()){
                    // 已经是会员了
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }else if (user.getVipStatus() == 2){
                    // 体验会员
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }else {
                    // 不是会员 非体验会员
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }

                // This assignment decides the price the dialog shows: open members get the VIP
                // price, and every other user, including those with VIP status 2, gets the plain
                // price.
                if (user.isOpenMember()){
                    // 已经是会员了
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }
            // Every purchase error ends here with the progress closed and the message shown as a
            // toast. The return keeps the general 5004 check below from opening sign-in a second
            // time.
            if (code == 5004) {
                start(SignInByPhoneFragment.newInstance());
            }
            dismiss();
            ToastHelper.showToast(App.getAppContext(), message + "");
            return;
        }
        // A 5004 code on any other request type opens the sign-in page.
        if (code == 5004) {
            start(SignInByPhoneFragment.newInstance());//启动登录页面
        }

    }


    /**
     * With no rows loaded, the empty view is shown. With rows loaded, the load-more footer
     * switches to its failed state and the rows stay in place. In both cases the refresh spinner
     * stops.
     */
    public void onFailed() {
        if (mRecommendAdapter.getData().size() <= 0) {
            mRecommendAdapter.isUseEmpty(true);
        } else {
            mRecommendAdapter.loadMoreFail();
        }
        mRecommendAdapter.notifyDataSetChanged();

        if (mSwipeRecommend.isRefreshing()) {
            mSwipeRecommend.setRefreshing(false);
        }
    }

    /**
     * 组合数据
     */
    private List<HomeNewDataMultiple> setData(String data) {
        // Turns the scenes array into flat adapter rows. Each scene needs scenesId, stylize,
        // showTitle, showMore, listId and data; apart from scenesId these are read without null
        // checks. Scenes other than 5, 6, 9 and 21 first get a header row, whose link is "" when
        // listId is JSON null. The branches then choose how many rows a scene produces and which
        // scenes id each row carries, and the adapter and the click handlers switch on that id.
        List<HomeNewDataMultiple> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return arrayList;
        }
        JsonElement dataJsonElement = new JsonParser().parse(data);
        if (dataJsonElement != null && dataJsonElement.isJsonArray()) {

            for (JsonElement elementJson : dataJsonElement.getAsJsonArray()) {
                // Array entries that are not objects, and scenes without a primitive scenesId, add
                // nothing.
                if (!elementJson.isJsonObject()) continue;
                JsonObject scenesJsonObject = elementJson.getAsJsonObject();
                JsonElement scenesIdJsonElement = scenesJsonObject.get("scenesId");
                JsonElement stylizeJsonElement = scenesJsonObject.get("stylize");
                JsonElement showTitleJsonElement = scenesJsonObject.get("showTitle");
                JsonElement showMoreJsonElement = scenesJsonObject.get("showMore");
                JsonElement linkJsonElement = scenesJsonObject.get("listId");

                if (scenesIdJsonElement != null && scenesIdJsonElement.isJsonPrimitive()) {
                    int scenesId = scenesIdJsonElement.getAsInt();
                    int stylize = stylizeJsonElement.getAsInt();
                    JsonArray JsonArray = scenesJsonObject.get("data").getAsJsonArray();
                    if (scenesId != 5 && scenesId != 6 && scenesId != 9 && scenesId != 21) {//非Banner分类添加标题头
                        if (linkJsonElement.isJsonNull()) {
                            //传入标题名称和更多数据
                            arrayList.add((new HomeAllHeaderInfo(HomeAllHeaderInfo.titleOf(scenesJsonObject), showTitleJsonElement.getAsBoolean(), scenesId, showMoreJsonElement.getAsBoolean(), "")));
                        } else {
                            //传入标题名称和更多数据
                            arrayList.add((new HomeAllHeaderInfo(HomeAllHeaderInfo.titleOf(scenesJsonObject), showTitleJsonElement.getAsBoolean(), scenesId, showMoreJsonElement.getAsBoolean(), linkJsonElement.getAsString())));
                        }
                    }
                    // Banner scenes produce one row. Each item is parsed in turn and only the last
                    // one is kept, and the whole data array is attached to it as banner links.
                    // Example: scenes id 6 with stylize 2 ends up as 61; scenes ids 5 and 9 keep
                    // their own value.
                    if( scenesId==5 || scenesId==6 || scenesId== 9){//特殊处理头部的Banner
                        HomeNewDataMultiple multiple = null;
                        for (JsonElement itemJsonElement : JsonArray) {
                            Class<? extends HomeNewDataMultiple> dataType = HomeNewDataMultiple.getDataType(scenesId);
                            if (dataType != null) {
                                multiple = GsonUtils.fromJson(itemJsonElement.toString(), dataType);
                                multiple.setDatas(JSON.parseArray(JsonArray.toString(), HomeNewDataMultiple.HomesBannerlinkto.class));
                            }
                        }
                        if (multiple != null) {
                            multiple.setScenesId(scenesId);
                            if(stylize==2 && scenesId==6){
                                multiple.setScenesId(61);
                            }
                            multiple.setStylize(stylize);
                            arrayList.add(multiple);
                        }
                    }else if((stylize==2 && scenesId==7) || (scenesId==3 && stylize==2) || (stylize==2 && scenesId==4) || (stylize==2 && scenesId==6)){//样式二：7→37、3→36、4→42
                        HomeNewDataMultiple multiple = null;
                        for (JsonElement itemJsonElement : JsonArray) {
                            Class<? extends HomeNewDataMultiple> dataType = HomeNewDataMultiple.getDataType(scenesId);
                            if (dataType != null) {
                                multiple = GsonUtils.fromJson(itemJsonElement.toString(), dataType);
                                multiple.setData(JSON.parseArray(JsonArray.toString(), SynthesizeBean.class));
                            }
                        }
                        if (multiple != null) {
                            if(scenesId==7){
                                multiple.setScenesId(37);
                            }else if(scenesId==3){
                                multiple.setScenesId(36);
                            }else if(scenesId==4){
                                multiple.setScenesId(42);
                            }
                            arrayList.add(multiple);
                        }
                    }else if(scenesId==8){//合集资讯、课程
                        for (JsonElement itemJsonElement : JsonArray) {
                            Class<? extends HomeNewDataMultiple> dataType = HomeNewDataMultiple.getDataType(scenesId);
                            HomeNewDataMultiple datahomeMultiple =GsonUtils.fromJson(itemJsonElement.toString(), dataType);
                            Class<? extends HomeNewDataMultiple> dataType_ = HomeNewDataMultiple.getDataType(datahomeMultiple.getContentType());
                            if (dataType_ != null) {
                                HomeNewDataMultiple multiple = GsonUtils.fromJson(itemJsonElement.toString(), dataType_);
                                multiple.setData(JSON.parseArray(JsonArray.toString(), SynthesizeBean.class));
                                multiple.setStylize(stylize);
                                multiple.setScenesId(multiple.getContentType());
                                arrayList.add(multiple);
                            }
                        }
                    }else {
                        //根据scenesId 获取到对应的数据解析类class
                        HomeNewDataMultiple multiple = null;
                        for (JsonElement itemJsonElement : JsonArray) {
                            Class<? extends HomeNewDataMultiple> dataType = HomeNewDataMultiple.getDataType(scenesId);
                            if (dataType != null) {
                                multiple = GsonUtils.fromJson(itemJsonElement.toString(), dataType);
                                multiple.setData(JSON.parseArray(JsonArray.toString(), SynthesizeBean.class));
                            }
                            if (multiple != null) {
                                multiple.setStylize(stylize);
                                multiple.setScenesId(scenesId);
                                if(scenesId==4 && stylize==1){
                                    multiple.setScenesId(41);
                                }
                                arrayList.add(multiple);
                            }
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * The popup is created on every call, so it shows this call's msg.
     */
    public void showvipPwdDialog(String msg) {
        vippublicbouncedPopup = new PublicbouncedPopup(getContext(), msg, "关闭", "购买VIP");
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();

        // The listener is attached after show(). Its confirm action closes the popup and opens the
        // membership page.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });


    }
    @Override
    public CharSequence getPageTitle(Context context) {
        return "内容列表";
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity multiItemEntity = mRecommendAdapter.getItem(position);
        if (multiItemEntity == null) {
            return;
        }
        if (!Utils.isFastDoubleClick(1000)) {
            if (multiItemEntity.getItemType() == 88) {
                HomeAllHeaderInfo HomeAllHeaderInfo = (HomeAllHeaderInfo) multiItemEntity;
                if (HomeAllHeaderInfo.getMore() == 10 || HomeAllHeaderInfo.getMore()==7 || HomeAllHeaderInfo.getMore()==37) {
                    start(AllTheColumnsListFragment.newInstance(1));
                } else if (HomeAllHeaderInfo.getMore() == 36 || HomeAllHeaderInfo.getMore() == 3) {
                    start(NewsSearchAllcoursemoreFragment.newInstance());
                } else if (HomeAllHeaderInfo.getMore() == 41 || HomeAllHeaderInfo.getMore() == 4 || HomeAllHeaderInfo.getMore() == 42) {
                    start(LiveFragment.newInstance());
                } else if (HomeAllHeaderInfo.getMore() == 2) {
                    start(SmallVideoFragment.newInstance(""));
                } else if (HomeAllHeaderInfo.getMore() == 1) {///更多
                    start(NewsSearchAllmoreFragment.newInstance());
                }
            }
            if (multiItemEntity.getItemType() == 1) {
                ArticlenewMultiple ArticlenewMultiple = (ArticlenewMultiple) multiItemEntity;
                // A VIP-only article first requires sign-in and then an open membership; a
                // signed-in member goes on to the detail page. Articles without the VIP flag open
                // directly.
                if (ArticlenewMultiple.getIsVipOnly() == 1) {
                    if (!JssUserManager.isSignIn()) {
                        start(SignInByPhoneFragment.newInstance());
                        return;
                    }
                    if (ArticlenewMultiple.getIsVipOnly() == 1 && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                        showvipPwdDialog("此文章是VIP专属，请购买VIP后查看");
                        return;
                    }
                    ArticleDetailActivity.entry(_mActivity, ArticlenewMultiple.getContentId());
                } else {
                    ArticleDetailActivity.entry(_mActivity, ArticlenewMultiple.getContentId());
                }
            } else if (multiItemEntity.getItemType() == 3) {
                CoursehomeMultiple coursehomeMultiple = (CoursehomeMultiple) multiItemEntity;
                start(CourseDetailsFragment.newInstance(coursehomeMultiple.getContentId()));
            } else if (multiItemEntity.getItemType() == 7) {
                ColumnhomeMultiple specialTopicBean = (ColumnhomeMultiple) multiItemEntity;
                start(MySpColumnHomePageFragment.newInstance(specialTopicBean.getContentId()));
            } else if (multiItemEntity.getItemType() == 4) {
                LivehomeMultiple LivehomeMultiple = (LivehomeMultiple) multiItemEntity;
                LiveJumpUtils liveJumpUtils = new LiveJumpUtils(_mActivity,FindListPageRecommendFragment.this);
                // Types 4 and 41 follow the same steps. VIP rooms need an open membership. A
                // signed-in user always asks the server whether the room is free. A guest enters a
                // room with price 0 or less directly, and a priced room goes through the same
                // server check.
                if (LivehomeMultiple.isVipRoom() && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                    return;
                }

                if(JssUserManager.isSignIn()){
                    liveJumpUtils.onRequestIsFree(LivehomeMultiple.getContentId());//根据返回，决定是否展示付费还是免费
                }else{
                    if(LivehomeMultiple.getPrice()<=0){
                        liveJumpUtils.onJumpToLive(LivehomeMultiple.getContentId());
                    }else{
                        liveJumpUtils.onRequestIsFree(LivehomeMultiple.getContentId());
                    }
                }
            } else if (multiItemEntity.getItemType() == 41) {
                LivehomeMultiple LivehomeMultiple = (LivehomeMultiple) multiItemEntity;
                LiveJumpUtils liveJumpUtils = new LiveJumpUtils(_mActivity,FindListPageRecommendFragment.this);
                if (LivehomeMultiple.isVipRoom() && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                    return;
                }
                if(JssUserManager.isSignIn()){
                    liveJumpUtils.onRequestIsFree(LivehomeMultiple.getContentId());//根据返回，决定是否展示付费还是免费
                }else{
                    if(LivehomeMultiple.getPrice()<=0){
                        liveJumpUtils.onJumpToLive(LivehomeMultiple.getContentId());
                    }else{
                        liveJumpUtils.onRequestIsFree(LivehomeMultiple.getContentId());
                    }
                }
            } else if (multiItemEntity.getItemType() == 2) {//跳转到小视频

                VideonewMultiple videohomeMultiple = (VideonewMultiple) multiItemEntity;
                start(SmallVideoFragment.newInstance(videohomeMultiple.getSmallVideoId()));
            }

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity multiItemEntity = (MultiItemEntity) mRecommendAdapter.getData().get(position);
        if (multiItemEntity.getItemType() == 2) {
            switch (view.getId()) {
                case R.id.layout_video_comment://视频评论的点击事件
                    start(VideoDetailsFragment.newInstance(((VideonewMultiple) multiItemEntity).getSmallVideoId(),null,true));
                    break;
                case R.id.publish_pay_btn://视频购买按钮单击事件
                    onJumpVideo(position, ((VideonewMultiple) multiItemEntity));
                    break;
            }
        } else if (multiItemEntity.getItemType() == 1) {
            if (view.getId() == R.id.layout_article_comment) {
                ArticlenewMultiple entity = (ArticlenewMultiple) multiItemEntity;
                ArticleDetailActivity.entry(_mActivity, entity.getContentId(), 1);
            }
        } else if (multiItemEntity.getItemType() == 36) {
            start(CourseDetailsFragment.newInstance(((CoursehomeMultiple) multiItemEntity).getContentId()));
        } else if (multiItemEntity.getItemType() == 7) {//专栏 关注
            switch (view.getId()) {
                case R.id.attention_bt://关注
                    Object obj = adapter.getItem(position);
                    // The position and the bean are saved before the request, because the follow
                    // replies in onResult use them to set the flag and redraw the row.
                    jiluposition = position;
                    if (obj instanceof ColumnhomeMultiple) {
                        ColumnhomeMultiple specialTopic = (ColumnhomeMultiple) obj;
                        columnhomeMultiple = specialTopic;
                        // A followed column is unfollowed and any other is followed. The two calls
                        // take content id and user id in opposite orders. With no token, userId is
                        // sent as "".
                        if (specialTopic.isFollowFlag()) {
                            UserInfo userInfo = JssUserManager.getUserToken();
                            String userId = "";
                            if (userInfo != null) {
                                userId = userInfo.getUserId();
                            }
                            mSpecialApi.cancelattentioncolumn(specialTopic.getContentId(), userId);
                        } else {
                            UserInfo userInfo = JssUserManager.getUserToken();
                            String userId = "";
                            if (userInfo != null) {
                                userId = userInfo.getUserId();
                            }
                            mSpecialApi.attentioncolumn(userId, specialTopic.getContentId());
                        }
                        // This progress is closed by dismiss() in both onResult and onError for
                        // the follow types.
                        showProgress();
                    }
                    break;
            }
        }
    }


    /**
     * 小视频付费处理
     */
    private void onJumpVideo(int position, VideonewMultiple multiItemEntity) {
        // Only charged videos that have not been bought open the payment popup; any other tap on
        // the pay button does nothing. The price is the VIP price for open members or users with
        // VIP status 2, and the plain price otherwise.
        if (multiItemEntity.getIsCharge() == 1 && multiItemEntity.getIsBuy() == 0) {
            double price;
            if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                //已开通vip或体验会员
                price = multiItemEntity.getVipPrice();
            } else {
                price = multiItemEntity.getPrice();
            }
            discountPopup = new LivePaycouponsPopup(getContext(), multiItemEntity.getSmallVideoId(), price);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(discountPopup)
                    .show();
            discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                @Override
                public void onPaying() {
                    // Paying requires a bound mobile number; without one the popup closes and the
                    // binding page opens.
                    if (!JssUserManager.isBindingMobile()) {
                        start(BindingPhoneFragment.newInstance());
                        discountPopup.dismiss();
                        return;
                    }
                    // Repeat confirms within 2000 ms are ignored. The position and the item are
                    // saved before the purchase request so the buySmallVideo reply can mark and
                    // redraw the row, or price the balance dialog.
                    if (!Utils.isFastDoubleClick(2000)) {
                        jiluposition = position;
                        UserInfoBean user = JssUserManager.getUserToken().getUser();
                        jiluitem = multiItemEntity;
                        iSmallVideoService.buySmallVideo(user.getUserId(), multiItemEntity.getSmallVideoId());//购买视频的请求
                        discountPopup.dismiss();
                    }


                }
            });
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int state) {

    }
}
