/*
 * Shows a paged, pull-to-refresh feed of mixed recommendation rows (headers, banners, articles,
 * courses, columns, live rooms, small videos) and routes taps on them to detail, payment, sign-in
 * and VIP screens. A refresh or load-more posts a delayed request through FindService, and
 * onResult parses the reply into HomeNewDataMultiple rows that replace or extend the adapter's
 * list. A content reply may set needQueryContentApi; from then on, paging moves to a second list
 * request that keeps its own page counter. Follow, unfollow and small-video purchases store the
 * tapped item and position in fields that the matching onResult or onError branch reads later, so
 * each click must come before its reply. Service listeners are attached in onCreate and cleared in
 * onDestroy.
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
import com.lorlavio.lib_common.bean.CustompageBean;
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
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingMobileFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.LiveFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.SmallVideoFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.VideoMultiple;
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
import com.lorlavio.modularapp.im.main.fragment.Friendsragment;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 最新推荐下的 推荐
 *
 */
public class FindThreeNewRecommendFragment extends SuperHomeChildPage
        implements
        FindResultListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        SmallVideoResultListener,
        BaseQuickAdapter.OnItemChildClickListener,
        LiveResultListener,
        ArticleResultListener,
        LoginResultListener,
        SpecialResultListener ,
        AppBarLayout.OnOffsetChangedListener{
    /**
     * The hash of this name is part of the cache key that onViewStateRestored reads.
     */
    private static final String TAG = FindThreeNewRecommendFragment.class.getSimpleName();
    /**
     * Each service reports back to this fragment through onResult and onError once onCreate
     * registers it, and the action string tells the replies apart.
     */
    private FindService mFindApi;
    private LiveService mILiveService;
    private ArticleService articleService;

    private SwipeRefreshLayout mSwipeRecommend;
    /**
     * Holds every row on screen; onResult, onViewStateRestored and onFailed all change it, and
     * click handlers read rows back from it by position.
     */
    private FindNewRecommendAdapter<HomeNewDataMultiple> mRecommendAdapter;

    private String content;
    /**
     * Page of the content list request. onRefresh resets it to 1, load-more raises it before
     * sending, and onError lowers it again so a failed page is asked for a second time.
     */
    private int pageIndex = 1;
    /**
     * Page of the second list request. It is set to 1 when a content reply switches paging to that
     * list, then raised by load-more.
     */
    private int finallypageIndex = 1;
    /**
     * Read from each content list reply. While it is true, onLoadMoreRequested pages the second
     * list instead of the content list.
     */
    private boolean needQueryContentApi = false;
    /**
     * Delay in milliseconds between a refresh or load-more and the request it posts.
     */
    private int delayedTime = 500;
    private SpecialService mSpecialApi;
    private ColumnMultiple recommendColumns;
    /**
     * Column row whose follow button was tapped last; the follow and unfollow replies change its
     * follow flag.
     */
    private ColumnhomeMultiple columnhomeMultiple;
    private boolean requiredColumn;
    private LoginService loginService;
    private SmallVideoService iSmallVideoService;
    /**
     * Small video saved when a purchase is sent; the buy reply marks it bought and the 1011 error
     * reads its prices.
     */
    private VideoMultiple jiluitem;
    /**
     * Adapter position of the last purchase or follow click, redrawn when the matching reply
     * arrives.
     */
    private int jiluposition;
    private LivePaycouponsPopup discountPopup;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    /**
     * Set by getPageTitle from the third saved page entry and sent with every content list
     * request; it stays 0 until getPageTitle has stored a value.
     */
    private int pageId;

    //vip大会员弹窗
    private PublicbouncedPopup vippublicbouncedPopup;
    /**
     * Returns a fragment with an empty argument bundle; this class reads no arguments back.
     */
    public static FindThreeNewRecommendFragment newInstance() {
        Bundle bundle = new Bundle();
        FindThreeNewRecommendFragment fragment = new FindThreeNewRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The services are built here so they already exist when onCreate registers this fragment as
     * their listener.
     */
    public FindThreeNewRecommendFragment() {
        mFindApi = new FindService();
        mILiveService = new LiveService();
        articleService = new ArticleService();
        mSpecialApi=new SpecialService();
        recommendColumns = new ColumnMultiple();
        loginService=new LoginService();
        iSmallVideoService =new SmallVideoService();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A first creation has no saved state, so nothing is restored and the normal refresh fills
        // the list.
        if (null == savedInstanceState) {
            return;
        }

        // The cached value must be a JSON object string whose "data" entry holds the row array; a
        // value that is not a string, an empty string or a missing entry leaves the adapter
        // untouched.
        JssCacheManager.getCache("dataMap" + TAG.hashCode(), new JssCacheManager.QueryListener() {
            @Override
            public void onQuerySucceed(Object data) {
                if (!(data instanceof String)) {
                    return;
                }

                String dataMapStr = (String) data;
                if (TextUtils.isEmpty(dataMapStr)) {
                    return;
                }

                Map<String, String> map = GsonUtils.fromJson(dataMapStr, Map.class);
                String dataStr = map.get("data");
                if (!TextUtils.isEmpty(dataStr)) {
                    // replaceData swaps the whole list, so restored rows are not mixed with rows
                    // that were already loaded.
                    mRecommendAdapter.replaceData(restoredListData(dataStr));
                }
            }
        });
    }

    /**
     * Turns a JSON array of saved rows back into typed items. Each object must carry a primitive
     * viewType, which picks the class through HomeNewDataMultiple.getDataType and also becomes the
     * item's scenesId. Non-objects, rows without viewType and types that have no class are
     * skipped. For example, an array holding one object with viewType and one without it yields at
     * most one item.
     */
    private List<HomeNewDataMultiple> restoredListData(String dataStr) {
        List<HomeNewDataMultiple> restoredList = new ArrayList<>();
        JsonElement arrElement = new JsonParser().parse(dataStr);
        if (arrElement != null && arrElement.isJsonArray()) {
            JsonArray arr = arrElement.getAsJsonArray();
            for (JsonElement element : arr) {

                if (null == element || !element.isJsonObject()) {
                    continue;
                }

                JsonElement itemTypeElement = element.getAsJsonObject().get("viewType");
                if (null == itemTypeElement || !itemTypeElement.isJsonPrimitive()) {
                    continue;
                }
                int viewType = itemTypeElement.getAsInt();
                Class dataType = HomeNewDataMultiple.getDataType(viewType);
                HomeNewDataMultiple multipleItem = null;
                if (dataType != null) {
                    multipleItem = (HomeNewDataMultiple) GsonUtils.fromJson(element.toString(), dataType);
                    // The class alone does not fix the row type, so the scenesId is set from the
                    // stored viewType.
                    multipleItem.setScenesId(viewType);
                }
                if (multipleItem != null) {
                    restoredList.add(multipleItem);
                }
            }
        }
        return restoredList;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_findnewthree_recommend_layout;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // Saved page configuration; this page's title and pageId come from its third entry, index
        // 2.
        String titlegather = Preference.getAppString("titlegather");
        String titles = "";
        try{
        // The TypeToken keeps the nested generic type, so contentObject is read as a list of
        // CustompageBean.
        CommonBean<List<CustompageBean>> commonBean = GsonUtils.fromJson(titlegather,new TypeToken<CommonBean<List<CustompageBean>>>() {}.getType());
        List<CustompageBean> contentObject=commonBean.getContentObject();
        // Any exception here, from parsing or from get(2) on a list with fewer than three entries,
        // is caught, so the title stays empty and pageId keeps its earlier value.
        if(contentObject.size()>0){
            titles = contentObject.get(2).getTitle();
            pageId =contentObject.get(2).getPageId();
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        return titles;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with all six services; onDestroy clears the same six listeners.
        mFindApi.setFindResultListener(this);
        mILiveService.setLiveResultListener(this);
        articleService.setArticleResultListener(this);
        mSpecialApi.setSpecialResultListener(this);
        loginService.setLoginResultListener(this);
        iSmallVideoService.setSmallVideoResultListener(this);
    }
    private AppBarLayout appbar_layout;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Kept in a field so onResume and onPause can add and remove the offset listener.
        appbar_layout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        mSwipeRecommend = view.findViewById(R.id.swipe_recommend);
        RecyclerView mRvRecommend = view.findViewById(R.id.rv_recommend_list);

        int primaryColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRecommend.setColorSchemeColors(primaryColor);
        mSwipeRecommend.setOnRefreshListener(this);
        // The spinner shows at once. It is turned off by the onResult branch that fills the list
        // or by onFailed.
        mSwipeRecommend.setRefreshing(true);

        mRvRecommend.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        mRvRecommend.setHasFixedSize(true);
        // The adapter receives this fragment and starts with an empty list; rows arrive only
        // through onResult or the cache restore.
        mRecommendAdapter = new FindNewRecommendAdapter<>(this, new ArrayList<>());
        mRvRecommend.setAdapter(mRecommendAdapter);
        mRecommendAdapter.bindToRecyclerView(mRvRecommend);
        // Load-more calls onLoadMoreRequested as the list reaches its end.
        mRecommendAdapter.setOnLoadMoreListener(this, mRvRecommend);
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnItemChildClickListener(this);
        mRecommendAdapter.setHeaderFooterEmpty(true, true);
        mRecommendAdapter.setHeaderViewAsFlow(true);
        mRecommendAdapter.setFooterViewAsFlow(true);

        NewsLoadMoreView entity = new NewsLoadMoreView();
        entity.setLoadEndStyle(true);
        mRecommendAdapter.setLoadMoreView(entity);
        // The empty view is built now but hidden by isUseEmpty(false) until onFailed finds no
        // rows.
        View mEmptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mRecommendAdapter.setEmptyView(mEmptyView);
        mRecommendAdapter.isUseEmpty(false);
        mEmptyView.setBackgroundColor(getResources().getColor(R.color.white));
        // Adapter rows call onPaying with a type code and a content id. Each code opens one
        // destination; codes 11, 12, 16, 22 and 66 open phone sign-in instead when no user is
        // signed in. A code not listed does nothing.
        mRecommendAdapter.setListener(new FindNewRecommendAdapter.QuestionPayingListener() { // 付费
            @Override
            public void onPaying(int type, String contentId) { // 去 对应项的支付界面
                switch (type) {
                    case 1://文章付费
                        ArticleDetailActivity.entry(_mActivity, contentId);
                        break;
                    case 2:
                        start(VideoDetailsFragment.newInstance(contentId, null,true));
                        break;
                    case 3:
                        start(CourseDetailsFragment.newInstance(contentId));
                        break;
                    case 4:
                        // Live rooms are opened through LiveJumpUtils.onRequestIsFree with the
                        // room id instead of being started directly.
                        new LiveJumpUtils(_mActivity,FindThreeNewRecommendFragment.this).onRequestIsFree(contentId);
                            break;
                    case 7://专栏付费
                        // Codes 7 and 10 both open the column home page for the content id.
                        start(MySpColumnHomePageFragment.newInstance(contentId));
                        break;
                    case 10:
                        start(MySpColumnHomePageFragment.newInstance(contentId));
                        break;
                    case 11:
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                        } else {
                            start(StockMarketFragment.newInstance(""));
                        } //证券行情
                        break;
                    case 12:
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                        } else {
                            start(StockpickerFragment.newInstance()); //选股工具
                        }
                        break;
                    case 13:
                        start(GuessTabFragment.newInstance()); //竞猜
                        break;
                    case 14:
                        start(QuestionsAndAnswersPanelFragment.newInstance());//问答专区
                        break;
                    case 15:
                        // User type -1 gets a toast and no page; the user is read from the token
                        // without a sign-in check.
                        if (JssUserManager.getUserToken().getUser().getUserType()==-1){
                            ToastHelper.showToast(getContext(),"该账号无权限");
                            return;
                        }
                        start(StoreGoodsTabFragment.newInstance());
                        break;
                    case 16: //推广
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                        } else {
                            start(PromotionFragment.newInstance());
                        }
                        break;
                    case 17:
                        // Code 17 opens the recommended list page for the list id passed as
                        // contentId.
                        start(FindListPageRecommendFragment.newInstance(contentId));
                        break;
                    case 19://群聊
                        start(Friendsragment.newInstance(0));
                        break;
                    case 996:
                        // Code 996 shows the VIP popup instead of any page.
                        showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
                        break;
                    case 20:
                        start( UserProtocolFragment.newInstance(contentId)); //用户协议
                        break;
                    case 22://普通用户积分
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                        } else {
                            start(NewIntegralHomeFragment.newInstance()); //积分
                        }
                        break;
                    case 66:
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                        } else {
                            start(MembershipFragment.newInstance()); //会员
                        }
                        break;
                    case 67:
                        // Code 67 opens sign-in without checking the current state.
                        start(SignInByPhoneFragment.newInstance());
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks the AppBarLayout up again from rootView when the field is empty.
        if (appbar_layout==null){
            appbar_layout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        }
        // Added on each resume and removed in onPause, so the listener is attached only while the
        // page is resumed.
        appbar_layout.addOnOffsetChangedListener(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        if (appbar_layout==null){
            appbar_layout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        }
        appbar_layout.removeOnOffsetChangedListener(this);
    }

    /**
     * Public entry that loads the content list at the current pageIndex.
     */
    public void getData() { //获取最新推荐数据
        quireList();
    }

    /**
     * Content list request with the user id, the current pageIndex and the pageId from
     * getPageTitle; the reply is handled in the GET_PAGE_CONTENT_LIST branch of onResult.
     */
    private void quireList() {
        Map<String, String> map = new HashMap<>();
        UserInfo userToken = JssUserManager.getUserToken();
        map.put("userId", userToken.getUserId());
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageId", pageId + "");

        mFindApi.GET_PAGE_CONTENT_LIST ( map);
    }
    //查询最终配置的列表首页
    private void finallyquireList() {
        // Second list request, used once a content reply sets needQueryContentApi. It sends no
        // pageId, asks for 10 rows per page, and its reply is handled in the GETSFINALLY_LIST
        // branch of onResult.
        Map<String, String> map = new HashMap<>();
        UserInfo userToken = JssUserManager.getUserToken();
        map.put("userId", userToken.getUserId());
        map.put("pageIndex", String.valueOf(finallypageIndex));
        map.put("pageSize", "10");

        mFindApi.GETSFINALLY_LIST(map);
    }

    @Override
    public void onLoadMoreRequested() {
        // Picks the counter of whichever list is active. For example, with needQueryContentApi
        // true and finallypageIndex 1, reaching the end asks for page 2 of the second list 500 ms
        // later.
        if (needQueryContentApi) {
            finallypageIndex++;
            mSwipeRecommend.postDelayed(
                    () -> finallyquireList(),
                    delayedTime);
            return;
        }
        // Content list path; the page is raised before the request and lowered again by onError if
        // the request fails.
        pageIndex++;
        mSwipeRecommend.postDelayed(
                () -> getData(),
                delayedTime);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Returns early if initView has not built the adapter and the swipe layout yet.
        if (mRecommendAdapter == null || mSwipeRecommend == null) {
            return;
        }

        if (!mSwipeRecommend.isRefreshing()) {
            mSwipeRecommend.setRefreshing(true);
        }
        // Only the content counter is reset here; a reply that switches lists resets
        // finallypageIndex itself, and a page-1 reply replaces the adapter data.
        pageIndex = 1;
        // Hides the empty view during the reload, so an earlier failure's empty page is not shown
        // while new data loads.
        mRecommendAdapter.isUseEmpty(false);
        mRecommendAdapter.notifyDataSetChanged();
        mSwipeRecommend.postDelayed(
                () -> getData(),
                delayedTime);
    }

    @Override
    public void fetchData() {
        super.fetchData();
        // The first fetch goes through the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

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
        // Detaches this fragment from every service that onCreate registered it with.
        mFindApi.setFindResultListener(null);
        mILiveService.setLiveResultListener(null);
        articleService.setArticleResultListener(null);
        mSpecialApi.setSpecialResultListener(null);
        loginService.setLoginResultListener(null);
        iSmallVideoService.setSmallVideoResultListener(null);
        // Glide requests are paused only when onDestroy runs off the main thread.
        if (!Util.isOnMainThread()) {
            Glide.with(_mActivity).pauseRequests();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    @Override
    public void onResult(String action, int code, String res) {
        // Content list reply. The raw JSON is read first for content.needQueryContentApi; when
        // that is true, paging moves to the second list from its page 1 and this reply's rows are
        // not shown.
        if (action.equals("GET_PAGE_CONTENT_LIST")) {
            CommonBean commonBean = JsonHelper.parseJSON(res, null);
            try {
                // Cleared before reading, so a reply that fails JSON parsing keeps paging on the
                // content list.
                needQueryContentApi = false;
                JSONObject obj = new JSONObject(res);
                JSONObject content = obj.optJSONObject("content");
                needQueryContentApi = content.optBoolean("needQueryContentApi");
                if ( needQueryContentApi ){
                    finallypageIndex=1;
                    finallyquireList();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // All three failure checks end the same way: on page 1 onFailed shows the list as
            // failed, and on later pages loadMoreEnd(false) stops further paging.
            if (commonBean == null ) {
                if (pageIndex == 1) { /*数据有问题的时候情况*/
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            // The reply's content is parsed again as a page set, and the content string of that
            // page set holds the group array that setData reads.
            String content = JsonHelper.parseJSONpageSet(commonBean.getContent(), null).getContent();
            if (TextUtils.isEmpty(content)) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            List<HomeNewDataMultiple> listItems = setData(content);
            if (listItems.isEmpty()) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                } /*没数据时情况*/
                return;
            }

            // Page 1 replaces the rows, so a refresh drops old ones; later pages are appended.
            if (pageIndex == 1) {
                mRecommendAdapter.setNewData(listItems);
            } else {
                mRecommendAdapter.addData(listItems);
            }

            // Lets load-more fire again and stops the refresh spinner if it is still running.
            mRecommendAdapter.loadMoreComplete();
            if (mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(false);
            }
        }
        if (action.equals("GETSFINALLY_LIST")) {
            // Second list reply. The same three failure checks use finallypageIndex, and
            // setDatafinally then parses the whole reply text, not only its content.
            CommonBean commonBean = JsonHelper.parseJSON(res, null);
            if (commonBean == null ) {
                if (finallypageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            if (TextUtils.isEmpty(commonBean.getContent())) {
                if (finallypageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }

            List<HomeNewDataMultiple> listItems = setDatafinally(res);
            if (listItems.isEmpty()) {
                if (finallypageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                } /*没数据时情况*/
                return;
            }

            // Page 1 after a refresh (content page 1 too) replaces the list, so a refresh drops
            // stale rows; later pages, and a switch met while loading more, append.
            if (finallypageIndex == 1 && pageIndex == 1) {
                mRecommendAdapter.setNewData(listItems);
            } else {
                mRecommendAdapter.addData(listItems);
            }
            mRecommendAdapter.loadMoreComplete();
            if (mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(false);
            }
        }
        if ("attentioncolumn".equals(action)) {
            // dismiss() pairs with the showProgress() call made when the follow request was sent.
            dismiss();
            ToastHelper.showToast(getContext(), "关注成功");
            // Uses the item and position saved by the follow click.
            columnhomeMultiple.setFollowFlag(1);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        }
        if ("cancelattentioncolumn".equals(action)) {
            dismiss();
            // Unfollow reply. Like the follow reply, it depends on the item and position stored by
            // the last follow-button click.
            columnhomeMultiple.setFollowFlag(0);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        }
        if ("buySmallVideo".equals(action)){
            // Marks the video saved by onJumpVideo as bought and redraws its row.
            jiluitem.setIsBuy(1);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        } else if (action.equals("getAppPage")){
            // isOpen 1 opens mobile binding; any other value stores the raw reply under
            // promotionBean and shows the ended-activity toast. A null parse result does nothing.
            CommonBean<PromotionBean> commonBean = GsonUtils.fromJson(res,new TypeToken<CommonBean<PromotionBean>>() {}.getType());
            if (commonBean!=null){
                if (commonBean.getContentObject().getIsOpen()==1){
                    start(BindingMobileFragment.newInstance(false));
                }else {
                    Preference.setAppString("promotionBean", res);
                    ToastHelper.showToast(_mActivity,"该活动已结束");
                }
            }
        }
    }

    @Override
    public void onError(String action, int code, String msg) {
        if (action.equals("GET_PAGE_CONTENT_LIST")) {
            // Undoes the increment made by onLoadMoreRequested, so the next load-more asks for the
            // same page again; page 1 stays at 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            onFailed();
        }
        if (action.equals("GETSFINALLY_LIST")) {
            // Same undo for the second list's counter before the shared failure handling.
            if (finallypageIndex > 1) {
                finallypageIndex--;
            }
            onFailed();
        }
        if ("attentioncolumn".equals(action) || "cancelattentioncolumn".equals(action)) {
            // Follow and unfollow failures only close the progress; the row keeps its old follow
            // state.
            dismiss();
        }
        if ("buySmallVideo".equals(action)){
            // Code 1011 closes any voucher dialog still open and shows a new one built from a
            // price of the saved video, jiluitem.
            if(code==1011){
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                UserInfoBean userTokens = JssUserManager.getUserToken().getUser();
                if (!userTokens.isOpenMember() && userTokens.getVipStatus() != 2) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice()); //创建金石抵用券对话框
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }
                if (userTokens.isOpenMember()) {//否是会员
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }
            // Code 5004 also opens sign-in; for this action the server message is shown as a toast
            // whatever the code.
            if(code==5004){
                start(SignInByPhoneFragment.newInstance());
            }
            dismiss();
            ToastHelper.showToast(App.getAppContext(), ""+msg);
        }

        // 5004 on any other action leads to sign-in as well; the purchase branch above has already
        // handled its own 5004.
        if(code==5004 && !"buySmallVideo".equals(action)){
            start(SignInByPhoneFragment.newInstance());
        }
    }

    /**
     * Shared failure handling: with no rows the empty view is shown, otherwise the load-more
     * footer switches to its failed state; in both cases the spinner stops.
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

    public void finallygetData() {
    }

    /**
     * Parses the second list reply. The whole reply is wrapped in brackets to form a one-element
     * array, and that object's content array supplies the rows. Each element is read twice: first
     * with the class for type 8 to learn its contentType, then with the class for that
     * contentType, which also becomes the scenesId. Every row carries the full content array as
     * SynthesizeBean data; for example, three elements yield up to three rows, each with a
     * three-entry data list.
     */
    private List<HomeNewDataMultiple> setDatafinally(String res){
        List<HomeNewDataMultiple> listItems =new ArrayList<>();
        if (TextUtils.isEmpty(res)) {
            return listItems;
        }
        JsonElement arrElement = new JsonParser().parse("[" + res + "]");
        if (arrElement != null && arrElement.isJsonArray()) {
            JsonArray jsonArray = arrElement.getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                if (!jsonElement.isJsonObject()) {
                    continue;
                }
                JsonObject contentJsonArray = jsonElement.getAsJsonObject();
                JsonArray contents=contentJsonArray.get("content").getAsJsonArray();
                if ( contents!=null
                         ){
                    for (JsonElement jsonElement2 : contents) {
                        Class<HomeNewDataMultiple> dataType0 = HomeNewDataMultiple.getDataType(8);
                        HomeNewDataMultiple multipleItem0 = null;
                        multipleItem0 = GsonUtils.fromJson(jsonElement2.toString(), dataType0);
                        // contentType picks the final class; an element whose type has no class is
                        // dropped.
                        Class<HomeNewDataMultiple> dataType = HomeNewDataMultiple.getDataType(multipleItem0.getContentType());
                        HomeNewDataMultiple multipleItem = null;
                        if (dataType != null) {
                            multipleItem = GsonUtils.fromJson(jsonElement2.toString(), dataType);
                            String string = contents.toString();
                            multipleItem.setData( JSON.parseArray(string, SynthesizeBean.class) );
                            multipleItem.setScenesId(multipleItem.getContentType());
                        }
                        if (multipleItem != null) {
                            listItems.add(multipleItem);
                        }
                    }
                }

            }
        }
        return listItems;
    }

    /**
     * Parses the content list's array of groups into rows. A group carries scenesId, stylize,
     * showTitle, showMore, listId and a data array, and groups without a primitive scenesId are
     * skipped. The pair of scenesId and stylize picks one of four layouts below, and most groups
     * are preceded by a header row.
     */
    private List<HomeNewDataMultiple> setData(String res) {
        List<HomeNewDataMultiple> listItems = new ArrayList<>();
        if (TextUtils.isEmpty(res)) {
            return listItems;
        }
        JsonElement arrElement = new JsonParser().parse(res);
        if (arrElement != null && arrElement.isJsonArray()) {
            JsonArray jsonArray = arrElement.getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                if (!jsonElement.isJsonObject()) {
                    continue;
                }
                JsonObject contentJsonArray = jsonElement.getAsJsonObject();
                JsonElement itemTypeElement = contentJsonArray.get("scenesId");
                JsonElement stylizeElement = contentJsonArray.get("stylize");
                JsonElement showTitle = contentJsonArray.get("showTitle");
                JsonElement showMore = contentJsonArray.get("showMore");
                JsonElement listId = contentJsonArray.get("listId");
                if (null == itemTypeElement || !itemTypeElement.isJsonPrimitive()) {
                    continue;
                }
                int scenesId = itemTypeElement.getAsInt();
                int stylize = stylizeElement.getAsInt();
                JsonArray asJsonArray = contentJsonArray.get("data").getAsJsonArray();
                // Groups other than 5, 6, 9 and 21 get a header row holding the title, the show
                // flags, the scenesId and the listId, which is an empty string when listId is JSON
                // null.
                if ( scenesId != 5 &&
                        scenesId != 6 &&
                        scenesId != 9 &&
                        scenesId != 21){
                    if (listId.isJsonNull()){
                        // The title is read as a JSON string value. A null title gives "".
                        listItems.add(new HomeAllHeaderInfo(HomeAllHeaderInfo.titleOf(contentJsonArray),
                                showTitle.getAsBoolean(),scenesId,showMore.getAsBoolean(),""));
                    }else {
                        listItems.add(new HomeAllHeaderInfo(HomeAllHeaderInfo.titleOf(contentJsonArray),
                                showTitle.getAsBoolean(),scenesId,showMore.getAsBoolean(),listId.getAsString()));
                    }
                }

                // Groups 5, 6 and 9 collapse into one row: the item parsed from the last data
                // element, holding the whole array as banner links through setDatas.
                if ( scenesId == 5 || scenesId == 6 || scenesId == 9  ){
                    HomeNewDataMultiple multipleItem = null;
                    for (JsonElement jsonElement2 : asJsonArray) {

                        Class<HomeNewDataMultiple> dataType = HomeNewDataMultiple.getDataType(scenesId);
                        if ( dataType
                                != null) {
                            multipleItem = GsonUtils.fromJson(jsonElement2.toString(), dataType);
                            multipleItem.setDatas( JSON.parseArray(asJsonArray.toString() , HomeNewDataMultiple.HomesBannerlinkto.class) );
                        }
                    }
                    if (multipleItem != null) {
                        multipleItem.setScenesId(scenesId);
                        multipleItem.setStylize(stylize);
                        listItems.add(multipleItem);
                    }
                }
                else if ((stylize == 2 && scenesId == 7)||
                        ( scenesId == 3 && stylize == 2 )||
                        ( stylize == 2 && scenesId == 4 )){ //双列的
                    // Two-column groups (stylize 2 with scenesId 7, 3 or 4) also become one row
                    // that holds the whole array, and their scenesId is remapped: 7 to 37, 3 to
                    // 36, 4 to 42. For example, scenesId 3, stylize 2 and data [a, b] give a
                    // header row plus one row with scenesId 36 and two data entries.
                    HomeNewDataMultiple multipleItem = null;
                    for (JsonElement jsonElement2 : asJsonArray) {
                        Class<HomeNewDataMultiple> dataType = HomeNewDataMultiple.getDataType(scenesId);
                        if ( dataType
                                != null) {
                            multipleItem = GsonUtils.fromJson(jsonElement2.toString(), dataType);
                            multipleItem.setData( JSON.parseArray(asJsonArray.toString() , SynthesizeBean.class ) );
                        }
                    }
                    if (multipleItem != null) {
                        if ( scenesId == 7){
                            multipleItem.setScenesId(37);
                        } else if ( scenesId == 3 ){
                            multipleItem.setScenesId(36);
                        }else if ( scenesId == 4 ){
                            multipleItem.setScenesId(42);
                        }
                        listItems.add(multipleItem);
                    }
                } else if (scenesId == 8) { //多类型的
                    // Mixed groups (scenesId 8) give one row per element. Each element is parsed
                    // first as type 8 to read its contentType, and that type picks the class and
                    // the scenesId, as in setDatafinally.
                    for (JsonElement jsonElement2 : asJsonArray) {
                        Class<HomeNewDataMultiple> dataType0 = HomeNewDataMultiple.getDataType(scenesId);
                        HomeNewDataMultiple multipleItem0 = null;
                        multipleItem0 = GsonUtils.fromJson(jsonElement2.toString(), dataType0);
                        Class<HomeNewDataMultiple> dataType = HomeNewDataMultiple.getDataType(multipleItem0.getContentType());
                        HomeNewDataMultiple multipleItem = null;
                        if (dataType != null) {
                            multipleItem = GsonUtils.fromJson(jsonElement2.toString(), dataType);
                            String string = asJsonArray.toString();
                            multipleItem.setData( JSON.parseArray(string, SynthesizeBean.class) );
                            multipleItem.setStylize(stylize);
                            multipleItem.setScenesId(multipleItem.getContentType());
                        }
                        if (multipleItem != null) {
                            listItems.add(multipleItem);
                        }
                    }
                } else { //单列的
                    // Any other group, scenesId 21 included, gives one row per data element, each
                    // holding the whole array as data; scenesId 4 with stylize 1 becomes 41.
                    HomeNewDataMultiple multipleItem = null;
                    for (JsonElement jsonElement2 : asJsonArray) {
                        Class<HomeNewDataMultiple> dataType = HomeNewDataMultiple.getDataType(scenesId);
                        if (dataType != null) {
                            multipleItem = GsonUtils.fromJson(jsonElement2.toString(), dataType);
                            String string = asJsonArray.toString();
                            multipleItem.setData( JSON.parseArray(string,SynthesizeBean.class) );
                        }
                        if (multipleItem != null) {
                            multipleItem.setStylize(stylize);
                            multipleItem.setScenesId(scenesId);
                            if ( scenesId == 4 && stylize == 1){
                                multipleItem.setScenesId(41);
                            }
                            listItems.add(multipleItem);
                        }
                    }
                }

            }
        }
        return listItems;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows are told apart by getItemType: 88 is a header whose getMore value picks a list
        // page, and types 1, 3, 7, 4, 41 and 2 open article, course, column, live room and
        // small-video pages.
        MultiItemEntity multipleItem = mRecommendAdapter.getItem(position);
        if (multipleItem == null) {
            return;
        }
        // A click within 1000 ms of the previous one is ignored.
        if (Utils.isFastDoubleClick(1000L)) { //在一定时间间隔内连续点击 不起效
            return;
        }
        if (multipleItem.getItemType() == 88){
            HomeAllHeaderInfo listItem = (HomeAllHeaderInfo) multipleItem;
            if ( listItem.getMore() == 10
                    || listItem.getMore() == 7
                    || listItem.getMore() == 37) {
                start(AllTheColumnsListFragment.newInstance(1));//专栏
            } else if ( listItem.getMore() == 36
                    || listItem.getMore() == 3){
                start(NewsSearchAllcoursemoreFragment.newInstance());
            } else if ( listItem.getMore() == 2) {
                start(SmallVideoFragment.newInstance(""));//小视频
            } else if ( listItem.getMore() == 41
                    ||  listItem.getMore() == 4
                    ||  listItem.getMore() == 42){
                start(LiveFragment.newInstance());
            } else if ( listItem.getMore() == 1) {
                // A type-1 header with a listId opens that list; without one it opens the general
                // search list.
                if (CommonUtil.isEmpty(listItem.getListId())) {
                    start(NewsSearchAllmoreFragment.newInstance());
                } else {
                    start(FindListPageRecommendFragment.newInstance(listItem.getListId()));
                }
            }
        }
        if ( multipleItem.getItemType() == 1) {
            ArticlenewMultiple coursehomeMultiple = (ArticlenewMultiple) multipleItem;//单条文章页面
            ArticleDetailActivity.entry(_mActivity,coursehomeMultiple.getContentId());
        }else if ( multipleItem.getItemType() == 3) { //单条课程页面
            CoursehomeMultiple coursehomeMultiple = (CoursehomeMultiple) multipleItem;
            start(CourseDetailsFragment.newInstance(coursehomeMultiple.getContentId()));
        } else if (multipleItem.getItemType() == 7) { //专栏推荐详情页
            ColumnhomeMultiple columnhomeMultiple = (ColumnhomeMultiple) multipleItem;
            start(MySpColumnHomePageFragment.newInstance(columnhomeMultiple.getContentId()));
        } else if (multipleItem.getItemType() == 4) { //直播间


            // VIP rooms stop non-members with the VIP popup. Otherwise signed-in users, and
            // signed-out users on a paid room, go through onRequestIsFree, while a signed-out user
            // on a room priced 0 or less enters directly.
            LivehomeMultiple livehomeMultiple = (LivehomeMultiple) multipleItem;
            LiveJumpUtils liveJumpUtils = new LiveJumpUtils(_mActivity,FindThreeNewRecommendFragment.this);
            //是否是vip等级的
            if(livehomeMultiple.isVipRoom()&&!JssUserManager.getUserToken().getUser().isOpenMember()){
                showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                return;
            }else {
                if (JssUserManager.isSignIn()) {
                    liveJumpUtils.onRequestIsFree(livehomeMultiple.getContentId());
                } else {
                    if (livehomeMultiple.getPrice() <= 0){
                        liveJumpUtils.onJumpToLive(livehomeMultiple.getContentId());
                    }else {
                        liveJumpUtils.onRequestIsFree(livehomeMultiple.getContentId());
                    }
                }
            }

        } else if (multipleItem.getItemType() == 41) { //直播间
            // Same VIP and sign-in checks as type 4.
            LivehomeMultiple livehomeMultiple = (LivehomeMultiple) multipleItem;
            LiveJumpUtils liveJumpUtils = new LiveJumpUtils(_mActivity,FindThreeNewRecommendFragment.this);
            //是否是vip等级的
            if(livehomeMultiple.isVipRoom()&&!JssUserManager.getUserToken().getUser().isOpenMember()){
                showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                return;
            }else {
                if (JssUserManager.isSignIn()) {
                    liveJumpUtils.onRequestIsFree(livehomeMultiple.getContentId());
                } else {
                    if (livehomeMultiple.getPrice() <= 0){
                        liveJumpUtils.onJumpToLive(livehomeMultiple.getContentId());
                    }else {
                        liveJumpUtils.onRequestIsFree(livehomeMultiple.getContentId());
                    }
                }
            }

        }
        else if (multipleItem.getItemType() == 2) {
            VideonewMultiple videoMultiple = (VideonewMultiple) multipleItem;
            start(SmallVideoFragment.newInstance(videoMultiple.getSmallVideoId()));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 2 rows react to the pay button and the comment area, type 1 only to the comment
        // area, type 36 to any child view, and type 7 only to the follow button.
        MultiItemEntity multipleItem = mRecommendAdapter.getData().get(position);
        if (multipleItem.getItemType() == 2){
            int id = view.getId();
            if (id == R.id.publish_pay_btn) {
                onJumpVideo(position,(VideoMultiple) multipleItem);
            } else if (id == R.id.layout_video_comment) {
                start(VideoDetailsFragment.newInstance(((VideonewMultiple) multipleItem).getSmallVideoId() ,null,true));
            }
        } else if (multipleItem.getItemType() == 1){ //点击去文章详情页
            if (view.getId() == R.id.layout_article_comment) {
                ArticlenewMultiple articleMultiple = (ArticlenewMultiple) multipleItem;
                ArticleDetailActivity.entry(_mActivity,articleMultiple.getContentId(), 1);
            }
        } else if (multipleItem.getItemType() == 36){
            start(CourseDetailsFragment.newInstance(((CoursehomeMultiple) multipleItem).getContentId()));
        } else if (multipleItem.getItemType() == 7 && view.getId() == R.id.attention_bt){
            Object item = adapter.getItem(position);
            // Position and item are stored before the request, so the reply in onResult can update
            // this row.
            jiluposition =position;
            if (item instanceof ColumnhomeMultiple) {
                columnhomeMultiple = (ColumnhomeMultiple) item;
                // A followed column sends unfollow, any other sends follow; the user id is empty
                // when there is no token. The two calls take the column id and the user id in
                // opposite orders.
                if ( columnhomeMultiple.isFollowFlag()) {
                    String userId = "";
                    UserInfo userToken = JssUserManager.getUserToken();
                    if (userToken != null) {
                        userId = userToken.getUserId();
                    }
                    mSpecialApi.cancelattentioncolumn(columnhomeMultiple. getContentId(),userId);
                } else {
                    String userId = "";
                    UserInfo userToken = JssUserManager.getUserToken();
                    if (userToken != null) {
                        userId = userToken.getUserId();
                    }
                    mSpecialApi.attentioncolumn(userId,columnhomeMultiple. getContentId());
                }
                // Closed by dismiss() in the reply or error branch of this action.
                showProgress();
            }
        }

    }
    /**
     * 购买视频
     */
    private void onJumpVideo(int position, VideoMultiple multipleItem) {
        // Only charged videos that are not bought yet open the payment popup; other taps do
        // nothing.
        double pric;
        if (multipleItem.getIsCharge() == 1 && multipleItem.getIsBuy() == 0) {
            // A non-member whose vipStatus is not 2 pays getPrice(); a member, or a user with
            // vipStatus 2, pays getVipPrice(). For example, isOpenMember false with vipStatus 2
            // gives the VIP price.
            if (!JssUserManager.getUserToken().getUser().isOpenMember()&&JssUserManager.getUserToken().getUser().getVipStatus()!=2) {
                pric = multipleItem.getPrice();
            } else {
                pric = multipleItem.getVipPrice();
            }
            discountPopup =
                    new LivePaycouponsPopup(getContext(), multipleItem.getScenesId(), pric);//创建对话框

            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(discountPopup)
                    .show();
            // Without a bound mobile the user is sent to binding first. Otherwise, after a 2000 ms
            // double-click guard, the item and position are saved for the reply and the purchase
            // is sent with the user id and the item's scenesId.
            discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                @Override
                public void onPaying() {
                    if (!JssUserManager.isBindingMobile()) {
                        start(BindingPhoneFragment.newInstance());
                        discountPopup.dismiss();
                    } else {
                        if (!Utils.isFastDoubleClick(2000L)) {//防止连续点击
                            jiluposition =position;
                            UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
                            jiluitem = multipleItem;
                            iSmallVideoService.buySmallVideo(userInfo.getUserId(),multipleItem.getScenesId());
                            discountPopup.dismiss();
                        }
                    }
                }
            });
        }
    }


    /**
     * 弹窗
     */
    public void showvipPwdDialog(String tips) {
        // The popup is built on every call so it shows the tips text of this call.
        vippublicbouncedPopup = new PublicbouncedPopup(getContext(),tips,"关闭","购买VIP");
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
        // The buy button closes the popup and opens membership, or phone sign-in if no user is
        // signed in.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {//购买vip
                vippublicbouncedPopup.dismiss();
                if (!JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                } else {
                    start(MembershipFragment.newInstance());
                }
            }

        });
    }
}
