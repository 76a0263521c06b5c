/*
 * Shows a paged feed of mixed recommendation rows in a swipe-to-refresh RecyclerView and routes
 * taps on those rows to other screens. A refresh resets pageIndex and, after a short delay,
 * requests GET_PAGE_CONTENT_LIST. onResult turns the returned sections into header and item rows
 * through setData. If that response sets needQueryContentApi, the fragment instead pages through
 * GETSFINALLY_LIST with its own counter, and load-more follows the same flag. The last page
 * content is cached in preferences and shown again when the first page fails. Every service
 * reports to this fragment's onResult and onError, which read the row and position fields that the
 * click handlers set just before each follow or purchase request.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import android.content.Context;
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
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.VideoMultiple;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选 推荐
 */
public class FindTwoNewRecommendFragment extends SuperHomeChildPage implements FindResultListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, MessageResultListener,
        BaseQuickAdapter.OnItemClickListener, SmallVideoResultListener,
        BaseQuickAdapter.OnItemChildClickListener, LiveResultListener,
        ArticleResultListener, LoginResultListener, SpecialResultListener, AppBarLayout.OnOffsetChangedListener
{
    /**
     * Used as the log tag, and its hash code forms the cache key read in onViewStateRestored.
     */
    private static final String TAG = FindTwoNewRecommendFragment.class.getSimpleName();
    private SwipeRefreshLayout mSwipeRecommend;
    private FindNewRecommendAdapter<HomeNewDataMultiple> mRecommendAdapter;
    /**
     * Page counter for GETSFINALLY_LIST. It is reset to 1 when a GET_PAGE_CONTENT_LIST response
     * turns needQueryContentApi on, and only load-more advances it while that flag stays true.
     */
    private int finallypageIndex = 1;

    /**
     * Holds at most one balance dialog. A 1011 error on buySmallVideo dismisses the previous one
     * before a new one is built.
     */
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    /**
     * Delay in milliseconds that onRefresh and onLoadMoreRequested wait, through postDelayed on
     * the refresh layout, before sending a request.
     */
    private int delayedTime = 500;//刷新数据 延时加载时间 可调节时间长短
    /**
     * Page 1 means results replace the list; a higher page means results are appended. onError
     * moves it back by one when a later page fails, so the next load-more asks for the same page
     * again.
     */
    private int pageIndex = 1;//分页 当前页码
    /**
     * Set in onJumpVideo just before buySmallVideo is sent. The success branch in onResult marks
     * this item as bought, and the 1011 error branch reads its prices.
     */
    private VideoMultiple jiluitem;
    /**
     * Adapter position of the row behind the pending follow, unfollow or purchase request.
     * onResult redraws only this position when the answer comes back.
     */
    private int jiluposition;
    private FindService mFindApi = new FindService();
    /**
     * Set again by each GET_PAGE_CONTENT_LIST response. It decides whether load-more calls
     * finallyquireList or getData.
     */
    private boolean needQueryContentApi = false;//是否轮询contentbean里面的数据
    private LiveService mILiveService = new LiveService();
    private ArticleService articleService = new ArticleService();
    private SpecialService mSpecialApi = new SpecialService();
    private LoginService loginService = new LoginService();
    private MessageService messageService = new MessageService();
    /**
     * The column row whose follow button was tapped last. The follow results in onResult change
     * its follow flag.
     */
    private ColumnhomeMultiple columnhomeMultiple;
    private AppBarLayout appbar_layout;
    private String content;
    private ColumnMultiple recommendColumns = new ColumnMultiple();
    /**
     * Filled from the second entry of the cached page config in getPageTitle. If it is still 0
     * when a request is built, quireList uses 2.
     */
    private int pageId;
    private boolean requiredColumn;
    private SmallVideoService iSmallVideoService = new SmallVideoService();
    /**
     * Builds the fragment with an empty argument bundle, so every setting comes from preferences
     * and server responses.
     */
    public static FindTwoNewRecommendFragment newInstance() {

        Bundle args = new Bundle();

        FindTwoNewRecommendFragment fragment = new FindTwoNewRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Runs only when there is saved state. It reads the cached string keyed "dataMap" plus the
     * hash of TAG, and expects a JSON map whose "data" entry is a string holding a JSON array.
     * When that entry is non-empty, it replaces the adapter contents with the rows rebuilt by
     * restoredListData. A missing, non-string or empty cache leaves the list unchanged.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        JssCacheManager.getCache("dataMap" + TAG.hashCode(), new JssCacheManager.QueryListener() {
            @Override
            public void onQuerySucceed(Object result) {
                if (!(result instanceof String)) {return;}
                String dataMap = (String) result;
                if (TextUtils.isEmpty(dataMap)) { return; }
                Map map = GsonUtils.fromJson(dataMap, Map.class);
                // The entry is cast to String, so the cache has to store the row array as a JSON
                // string and not as a nested array.
                String data = (String) map.get("data");
                if (!TextUtils.isEmpty(data)) {
                    mRecommendAdapter.replaceData(restoredListData(data));
                }
            }
        });
    }

    /**
     * Rebuilds rows from a JSON array in which every object carries a numeric viewType.
     * HomeNewDataMultiple.getDataType maps that number to a row class, and the object is
     * deserialized into that class. Elements without a primitive viewType, non-object elements,
     * and types that map to no class are dropped. For example, {"viewType":3,...} becomes an
     * object of the class registered for 3, with scenesId set to 3.
     */
    private List<HomeNewDataMultiple> restoredListData(String json) {
        List<HomeNewDataMultiple> data = new ArrayList<>();
        JsonParser parser = new JsonParser();
        JsonElement jsonEl = parser.parse(json);
        if (jsonEl != null && jsonEl.isJsonArray()) {
            JsonArray jsonArray = jsonEl.getAsJsonArray();
            for (JsonElement el : jsonArray) {
                HomeNewDataMultiple dataMultiple = null;
                if (el != null && el.isJsonObject()) {
                    JsonObject elObj = el.getAsJsonObject();
                    JsonElement viewJsonEl = elObj.get("viewType");
                    if (viewJsonEl != null && viewJsonEl.isJsonPrimitive()) {
                        int viewType = viewJsonEl.getAsInt();
                        Class type = HomeNewDataMultiple.getDataType(viewType);
                        if (type != null) {
                            dataMultiple = (HomeNewDataMultiple) GsonUtils.fromJson(el.toString(), type);
                            dataMultiple.setScenesId(viewType);
                        }
                        if (dataMultiple != null) {
                            data.add(dataMultiple);
                        }
                    }
                }
            }
        }
        return data;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_findnewtwo_recommend_layout;
    }

    /**
     * Reads the "titlegather" preference as a CommonBean list of page configs and uses the entry
     * at index 1. Its title becomes the tab title, and it also stores that entry's pageId, which
     * quireList sends. A null or empty title gives "精选". Any exception, such as a list with fewer
     * than two entries or a missing preference, is printed and gives an empty title, and pageId
     * keeps its earlier value.
     */
    @Override
    public CharSequence getPageTitle(Context context) {
        try {
            CommonBean<List<CustompageBean>> commonBeanList = GsonUtils.fromJson(Preference.getAppString("titlegather")
                    , new TypeToken<CommonBean<List<CustompageBean>>>() {
                    }.getType());
            String title = commonBeanList.getContentObject().get(1).getTitle();
            pageId = commonBeanList.getContentObject().get(1).getPageId();
            if (title != null && !title.isEmpty()) {
                return title;
            } else {
                return "精选";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this fragment as the result listener on each service. Every response is then
        // sent to onResult or onError, which tell the responses apart by their action string.
        // onDestroy removes these registrations in the same order.
        super.onCreate(savedInstanceState);
        mFindApi.setFindResultListener(this);
        //直播
        mILiveService.setLiveResultListener(this);
        //文章
        articleService.setArticleResultListener(this);
        //专栏
        mSpecialApi.setSpecialResultListener(this);
        loginService.setLoginResultListener(this);
        iSmallVideoService.setSmallVideoResultListener(this);
        messageService.setMessageResultListener(this);
    }

    /**
     * Looks up the app bar, the refresh layout and the list, then builds the adapter together with
     * its load-more view and empty view. The spinner starts right away, so the first fetch shows
     * progress until onResult or onFailed turns it off.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        appbar_layout = rootView.findViewById(R.id.appbar_layout);
        mSwipeRecommend = rootView.findViewById(R.id.swipe_recommend);
        RecyclerView rvRecommend = rootView.findViewById(R.id.rv_recommend_list);

        int color = getResources().getColor(R.color.brown_DDB888);
        mSwipeRecommend.setColorSchemeColors(color);
        mSwipeRecommend.setOnRefreshListener(this);
        mSwipeRecommend.setRefreshing(true);
        rvRecommend.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        rvRecommend.setHasFixedSize(true);
        // The adapter is created with this fragment and an empty list. Rows arrive later through
        // setNewData, addData or replaceData.
        rvRecommend.setAdapter(mRecommendAdapter = new FindNewRecommendAdapter<>(this, new ArrayList<>()));
        mRecommendAdapter.bindToRecyclerView(rvRecommend);
        mRecommendAdapter.setOnLoadMoreListener(this, rvRecommend);
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnItemChildClickListener(this);
        // Keeps the header and footer visible when the empty view is shown.
        mRecommendAdapter.setHeaderFooterEmpty(true, true);
        mRecommendAdapter.setHeaderViewAsFlow(true);  //setHeaderViewAsFlow设置HeaderView是否作为流式布局
        mRecommendAdapter.setFooterViewAsFlow(true);
        NewsLoadMoreView newsLoadMoreView = new NewsLoadMoreView();
        newsLoadMoreView.setLoadEndStyle(true);
        mRecommendAdapter.setLoadMoreView(newsLoadMoreView);
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) this.rootView, false);
        mRecommendAdapter.setEmptyView(view);
        // The empty view stays hidden while loading. Only onFailed turns it on, and only when the
        // list has no rows.
        mRecommendAdapter.isUseEmpty(false);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        // The adapter reports embedded taps as a jump code plus an id, and each code opens a fixed
        // screen. Codes 66, 11 and 16 ask for sign-in first. Code 15 is refused for user type -1.
        // Code 19 sends a GET_AUDIT request, whose answer opens the friends screen in onResult.
        // Codes 7 and 10 both open a column home page, and codes 20 and 21 both open a protocol
        // page with the id. Any code without a case does nothing.
        mRecommendAdapter.setListener(new FindNewRecommendAdapter.QuestionPayingListener() {
            @Override
            public void onPaying(int jump, String id) {
                switch (jump) {
                    case 1:
                        ArticleDetailActivity.entry(_mActivity,id);
                        break;
                    case 2:
                        start(VideoDetailsFragment.newInstance(id, null, true));
                        break;
                    case 66:
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                            return;
                        }
                        start(MembershipFragment.newInstance());
                        break;
                    case 67:
                        start(SignInByPhoneFragment.newInstance());
                        break;
                    case 996:
                        showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
                        break;
                    case 11: //同花顺大赛
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                            return;
                        }
                        start(StockMarketFragment.newInstance(""));
                        break;
                    case 19: //动态审核
                        // Adds the signed-in user's id to the shared parameter map. MessageService
                        // reports the result under the action "GET_AUDIT".
                        Map<String, String> documentedit = HttpManager.getParam();
                        String userIddocumentedit = JssUserManager.getUserToken().getUserId();
                        documentedit.put("userId", userIddocumentedit);
                        messageService.GET_AUDIT(documentedit);
                        break;
                    case 20:
                        start(UserProtocolFragment.newInstance(id));
                        break;
                    case 21:
                        start(UserProtocolFragment.newInstance(id));
                        break;
                    case 16:
                        if (!JssUserManager.isSignIn()) {
                            start(SignInByPhoneFragment.newInstance());
                            return;
                        }
                        start(PromotionFragment.newInstance());
                        break;
                    case 17:
                        start(FindListPageRecommendFragment.newInstance(id));
                        break;
                    case 15:
                        // The user type is read from the stored token without a sign-in check.
                        // Type -1 only gets a toast.
                        if (JssUserManager.getUserToken().getUser().getUserType() == -1) {
                            ToastHelper.showToast(getContext(), "该账号无权限");
                            return;
                        }
                        start(StoreGoodsTabFragment.newInstance());
                        break;
                    case 12:
                        if (JssUserManager.isSignIn()) {
                            start(StockpickerFragment.newInstance());
                        } else {
                            start(SignInByPhoneFragment.newInstance());
                        }
                        break;
                    case 3:
                        start(CourseDetailsFragment.newInstance(id));
                        break;
                    case 7:
                    case 10:
                        start(MySpColumnHomePageFragment.newInstance(id));
                        break;
                    case 4:
                        // Live rooms go through LiveJumpUtils, which first asks whether the room
                        // is free before it opens the room.
                        new LiveJumpUtils(_mActivity, FindTwoNewRecommendFragment.this).onRequestIsFree(id);
                        break;
                    case 13:
                        start(GuessTabFragment.newInstance());
                        break;
                    case 14:
                        start(QuestionsAndAnswersPanelFragment.newInstance());
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The offset listener is added on resume and removed on pause, so it is registered only
        // while the page is in the foreground. The view is looked up again if initView has not
        // stored it yet. onOffsetChanged itself is empty.
        super.onResume();
        if (appbar_layout == null) {
            appbar_layout = rootView.findViewById(R.id.appbar_layout);
        }
        appbar_layout.addOnOffsetChangedListener(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        if (appbar_layout == null) {
            appbar_layout = rootView.findViewById(R.id.appbar_layout);
        }
        appbar_layout.removeOnOffsetChangedListener(this);
    }

    /**
     * Public entry point for loading the current pageIndex. Refresh and load-more both use it in
     * normal mode.
     */
    public void getData() {
        quireList();
    }

    /**
     * Sends userId, pageIndex and pageId as strings. For example, with pageIndex 3 and pageId
     * still 0 it sends pageIndex "3" and pageId "2". The response comes back to onResult as
     * GET_PAGE_CONTENT_LIST.
     */
    private void quireList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        if (pageId == 0) {
            pageId = 2;
        }
        params.put("pageId", pageId + "" );
        mFindApi.GET_PAGE_CONTENT_LIST(params);
    }

    /**
     * Requests the secondary list with a fixed page size of 10 and no pageId. The response comes
     * back to onResult as GETSFINALLY_LIST.
     */
    private void finallyquireList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("pageIndex", String.valueOf(finallypageIndex));
        params.put("pageSize", "10");
        mFindApi.GETSFINALLY_LIST(params);
    }

    /**
     * Advances the counter for whichever endpoint is active, then sends that request after
     * delayedTime. For example, after the first GETSFINALLY_LIST page has arrived,
     * finallypageIndex goes from 1 to 2.
     */
    @Override
    public void onLoadMoreRequested() {
        if (needQueryContentApi) {
            finallypageIndex = finallypageIndex + 1;
            mSwipeRecommend.postDelayed(() -> finallyquireList(), delayedTime);
        } else {
            pageIndex = pageIndex + 1;
            mSwipeRecommend.postDelayed(() -> getData(), delayedTime);
        }
    }

    /**
     * Does nothing until initView has created both the adapter and the refresh layout. It resets
     * only pageIndex. finallypageIndex is reset when the new first-page response asks for the
     * secondary list again. The empty view is hidden during the reload, and the request is delayed
     * like load-more.
     */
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
            mSwipeRecommend.postDelayed(() -> getData(), delayedTime);
        }
    }

    /**
     * The base class's fetch hook starts a full refresh.
     */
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

    /**
     * Detaches this fragment from every service it registered with in onCreate. Image requests are
     * paused only when this runs off the main thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mFindApi.setFindResultListener(null);
        //直播
        mILiveService.setLiveResultListener(null);
        //文章
        articleService.setArticleResultListener(null);
        //专栏
        mSpecialApi.setSpecialResultListener(null);
        loginService.setLoginResultListener(null);
        iSmallVideoService.setSmallVideoResultListener(null);
        messageService.setMessageResultListener(null);

        if (!Util.isOnMainThread()) {
            Glide.with(_mActivity).pauseRequests();
        }
    }

    /**
     * Checks the action against each handled name in turn. Most checks are separate ifs, so the
     * order matters only for buySmallVideo and getAppPage, which form one chain.
     */
    @Override
    public void onResult(String action, int status, String result) {
        // Stores whether the user is an auditor as an app flag, then opens the friends screen with
        // the returned count. Parse errors are printed and nothing opens.
        if ("GET_AUDIT".equals(action)) { // 查看是否审核的接口
            try {
                JSONObject json = new JSONObject(result);
                json = json.optJSONObject("content");
                boolean isAuditor = json.getBoolean("isAuditor");
                int count = json.getInt("count");
                Preference.setAppFlag("Auditdynamic", isAuditor);
                start(Friendsragment.newInstance(count));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (action.equals("GET_PAGE_CONTENT_LIST")) {
            CommonBean commonBean = JsonHelper.parseJSON(result, null);
            try {
                // Reads content.needQueryContentApi before any rows are parsed. If it is true, the
                // response's own rows are ignored, the secondary list starts at page 1, and the
                // spinner stays on until that response arrives.
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                needQueryContentApi = false;
                needQueryContentApi = jsonObject1.optBoolean("needQueryContentApi");
                if (needQueryContentApi) {//true调用轮询接口
                    finallypageIndex = 1;
                    finallyquireList();
                    return;
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            // A response that cannot be parsed on the first page goes to onFailed, which shows the
            // empty view or marks load-more failed. On a later page it ends load-more with the "no
            // more data" footer instead.
            if (null == commonBean) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            // The page content is written to the "cachingtwo" preference before the empty check,
            // so an empty content also overwrites the cached copy that onError falls back on.
            String content = JsonHelper.parseJSONpageSet(commonBean.getContent(), null).getContent();
            Preference.setAppString("cachingtwo",content);
            if (TextUtils.isEmpty(content)) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            // An empty content and a content that parses to no rows both follow the same
            // first-page or later-page rule as an unparseable response.
            List<HomeNewDataMultiple> homeItems = setData(content);
            if (homeItems.isEmpty()) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            // The first page replaces all rows, and later pages are appended. loadMoreComplete
            // then lets the adapter ask for the next page.
            if (pageIndex == 1) {
                mRecommendAdapter.setNewData(homeItems);
            } else {
                mRecommendAdapter.addData(homeItems);
            }
            mRecommendAdapter.loadMoreComplete();
            if (mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(false);
            }

        }
        // columnhomeMultiple and jiluposition come from the attention click in onItemChildClick.
        // This marks the column as followed, or unfollowed, and redraws that row.
        if ("attentioncolumn".equals(action)) {
            dismiss();
            ToastHelper.showToast(getContext(), "关注成功");
            columnhomeMultiple.setFollowFlag(1);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        }
        // Unfollowing shows no toast. It only clears the flag and redraws the stored row.
        if ("cancelattentioncolumn".equals(action)) {
            dismiss();
            columnhomeMultiple.setFollowFlag(0);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        }
        // Follows the same failure rules as the main list, but judges first page by
        // finallypageIndex.
        if (action.equals("GETSFINALLY_LIST")) {
            CommonBean commonBeanfinally = JsonHelper.parseJSON(result, null);
            if (null == commonBeanfinally) {
                if (finallypageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            if (TextUtils.isEmpty(commonBeanfinally.getContent())) {
                if (finallypageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            // The whole response string is passed on, not the content field alone, because
            // setDatafinally reads the "content" array itself.
            List<HomeNewDataMultiple> homeItems = setDatafinally(result);
            if (homeItems.isEmpty()) {
                if (finallypageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            // GETSFINALLY_LIST results replace the rows when they start a refreshed first page
            // (finallypageIndex and pageIndex both 1). Otherwise they are appended with addData.
            if (finallypageIndex == 1 && pageIndex == 1) {
                mRecommendAdapter.setNewData(homeItems);
            } else {
                mRecommendAdapter.addData(homeItems);
            }
            mRecommendAdapter.loadMoreComplete();
            if (mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(false);
            }
        }
        // A successful purchase marks the item stored by onJumpVideo as bought and redraws its
        // row.
        if ("buySmallVideo".equals(action)) {
            jiluitem.setIsBuy(1);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        } else if (action.equals("getAppPage")) {//获取活动页面配置信息
            // The activity page config decides the path. isOpen 1 opens the mobile binding screen.
            // Any other value stores the raw response under "promotionBean" and shows an "activity
            // ended" toast.
            CommonBean<PromotionBean> bean = GsonUtils.fromJson(result, new TypeToken<CommonBean<PromotionBean>>() {
            }.getType());

            if (null != bean) {
                if (bean.getContentObject().getIsOpen() == 1) {
                    start(BindingMobileFragment.newInstance(false));
                } else {
                    Preference.setAppString("promotionBean", result);
                    ToastHelper.showToast(_mActivity, "该活动已结束");
                }
            }
        }

    }


    @Override
    public void onError(String action, int status, String result) {
        // When a later page fails, the loaded rows stay, the page index steps back so a retry asks
        // for the same page, and onFailed marks load-more failed. When the first page fails, the
        // last cached content replaces the list through setNewData. Otherwise onFailed runs only
        // when nothing is cached or the cache parses to no items.
        if (action.equals("GET_PAGE_CONTENT_LIST")) {
            if (pageIndex > 1) {
                pageIndex--;
                onFailed();
                return;
            }
            // Only the first page can reach this point. A non-empty cache is parsed by setData and
            // shown with setNewData. For example, a cached array with two sections is drawn as
            // their header and item rows, and load-more and the spinner are then reset as for a
            // normal first page.
            if (!CommonUtil.isEmpty(Preference.getAppString("cachingtwo"))){
                String content = Preference.getAppString("cachingtwo");
                if (TextUtils.isEmpty(content)) {
                    if (pageIndex == 1) {
                        onFailed();
                    } else {
                        mRecommendAdapter.loadMoreEnd(false);
                    }
                    return;
                }
                List<HomeNewDataMultiple> homeItems = setData(content);
                if (homeItems.isEmpty()) {
                    if (pageIndex == 1) {
                        onFailed();
                    } else {
                        mRecommendAdapter.loadMoreEnd(false);
                    }
                    return;
                }
                mRecommendAdapter.setNewData(homeItems);
                Log.d(TAG, "P2PMessageActivity: FindNewRecommendFragment673");
                mRecommendAdapter.loadMoreComplete();
                if (mSwipeRecommend.isRefreshing()) {
                    mSwipeRecommend.setRefreshing(false);
                }
            }else {
                onFailed();
            }
        }
        // Removes the progress shown when the follow button was tapped. The follow flag and the
        // row are left unchanged.
        if ("attentioncolumn".equals(action) || "cancelattentioncolumn".equals(action)) {
            dismiss();
        }
        // Status 1011 opens a balance dialog priced from the stored item, and 5004 opens sign-in.
        // Every buySmallVideo error then removes the progress and shows the response text as a
        // toast, and the early return stops the general 5004 check below from opening sign-in a
        // second time.
        if ("buySmallVideo".equals(action)) {
            if (status == 1011) {
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                if (userInfoBean.isOpenMember() || userInfoBean.getVipStatus() == 2) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }
                if (userInfoBean.isOpenMember()){
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }
            if (status == 5004) {
                start(SignInByPhoneFragment.newInstance());
            }
            dismiss();
            ToastHelper.showToast(App.getAppContext(), "" + result);
            return;
        }
        // Status 5004 opens sign-in for any other action; buySmallVideo opened it above.
        if (status == 5004) {
            start(SignInByPhoneFragment.newInstance());
        }
    }

    /**
     * With no rows, the empty view is turned on. With rows, load-more is marked failed so the
     * footer offers a retry. Both paths redraw the list and stop the refresh spinner.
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
     * The response is wrapped in brackets so the single top-level object parses as a one-element
     * array. Its "content" array is then read. Each element is first parsed as the type-8 class to
     * read contentType, and that value picks the final class. Each row gets the whole array as a
     * SynthesizeBean list and its contentType as scenesId. For example, a content array with
     * elements of contentType 1 and 2 gives two rows with scenesIds 1 and 2, provided both types
     * map to a class.
     */
    private List<HomeNewDataMultiple> setDatafinally(String content) {
        List<HomeNewDataMultiple> data = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return data;
        }
        JsonParser parser = new JsonParser();
        JsonElement jsonEl = parser.parse("[" + content + "]");
        if (jsonEl != null && jsonEl.isJsonArray()) {
            JsonArray jsonArray = jsonEl.getAsJsonArray();
            Iterator iterator = jsonArray.iterator();
            while (iterator.hasNext()) {
                JsonElement el = (JsonElement) iterator.next();
                if (el != null && el.isJsonObject()) {
                    JsonArray array = el.getAsJsonObject().get("content").getAsJsonArray();
                    for (JsonElement element : array) {
                        Class base = HomeNewDataMultiple.getDataType(8);
                        HomeNewDataMultiple baseItem = (HomeNewDataMultiple) GsonUtils.fromJson(element.toString(), base);
                        Class type = HomeNewDataMultiple.getDataType(baseItem.getContentType());
                        if (null != type) {
                            HomeNewDataMultiple dataMultiple = (HomeNewDataMultiple) GsonUtils.fromJson(element.toString(), type);
                            dataMultiple.setData(JSON.parseArray(array.toString(), SynthesizeBean.class));
                            dataMultiple.setScenesId(dataMultiple.getContentType());
                            data.add(dataMultiple);
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Expects a JSON array of sections, each with scenesId, stylize, showTitle, showMore, listId
     * and a data array. Sections 5, 6, 9 and 21 become one row without a header. Every other
     * section first gets a header row, then its rows. For example, {scenesId 4, stylize 2, data
     * [a,b]} gives a header and one row with scenesId 42. With stylize 1, the same section gives a
     * header and two rows with scenesId 41.
     */
    private List<HomeNewDataMultiple> setData(String content) {
        List<HomeNewDataMultiple> data = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return data;
        }
        JsonParser parser = new JsonParser();
        JsonElement jsonEl = parser.parse(content);
        if (jsonEl != null && jsonEl.isJsonArray()) {
            JsonArray jsonArray = jsonEl.getAsJsonArray();
            Iterator iterator = jsonArray.iterator();
            while (iterator.hasNext()) {
                JsonElement el = (JsonElement) iterator.next();
                if (null != el && el.isJsonObject()) {
                    JsonObject elObj = el.getAsJsonObject();
                    JsonElement viewJsonEl = elObj.get("scenesId");
                    JsonElement stylizeEl = elObj.get("stylize");
                    JsonElement showTitleEl = elObj.get("showTitle");  //showTitle为true时显示 showMore为true时显示更多
                    JsonElement showMoreEl = elObj.get("showMore");
                    JsonElement listIdEl = elObj.get("listId");
                    if (viewJsonEl != null && viewJsonEl.isJsonPrimitive()) {
                        int viewType = viewJsonEl.getAsInt();
                        // Only scenesId is checked before use. The other section fields are read
                        // directly, and listId must be present, although its value may be JSON
                        // null.
                        int stylize = stylizeEl.getAsInt();
                        JsonArray array = elObj.get("data").getAsJsonArray();
                        if (viewType != 5 && viewType != 6 && viewType != 9  && viewType != 21) {
                            if (listIdEl.isJsonNull()) {
                                // The title is read as a JSON string value; a null title gives "".
                                // A null listId is stored as "".
                                data.add(new HomeAllHeaderInfo(HomeAllHeaderInfo.titleOf(elObj),
                                        showTitleEl.getAsBoolean(), viewType, showMoreEl.getAsBoolean(), ""));
                            } else {
                                data.add(new HomeAllHeaderInfo(HomeAllHeaderInfo.titleOf(elObj),
                                        showTitleEl.getAsBoolean(), viewType, showMoreEl.getAsBoolean(), listIdEl.getAsString()));
                            }
                        }
                        if (viewType != 5 && viewType != 6 && viewType != 9 && viewType != 21) {
                            // Since && binds tighter than ||, this branch catches stylize 2 with
                            // section 7, 3 or 4. Each of these becomes one row built from the last
                            // data element, with the full array attached through setData.
                            if (stylize == 2 && viewType == 7 || viewType == 3 && stylize == 2 || stylize == 2 && viewType == 4) {//专栏 //课程 //直播
                                HomeNewDataMultiple dataMultiple = null;
                                for (JsonElement element : array) {
                                    Class type = HomeNewDataMultiple.getDataType(viewType);
                                    if (type != null) {
                                        dataMultiple = (HomeNewDataMultiple) GsonUtils.fromJson(element.toString(), type);
                                        dataMultiple.setData(JSON.parseArray(array.toString(), SynthesizeBean.class));
                                    }
                                }
                                if (dataMultiple != null) {
                                    // These remapped scenesIds (37 for columns, 36 for courses, 42
                                    // for live) give a collapsed section its own item type,
                                    // separate from its section number.
                                    if (viewType == 7) { //专栏
                                        dataMultiple.setScenesId(37);
                                    } else if (viewType == 3) { // 课程
                                        dataMultiple.setScenesId(36);
                                    } else if (viewType == 4) { // 直播
                                        dataMultiple.setScenesId(42);
                                    }
                                    data.add(dataMultiple);
                                }
                            } else if (viewType == 8) {// 信息流
                                for (JsonElement element : array) {
                                    Class base = HomeNewDataMultiple.getDataType(viewType);
                                    Class type = HomeNewDataMultiple.getDataType(((HomeNewDataMultiple) GsonUtils.fromJson(element.toString(), base)).getContentType());
                                    if (null != type) {
                                        HomeNewDataMultiple dataMultiple = (HomeNewDataMultiple) GsonUtils.fromJson(element.toString(), type);
                                        dataMultiple.setData(JSON.parseArray(array.toString(), SynthesizeBean.class));
                                        dataMultiple.setStylize(stylize);
                                        dataMultiple.setScenesId(dataMultiple.getContentType());
                                        data.add(dataMultiple);
                                    }
                                }
                            } else {
                                // Every other section gives one row per element, with scenesId
                                // equal to the section number. Live section 4 with stylize 1 is
                                // the one exception and becomes 41.
                                HomeNewDataMultiple dataMultiple = null;
                                for (JsonElement element : array) {
                                    Class type = HomeNewDataMultiple.getDataType(viewType);
                                    if (type != null) {
                                        dataMultiple = (HomeNewDataMultiple) GsonUtils.fromJson(element.toString(), type);
                                        dataMultiple.setData(JSON.parseArray(array.toString(), SynthesizeBean.class));
                                    }
                                    if (dataMultiple != null) {
                                        dataMultiple.setStylize(stylize);
                                        dataMultiple.setScenesId(viewType);
                                        if (viewType == 4 && stylize == 1) {//直播海报
                                            dataMultiple.setScenesId(41);
                                        }
                                        data.add(dataMultiple);
                                    }
                                }
                            }
                        } else {
                            // Sections 5, 6, 9 and 21 collapse into one row built from the last
                            // element. The full data array is attached as HomesBannerlinkto links
                            // through setDatas, and no header row is added.
                            HomeNewDataMultiple dataMultiple = null;
                            for (JsonElement element : array) {
                                Class type = HomeNewDataMultiple.getDataType(viewType);
                                if (type != null) {
                                    dataMultiple = (HomeNewDataMultiple) GsonUtils.fromJson(element.toString(), type);
                                    dataMultiple.setDatas(JSON.parseArray(array.toString(), HomeNewDataMultiple.HomesBannerlinkto.class));
                                }
                            }
                            if (dataMultiple != null) {
                                dataMultiple.setScenesId(viewType);
                                dataMultiple.setStylize(stylize);
                                data.add(dataMultiple);
                            }
                        }
                    }
                }
            }
        }
        return data;
    }

    private PublicbouncedPopup vippublicbouncedPopup;
    /**
     * The popup is built on every call, so it shows this call's content text, and its member
     * listener is set again.
     */
    public void showvipPwdDialog(String content) {
        vippublicbouncedPopup = new PublicbouncedPopup(getContext(), content, "关闭", "购买VIP");
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
        // The listener is set after show(). The VIP button closes the popup, then opens sign-in
        // for a signed-out user or the membership screen for a signed-in one.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                if (!JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                    return;
                }
                start(MembershipFragment.newInstance());
            }
        });
    }
    /**
     * Ignores taps repeated within 1000 ms. Item type 88 is a section header and routes by its
     * more value. The other item types each open their own content: type 1 an article after VIP
     * checks, 3 a course, 7 a column, 4 and 41 a live room, 2 a small video, 21 a protocol page.
     * Each type is distinct, so at most one branch runs for a tap.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity entity = mRecommendAdapter.getItem(position);
        if (entity == null) {
            return;
        }
        if (!Utils.isFastDoubleClick(1000)) {
            if (entity.getItemType() == 88) {
                HomeAllHeaderInfo multiple = (HomeAllHeaderInfo) entity;
                // Column values 10, 7 and 37 open the column list, course values 36 and 3 open all
                // courses, live values 41, 4 and 42 open the live list, and 2 opens small videos.
                // Value 1 opens the list for its listId. An empty listId or "0" opens the general
                // search list instead.
                if (multiple.getMore() == 10 || multiple.getMore() == 7 || multiple.getMore() == 37) {
                    start(AllTheColumnsListFragment.newInstance(1));
                } else if (multiple.getMore() == 36 || multiple.getMore() == 3) {
                    start(NewsSearchAllcoursemoreFragment.newInstance());
                } else if (multiple.getMore() == 41 || multiple.getMore() == 4 || multiple.getMore() == 42) {
                    start(LiveFragment.newInstance());
                } else if (multiple.getMore() == 2) {
                    start(SmallVideoFragment.newInstance(""));
                } else if (multiple.getMore() == 1) {
                    if (!CommonUtil.isEmpty(multiple.getListId()) && !multiple.getListId().equals("0")) {
                        start(FindListPageRecommendFragment.newInstance(multiple.getListId()));
                    } else {
                        start(NewsSearchAllmoreFragment.newInstance());
                    }
                }
            }
            if (entity.getItemType() == 21) {
                ArticlenewMultiple multiple = (ArticlenewMultiple) entity;
                if (!Utils.isFastDoubleClick(2000)) {
                    start(UserProtocolFragment.newInstance(multiple.getTitleUrl()));
                }
            }
            if (entity.getItemType() == 1) {
                ArticlenewMultiple multiple = (ArticlenewMultiple) entity;
                // VIP articles are checked in two steps. A signed-out user goes to sign-in, and a
                // signed-in user without membership gets the VIP popup. Only articles that pass
                // both checks open.
                if (multiple.getIsVipOnly() == 1 && !JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                    return;
                }
                if (multiple.getIsVipOnly() == 1 && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
                    return;
                }
                ArticleDetailActivity.entry(_mActivity, multiple.getContentId());
            } else if (entity.getItemType() == 3) {
                start(CourseDetailsFragment.newInstance(((CoursehomeMultiple) entity).getContentId()));
            } else if (entity.getItemType() == 7) {
                start(MySpColumnHomePageFragment.newInstance(((ColumnhomeMultiple) entity).getContentId()));
            } else if (entity.getItemType() == 4) {
                // Item types 4 and 41 share the same rules. A VIP room for a non-member shows the
                // VIP popup first. A signed-in user always goes through onRequestIsFree. A
                // signed-out user enters a room priced 0 or less directly, and a paid room still
                // goes through onRequestIsFree.
                LivehomeMultiple multiple = (LivehomeMultiple) entity;
                LiveJumpUtils liveJumpUtils = new LiveJumpUtils(_mActivity, FindTwoNewRecommendFragment.this);
                if (multiple.isVipRoom() && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                    return;
                }
                if (JssUserManager.isSignIn()) {
                    liveJumpUtils.onRequestIsFree(multiple.getContentId());
                } else {
                    if (multiple.getPrice() <= 0) {
                        liveJumpUtils.onJumpToLive(multiple.getContentId());
                    } else {
                        liveJumpUtils.onRequestIsFree(multiple.getContentId());
                    }
                }
            } else if (entity.getItemType() == 41) {
                LivehomeMultiple multiple = (LivehomeMultiple) entity;
                LiveJumpUtils liveJumpUtils = new LiveJumpUtils(_mActivity, FindTwoNewRecommendFragment.this);
                if (multiple.isVipRoom() && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                    return;
                }
                if (JssUserManager.isSignIn()) {
                    liveJumpUtils.onRequestIsFree(multiple.getContentId());
                } else {
                    if (multiple.getPrice() <= 0) {
                        liveJumpUtils.onJumpToLive(multiple.getContentId());
                    } else {
                        liveJumpUtils.onRequestIsFree(multiple.getContentId());
                    }
                }
            } else if (entity.getItemType() == 2) {
                VideonewMultiple item = (VideonewMultiple) entity;
                start(SmallVideoFragment.newInstance(item.getSmallVideoId()));
            }
        }
    }


    /**
     * Reads the row straight from the adapter's data list. Small video rows open details from the
     * comment area and start a purchase from the pay button. Article rows open the detail page in
     * comment mode, passing an extra argument of 1. Collapsed course rows (type 36) open the
     * course for any child view.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity data = mRecommendAdapter.getData().get(position);

        if (data.getItemType() == 2) {
            if (view.getId() == R.id.layout_video_comment) {
                start(VideoDetailsFragment.newInstance(((VideonewMultiple) data).getSmallVideoId(), null, true));
            } else if (view.getId() == R.id.publish_pay_btn) {
                onJumpVideo(position, (VideoMultiple) data);
            }
        } else if (data.getItemType() == 1) {
            if (view.getId() == R.id.layout_article_comment) {
                ArticlenewMultiple item = (ArticlenewMultiple) data;
                ArticleDetailActivity.entry(_mActivity, item.getContentId(),1);
            }
        } else if (data.getItemType() == 36) {
            start(CourseDetailsFragment.newInstance(((CoursehomeMultiple) data).getContentId()));
        } else if (data.getItemType() == 7) {
            // Stores the position and the column row for onResult, then follows or unfollows
            // depending on the current flag. A missing token sends an empty user id. Both calls
            // take the user id and the column id, but in opposite argument orders. The progress
            // shown here is removed in onResult or onError.
            if (view.getId() == R.id.attention_bt) {
                Object o = adapter.getItem(position);
                jiluposition = position;
                if (o instanceof ColumnhomeMultiple) {
                    ColumnhomeMultiple column = (ColumnhomeMultiple) o;
                    columnhomeMultiple = column;
                    if (column.isFollowFlag()) {
                        UserInfo user = JssUserManager.getUserToken();
                        String token = "";
                        if (null != user) {
                            token = user.getUserId();
                        }
                        mSpecialApi.cancelattentioncolumn(column.getContentId(), token);
                    } else {
                        UserInfo user = JssUserManager.getUserToken();
                        String token = "";
                        if (null != user) {
                            token = user.getUserId();
                        }
                        mSpecialApi.attentioncolumn(token, column.getContentId());
                    }
                    showProgress();
                }
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    private LivePaycouponsPopup discountPopup;
    /**
     * Acts only for charged videos that have not been bought yet. The popup price is the VIP price
     * for open members or VIP status 2, and the regular price otherwise. Paying first requires a
     * bound mobile number and ignores repeated taps within 2000 ms.
     */
    private void onJumpVideo(int position, VideoMultiple item) {
        if (item.getIsCharge() == 1) { //是否付费，0免费，1付费
            if (item.getIsBuy() == 0) { //是否已购买，0未购买，1已购买
                double price;
                if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {//会员价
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
                                if (!JssUserManager.isBindingMobile()) {
                                    start(BindingPhoneFragment.newInstance());
                                    discountPopup.dismiss();
                                    return;
                                }
                                if (!Utils.isFastDoubleClick(2000)) {
                                    // The balance string is parsed as a double and cut down to an
                                    // int, so "12.8" becomes 12. Here the item price uses the VIP
                                    // price only for open members.
                                    int balance = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                                    double itemPrice;
                                    if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                                        itemPrice = item.getVipPrice();
                                    } else {
                                        itemPrice = item.getPrice();
                                    }
                                    // When both the balance and the price reach
                                    // CommonUtil.impose(), the purchase popup opens and then the
                                    // signature screen, and the buy is sent once a password is
                                    // entered. Otherwise the buy is sent right away.
                                    if (balance >= CommonUtil.impose() && itemPrice >= CommonUtil.impose()) {
                                        NewPurchasePopup bottomPurchasePopup = new NewPurchasePopup(getContext());
                                        new XPopup.Builder(getContext())
                                                .asCustom(bottomPurchasePopup)
                                                .show();
                                        bottomPurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                            @Override
                                            public void onPaying() {
                                                dismiss();
                                                SignatureFragment signatureFragment = SignatureFragment.newInstance();
                                                start(signatureFragment);
                                                signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                                    @Override
                                                    public void onPaying(String pwd) {
                                                        // The item and its position are stored before
                                                        // buySmallVideo is sent, because onResult and
                                                        // onError read these fields to update the row or to
                                                        // price the balance dialog.
                                                        jiluposition = position;
                                                        UserInfoBean user = JssUserManager.getUserToken().getUser();
                                                        jiluitem = item;
                                                        iSmallVideoService.buySmallVideo(user.getUserId(), item.getScenesId());
                                                        discountPopup.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        jiluposition = position;
                                        UserInfoBean user = JssUserManager.getUserToken().getUser();
                                        jiluitem = item;
                                        iSmallVideoService.buySmallVideo(user.getUserId(), item.getScenesId());
                                        discountPopup.dismiss();
                                    }
                                }
                            }
                        });
            }
        }
    }
}
