/*
 * Shows a scrolling feed of mixed recommendation items with pull-to-refresh and load-more, and
 * sends item taps to detail, list, sign-in and purchase screens. A refresh resets pageIndex to 1
 * and, after a short delay, calls getData → quireList, which sends GET_PAGE_CONTENT_LIST. The
 * reply comes back to onResult; setData turns its JSON sections into HomeNewDataMultiple rows, and
 * the first page replaces the list while later pages append. If that reply sets
 * needQueryContentApi, later load-more calls go to GETSFINALLY_LIST instead, paged by
 * finallypageIndex and parsed by setDatafinally. Follow and purchase flows note the pending row in
 * jiluposition, columnhomeMultiple and jiluitem, and onResult and onError update that row when the
 * tagged reply arrives.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.lorlavio.lib_common.common.message.MessageResultListener;
import com.lorlavio.lib_common.common.message.MessageService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchArticleInfo;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingMobileFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.LiveFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.SmallVideoFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.NewIntegralHomeFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment.VideoDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.StockMarketFragment;
import com.lorlavio.modularapp.fragment.home.children.news.stock_picker.StockpickerFragment;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies to the requests made here reach onResult and onError, which branch on the request-tag
 * string. Pending-item fields are shared by the follow flow and the buy flow, so a later request
 * overwrites the row the earlier one recorded.
 */
