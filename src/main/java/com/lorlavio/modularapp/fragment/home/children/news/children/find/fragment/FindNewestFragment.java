/*
 * Shows a paged, pull-to-refresh feed of mixed items (articles, videos, columns and live entries)
 * and opens the matching detail screen when one is tapped; charged short videos can be bought from
 * the list. A refresh or load-more adjusts pageIndex and posts getData after delayedTime, and
 * quireList sends the page request to FindService. The service answers through onResult or onError
 * with the type "GET_NEWEST_LIST", where setData turns the "type"/"obj" array into
 * FindDataMultiple items that replace the list on page 1 or are appended on later pages. The
 * purchase flow stores the row and item in jiluposition and jiluitem before calling buySmallVideo,
 * so the "buySmallVideo" callbacks can update or price that item. Service listeners are attached
 * in onCreate and cleared in onDestroy, and the list is written to JssCacheManager on save and
 * read back on restore.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.cache.JssCacheManager;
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
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.SmallVideoFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ArticleMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.FindDataMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.LiveMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.VideoMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.adapter.FindNewestAdapter;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment.VideoDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.view.SimpleListDividerDecorator;
import com.lorlavio.modularapp.view.TopDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 发现-最新
 *
 */
public class FindNewestFragment extends SuperHomeChildPage implements FindResultListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, SmallVideoResultListener, LiveResultListener, ArticleResultListener, SpecialResultListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * Besides logging, TAG feeds the cache key through TAG.hashCode(), so renaming the class
     * changes the key that saved lists are stored under.
     */
    private static final String TAG = FindNewestFragment.class.getSimpleName();
    private SwipeRefreshLayout mSwipeRecommend;
    /**
     * Created in initView and used by loading, restore, failure handling and the click handlers,
     * so those paths expect initView to have run.
     */
    private FindNewestAdapter<FindDataMultiple> mRecommendAdapter;
    private SmallVideoService iSmallVideoService = new SmallVideoService();
    private LivePaycouponsPopup discountPopup;
    /**
     * Delay in milliseconds before each fetch, applied through postDelayed on the swipe layout for
     * both refresh and load-more.
     */
    private int delayedTime = 500;
    /**
     * One-based page number sent with each request: reset to 1 on refresh, raised before each
     * load-more and lowered again when a page request errors. Example: after two load-mores it is
     * 3, and if that request fails it drops back to 2 so the retry asks for page 3 again. onResult
     * compares it to 1 to choose between replacing and appending.
     */
    private int pageIndex = 1;
    private FindService mFindApi = new FindService();
    private LiveService mILiveService = new LiveService();
    private ArticleService articleService = new ArticleService();
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    private SpecialService mSpecialApi = new SpecialService();



    /**
     * Row of the video being bought; set only in onJumpVideo right before buySmallVideo, and read
     * by the "buySmallVideo" success callback to redraw that row.
     */
    private int jiluposition;
    /**
     * Video item being bought; onResult marks it as bought and onError takes the price for the
     * top-up dialog from it.
     */
    private VideoMultiple jiluitem;




    /**
     * Factory that attaches an empty arguments Bundle; the fragment reads no arguments.
     */
    public static FindNewestFragment newInstance() {
        Bundle args = new Bundle();
        FindNewestFragment fragment = new FindNewestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) return;
        // The list is stored in JssCacheManager instead of in outState, under the key "dataMap"
        // plus TAG's hash; onViewStateRestored reads the same key.
        Map<String, String> map = new ArrayMap<>();
        // The adapter data is serialized to JSON and the whole map is serialized again, so the
        // "dataList" value is a JSON string nested inside the cached JSON.
        map.put("dataList", GsonUtils.toJson(mRecommendAdapter.getData()));
        JssCacheManager.save("dataMap" + TAG.hashCode(), GsonUtils.toJson(map));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Cached data is reloaded only when a saved state exists, meaning the fragment is being
        // recreated rather than opened fresh.
        if (savedInstanceState == null) return;
        // The cached value arrives through a callback. Each guard below quietly leaves the current
        // list unchanged when the value is missing, not a String, or empty.
        JssCacheManager.getCache("dataMap" + TAG.hashCode(), data -> {
            if (!(data instanceof String)) return;
            String value = (String) data;
            if (TextUtils.isEmpty(value)) return;
            Map<String, String> map = GsonUtils.fromJson(value, Map.class);
            Object list = map.get("dataList");
            if (!(list instanceof String)) return;
            String listValue = (String) list;
            if (TextUtils.isEmpty(listValue)) return;
            // The nested list string is rebuilt into typed items by restoredListData and then
            // replaces whatever the adapter currently holds.
            mRecommendAdapter.replaceData(restoredListData(listValue));
        });
    }

    /**
     * Parses the cache format: each element is a serialized item whose own "viewType" field picks
     * its class through FindDataMultiple.getDataType. This differs from setData, which reads the
     * server's "type"/"obj" wrapper. Elements that are not objects, lack a primitive viewType, or
     * map to no class are dropped, so the result can be shorter than the saved list.
     */
    private List<FindDataMultiple> restoredListData(String listValue) {
        List<FindDataMultiple> result = new ArrayList<>();
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElements = jsonParser.parse(listValue);
        if (null != jsonElements && jsonElements.isJsonArray()) {
            for (JsonElement element : jsonElements.getAsJsonArray()) {
                FindDataMultiple multiple = null;
                if (null != element && element.isJsonObject()) {
                    JsonElement viewTypeElement = element.getAsJsonObject().get("viewType");
                    if (null != viewTypeElement && viewTypeElement.isJsonPrimitive()) {
                        int viewType = viewTypeElement.getAsInt();
                        Class clazz = FindDataMultiple.getDataType(viewType);
                        if (null != clazz) {
                            multiple = (FindDataMultiple) GsonUtils.fromJson(element.toString(), clazz);
                            // The view type read from the JSON is set explicitly after
                            // deserialization, so the item always carries the value that chose its
                            // class.
                            multiple.setViewType(viewType);
                        }
                        if (null != multiple) {
                            result.add(multiple);
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_find_newest_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the result listener of each service it calls; their replies
        // come back through onResult and onError keyed by a type string.
        mFindApi.setFindResultListener(this);
        mILiveService.setLiveResultListener(this);
        articleService.setArticleResultListener(this);
        mSpecialApi.setSpecialResultListener(this);
        iSmallVideoService.setSmallVideoResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRecommend = view.findViewById(R.id.swipe_recommend);
        RecyclerView mRecommendList = view.findViewById(R.id.rv_recommend_list);

        int colorRes = getResources().getColor(R.color.brown_DDB888);
        mSwipeRecommend.setColorSchemeColors(colorRes);
        mSwipeRecommend.setOnRefreshListener(this);
        // The spinner is started straight away and stays on until the first page arrives or fails,
        // because onResult and onFailed are what turn it off.
        mSwipeRecommend.setRefreshing(true);

        mRecommendList.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        mRecommendList.setHasFixedSize(true);

        mRecommendAdapter = new FindNewestAdapter<>(this, new ArrayList<>());

        // 设置recycleview顶部分割线
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_f0f0f0));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Width 0 and height 22 pixels, so only the height matters for the top divider.
        gradientDrawable.setSize(0, 22);
        mRecommendList.addItemDecoration(new TopDividerItemDecoration(gradientDrawable));
        mRecommendList.removeItemDecorationAt(0);

        Drawable itemDecorationDrawable = ContextCompat.getDrawable(_mActivity, R.drawable.divide_line);

        // 设置recycleview分割线(实际上占位间隙为分割线大小，可带颜色)
        mRecommendList.addItemDecoration(new SimpleListDividerDecorator(itemDecorationDrawable, true));
        mRecommendList.setAdapter(mRecommendAdapter);
        // bindToRecyclerView attaches the adapter to this list, which the adapter's load-more and
        // empty-view handling work against.
        mRecommendAdapter.bindToRecyclerView(mRecommendList);
        // load more
        mRecommendAdapter.setOnLoadMoreListener(this, mRecommendList);

        // view listener
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnItemChildClickListener(this);

        // Header and footer stay visible even while the empty view is showing.
        mRecommendAdapter.setHeaderFooterEmpty(true, true);
        mRecommendAdapter.setHeaderViewAsFlow(true);
        mRecommendAdapter.setFooterViewAsFlow(true);

        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mRecommendAdapter.setEmptyView(emptyView);
        // The empty view is kept off until onFailed finds no data; otherwise the empty list would
        // show the placeholder during the first load.
        mRecommendAdapter.isUseEmpty(false);
    }



    /**
     * Public fetch entry, used as the postDelayed target by refresh and load-more.
     */
    public void getData() {
        quireList();
    }

    /**
     * 发现-最新列表
     */
    private void quireList() {
        // Request body: the signed-in user's id, the current pageIndex and a fixed page size of
        // 20; the reply is delivered to onResult with type "GET_NEWEST_LIST".
        Map<String, String> map = new HashMap<>();
        map.put("userId",JssUserManager.getUserToken().getUserId());
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(20));
        mFindApi.GET_NEWEST_LIST(map);
    }

    // ----------------------------------------------------------------------------------------------------
    // load more
    @Override
    public void onLoadMoreRequested() {
        // The page number is raised before the request is sent, so onResult sees a value above 1
        // and appends the rows instead of replacing the list.
        pageIndex++;
        mSwipeRecommend.postDelayed(this::getData, this.delayedTime);
    }

    // ----------------------------------------------------------------------------------------------------
    // refresh
    @Override
    public void onRefresh() {
        super.onRefresh();
        // The null checks make refresh a no-op until initView has created the adapter and the
        // swipe layout.
        if (mRecommendAdapter != null && mSwipeRecommend != null) {
            if (!mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(true);
            }
            // Going back to page 1 makes the next successful result replace the list. The empty
            // view is hidden again until that load fails with no data.
            pageIndex = 1;
            mRecommendAdapter.isUseEmpty(false);
            mRecommendAdapter.notifyDataSetChanged();
            mSwipeRecommend.postDelayed(this::getData, this.delayedTime);
        }
    }



    @Override
    public void fetchData() {
        // The lazy-load path from the base page ends in the same refresh as a pull gesture.
        super.fetchData();
        onRefresh();
    }

    @Override
    public boolean prepareFetchData(boolean forceUpdate) {
        // Logs the base class's visibility and init flags, then leaves the decision entirely to
        // the base class.
        Log.d("prepareFetchData","isVisibleToUser: " + isVisibleToUser);
        Log.d("prepareFetchData","isViewInitiated: " + isViewInitiated);
        Log.d("prepareFetchData","isDataInitiated: " + isDataInitiated);
        return super.prepareFetchData(forceUpdate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the five services registered in onCreate.
        mFindApi.setFindResultListener(null);
        mILiveService.setLiveResultListener(null);
        articleService.setArticleResultListener(null);
        mSpecialApi.setSpecialResultListener(null);
        iSmallVideoService.setSmallVideoResultListener(null);
    }

    // ----------------------------------------------------------------------------------------------------
    // service callback

    @Override
    public void onResult(String type, int flag, String message) {

        // A successful purchase marks the recorded item as bought and redraws only that row, using
        // the position stored in onJumpVideo.
        if ("buySmallVideo".equals(type)) {
            jiluitem.setIsBuy(1);
            mRecommendAdapter.notifyItemChanged(jiluposition);
        }

        if (type.equals("GET_NEWEST_LIST")) {
            // Three failure points follow (no bean, empty content, no usable items), and each is
            // handled the same way. On page 1, onFailed shows the empty view or the load-more
            // failure. On later pages, loadMoreEnd(false) ends paging with the end footer visible,
            // and pageIndex is left unchanged.
            CommonBean bean = JsonHelper.parseJSON(message, null);
            if (null == bean) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            String dataStr = bean.getContent();
            if (TextUtils.isEmpty(dataStr)) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }

            // setData can return an empty list even for non-empty content when no element has a
            // usable type and object, and that case is treated like no data.
            List<FindDataMultiple> data = setData(dataStr);
            if (data.isEmpty()) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            // Page 1 replaces the whole list and later pages append. loadMoreComplete lets the
            // adapter ask for the next page again when the user reaches the end.
            if (pageIndex == 1) {
                mRecommendAdapter.setNewData(data);
            } else {
                mRecommendAdapter.addData(data);
            }
            mRecommendAdapter.loadMoreComplete();
            if (mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(false);
            }
        }
    }


    @Override
    public void onError(String type, int flag, String message) {
        // A failed page request rolls pageIndex back, except on page 1, so retrying load-more asks
        // for the same page.
        if (type.equals("GET_NEWEST_LIST")) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            onFailed();
        }

        if ("buySmallVideo".equals(type)) {


            // Any dialog still held is dismissed first, so only one top-up dialog is open at a
            // time. The new dialog shows the recorded item's VIP price or regular price depending
            // on the user's membership flags.
            if (flag == 1011) {
                //金币余额不足
                if (null != goldenStoneMoneyDialog) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();


                if(userInfoBean.isOpenMember() || userInfoBean.getVipStatus() == 2){//会员
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }else {//非会员
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }

                if(userInfoBean.isOpenMember()){
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }

                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);

            }
            // The sign-in screen opens on top of the current fragment; the toast below still
            // shows.
            if (flag == 5004) {
                //用户未登录
                start(SignInByPhoneFragment.newInstance());
            }


            // Every purchase error dismisses the current popup and shows the server message;
            // concatenating "" turns a null message into the text "null" instead of failing.
            dismiss();
            ToastHelper.showToast(App.getAppContext(), message + "");
        }

        // Sign-in redirect for flag 5004 from any other request type; purchase errors are left out
        // because the branch above already opened the sign-in screen.
        if    (flag == 5004 && !"buySmallVideo".equals(type)) {
            //用户未登录
            start(SignInByPhoneFragment.newInstance());

        }

    }

    /**
     * Shared failure handler. With no rows it turns on the empty view; with rows it shows the
     * adapter's load-more failure footer. Either way it redraws the list and stops the spinner.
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
     * Parses the server format: a JSON array of objects, each with a numeric "type" and an "obj"
     * object. The type picks the item class and becomes its view type. Example:
     * {"type":2,"obj":{...}} becomes whatever class getDataType returns for 2 with view type 2,
     * which onItemClick later treats as a VideoMultiple. Entries that are not objects, lack type
     * or obj, or have no mapped class are skipped, and an empty input gives an empty list.
     */
    private List<FindDataMultiple> setData(String dataStr) {
        List<FindDataMultiple> result = new ArrayList<>();
        if (TextUtils.isEmpty(dataStr)) return result;
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElements = jsonParser.parse(dataStr);
        if (null != jsonElements && jsonElements.isJsonArray()) {
            for (JsonElement element : jsonElements.getAsJsonArray()) {
                if (!element.isJsonObject()) continue;
                FindDataMultiple multiple = null;
                JsonObject jsonObject = element.getAsJsonObject();
                JsonElement typeElement = jsonObject.get("type");
                if (null != typeElement && typeElement.isJsonPrimitive()) {
                    int type = typeElement.getAsInt();
                    JsonElement jsonElement = jsonObject.get("obj");
                    if (null != jsonElement && jsonElement.isJsonObject()) {
                        Class clazz = FindDataMultiple.getDataType(type);
                        if (null != clazz) {
                            multiple = (FindDataMultiple) GsonUtils.fromJson(jsonElement.toString(), clazz);
                            multiple.setViewType(type);
                        }
                        if (null != multiple) {
                            result.add(multiple);
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // Title shown for this page in its tab.
        return "最新";
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Created on first use and then reused, so the text given on the first call is the text it
     * keeps.
     */
    private PublicbouncedPopup vippublicbouncedPopup;
    public void showvipPwdDialog(String dialidtext) {
        if(vippublicbouncedPopup==null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), dialidtext, "关闭", "购买VIP");
        }
        new XPopup.Builder(getContext()).hasShadowBg(true).dismissOnTouchOutside(true).asCustom(vippublicbouncedPopup).show();
        // The listener is set again on every call; its callback dismisses the popup and opens
        // MembershipFragment.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });
    }

    // ----------------------------------------------------------------------------------------------------
    // adapter listener

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Routes by item type, and types other than 1 to 4 do nothing. Type 1 checks the VIP gate
        // first: a VIP-only article needs sign-in and then an open membership, and otherwise a VIP
        // popup is shown. Type 4 goes through LiveJumpUtils with the scene id rather than opening
        // a screen directly.
        MultiItemEntity multiItemEntity = mRecommendAdapter.getItem(position);
        if (null == multiItemEntity) return;
        if (multiItemEntity.getItemType() == 1) {//文章
            ArticleMultiple multiple = (ArticleMultiple) multiItemEntity;

            //是不是会员专属
            int isVipOnly = multiple.getIsVipOnly();
            //是否登录
            boolean isSignIn = JssUserManager.isSignIn();
            if(isVipOnly==1){
                if(!isSignIn){
                    //未登录
                    start(SignInByPhoneFragment.newInstance());
                    return;
                }else {
                    //判断是否购买会员，否则弹窗并返回
                    boolean isMember = JssUserManager.getUserToken().getUser().isOpenMember();
                    if(!isMember){
                        //未购买
                        showvipPwdDialog("此文章是VIP专属，请购买VIP后查看");
                        return;
                    }
                }
            }
            ArticleDetailActivity.entry(_mActivity, multiple.getScenesId());
        } else if (multiItemEntity.getItemType() == 3) {//专栏
            CourseMultiple multiple = (CourseMultiple) multiItemEntity;
            start(CourseDetailsFragment.newInstance(multiple.getScenesId()));
        } else if (multiItemEntity.getItemType() == 4) {//直播
            LiveMultiple multiple = (LiveMultiple) multiItemEntity;
            new LiveJumpUtils(_mActivity, this).onRequestIsFree(multiple.getScenesId());
        } else if (multiItemEntity.getItemType() == 2) {//视频
            VideoMultiple multiple = (VideoMultiple) multiItemEntity;
            start(SmallVideoFragment.newInstance(multiple.getScenesId()));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads through getData().get(position), so the position must be inside the current list.
        // Only video rows (type 2) and article rows (type 1) react, and only to the listed child
        // views.
        MultiItemEntity multiItemEntity = mRecommendAdapter.getData().get(position);
        if (multiItemEntity.getItemType() == 2) {
            switch (view.getId()) {
                case R.id.layout_video_comment:
                    VideoMultiple multiple = (VideoMultiple) multiItemEntity;
                    // The comment area opens the video detail page with true as its third
                    // argument, while a plain row tap opens SmallVideoFragment.
                    start(VideoDetailsFragment.newInstance(multiple.getScenesId(), null, true));
                    break;
                case R.id.publish_pay_btn:
                    onJumpVideo(position, (VideoMultiple) multiItemEntity);
                    break;
                default:
                    break;
            }

        } else if (multiItemEntity.getItemType() == 1) {
            if (view.getId() == R.id.layout_article_comment) {
                ArticleMultiple multiple = (ArticleMultiple) multiItemEntity;
                // The article comment area opens the same activity as a row tap, with the extra
                // argument 1.
                ArticleDetailActivity.entry(_mActivity, multiple.getScenesId(), 1);
            }
        }
    }

    /**
     * Acts only on videos that are charged (isCharge 1) and not yet bought (isBuy 0); any other
     * video does nothing here. The popup price is the VIP price when the user has an open
     * membership or vipStatus 2, and the regular price otherwise.
     */
    private void onJumpVideo(int position, VideoMultiple multiple) {
        if (multiple.getIsCharge() == 1 && multiple.getIsBuy() == 0) {//未购买
            //小视频，单独调接口去购买
            double price;
            if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {//会员
                price = multiple.getVipPrice();
            } else {//非会员
                price = multiple.getPrice();
            }
            discountPopup = new LivePaycouponsPopup(getContext(), multiple.getScenesId(), price);
            new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(discountPopup).show();
            discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                @Override
                public void onPaying() {
                    // Taps within 2000 ms of the previous one are ignored, so the purchase is not
                    // sent twice.
                    if (Utils.isFastDoubleClick(2000)) {
                        return;
                    }
                    // The balance string is parsed and truncated to an int, so "12.9" becomes 12
                    // before the comparison.
                    int ye = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                    double price;
                    // Unlike the popup price above, this price checks only isOpenMember, so a user
                    // with vipStatus 2 and no open membership is compared against the regular
                    // price.
                    if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                        price = multiple.getVipPrice();
                    } else {
                        price = multiple.getPrice();
                    }
                    // When both the balance and the price reach CommonUtil.impose(), an extra
                    // confirmation is required. Example: if impose() returned 10, a balance of 12
                    // with price 15 goes through NewPurchasePopup and SignatureFragment, while
                    // price 5 buys straight away.
                    if (ye >= CommonUtil.impose() && (price >= CommonUtil.impose())) {
                        NewPurchasePopup purchasePopup = new NewPurchasePopup(getContext());
                        new XPopup.Builder(getContext()).asCustom(purchasePopup).show();
                        purchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                            @Override
                            public void onPaying() {
                                dismiss();
                                SignatureFragment fragment = SignatureFragment.newInstance();
                                start(fragment);
                                fragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                    @Override
                                    public void onPaying(String dialidtext) {
                                        // In the confirmed path, the item is recorded and the
                                        // purchase sent only when SignatureFragment reports
                                        // onPaying, not when the confirmation popup is tapped.
                                        jiluposition = position;
                                        UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                                        jiluitem = multiple;
                                        iSmallVideoService.buySmallVideo(userInfoBean.getUserId(), multiple.getScenesId());
                                        discountPopup.dismiss();
                                    }
                                });
                            }
                        });
                        // Returning here keeps the direct purchase below from also running when
                        // confirmation is required.
                        return;
                    }
                    // Row and item are recorded before buySmallVideo so its success or error
                    // callback knows which item to update or price.
                    jiluposition = position;
                    UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                    jiluitem = multiple;
                    iSmallVideoService.buySmallVideo(userInfoBean.getUserId(), multiple.getScenesId());
                    discountPopup.dismiss();
                }
            });
        }
    }


    // ----------------------------------------------------------------------------------------------------
    // app bar offset changed listener
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is enabled only when the app bar offset is exactly 0, that is fully
        // expanded; any collapsed offset, such as -40, disables it.
        if (Math.abs(verticalOffset) <= 0) {
            mSwipeRecommend.setEnabled(true);
        } else {
            mSwipeRecommend.setEnabled(false);
        }
    }
}
