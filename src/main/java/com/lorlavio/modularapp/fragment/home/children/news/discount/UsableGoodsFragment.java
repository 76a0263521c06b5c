/*
 * Shows a paged, pull-to-refresh list of mixed content rows (articles, long videos, small videos,
 * live rooms) fetched for one coupon id, and sends taps on them to detail screens or purchase
 * flows. initView reads the coupon id and builds the list, then fetchData and onRefresh reset
 * pageIndex to 1 and, after a short delay, quireList asks FindService for a page. The reply comes
 * back through onResult, where setData turns it into typed rows. Load-more raises pageIndex and
 * repeats the same request, and onError rolls it back. Buying a small video runs through popups
 * into SmallVideoService, with jiluitem and jiluposition recording which row to mark as bought
 * when "buySmallVideo" succeeds.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PromotionBean;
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
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.SmallVideoFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ArticleMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.BannerBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.FindDataMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.LiveMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.VideoMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment.VideoDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.view.SimpleListDividerDecorator;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the result callback for six services, whose listeners are set to this fragment in
 * onCreate and cleared in onDestroy, so replies for every request land in onResult or onError
 * keyed by method name.
 */
public class UsableGoodsFragment extends SuperHomeChildPage
        implements FindResultListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, SmallVideoResultListener
        , BaseQuickAdapter.OnItemChildClickListener, LiveResultListener, ArticleResultListener, LoginResultListener, SpecialResultListener {
    private final static String TAG = UsableGoodsFragment.class.getSimpleName();

    /**
     * Delay in milliseconds before each page request is posted, used by both refresh and
     * load-more.
     */
    private int delayedTime = 500;
    /**
     * Page number sent to the server, starting at 1. The value 1 decides whether onResult replaces
     * or appends rows, and whether an empty reply shows the empty view or ends paging.
     */
    private int pageIndex = 1;
    private FindService mFindApi = new FindService();
    private LiveService mILiveService = new LiveService();
    private ArticleService articleService = new ArticleService();
    private SpecialService mSpecialApi = new SpecialService();
    private LoginService loginService = new LoginService();
    private SwipeRefreshLayout mSwipeRecommend;
    /**
     * Created in initView, and onRefresh returns early while it is still null.
     */
    private DiscountAdapter<FindDataMultiple> mRecommendAdapter;
    private List<BannerBean> bannerLs = new ArrayList<>();
    private ColumnMultiple recommendColumns = new ColumnMultiple();
    /**
     * Small-video row whose purchase is in flight, set just before toPaying so the buySmallVideo
     * result can mark it bought and the error path can read its prices.
     */
    private CourseMultiple jiluitem;

    private LivePaycouponsPopup discountPopup;
    private SmallVideoService iSmallVideoService = new SmallVideoService();
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;//金石不足的弹窗
    /**
     * Adapter position of jiluitem, used to redraw only that row after a successful purchase.
     */
    private int jiluposition;
    private PublicbouncedPopup vippublicbouncedPopup;

    /**
     * Read from the "CouponId" argument and sent as couponId with every page request.
     */
    private String CouponId;//优惠卷id

    /**
     * Stores the id under the same "CouponId" key that initView reads back.
     */
    public static UsableGoodsFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        UsableGoodsFragment fragment = new UsableGoodsFragment();
        bundle.putString("CouponId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 利用fragment onSaveInstanceState的机制
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) {
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("bannerLs", GsonUtils.toJson(bannerLs));
        map.put("dataList", GsonUtils.toJson(mRecommendAdapter.getData()));
        map.put("recommendColumns", GsonUtils.toJson(recommendColumns));
        JssCacheManager.save("dataMap" + TAG.hashCode(), GsonUtils.toJson(map));
    }

    /**
     * Runs only when there is saved state. It reads the cache entry written by onSaveInstanceState
     * and, in the listener, refills bannerLs, replaces the adapter rows and swaps
     * recommendColumns.
     */
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }

        JssCacheManager.getCache("dataMap" + TAG.hashCode(), new JssCacheManager.QueryListener() {
            @Override
            public void onQuerySucceed(Object cache) {
                if (!(cache instanceof String)) {
                    return;
                }
                String cacheStr = (String) cache;
                if (TextUtils.isEmpty(cacheStr)) {
                    return;
                }
                // The map is parsed as a raw Map, so each value is checked with instanceof before
                // use. Each value is itself a nested JSON string.
                Map<String, String> map = GsonUtils.fromJson(cacheStr, Map.class);
                Object banner = map.get("bannerLs");
                if (banner instanceof String) {
                    String bannerLs = (String) banner;
                    if (!TextUtils.isEmpty(bannerLs)) {
                        // TypeBuilder builds a List<BannerBean> type so Gson creates BannerBean
                        // elements instead of generic maps.
                        List<BannerBean> list = GsonUtils.fromJson(bannerLs, TypeBuilder.newInstance(List.class).beginSubType(BannerBean.class).endSubType().build());
                        if (list != null) {
                            // The existing list object is cleared and refilled, not replaced.
                            UsableGoodsFragment.this.bannerLs.clear();
                            UsableGoodsFragment.this.bannerLs.addAll(list);
                        }
                    }
                }
                Object dataList = map.get("dataList");
                if (banner instanceof String) {
                    String dataListStr = (String) dataList;
                    if (!TextUtils.isEmpty(dataListStr)) {
                        // restoredListData rebuilds the typed rows, and replaceData swaps them in
                        // for whatever the adapter currently holds.
                        mRecommendAdapter.replaceData(UsableGoodsFragment.this.restoredListData(dataListStr));
                    }
                }
                Object o = map.get("recommendColumns");
                if (o instanceof String) {
                    String recommendColumnStr = (String) o;
                    if (!TextUtils.isEmpty(recommendColumnStr)) {
                        recommendColumns = GsonUtils.fromJson(recommendColumnStr, ColumnMultiple.class);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds rows from the cached array of flattened items. Each element must be an object with
     * a primitive viewType, which FindDataMultiple.getDataType maps to a class; elements with no
     * class are dropped. Example: [{"viewType":1,...},"x",{"title":"a"}] keeps only the first, and
     * only if type 1 maps to a class; "x" is not an object and the third has no viewType.
     */
    private List<FindDataMultiple> restoredListData(String dataListStr) {
        List<FindDataMultiple> data = new ArrayList<>();
        JsonElement jsonElement = new JsonParser().parse(dataListStr);
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            return data;
        }
        JsonArray array = jsonElement.getAsJsonArray();
        for (JsonElement ele : array) {
            if (ele == null || !ele.isJsonObject()) {
                continue;
            }
            JsonObject o = ele.getAsJsonObject();

            JsonElement viewType = o.get("viewType");
            if (viewType == null || !viewType.isJsonPrimitive()) {
                continue;
            }
            int type = viewType.getAsInt();
            Class t = FindDataMultiple.getDataType(type);
            FindDataMultiple item = null;
            if (t != null) {
                // Gson fills the fields from the JSON, and setViewType then sets the row type
                // explicitly from the number just read.
                item = (FindDataMultiple) GsonUtils.fromJson(ele.toString(), t);
                item.setViewType(type);
            }
            if (item != null) {
                data.add(item);
            }
        }
        return data;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_usable_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each service reports back to this fragment; onDestroy sets these listeners back to null.
        mFindApi.setFindResultListener(this);
        mILiveService.setLiveResultListener(this);
        articleService.setArticleResultListener(this);
        mSpecialApi.setSpecialResultListener(this);
        loginService.setLoginResultListener(this);
        iSmallVideoService.setSmallVideoResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        CommonToolBar toolBar = view.findViewById(R.id.mToolBar);
        // The toolbar's back arrow pops this fragment off the stack.
        toolBar.setNavigationListener(mView -> {
            pop();
        });
        toolBar.setCenterTitle("可使用商品");

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, CouponId stays null and quireList puts that null into the request
            // map.
            CouponId = bundle.getString("CouponId");
        }

        mSwipeRecommend = view.findViewById(R.id.swipe_recommend);
        RecyclerView rvRecommendList = view.findViewById(R.id.rv_recommend_list);

        int color = getResources().getColor(R.color.brown_DDB888);

        mSwipeRecommend.setColorSchemeColors(color);
        mSwipeRecommend.setOnRefreshListener(this);
        // The spinner starts at once so the first fetch shows progress; onRefresh sets it only if
        // it is not already on.
        mSwipeRecommend.setRefreshing(true);

        rvRecommendList.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        rvRecommendList.setHasFixedSize(true);
        mRecommendAdapter = new DiscountAdapter<>(this,new ArrayList<>());

        Drawable drawable = ContextCompat.getDrawable(_mActivity, R.drawable.divide_line);
        rvRecommendList.addItemDecoration(new SimpleListDividerDecorator(drawable, true));
        rvRecommendList.setAdapter(mRecommendAdapter);

        // Binding plus setOnLoadMoreListener with the RecyclerView makes the adapter call
        // onLoadMoreRequested as the list nears its end.
        mRecommendAdapter.bindToRecyclerView(rvRecommendList);
        mRecommendAdapter.setOnLoadMoreListener(this, rvRecommendList);
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnItemChildClickListener(this);
        // Keeps any header and footer visible together with the empty view.
        mRecommendAdapter.setHeaderFooterEmpty(true, true);
        mRecommendAdapter.setHeaderViewAsFlow(true);
        mRecommendAdapter.setFooterViewAsFlow(true);

//        底部自定义的“加载更多”
        NewsLoadMoreView customLoadMoreView = new NewsLoadMoreView();
        customLoadMoreView.setLoadEndStyle(true);//后面就没有更多的数据
        mRecommendAdapter.setLoadMoreView(customLoadMoreView);
        View noDataView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup)rootView, false);
        mRecommendAdapter.setEmptyView(noDataView);
        // The empty view stays off while loading, so a blank list does not look like "no data".
        // onFailed turns it on only when a failure leaves the adapter with no rows.
        mRecommendAdapter.isUseEmpty(false);
        noDataView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void fetchData() {
        super.fetchData();
        // A fetch is handled as a full refresh from page 1.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mRecommendAdapter == null || mSwipeRecommend == null) {
            return;
        }
        if (!mSwipeRecommend.isRefreshing()) {
            mSwipeRecommend.setRefreshing(true);
        }
        pageIndex = 1;
        mRecommendAdapter.isUseEmpty(false);
        mRecommendAdapter.notifyDataSetChanged();
        // Posting on the swipe layout runs getData on the main thread after the delay.
        mSwipeRecommend.postDelayed(this::getData, delayedTime);
    }

    public void getData() {
        quireList();
    }

    /**
     * Builds the request with the current user's id, pageIndex, a fixed page size of 20 and the
     * coupon id. The reply or error returns under the name "GETS_LIST".
     */
    private void quireList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(20));
        params.put("couponId", CouponId);
        mFindApi.GETS_LIST(params);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request. If it fails, onError steps it back, so a failed
        // jump from page 1 to 2 returns to 1 and the next load-more asks for page 2 again.
        pageIndex++;
        mSwipeRecommend.postDelayed(this::getData, delayedTime);
    }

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
            Glide.with(_mActivity)
                    .pauseRequests();
        }
    }

    /**
     * For "GETS_LIST", a null envelope, empty content or zero decoded rows all count as no data.
     * That shows the empty view on page 1 and ends paging on later pages; otherwise page 1
     * replaces the rows, later pages append, and loadMoreComplete re-enables paging.
     */
    @Override
    public void onResult(String methodName, int status, String result) {
        if (methodName.equals("GETS_LIST")) {
            CommonBean commonBean = JsonHelper.parseJSON(result, null);
            if (commonBean == null) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            String content = commonBean.getContent();
            if (TextUtils.isEmpty(content)) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            // setData expects an array of {type, obj} entries and returns only the entries it
            // could decode.
            List<FindDataMultiple> array = setData(content);
            if (array.isEmpty()) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            if (pageIndex == 1) {
                mRecommendAdapter.setNewData(array);
            } else {
                mRecommendAdapter.addData(array);
            }
            mRecommendAdapter.loadMoreComplete();
            if (mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(false);
            }
        }

        // A successful purchase refreshes the user's finance info, marks the remembered row as
        // bought and redraws only that position.
        if ("buySmallVideo".equals(methodName)) {
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            jiluitem.setIsBuy(1);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        }else if (methodName.equals("getAppPage")) {

            // The response is decoded as CommonBean<PromotionBean>. An isOpen value of 1 opens
            // mobile binding; any other value stores the raw response under "promotionBean" and
            // shows a toast saying the activity has ended.
            CommonBean commonBean = GsonUtils.fromJson(result, new TypeToken<CommonBean<PromotionBean>>(){}.getType());
            if(commonBean!=null){
                PromotionBean promotionBean= (PromotionBean) commonBean.getContentObject();
                if(promotionBean.getIsOpen()==1){
                    start(BindingMobileFragment.newInstance(false));
                }else{//已结束
                    Preference.setAppString("promotionBean",result);
                    ToastHelper.showToast(_mActivity,"该活动已结束");
                }
            }
        }

    }

    /**
     * For "GETS_LIST" the page number is stepped back before onFailed, so the same page is
     * requested next time. Status 5004 opens phone sign-in for any method.
     */
    @Override
    public void onError(String methodName, int status, String errorMsg) {
        if (methodName.equals("GETS_LIST")) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            onFailed();
        }

        if("buySmallVideo".equals(methodName)){
            // Any open balance dialog is replaced by a new one. The dialog finally shown carries
            // jiluitem's VIP price for open members and its regular price otherwise.
            if(status==1011){
                // 金石不足
                if(goldenStoneMoneyDialog!=null){
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }

                com.lorlavio.lib_common.bean.UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
                if (!userInfo.isOpenMember() && userInfo.getVipStatus() != 2) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }
                if(userInfo.isOpenMember()){
                    goldenStoneMoneyDialog =  GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }else{
                    goldenStoneMoneyDialog =  GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }
                goldenStoneMoneyDialog.show(getChildFragmentManager(),GoldenStoneMoneyDialog.TAG);
            }
            if(status==5004){
                start(SignInByPhoneFragment.newInstance());
            }
            dismiss();
            // Appending an empty string turns a null message into the text "null".
            ToastHelper.showToast(App.getAppContext(), errorMsg + "");
        }

        // buySmallVideo is excluded here because its 5004 case already opened sign-in above.
        if(status==5004 && !"buySmallVideo".equals(methodName)){
            start(SignInByPhoneFragment.newInstance());
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * With no rows, it enables the empty view. With rows already shown, it switches the footer to
     * the load-more failure state. In both cases it stops the refresh spinner.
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
     * Decodes the server format, which differs from the cache format read by restoredListData:
     * each entry carries a primitive "type" and a nested "obj" object. Example:
     * [{"type":3,"obj":{...}},{"type":3,"obj":null}] gives one row of the class mapped for 3 with
     * view type 3, and the second entry is skipped.
     */
    private List<FindDataMultiple> setData(String content) {
        List<FindDataMultiple> array = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return array;
        }

        JsonElement jsonElement = new JsonParser().parse(content);
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            return array;
        }

        JsonArray jsonArray = jsonElement.getAsJsonArray();
        for (JsonElement jsonItem : jsonArray) {
            if (!jsonItem.isJsonObject()) {
                continue;
            }
            JsonObject jsonObject = jsonItem.getAsJsonObject();

            JsonElement typeEle = jsonObject.get("type");
            if (typeEle == null || !typeEle.isJsonPrimitive()) {
                continue;
            }

            int type = typeEle.getAsInt();
            JsonElement objEle = jsonObject.get("obj");
            if (objEle == null || objEle.isJsonNull() || !objEle.isJsonObject()) {
                continue;
            }

            Class<?> objClass = FindDataMultiple.getDataType(type);
            FindDataMultiple item = null;
            if (objClass != null) {
                // Only the inner obj is decoded; the outer type is applied afterwards through
                // setViewType.
                item = (FindDataMultiple) GsonUtils.fromJson(objEle.toString(), objClass);
                item.setViewType(type);
            }

            if (item != null) {
                array.add(item);
            }
        }
        return array;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // Returns the page's title text.
        return "推荐";
    }

    /**
     * The popup is built once and then reused, so only the hint from the first call is shown. Its
     * listener is set again on each call and closes the popup before opening the membership page.
     */
    public void showvipPwdDialog(String hint){
        if(vippublicbouncedPopup==null){
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(),hint,"关闭","购买VIP");
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true) // 是否显示半透明灰色背景
                .dismissOnTouchOutside(true).asCustom(vippublicbouncedPopup).show();

        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });
    }

    /**
     * Routes a tap by row type. Type 4 is cast to LiveMultiple: a VIP room shows the VIP popup to
     * users without membership and stops there. Otherwise signed-in users always go through the
     * free check, while guests enter directly only when the price is zero or less.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FindDataMultiple item = mRecommendAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (item.getItemType() == 1) {
            // 图文
            ArticleMultiple articleItem = (ArticleMultiple) item;
            ArticleDetailActivity.entry(_mActivity, articleItem.getScenesId());
        } else if (item.getItemType() == 2) {
            //长视频
            VideoMultiple videoMultiple = (VideoMultiple) item;
            start(CourseDetailsFragment.newInstance(videoMultiple.getScenesId()));
        }else if(item.getItemType()==4) {
            LiveMultiple liveMultiple = (LiveMultiple) item;
            // Built per tap with this fragment as the host for its navigation.
            LiveJumpUtils liveJumpUtils = new LiveJumpUtils(_mActivity,this);
            if(liveMultiple.isVipRoom()){
                if(!JssUserManager.getUserToken().getUser().isOpenMember()){
                    //是vip专属房间
                    showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                    return;
                }
            }
            // Example: a guest tapping a room priced 0 skips the free check and goes straight to
            // onJumpToLive.
            if (JssUserManager.isSignIn()) {
                liveJumpUtils.onRequestIsFree(liveMultiple.getScenesId());
            } else {
                if (liveMultiple.getPrice() <= 0) {
                    liveJumpUtils.onJumpToLive(liveMultiple.getScenesId());
                } else {
                    liveJumpUtils.onRequestIsFree(liveMultiple.getScenesId());
                }
            }
        } else if (item.getItemType() == 3) {
            //微习惯（小视频）
            CourseMultiple courseMultiple = (CourseMultiple) item;
            start(SmallVideoFragment.newInstance(courseMultiple.getScenesId()));
        }
    }

    /**
     * Handles taps on views inside a row. For type 3, the comment area opens video details with
     * the third argument true and the pay button starts onJumpVideo. For type 1, the comment area
     * opens the article with the extra argument 1.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity item = mRecommendAdapter.getData().get(position);
        if (item.getItemType() == 3) {
            switch (view.getId()) {
                case R.id.layout_video_comment:
                    //评论列表
                    CourseMultiple courseMultiple = (CourseMultiple) item;
                    start(VideoDetailsFragment.newInstance(courseMultiple.getScenesId(), null, true));
                    break;
                case R.id.publish_pay_btn:
                    onJumpVideo(position, (CourseMultiple) item);
                    break;
            }
        } else if (item.getItemType() == 1) {
            switch (view.getId()) {
                case R.id.layout_article_comment:
                    ArticleMultiple articleMultiple = (ArticleMultiple) item;
                    ArticleDetailActivity.entry(_mActivity, articleMultiple.getScenesId(), 1);
                    break;
            }
        }
    }

    //--------------------------------------------------------以下是小视频------------------------------------------------------

    /**
     * 未购买时弹出小视频付费窗口
     */
    private void onJumpVideo(final int position, final CourseMultiple itemMultiple) {
        // Rows already bought (isBuy not 0) do nothing here. The popup price is the VIP price for
        // open members or users with vipStatus 2, and the regular price otherwise.
        if (itemMultiple.getIsBuy() == 0) {
            double price = 0;
            if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                price = itemMultiple.getVipPrice();
            } else {
                price = itemMultiple.getPrice();
            }
            discountPopup = new LivePaycouponsPopup(getContext(), itemMultiple.getScenesId(), price);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true) // 是否显示半透明灰色背景
                    .asCustom(discountPopup)
                    .show();
            discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                @Override
                public void onPaying() {
                    // Taps repeated within the 2000 interval given to isFastDoubleClick are
                    // ignored, so the payment cannot start twice.
                    if (!Utils.isFastDoubleClick(2000)) {
                        // The balance string is parsed as a double and cut to an int, so "12.9"
                        // becomes 12 before it is compared with the limit.
                        int balance = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                        double payPrice =0;
                        if(JssUserManager.getUserToken().getUser().isOpenMember()){
                            payPrice= itemMultiple.getVipPrice();
                        }else{
                            payPrice= itemMultiple.getPrice();
                        }
                        // When both the balance and the price reach CommonUtil.impose(), the buy
                        // call happens only from the signature screen's callback, after the
                        // purchase confirmation popup. Otherwise it happens at once.
                        if (balance >= CommonUtil.impose() && payPrice >= CommonUtil.impose()) {
                            // 达到限额时需先签名确认
                            NewPurchasePopup purchasePopup = new NewPurchasePopup(_mActivity);
                            new XPopup.Builder(_mActivity).asCustom(purchasePopup).show();
                            purchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                @Override
                                public void onPaying() {

                                    dismiss();
                                    SignatureFragment signatureFragment = SignatureFragment.newInstance();
                                    start(signatureFragment);
                                    signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                        @Override
                                        public void onPaying(String signatureBase64) {
                                            // The row and position are recorded before the request
                                            // so onResult or onError can refer to them.
                                            jiluposition = position;
                                            jiluitem = itemMultiple;
                                            toPaying(itemMultiple.getScenesId());
                                            discountPopup.dismiss();
                                        }
                                    });
                                }
                            });
                        } else {
                            jiluposition = position;
                            jiluitem = itemMultiple;
                            toPaying(itemMultiple.getScenesId());
                            discountPopup.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the current user's id and the small video's id. The outcome arrives as "buySmallVideo"
     * in onResult or onError.
     */
    private void toPaying(String id) {
        UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
        iSmallVideoService.buySmallVideo(userInfo.getUserId(), id);
    }
}