public class FindNewRecommendFragment extends SuperHomeChildPage implements FindResultListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, MessageResultListener, SmallVideoResultListener, BaseQuickAdapter.OnItemChildClickListener,
        LiveResultListener, ArticleResultListener, LoginResultListener, SpecialResultListener,
        AppBarLayout.OnOffsetChangedListener {

    /**
     * Serves as the log tag, and its hashCode forms the cache key read in onViewStateRestored.
     */
    private static final String TAG = FindNewRecommendFragment.class.getSimpleName();
    /**
     * Column row whose follow or unfollow request is in flight. onItemChildClick sets it, and
     * onResult flips its follow flag when the tagged reply arrives.
     */
    private ColumnhomeMultiple columnhomeMultiple;
    /**
     * Small-video row being bought. It is set just before buySmallVideo is sent; onResult marks it
     * bought, and onError reads its prices for the balance dialog.
     */
    private VideonewMultiple jiluitem;
    /**
     * Adapter position of the pending row, passed to notifyItemChanged when the follow or buy
     * reply arrives. Both flows write it, so the latest request decides which row is redrawn.
     */
    private int jiluposition;
    /**
     * Page id for the main list. getPageTitle sets it from the first cached page entry, and
     * quireList sends 1 while it is still 0.
     */
    private int pageId;
    private LivePaycouponsPopup discountPopup;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    private PublicbouncedPopup vippublicbouncedPopup;//vip
    private SwipeRefreshLayout mSwipeRecommend;
    private FindNewRecommendAdapter<HomeNewDataMultiple> mRecommendAdapter;
    private AppBarLayout appbar_layout;
    /**
     * Delay in milliseconds before each list request is posted on the swipe layout's message
     * queue.
     */
    private int delayedTime = 500;
    /**
     * 1-based page of the main list. Page 1 replaces the adapter data and higher pages append.
     * onLoadMoreRequested raises it, onRefresh resets it, and a failed later page in onError steps
     * it back.
     */
    private int pageIndex = 1;

    private SearchArticleInfo mSetAttention;
    private FindService mFindApi = new FindService();
    private LiveService mILiveService = new LiveService();

    /**
     * Read from the first-list reply. While true, load-more pages come from the second endpoint
     * rather than the main list.
     */
    private boolean needQueryContentApi = false;
    private ArticleService articleService = new ArticleService();
    private SpecialService mSpecialApi = new SpecialService();
    private LoginService loginService = new LoginService();
    /**
     * 1-based page of the second list. It is reset to 1 each time a first-list reply turns the
     * second list on.
     */
    private int finallypageIndex = 1;
    private MessageService messageService = new MessageService();
    //推荐栏目专栏
    private ColumnMultiple recommendColumns = new ColumnMultiple();
    private SmallVideoService iSmallVideoService = new SmallVideoService();

    /**
     * Builds the fragment with an empty arguments bundle; no parameters are passed.
     */
    public static FindNewRecommendFragment newInstance() {
        Bundle args = new Bundle();
        FindNewRecommendFragment fragment = new FindNewRecommendFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private boolean requiredColumn;


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A fresh start has no saved state, so the cache is read only when the fragment is being
        // recreated.
        if (savedInstanceState == null) {
            return;
        }

        // The cached value must be a JSON object string whose "data" field holds a JSON array
        // string of rows. A value that is not a string, is empty, or lacks "data" leaves the
        // adapter unchanged.
        JssCacheManager.getCache("dataMap" + TAG.hashCode(), new JssCacheManager.QueryListener() {
            @Override
            public void onQuerySucceed(Object data) {
                if (!(data instanceof String)) {
                    return;
                }
                String msg = (String) data;
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                Map<String, String> map = GsonUtils.fromJson(msg, Map.class);
                String dataStr = map.get("data");
                if (TextUtils.isEmpty(dataStr)) {
                    return;
                }
                // Replaces whatever the adapter holds with the restored rows, so a restore that
                // finishes after a fresh load would overwrite it.
                mRecommendAdapter.replaceData(restoredListData(dataStr));
            }
        });
    }

    /**
     * Rebuilds rows from a JSON array. Each element must be an object with a primitive "viewType";
     * HomeNewDataMultiple.getDataType maps that number to a row class, and Gson fills an instance
     * of it. Elements that are not objects, lack viewType, or map to no class are skipped. For
     * example, [{"viewType":1}, {"x":2}, 5] yields at most one row, and input that is not an array
     * gives an empty list.
     */
    private List<HomeNewDataMultiple> restoredListData(String data) {
        List<HomeNewDataMultiple> restoredListData = new ArrayList<>();

        JsonElement jsonElement = new JsonParser().parse(data);
        if (null == jsonElement || !jsonElement.isJsonArray()) {
            return restoredListData;
        }
        Iterator<JsonElement> iterator = jsonElement.getAsJsonArray().iterator();
        while (iterator.hasNext()) {
            JsonElement next = iterator.next();

            HomeNewDataMultiple hnm = null;
            if (next != null && next.isJsonObject()) {

                JsonElement viewType = next.getAsJsonObject().get("viewType");

                if (viewType != null && viewType.isJsonPrimitive()) {
                    int viewTypeV = viewType.getAsInt();

                    Class dataType = HomeNewDataMultiple.getDataType(viewTypeV);

                    if (null != dataType) {
                        hnm = (HomeNewDataMultiple) GsonUtils.fromJson(next.toString(), dataType);
                        // The row's scenesId is set back to the viewType it was stored under, so
                        // it keeps the same type after the restore.
                        hnm.setScenesId(viewTypeV);
                    }

                    if (null != hnm) {

                        restoredListData.add(hnm);
                    }
                }

            }
        }

        return restoredListData;
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_findnew_recommend_layout;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        try {

            CommonBean<List<CustompageBean>> contentObject = GsonUtils.fromJson(Preference.getAppString("titlegather"), new TypeToken<CommonBean<List<CustompageBean>>>() {
            }.getType());
            String title = contentObject.getContentObject().get(0).getTitle();
            pageId = contentObject.getContentObject().get(0).getPageId();

            if (TextUtils.isEmpty(title)) {
                return "推荐";
            } else {
                return title;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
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
        messageService.setMessageResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        appbar_layout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        mSwipeRecommend = (SwipeRefreshLayout) view.findViewById(R.id.swipe_recommend);
        RecyclerView rv_list = (RecyclerView) view.findViewById(R.id.rv_recommend_list);
        int[] colorSchemeColors = {getResources().getColor(R.color.brown_DDB888)};
        mSwipeRecommend.setColorSchemeColors(colorSchemeColors);
        mSwipeRecommend.setOnRefreshListener(this);
        mSwipeRecommend.setRefreshing(true);
        LinearLayoutManager lm = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);

        rv_list.setLayoutManager(lm);
        rv_list.setHasFixedSize(true);
        mRecommendAdapter = new FindNewRecommendAdapter<>(this, new ArrayList<>());
        rv_list.setAdapter(mRecommendAdapter);
        // The adapter is bound to the RecyclerView so its load-more and child-click callbacks can
        // reach the views.
        mRecommendAdapter.bindToRecyclerView(rv_list);
        // Once the list scrolls to its end, the adapter calls onLoadMoreRequested, which picks the
        // endpoint from needQueryContentApi.
        mRecommendAdapter.setOnLoadMoreListener(this, rv_list);
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnItemChildClickListener(this);
        // Header and footer stay visible even when the empty view is showing.
        mRecommendAdapter.setHeaderFooterEmpty(true, true);
        mRecommendAdapter.setHeaderViewAsFlow(true);

        mRecommendAdapter.setFooterViewAsFlow(true);
        // Custom footer for load-more, with its end-of-data style turned on, used after
        // loadMoreEnd(false) calls.
        NewsLoadMoreView newsLoadMoreView = new NewsLoadMoreView();
        newsLoadMoreView.setLoadEndStyle(true);
        mRecommendAdapter.setLoadMoreView(newsLoadMoreView);

//是否在内容比较少的情况下显示数据空时候的布局
        View view1 = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mRecommendAdapter.setEmptyView(view1);
        mRecommendAdapter.isUseEmpty(false);

        // Adapter-driven actions send a scene code and target id. Codes 11, 12, 16, 22 and 66
        // check sign-in first; 67 always opens sign-in; 15 blocks user type -1; 19 asks for audit
        // data, whose reply onResult handles under GET_AUDIT; 20 and 21 open targetId as a URI.
        // Codes not listed do nothing.
        mRecommendAdapter.setListener(new FindNewRecommendAdapter.QuestionPayingListener() {
            @Override
            public void onPaying(int scene, String targetId) {

                switch (scene) {
                    case 1://文章
                        ArticleDetailActivity.entry(_mActivity, targetId);
                        break;
                    case 2:
                        start(VideoDetailsFragment.newInstance(targetId, null, true));
                        break;
                    case 3:
                        start(CourseDetailsFragment.newInstance(targetId));
                        break;
                    case 4:
                        new LiveJumpUtils(_mActivity, FindNewRecommendFragment.this).onRequestIsFree(targetId);

                        break;
                    case 7:
                        start(MySpColumnHomePageFragment.newInstance(targetId));
                        break;
                    case 10://专栏列表-->专栏详情
                        start(MySpColumnHomePageFragment.newInstance(targetId));
                        break;
                    case 11:
                        // The break inside the if leaves the switch, so a signed-out user is sent
                        // to sign-in and never reaches the target page.
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                            break;
                        }
                        start(StockMarketFragment.newInstance(""));
                        break;
                    case 12:
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                            break;
                        }
                        start(StockpickerFragment.newInstance());
                        break;

                    case 13:
                        start(GuessTabFragment.newInstance());
                        break;
                    case 14:
                        start(QuestionsAndAnswersPanelFragment.newInstance());
                        break;
                    case 15:
                        // User type -1 gets a no-permission toast and the store page does not
                        // open.
                        if (JssUserManager.getUserToken().getUser().getUserType() == -1) {
                            ToastHelper.showToast(getContext(), "该账号无权限");
                            break;
                        }

                        start(StoreGoodsTabFragment.newInstance());


                        break;
                    case 16:
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                            break;
                        }
                        start(PromotionFragment.newInstance());


                        break;
                    case 17:
                        start(FindListPageRecommendFragment.newInstance(targetId));

                        break;
                    case 18:
                        start(MembershipFragment.newInstance());
                        break;
                    case 66:
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());

                            break;
                        }
                        start(MembershipFragment.newInstance());

                        break;
                    case 67:
                        start(SignInByPhoneFragment.newInstance());
                        break;
                    case 996:
                        // Code 996 opens the VIP prompt without navigating; the popup's button
                        // later chooses sign-in or membership.
                        showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
                        break;
                    case 22:
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                            break;
                        }
                        start(NewIntegralHomeFragment.newInstance());
                        break;
                    case 19: {//审核助手
                        // Starts from the shared request parameters and adds the current user id.
                        // The reply goes to onResult under the GET_AUDIT tag.
                        Map<String, String> params = HttpManager.getParam();
                        params.put("userId", JssUserManager.getUserToken().getUserId());
                        messageService.GET_AUDIT(params);

                        break;
                    }
                    case 20: {

                        // targetId is parsed as a URI and passed to whichever app handles
                        // ACTION_VIEW for it, so it must be a full URI such as an http link.
                        Uri uri = Uri.parse(targetId);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    }
                    case 21: {
                        Uri uri = Uri.parse(targetId);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    }
                    case 23: {

                        // Opens the article list for targetId; the second argument is passed as
                        // true.
                        start(ArticlemoreFragment.newInstance(targetId, true));

                        break;
                    }
                    default:
                        break;
                }

            }
        });
        // Gives the empty view a white background; this runs after the listener is set and changes
        // only the look.
        view1.setBackgroundColor(getResources().getColor(R.color.white));
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null == appbar_layout) {
            appbar_layout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        }
        appbar_layout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null == appbar_layout) {
            appbar_layout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        }
        appbar_layout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int vo) {

    }

    /**
     * Public entry point for loading the current pageIndex of the main list; onRefresh and
     * onLoadMoreRequested post it with a delay.
     */
    public void getData() {
        quireList();

    }


    /**
     * Sends userId, pageIndex and pageId to the main list endpoint. For example, with pageIndex 3
     * and pageId still 0, it sends pageIndex "3" and pageId "1". The reply arrives in onResult or
     * onError under GET_PAGE_CONTENT_LIST.
     */
    private void quireList() {

        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        if (pageId == 0) {
            pageId = 1;
        }
        params.put("pageId", pageId + "");

        mFindApi.GET_PAGE_CONTENT_LIST(params);
    }


    /**
     * Requests the second list with a fixed page size of 10; the reply arrives under
     * GETSFINALLY_LIST.
     */
    private void finallyquireList() {

        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("pageIndex", String.valueOf(finallypageIndex));
        params.put("pageSize", "10");
        mFindApi.GETSFINALLY_LIST(params);
    }


    @Override
    public void onLoadMoreRequested() {
        if (needQueryContentApi) {

            finallypageIndex++;

            mSwipeRecommend.postDelayed(this::finallyquireList, delayedTime);
        } else if (!needQueryContentApi) {
            pageIndex++;
            mSwipeRecommend.postDelayed(this::getData, delayedTime);
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        if (null == mRecommendAdapter || null == mSwipeRecommend) {
            return;
        }
        if (!mSwipeRecommend.isRefreshing()) {
            mSwipeRecommend.setRefreshing(true);
        }
        pageIndex = 1;
        // Hides the empty view during reload, so an earlier failure's empty screen does not show
        // while the new request runs.
        mRecommendAdapter.isUseEmpty(false);
        mRecommendAdapter.notifyDataSetChanged();
        mSwipeRecommend.postDelayed(this::getData, delayedTime);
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
        messageService.setMessageResultListener(null);
        // Glide requests for the activity are paused only when this runs off the main thread.
        if (!Util.isOnMainThread()) {
            Glide.with(_mActivity).pauseRequests();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String requestTag, int code, String content) {

        if ("GET_AUDIT".equals(requestTag)) {
            try {
                // Reads isAuditor and count from the reply's "content" object, stores the flag
                // under "Auditdynamic", and opens the friends page with that count. A missing
                // object or field throws, the exception is caught, and nothing opens.
                JSONObject object = new JSONObject(content);
                JSONObject content1 = object.optJSONObject("content");
                boolean isAuditor = content1.getBoolean("isAuditor");
                int count = content1.getInt("count");
                Preference.setAppFlag("Auditdynamic", isAuditor);
                start(Friendsragment.newInstance(count));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestTag.equals("GET_PAGE_CONTENT_LIST")) {
            // Each empty or unparseable case follows the same rule: on page 1 onFailed shows the
            // empty or failed state, and on later pages loadMoreEnd(false) stops further
            // load-more.
            CommonBean commonBean = JsonHelper.parseJSON(content, null);
            List<HomeNewDataMultiple> value;
            if (null == commonBean) {

                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            // The envelope's content is parsed a second time to pull out the inner content string,
            // which setData expects to be a JSON array of sections.
            String contentn = JsonHelper.parseJSONpageSet(commonBean.getContent(), null).getContent();
            // Any non-empty array is stored under "caching" so that onError can rebuild the first
            // page from it when the network fails.
            if (!contentn.equals("[]")) {
                Preference.setAppString("caching", contentn);
            }

            if (TextUtils.isEmpty(contentn)) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            value = setData(contentn);

            if (value.isEmpty()) {

                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }

                return;
            }

            // Page 1 replaces all rows, which also drops any second-list rows from an earlier
            // session; later pages append.
            if (pageIndex == 1) {
                mRecommendAdapter.setNewData(value);
                Log.d(TAG, "P2PMessageActivity: FindNewRecommendFragment583");
                // Clears the stored "getAppSignallingsubjectId" value on each successful
                // first-page load.
                Preference.removeCustomAppProfile("getAppSignallingsubjectId");
            } else {
                mRecommendAdapter.addData(value);
            }
            mRecommendAdapter.loadMoreComplete();
            if (mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(false);
            }

            // The flag comes from the raw reply's "content" object, and a missing key gives false.
            // When it is true, finallypageIndex restarts at 1 and the second list is requested at
            // once, so its rows follow the page just shown.
            try {

                JSONObject jsonObject = new JSONObject(content);
                JSONObject content1 = jsonObject.optJSONObject("content");
                needQueryContentApi = false;
                needQueryContentApi = content1.optBoolean("needQueryContentApi");
                if (needQueryContentApi) {
                    finallypageIndex = 1;
                    finallyquireList();
                    // Returning here skips the remaining tag checks; none of them match this tag
                    // anyway.
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (requestTag.equals("GETSFINALLY_LIST")) {
            // Checks the envelope, then passes the whole raw reply, not the envelope content, to
            // setDatafinally, which reads its "content" array itself.
            CommonBean commonBean = JsonHelper.parseJSON(content, null);

            if (null == commonBean) {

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

            List<HomeNewDataMultiple> value = setDatafinally(content);

            if (value.isEmpty()) {
                if (finallypageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }

            // Second-list rows are always appended, even for finallypageIndex 1, because they
            // follow the main list's first page.
            mRecommendAdapter.addData(value);
            mRecommendAdapter.loadMoreComplete();

            if (mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(false);
            }
        }
        // On a successful follow, the recorded column is marked followed (flag 1) and only its row
        // is redrawn at jiluposition.
        if ("attentioncolumn".equals(requestTag)) {//关注
            ToastHelper.showToast(getContext(), "关注成功");
            dismiss();
            columnhomeMultiple.setFollowFlag(1);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        }
        // On a successful unfollow, the recorded column's flag is set to 0 and its row is redrawn.
        if ("cancelattentioncolumn".equals(requestTag)) {
            dismiss();
            columnhomeMultiple.setFollowFlag(0);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        }
        if ("buySmallVideo".equals(requestTag)) {
            // The recorded video row is marked bought and redrawn at the saved position.
            jiluitem.setIsBuy(1);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        } else if (requestTag.equals("getAppPage")) {
            // isOpen 1 opens the mobile-binding page. Any other value stores the raw reply under
            // "promotionBean" and shows an ended-activity toast.
            CommonBean<PromotionBean> commonBean = (CommonBean<PromotionBean>) GsonUtils.fromJson(content, new TypeToken<CommonBean<PromotionBean>>() {
            }.getType());
            if (null != commonBean) {

                if (commonBean.getContentObject().getIsOpen() == 1) {
                    start(BindingMobileFragment.newInstance(false));
                } else {
                    Preference.setAppString("promotionBean", content);
                    ToastHelper.showToast(_mActivity, "该活动已结束");
                }
            }


        }


    }

    @Override
    public void onError(String requestTag, int statusCode, String content) {

        // A failed later page keeps the loaded rows and steps the page index back, so a retry asks
        // for the same page. Fallback for a failed first page: the last non-empty cached page is
        // parsed and replaces the whole list. With no cache, the request is treated as failed.
        if (requestTag.equals("GET_PAGE_CONTENT_LIST")) {
            if (pageIndex > 1) {
                pageIndex--;
                onFailed();
                return;
            }
            // This point is reached only on a first-page failure. Cached rows are parsed with the
            // same setData used for live replies.
            if (!CommonUtil.isEmpty(Preference.getAppString("caching"))) {
                String contentn = Preference.getAppString("caching");
                List<HomeNewDataMultiple> value;
                if (!TextUtils.isEmpty(contentn)) {
                    value = setData(contentn);
                } else {

                    if (pageIndex == 1) {
                        onFailed();
                    } else {
                        mRecommendAdapter.loadMoreEnd(false);
                    }
                    return;
                }
                if (value.isEmpty()) {

                    if (pageIndex == 1) {
                        onFailed();
                    } else {
                        mRecommendAdapter.loadMoreEnd(false);
                    }
                    return;
                }
                // Cached rows replace the list, and load-more is marked complete so scrolling can
                // still ask the server for page 2.
                mRecommendAdapter.setNewData(value);
                Log.d(TAG, "P2PMessageActivity: FindNewRecommendFragment673");

                mRecommendAdapter.loadMoreComplete();
                if (mSwipeRecommend.isRefreshing()) {
                    mSwipeRecommend.setRefreshing(false);
                }

            } else {
                onFailed();
            }
        }
        // The server message is shown as a toast, and mSetAttention is cleared; the column's
        // follow flag is left as it was.
        if ("attentioncolumn".equals(requestTag) || "cancelattentioncolumn".equals(requestTag)) {//关注
            ToastHelper.showToast(getContext(), content);
            dismiss();
            mSetAttention = null;
        }
        if ("buySmallVideo".equals(requestTag)) {//购买
            // Status 1011 replaces any open balance dialog with a new one. The second if/else sets
            // the price that is shown: members see getVipPrice and everyone else sees getPrice.
            // For example, a non-member with vipStatus 2 first gets getVipPrice and then getPrice,
            // and getPrice is shown.
            if (statusCode == 1011) {//余额不足
                if (null != goldenStoneMoneyDialog) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }

                UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
                if (!userInfo.isOpenMember() && userInfo.getVipStatus() != 2) {

                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());

                }
                if (userInfo.isOpenMember()) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }
            // For a purchase, status 5004 opens sign-in here, and the return below stops the
            // general 5004 check from opening it a second time.
            if (statusCode == 5004) {
                start(SignInByPhoneFragment.newInstance());
            }
            dismiss();
            ToastHelper.showToast(App.getAppContext(), "" + content);
            return;
        }

        // Any other failed tag with status 5004 also opens sign-in.
        if (statusCode == 5004) {
            start(SignInByPhoneFragment.newInstance());
        }
    }


    /**
     * With no rows, the empty view is enabled. With rows, the footer switches to the load-more
     * failed state and the existing rows stay. The spinner stops in both cases.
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
     * Wraps the raw reply in brackets so the top-level object parses as a one-element array. For
     * each element it reads the "content" array: each entry is parsed as type 8 to learn its
     * contentType, then parsed again into that type's class. Entries with no class for their
     * contentType are skipped. Every kept row gets the whole content array as its data list, with
     * scenesId equal to contentType. For example, four entries of which one has an unmapped
     * contentType give three rows.
     */
    private List<HomeNewDataMultiple> setDatafinally(String data) {

        List<HomeNewDataMultiple> homeNewDataMultipleList = new ArrayList<>();

        if (TextUtils.isEmpty(data)) {
            return homeNewDataMultipleList;
        }

        JsonParser jsonParser = new JsonParser();
        // With an empty data string the method has already returned, so the brackets always wrap a
        // non-empty reply.
        String contentData = "[" + data + "]";

        JsonElement dataElementJson = jsonParser.parse(contentData);
        if (null == dataElementJson || !dataElementJson.isJsonArray()) {
            return homeNewDataMultipleList;
        }
        Iterator<JsonElement> dataIterator = dataElementJson.getAsJsonArray().iterator();
        while (dataIterator.hasNext()) {
            JsonElement dataElement = dataIterator.next();
            if (!dataElement.isJsonObject()) {
                continue;
            }

            JsonArray content = dataElement.getAsJsonObject().get("content").getAsJsonArray();
            Iterator<JsonElement> iterator1 = content.iterator();
            while (iterator1.hasNext()) {
                JsonElement next = iterator1.next();
                Class typeClass = HomeNewDataMultiple.getDataType(8);
                HomeNewDataMultiple homeNewDataMultiple = (HomeNewDataMultiple) GsonUtils.fromJson(next.toString(), typeClass);
                Class typeClass1 = HomeNewDataMultiple.getDataType(homeNewDataMultiple.getContentType());
                HomeNewDataMultiple homeNewDataMultiple1 = null;
                if (null != typeClass1) {
                    homeNewDataMultiple1 = (HomeNewDataMultiple) GsonUtils.fromJson(next.toString(), typeClass1);
                    homeNewDataMultiple1.setData(JSON.parseArray(content.toString(), SynthesizeBean.class));
                    homeNewDataMultiple1.setScenesId(homeNewDataMultiple1.getContentType());
                    homeNewDataMultipleList.add(homeNewDataMultiple1);
                }
            }

        }


        return homeNewDataMultipleList;
    }


    /**
     * Turns an array of sections (scenesId, stylize, showTitle, showMore, listId, data) into rows.
     * Non-banner sections get a header row first. Banner sections and stylize-2 sections of types
     * 7, 3 and 4 collapse their data into one row. Type 8 makes one row per entry, typed by
     * contentType. Other types make one row per entry. Non-object elements and sections without a
     * primitive scenesId are skipped.
     */
    private List<HomeNewDataMultiple> setData(String data) {

        List<HomeNewDataMultiple> homeNewDataMultipleList = new ArrayList<>();

        if (TextUtils.isEmpty(data)) {
            return homeNewDataMultipleList;
        }

        JsonParser jsonParser = new JsonParser();
        JsonElement dataElementJson = jsonParser.parse(data);
        if (null == dataElementJson || !dataElementJson.isJsonArray()) {
            return homeNewDataMultipleList;
        }
        Iterator<JsonElement> dataIterator = dataElementJson.getAsJsonArray().iterator();
        while (dataIterator.hasNext()) {
            JsonElement dataElement = dataIterator.next();
            if (!dataElement.isJsonObject()) {
                continue;
            }
            JsonObject asJsonObject = dataElement.getAsJsonObject();
            JsonElement scenesId = asJsonObject.get("scenesId");
            JsonElement stylize = asJsonObject.get("stylize");
            JsonElement showTitle = asJsonObject.get("showTitle");
            JsonElement showMore = asJsonObject.get("showMore");
            JsonElement listId = asJsonObject.get("listId");//跳转id
            if (null != scenesId && scenesId.isJsonPrimitive()) {
                int i = scenesId.getAsInt();
                // stylize, data, showTitle and showMore are read without null checks, so a section
                // that has a scenesId is expected to carry all of them.
                int j = stylize.getAsInt();
                JsonArray arry = asJsonObject.get("data").getAsJsonArray();
                // Every section except banner types 5, 6, 9 and 21 first gets a header row built
                // from its title, showTitle, scenesId, showMore and listId.
                if (i != 5 && i != 6 && i != 9 && i != 21) {
                    //标题
                    if (listId.isJsonNull()) {
                        // The title is read as a JSON string value; a null title gives "". A null
                        // listId is sent to the header as "".
                        homeNewDataMultipleList.add(
                                new HomeAllHeaderInfo(HomeAllHeaderInfo.titleOf(asJsonObject),
                                        showTitle.getAsBoolean(), i, showMore.getAsBoolean(), ""));
                    } else {
                        // A non-null listId is sent as a string; onItemClick later uses it to
                        // choose between the general search list and a specific list page.
                        homeNewDataMultipleList.add(
                                new HomeAllHeaderInfo(HomeAllHeaderInfo.titleOf(asJsonObject),
                                        showTitle.getAsBoolean(), i, showMore.getAsBoolean(), listId.getAsString()));
                    }
                }
                // Each entry is parsed, but only the last parse is kept. Each parse also attaches
                // the whole array as datas, so one row holds every slide. For example, three
                // banner entries give one row with three links, tagged with the section's scenesId
                // and stylize.
                if (i == 5 || i == 6 || i == 9 || i == 21) {
                    //轮播图
                    HomeNewDataMultiple homeNewDataMultiple = null;
                    Iterator<JsonElement> iterator1 = arry.iterator();
                    while (iterator1.hasNext()) {
                        JsonElement next = iterator1.next();
                        Class typeClass = HomeNewDataMultiple.getDataType(i);
                        if (null == typeClass) {
                            continue;
                        }
                        homeNewDataMultiple = (HomeNewDataMultiple) GsonUtils.fromJson(next.toString(), typeClass);
                        homeNewDataMultiple.setDatas(JSON.parseArray(arry.toString(), HomeNewDataMultiple.HomesBannerlinkto.class));

                    }
                    if (null != homeNewDataMultiple) {
                        homeNewDataMultiple.setScenesId(i);
                        homeNewDataMultiple.setStylize(j);
                        homeNewDataMultipleList.add(homeNewDataMultiple);
                    }

                } else {
                    // A stylize-2 section of type 7, 3 or 4 becomes one row holding all entries,
                    // with its scenesId remapped to 37, 36 or 42. This branch does not set stylize
                    // on the row.
                    if ((j == 2 && i == 7) || (i == 3 && j == 2) || (j == 2 && i == 4)) {
                        HomeNewDataMultiple homeNewDataMultiple = null;
                        Iterator<JsonElement> iterator1 = arry.iterator();
                        while (iterator1.hasNext()) {
                            JsonElement next = iterator1.next();
                            Class typeClass = HomeNewDataMultiple.getDataType(i);
                            if (null != typeClass) {
                                homeNewDataMultiple = (HomeNewDataMultiple) GsonUtils.fromJson(next.toString(), typeClass);
                                homeNewDataMultiple.setData(JSON.parseArray(arry.toString(), SynthesizeBean.class));
                            }
                        }
                        if (null != homeNewDataMultiple) {
                            if (i == 7) {
                                homeNewDataMultiple.setScenesId(37);
                            } else if (i == 3) {
                                homeNewDataMultiple.setScenesId(36);
                            } else if (i == 4) {
                                homeNewDataMultiple.setScenesId(42);
                            }
                            homeNewDataMultipleList.add(homeNewDataMultiple);
                        }
                    } else if (i == 8) {
                        HomeNewDataMultiple homeNewDataMultiple1 = null;
                        Iterator<JsonElement> iterator1 = arry.iterator();
                        while (iterator1.hasNext()) {
                            JsonElement next = iterator1.next();
                            Class typeClass = HomeNewDataMultiple.getDataType(i);
                            HomeNewDataMultiple homeNewDataMultiple = (HomeNewDataMultiple) GsonUtils.fromJson(next.toString(), typeClass);
                            Class typeClass1 = HomeNewDataMultiple.getDataType(homeNewDataMultiple.getContentType());
                            if (null != typeClass1) {
                                homeNewDataMultiple1 = (HomeNewDataMultiple) GsonUtils.fromJson(next.toString(), typeClass1);
                                homeNewDataMultiple1.setData(JSON.parseArray(arry.toString(), SynthesizeBean.class));
                                homeNewDataMultiple1.setStylize(j);
                                homeNewDataMultiple1.setScenesId(homeNewDataMultiple1.getContentType());
                                homeNewDataMultipleList.add(homeNewDataMultiple1);
                            }
                        }


                    } else {
                        // Makes one row per entry, each carrying the full array, the section's
                        // stylize and its scenesId. Because the class depends only on i, either
                        // every entry is added or none is. A type-4 section with stylize 1 retags
                        // each row as 41; for example, three live entries give three rows with
                        // scenesId 41.
                        HomeNewDataMultiple homeNewDataMultiple = null;
                        Iterator<JsonElement> iterator1 = arry.iterator();
                        while (iterator1.hasNext()) {
                            JsonElement next = iterator1.next();
                            Class typeClass = HomeNewDataMultiple.getDataType(i);
                            if (null != typeClass) {
                                homeNewDataMultiple = (HomeNewDataMultiple) GsonUtils.fromJson(next.toString(), typeClass);
                                homeNewDataMultiple.setData(JSON.parseArray(arry.toString(), SynthesizeBean.class));
                            }

                            if (null != homeNewDataMultiple) {
                                homeNewDataMultiple.setStylize(j);
                                homeNewDataMultiple.setScenesId(i);
                                if (i == 4 && j == 1) {
                                    homeNewDataMultiple.setScenesId(41);
                                }
                                homeNewDataMultipleList.add(homeNewDataMultiple);
                            }
                        }
                    }
                }
            }
        }

        return homeNewDataMultipleList;
    }

    /**
     * The popup is built on every call, so it shows this call's text. The listener is set again
     * on each call.
     */
    public void showvipPwdDialog(String content) {
        // The field always holds the popup from the latest call, and the listener below reads that
        // field when the button is clicked.
        vippublicbouncedPopup = new PublicbouncedPopup(getContext(), content, "购买VIP", "关闭");
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();

        // The listener is attached after show(). It closes the popup before navigating: signed-out
        // users go to sign-in, and everyone else goes to membership.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                if (!JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                } else {
                    start(MembershipFragment.newInstance());
                }
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        MultiItemEntity entity = mRecommendAdapter.getItem(position);

        if (entity == null) {
            return;
        }

        if (!Utils.isFastDoubleClick(1000)) {
            if (entity.getItemType() == 88) {
                HomeAllHeaderInfo homeBaseInfo = (HomeAllHeaderInfo) entity;
                if (homeBaseInfo.getMore() == 10 || homeBaseInfo.getMore() == 7 || homeBaseInfo.getMore() == 37) {
                    start(AllTheColumnsListFragment.newInstance(1));
                } else if (homeBaseInfo.getMore() == 1) {
                    // With no listId, the general search list opens; otherwise the list page for
                    // that id opens.
                    if (CommonUtil.isEmpty(homeBaseInfo.getListId())){
                        start(NewsSearchAllmoreFragment.newInstance());
                    }else {
                        start(FindListPageRecommendFragment.newInstance(homeBaseInfo.getListId()));
                    }

                } else if (homeBaseInfo.getMore() == 2) {
                    start(SmallVideoFragment.newInstance(""));
                } else if (homeBaseInfo.getMore() == 4 || homeBaseInfo.getMore() == 41 || homeBaseInfo.getMore() == 42) {
                    start(LiveFragment.newInstance());
                } else if (homeBaseInfo.getMore() == 3 || homeBaseInfo.getMore() == 36) {
                    start(NewsSearchAllcoursemoreFragment.newInstance());
                }
            }
            if (entity.getItemType() == 1) {

                ArticlenewMultiple detailEntity = (ArticlenewMultiple) entity;

                // For VIP-only articles the sign-in check comes before the membership check, so a
                // signed-out user is never shown the purchase prompt.
                if (detailEntity.getIsVipOnly() == 1 && !JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                    return;
                }
                if (detailEntity.getIsVipOnly() == 1 && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此文章是VIP专属，请购买VIP后查看");
                    return;
                }
                ArticleDetailActivity.entry(_mActivity, detailEntity.getContentId());
            } else if (entity.getItemType() == 3) {

                start(CourseDetailsFragment.newInstance(((CoursehomeMultiple) entity).getContentId()));
            } else if (entity.getItemType() == 7) {

                start(MySpColumnHomePageFragment.newInstance(((ColumnhomeMultiple) entity).getContentId()));
            } else if (entity.getItemType() == 4) {
                LivehomeMultiple item = (LivehomeMultiple) entity;
                LiveJumpUtils validHelper = new LiveJumpUtils(_mActivity, FindNewRecommendFragment.this);

                // A VIP room is checked against membership first. A signed-out user with a free
                // room (price 0 or less) jumps straight in; every other case goes through
                // onRequestIsFree.
                if (item.isVipRoom() && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                    return;
                }
                if (!JssUserManager.isSignIn()) {
                    if (item.getPrice() <= 0) {
                        validHelper.onJumpToLive(item.getContentId());
                        return;
                    }
                    validHelper.onRequestIsFree(item.getContentId());
                } else {
                    validHelper.onRequestIsFree(item.getContentId());
                }
            } else if (entity.getItemType() == 41) {
                // Item type 41 (live rows retagged by setData) follows the same checks as type 4.
                LivehomeMultiple item = (LivehomeMultiple) entity;
                LiveJumpUtils validHelper = new LiveJumpUtils(_mActivity, FindNewRecommendFragment.this);

                if (item.isVipRoom() && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                    return;
                }
                if (!JssUserManager.isSignIn()) {
                    if (item.getPrice() <= 0) {
                        validHelper.onJumpToLive(item.getContentId());
                        return;
                    }
                    validHelper.onRequestIsFree(item.getContentId());
                } else {
                    validHelper.onRequestIsFree(item.getContentId());
                }
            } else if (entity.getItemType() == 2) {
                start(SmallVideoFragment.newInstance(((VideonewMultiple) entity).getSmallVideoId()));
            }
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from the adapter data by position, without the null check that
        // onItemClick makes.
        MultiItemEntity entity = mRecommendAdapter.getData().get(position);
        if (entity.getItemType() == 2) {
            switch (view.getId()) {
                case R.id.publish_pay_btn: {
                    // The pay button starts the purchase flow for charged videos that have not
                    // been bought; other videos get no action here.
                    onJumpVideo(position, (VideonewMultiple) entity);
                }
                break;
                case R.id.layout_video_comment: {

                    start(VideoDetailsFragment.newInstance(((VideonewMultiple) entity).getSmallVideoId(), null, true));
                }
                break;
            }
        } else if (entity.getItemType() == 1) {
            if (view.getId() == R.id.layout_article_comment) {

                ArticlenewMultiple detailEntity = (ArticlenewMultiple) entity;
                // Opening from the comment area passes the extra argument 1, unlike a normal row
                // tap.
                ArticleDetailActivity.entry(_mActivity, detailEntity.getContentId(), 1);
            }

        } else if (entity.getItemType() == 36) {

            // Item type 36 is the collapsed course row made by setData; a child tap opens the
            // course detail.
            start(CourseDetailsFragment.newInstance(((CoursehomeMultiple) entity).getContentId()));
        } else if (entity.getItemType() == 7) {
            if (view.getId() == R.id.attention_bt) {
                Object itemObj = adapter.getItem(position);
                // The position and column are saved before the request, so onResult or onError can
                // redraw the right row.
                jiluposition = position;
                if (itemObj instanceof ColumnhomeMultiple) {
                    ColumnhomeMultiple column = (ColumnhomeMultiple) itemObj;
                    columnhomeMultiple = column;
                    // The current follow flag decides the call. Note the argument order:
                    // cancelattentioncolumn takes (contentId, userId) and attentioncolumn takes
                    // (userId, contentId). Without a token, userId is sent as an empty string.
                    if (column.isFollowFlag()) {
                        UserInfo userToken = JssUserManager.getUserToken();
                        String userId = "";
                        if (userToken != null) {
                            userId = userToken.getUserId();
                        }
                        mSpecialApi.cancelattentioncolumn(column.getContentId(), userId);
                    } else {
                        UserInfo userToken = JssUserManager.getUserToken();
                        String userId = "";
                        if (userToken != null) {
                            userId = userToken.getUserId();
                        }
                        mSpecialApi.attentioncolumn(userId, column.getContentId());
                    }

                    showProgress();
                }
            }
        }
    }

    /**
     * Runs only when the video is charged (isCharge 1) and not bought (isBuy 0). The popup price
     * is the VIP price for members or users with vipStatus 2, and the normal price otherwise.
     */
    private void onJumpVideo(int position, VideonewMultiple item) {
        if (item.getIsCharge() == 1 && item.getIsBuy() == 0) {
            //需要购买
            double price;
            if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                price = item.getVipPrice();
            } else {
                price = item.getPrice();
            }
            discountPopup = new LivePaycouponsPopup(getContext(), item.getSmallVideoId(), price);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(discountPopup)
                    .show();


            discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {

                @Override
                public void onPaying() {
                    // A user without a bound mobile number is sent to binding and the popup
                    // closes; no purchase is made.
                    if (!JssUserManager.isBindingMobile()) {
                        start(BindingPhoneFragment.newInstance());
                        discountPopup.dismiss();
                        return;
                    }

                    // Taps within 2000 ms are ignored. The balance is parsed from its string and
                    // cut to an int, so "12.8" becomes 12. This price uses membership alone,
                    // without the vipStatus check used for the popup.
                    if (!Utils.isFastDoubleClick(2000)) {
                        int v = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                        double biaoquan;

                        if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                            biaoquan = item.getVipPrice();
                        } else {
                            biaoquan = item.getPrice();
                        }

                        // When both the balance and the price reach CommonUtil.impose(), the
                        // purchase goes through a confirmation popup and a signature page before
                        // buying. Otherwise it buys at once.
                        if (v >= CommonUtil.impose() && biaoquan >= CommonUtil.impose()) {
                            NewPurchasePopup paycouponsPopup = new NewPurchasePopup(getContext());
                            new XPopup.Builder(getContext())
                                    .asCustom(paycouponsPopup)
                                    .show();
                            paycouponsPopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                @Override
                                public void onPaying() {
                                    dismiss();
                                    SignatureFragment signatureFragment = SignatureFragment.newInstance();
                                    start(signatureFragment);
                                    signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                        @Override
                                        public void onPaying(String orderNumber) {
                                            // The position and item are saved just before
                                            // buySmallVideo, because the reply in onResult or
                                            // onError uses them.
                                            jiluposition = position;
                                            UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
                                            jiluitem = item;
                                            iSmallVideoService.buySmallVideo(userInfo.getUserId(), item.getSmallVideoId());
                                            discountPopup.dismiss();
                                        }
                                    });
                                }
                            });
                        } else {

                            // Direct purchase: the position and item are saved, the buy request is
                            // sent, and the price popup closes.
                            jiluposition = position;
                            UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
                            jiluitem = item;
                            iSmallVideoService.buySmallVideo(userInfo.getUserId(), item.getSmallVideoId());
                            discountPopup.dismiss();

                        }
                    }
                }
            });
        }
    }
}
