/*
 * Shows the signed-in user's followed feed as a paged, swipe-refreshable list. When the user is
 * signed out or follows no columns, it switches to an embedded interest page instead. Loading runs
 * as a chain of service callbacks, all returning to onResult or onError keyed by action name.
 * First the column count is fetched, and a positive count triggers onRefresh. Then getData
 * requests recommended users once, and quireList asks for a page of twenty, which parseDate turns
 * into typed items and fillRecommendColumn adds a recommendation row to on the first page. List
 * data, column count and recommendation row are cached on save and read back on restore.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.cache.JssCacheManager;
import com.lorlavio.lib_common.common.column.SpecialBean;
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
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.SmallVideoFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ArticleMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnListBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.FindDataMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.LiveMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.VideoMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.adapter.FindAttentionAdapter;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment.VideoDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.view.SimpleListDividerDecorator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is the listener for the find, special and live services and for the adapter's
 * load-more, item and child clicks. Every service reply comes back through onResult or onError,
 * and the action string tells which request it answers.
 */
public class FindAttentionFragment extends SuperHomeChildPage
        implements FindResultListener
        , SpecialResultListener
        , BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, LiveResultListener
        , BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Besides its use in logs, its hashCode forms the cache key in onSaveInstanceState and
     * onViewStateRestored. Renaming the class changes the key, so data saved under the old key is
     * not found.
     */
    private static final String TAG = FindAttentionFragment.class.getSimpleName();

    /**
     * Created in initView through initAdapter. onSaveInstanceState, onResume and the restore
     * callback use it without a null check, so they rely on initView having already run.
     */
    private FindAttentionAdapter<FindDataMultiple> mAttentionAdapter;
    /**
     * The two containers are always set as a pair: one is VISIBLE and the other GONE.
     * mLayoutAttention holds the list, and mLayoutNoAttention holds the routed interest fragment.
     */
    private LinearLayout mLayoutAttention;
    private FrameLayout mLayoutNoAttention;
    private SwipeRefreshLayout mSwipeAttention;
    private RecyclerView mRvAttentionList;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;

    /**
     * Milliseconds to wait, via postDelayed on the swipe layout, before getData runs after a
     * refresh or a load-more request.
     */
    private int delayedTime = 500;
    /**
     * Page number, starting at 1. Page 1 replaces the list and gets the recommendation row; higher
     * pages are appended. onLoadMoreRequested raises it before the request, and onError lowers it
     * again when a follow-list request for a later page fails.
     */
    private int pageIndex = 1;
    private FindService mFindApi = new FindService();
    private SpecialService mSpecialApi = new SpecialService();
    private LiveService mILiveService = new LiveService();

    /**
     * Set before the first recommendedusers request so getData asks for recommendations at most
     * once per instance, even if the reply is empty or fails.
     */
    private boolean requiredColumn;

    /**
     * Column count from the server, also restored from the cache. While it is zero or below,
     * onRefresh requests the count instead of the list.
     */
    private int spColumnCount;
    private PublicbouncedPopup vippublicbouncedPopup;

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static FindAttentionFragment newInstance() {
        Bundle args = new Bundle();
        FindAttentionFragment fragment = new FindAttentionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_find_attention_layout;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        return "关注";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) {
            return;
        }
        Map<String, Object> dataMap = new ArrayMap<>();
        dataMap.put("dataList", GsonUtils.toJson(mAttentionAdapter.getData()));
        dataMap.put("spColumnCount", spColumnCount);
        dataMap.put("recommendColumns", GsonUtils.toJson(recommendColumns));
        JssCacheManager.save("dataMap" + TAG.hashCode(), GsonUtils.toJson(dataMap));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        JssCacheManager.getCache("dataMap" + TAG.hashCode(), new JssCacheManager.QueryListener() {
            @Override
            public void onQuerySucceed(Object value) {
                if (!(value instanceof String)) {
                    return;
                }
                String json = (String) value;
                if (TextUtils.isEmpty(json)) {
                    return;
                }

                // Gson reads a raw Map, so numbers come back as Double. That is why spColumnCount
                // is read through Number rather than Integer.
                Map<String, Object> dataMap = GsonUtils.fromJson(json, Map.class);
                Object listJson = dataMap.get("dataList");
                if (listJson instanceof String) {
                    String listJsonText = (String) listJson;
                    if (!TextUtils.isEmpty(listJsonText)) {
                        mAttentionAdapter.replaceData(restoredListData(listJsonText));
                    }
                }

                Object columnCount = dataMap.get("spColumnCount");
                if (columnCount instanceof Number) {
                    spColumnCount = ((Number) columnCount).intValue();
                }

                Object rc = dataMap.get("recommendColumns");
                if (rc instanceof String) {
                    String rcJson = (String) rc;
                    if (!TextUtils.isEmpty(rcJson)) {
                        // Replaces the shared recommendation row with the cached one.
                        // fillRecommendColumn inserts this object on the next first-page load.
                        recommendColumns = GsonUtils.fromJson(rcJson, ColumnMultiple.class);
                    }
                }
            }
        });
    }

    /**
     * Parses the list written by onSaveInstanceState. There each item is a serialized bean
     * carrying its own "viewType" field, unlike the server's "type"/"obj" wrapper that setData
     * reads. Entries that are not objects, lack a primitive viewType, or have a type for which
     * getDataType returns null are dropped. For example, [{"viewType":3,...},{"foo":1}] yields one
     * item.
     */
    private List<FindDataMultiple> restoredListData(String json) {
        List<FindDataMultiple> dataMultipleList = new ArrayList<>();
        JsonElement element = new JsonParser().parse(json);
        if (element == null || !element.isJsonArray()) {
            return dataMultipleList;
        }

        JsonArray array = element.getAsJsonArray();
        for (final JsonElement obj : array) {
            if (obj == null || !obj.isJsonObject()) {
                continue;
            }

            JsonObject jo = obj.getAsJsonObject();
            final JsonElement typeElement = jo.get("viewType");
            if (typeElement == null || !typeElement.isJsonPrimitive()) {
                continue;
            }
            int viewType = typeElement.getAsInt();
            FindDataMultiple dataMultiple = null;

            Class<? extends FindDataMultiple> dataType = FindDataMultiple.getDataType(viewType);
            if (dataType != null) {
                dataMultiple = (FindDataMultiple) GsonUtils.fromJson(obj.toString(), dataType);
                // The parsed number is applied explicitly so the item's view type matches the key
                // that chose its class.
                dataMultiple.setViewType(viewType);
            }
            if (dataMultiple != null) {
                dataMultipleList.add(dataMultiple);
            }
        }

        return dataMultipleList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFindApi.setFindResultListener(this);
        mSpecialApi.setSpecialResultListener(this);
        mILiveService.setLiveResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mLayoutAttention = view.findViewById(R.id.layout_attention);
        mLayoutNoAttention = view.findViewById(R.id.layout_no_attention);
        mSwipeAttention = view.findViewById(R.id.swipe_recommend);
        mRvAttentionList = view.findViewById(R.id.rv_recommend_list);

        setView();
        initAdapter();
        loadRootFragment(R.id.layout_no_attention, (JssBaseFragment) ARouter.getInstance().build("/home/MyInterestConcernFragment").navigation());

        LogUtil.d("yyyy", "JssUserManager.isSignIn()" + JssUserManager.isSignIn());
        if (JssUserManager.isSignIn()) {
            mLayoutAttention.setVisibility(View.VISIBLE);
            mLayoutNoAttention.setVisibility(View.GONE);
        } else {
            mLayoutAttention.setVisibility(View.GONE);
            mLayoutNoAttention.setVisibility(View.VISIBLE);
        }
    }

    private void setView() {
        //--------------下拉刷新---------------
        mSwipeAttention.setColorSchemeColors(getResources().getColor(R.color.brown_DDB888));
        mSwipeAttention.setOnRefreshListener(this);
        // The spinner starts on, so it shows until parseDate or onFailed turns it off.
        mSwipeAttention.setRefreshing(true);

        mRvAttentionList.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        mRvAttentionList.setHasFixedSize(true);
        Drawable divider = ContextCompat.getDrawable(_mActivity, R.drawable.divide_line);
        mRvAttentionList.addItemDecoration(new SimpleListDividerDecorator(divider, true));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAttentionAdapter.getData().isEmpty() && mLayoutNoAttention.getVisibility() == View.GONE) {
            onRefresh();
        }

    }

    private void initAdapter() {
        // bindToRecyclerView follows setAdapter so the adapter's load-more and empty views attach
        // to this RecyclerView. The empty view is prepared here but disabled with
        // isUseEmpty(false). Only onFailed enables it, so an empty list during loading doesn't
        // show it.
        mAttentionAdapter = new FindAttentionAdapter<>(this, new ArrayList<>());
        mRvAttentionList.setAdapter(mAttentionAdapter);

        mAttentionAdapter.bindToRecyclerView(mRvAttentionList);
        NewsLoadMoreView loadMoreView = new NewsLoadMoreView();
        loadMoreView.setLoadEndStyle(true);
        mAttentionAdapter.setLoadMoreView(loadMoreView);

        mAttentionAdapter.setOnLoadMoreListener(this, mRvAttentionList);

        mAttentionAdapter.setOnItemClickListener(this);
        mAttentionAdapter.setOnItemChildClickListener(this);

        // Inflated against rootView without attaching, so its layout params come from that parent
        // while the adapter decides where it is shown.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mAttentionAdapter.setEmptyView(emptyView);
        mAttentionAdapter.isUseEmpty(false);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void getData() {
        // The first call, with no recommendations and none requested yet, asks for recommended
        // users. Both the reply and an error in onResult/onError then call quireList, so the list
        // is requested either way. Later calls, including load-more, go straight to quireList.
        // Example: first refresh → recommendedusers → five rows stored → quireList page 1; second
        // refresh → quireList.
        if (recommendColumns.getColumnListBeans().isEmpty() && !requiredColumn) {
            requiredColumn = true;
            mSpecialApi.recommendedusers(JssUserManager.getUserToken().getUserId(), "1");
        } else {
            quireList();
        }
    }

    private void quireList() {
        // Requests one page of 20 items for the current pageIndex. The reply comes back to
        // onResult or onError under the action "GET_FOLLOW_LIST".
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(20));
        mFindApi.GET_FOLLOW_LIST(map);
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        mSwipeAttention.postDelayed(this::getData, delayedTime);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (!JssUserManager.isSignIn()) {
            return;
        }
        if (mAttentionAdapter == null || mSwipeAttention == null) {
            return;
        }
        //设置是否刷新
        if (!mSwipeAttention.isRefreshing()) {
            mSwipeAttention.setRefreshing(true);
        }
        if (spColumnCount <= 0) {
            mSpecialApi.spColumnCount(JssUserManager.getUserToken().getUserId());
            return;
        }
        pageIndex = 1;
        // Hides the empty view and redraws before the new request, so a stale empty state isn't
        // shown while loading.
        mAttentionAdapter.isUseEmpty(false);
        mAttentionAdapter.notifyDataSetChanged();
        mSwipeAttention.postDelayed(this::getData, delayedTime);

    }

    public void onTouchRefresh() {
        // Like onRefresh but without the sign-in and column-count checks. It always resets to page
        // 1 and posts getData.
        if (mAttentionAdapter == null || mSwipeAttention == null) {
            return;
        }
        //设置是否刷新
        if (!mSwipeAttention.isRefreshing()) {
            mSwipeAttention.setRefreshing(true);
        }
        pageIndex = 1;
        mAttentionAdapter.isUseEmpty(false);
        mAttentionAdapter.notifyDataSetChanged();
        mSwipeAttention.postDelayed(this::getData, delayedTime);

    }

    @Override
    public void fetchData() {
        super.fetchData();
        if (JssUserManager.isSignIn()) {
            mSpecialApi.spColumnCount(JssUserManager.getUserToken().getUserId());
            if (!mSwipeAttention.isRefreshing()) {
                mSwipeAttention.setRefreshing(true);
            }
            mLayoutAttention.setVisibility(View.VISIBLE);
            mLayoutNoAttention.setVisibility(View.GONE);
        } else {
            mLayoutAttention.setVisibility(View.GONE);
            mLayoutNoAttention.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(String action, int code, String response) {
        switch (action) {
            case "GET_FOLLOW_LIST":
                LogUtil.d("onResult", "response " + response);
                parseDate(response);
                break;
            case "spColumnCount":
                LogUtil.d("spColumnCount", response);
                CommonBean commonBean = GsonUtils.fromJson(response, CommonBean.class);
                if (commonBean != null) {
                    // Relies on the count arriving as a JSON number in the content object, which
                    // Gson holds as a Double.
                    spColumnCount = ((Double) commonBean.getContentObject()).intValue();
                    LogUtil.d("spColumnCount", "spColumnCount " + spColumnCount);
                    if (spColumnCount <= 0) {
                        // A zero or negative count ends loading through onFailed and then forces
                        // the interest page, overriding any layout onFailed chose.
                        onFailed();
                        LogUtil.d("spColumnCount", "spColumnCount **** " + spColumnCount);
                        mLayoutAttention.setVisibility(View.GONE);
                        mLayoutNoAttention.setVisibility(View.VISIBLE);
                    } else {
                        LogUtil.d("spColumnCount", "spColumnCount ==== " + spColumnCount);
                        // The count is now positive, so onRefresh goes past its count check and
                        // schedules the list request.
                        onRefresh();
                        mLayoutAttention.setVisibility(View.VISIBLE);
                        mLayoutNoAttention.setVisibility(View.GONE);
                    }
                }
                break;
            case "recommendedusers":
                PageCommonBean<List<SpecialBean>> specialBeans = parseInquireallSpecialBean(response);
                // Keeps at most the first five recommended entries.
                List<SpecialBean> specialList = specialBeans.getContentObject();
                // subList is a view over the reply's list, and initSpecialData copies it into new
                // ColumnListBean objects, which then replace the beans in the shared row. Example:
                // 8 entries keep indices 0–4; 3 entries keep all 3.
                recommendColumns.setColumnListBeans(initSpecialData(specialList.subList(0, Math.min(5, specialList.size()))));
                // Continues the chain started in getData by asking for the first page of the
                // followed list.
                quireList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String action, int code, String response) {
        if ("GET_FOLLOW_LIST".equals(action) || "spColumnCount".equals(action)) {
            LogUtil.d("onResult", "response " + response);
            onFailed();
            if ("GET_FOLLOW_LIST".equals(action) && pageIndex > 1) {
                pageIndex--;
            }
        }

        if ("recommendedusers".equals(action)) {
            quireList();
        }

        if (code == 5004) {
            start(SignInByPhoneFragment.newInstance());
        }

    }

    /**
     * Each SpecialBean becomes a ColumnListBean with fixed view type 5: the column id goes to
     * scenesId, the head image to spHeadUrl and the description to note. Order is kept, and an
     * empty input gives an empty list.
     */
    private List<ColumnListBean> initSpecialData(List<SpecialBean> inquireallBean) {
        List<ColumnListBean> inquireallSpecialBeans = new ArrayList<>();
        for (int i = 0; i < inquireallBean.size(); i++) {
            ColumnListBean tsi = new ColumnListBean();
            tsi.setScenesId(inquireallBean.get(i).getSpcolumnId());
            tsi.setSpcolumnName(inquireallBean.get(i).getSpcolumnName());
            tsi.setSpHeadUrl(inquireallBean.get(i).getHeadUrl());
            tsi.setNote(inquireallBean.get(i).getDescription());
            tsi.setViewType(5);
            inquireallSpecialBeans.add(tsi);
        }
        return inquireallSpecialBeans;
    }

    private PageCommonBean<List<SpecialBean>> parseInquireallSpecialBean(String response) {
        // The anonymous TypeToken keeps the nested generic type, so Gson builds SpecialBean
        // elements instead of plain maps.
        PageCommonBean<List<SpecialBean>> pageCommonBean = GsonUtils.fromJson(response, new TypeToken<PageCommonBean<List<SpecialBean>>>() {
        }.getType());
        return pageCommonBean;
    }

    private void parseDate(String s) {
        // Three outcomes count as "nothing usable": no parsed bean, empty content, or no
        // recognizable items. Each is handled the same way: on page 1 it ends in onFailed, and on
        // later pages loadMoreEnd(false) stops further loading.
        CommonBean commonBean = JsonHelper.parseJSON(s, null);
        if (commonBean == null) {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAttentionAdapter.loadMoreEnd(false);
            }
            return;
        }
        String content = commonBean.getContent();
        if (TextUtils.isEmpty(content)) {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAttentionAdapter.loadMoreEnd(false);
            }
            return;
        }
        List<FindDataMultiple> dataMultiples = setData(content);
        if (dataMultiples.isEmpty()) {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAttentionAdapter.loadMoreEnd(false);
            }
            return;
        }
        mLayoutAttention.setVisibility(View.VISIBLE);
        mLayoutNoAttention.setVisibility(View.GONE);
        // Page 1 replaces the whole list; other pages append. loadMoreComplete is called on both
        // paths and re-arms load-more for the next scroll.
        if (pageIndex == 1) {
            mAttentionAdapter.setNewData(dataMultiples);
        } else {
            mAttentionAdapter.addData(dataMultiples);
        }
        mAttentionAdapter.loadMoreComplete();
        if (mSwipeAttention.isRefreshing()) {
            mSwipeAttention.setRefreshing(false);
        }
        // Runs after the new data is in place, so on page 1 the recommendation row is positioned
        // against the fresh list.
        fillRecommendColumn();
    }

    private List<FindDataMultiple> setData(String json) {
        // Server items arrive as an array of {"type": n, "obj": {...}}. Example:
        // {"type":3,"obj":{...}} is parsed as the class that FindDataMultiple.getDataType(3)
        // returns, and its view type is set to 3. Entries without an object "obj", without a
        // primitive "type", or with an unmapped type are dropped. Non-array or empty input gives
        // an empty list.
        List<FindDataMultiple> dataMultipleList = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return dataMultipleList;
        }

        JsonElement element = new JsonParser().parse(json);
        if (element == null || !element.isJsonArray()) {
            return dataMultipleList;
        }

        JsonArray array = element.getAsJsonArray();
        for (final JsonElement obj : array) {
            if (!obj.isJsonObject()) {
                continue;
            }

            JsonObject jo = obj.getAsJsonObject();
            final JsonElement typeElement = jo.get("type");
            if (typeElement == null || !typeElement.isJsonPrimitive()) {
                continue;
            }
            int type = typeElement.getAsInt();
            FindDataMultiple dataMultiple = null;
            final JsonElement bodyElement = jo.get("obj");
            if (bodyElement == null || !bodyElement.isJsonObject()) {
                continue;
            }

            Class<? extends FindDataMultiple> dataType = FindDataMultiple.getDataType(type);
            final String objJson = bodyElement.toString();
            if (dataType != null) {
                dataMultiple = (FindDataMultiple) GsonUtils.fromJson(objJson, dataType);
                dataMultiple.setViewType(type);
            }
            if (dataMultiple != null) {
                dataMultipleList.add(dataMultiple);
            }
        }

        return dataMultipleList;
    }

    public void onFailed() {
        // fillRecommendColumn runs first, so on page 1 with stored recommendations the list
        // already holds that row when the size is checked. The branch order is: an empty list
        // shows the empty view; a non-empty list on page 1 is cleared and the interest page shown;
        // a later page marks load-more as failed so it can be retried. The spinner is stopped in
        // every case.
        fillRecommendColumn();
        if (mAttentionAdapter.getData().size() <= 0) {
            mAttentionAdapter.isUseEmpty(true);
        } else if (pageIndex == 1) {
            // The backing list is cleared directly, and notifyDataSetChanged below redraws it.
            mAttentionAdapter.getData().clear();
            mAttentionAdapter.isUseEmpty(true);
            mLayoutAttention.setVisibility(View.GONE);
            mLayoutNoAttention.setVisibility(View.VISIBLE);
        } else {
            mAttentionAdapter.loadMoreFail();
        }
        mAttentionAdapter.notifyDataSetChanged();
        if (mSwipeAttention.isRefreshing()) {
            mSwipeAttention.setRefreshing(false);
        }
    }

    /**
     * A single shared row, never null, reused across loads. It gets its beans from the
     * recommendedusers reply, or is replaced by the cached copy on restore.
     */
    private ColumnMultiple recommendColumns = new ColumnMultiple();

    /**
     * Works only on page 1 with stored recommendations. If a ColumnMultiple is already in the
     * list, it is replaced in place, so repeated calls never add a second one. Otherwise, with
     * more than 3 items it goes at index 2, with 2 or 3 items at the top, and with 0 or 1 item at
     * the end. Example: 20 items → index 2; 3 items → index 0; 1 item → index 1.
     */
    private void fillRecommendColumn() {
        List<FindDataMultiple> dataMultiples = mAttentionAdapter.getData();
        if (pageIndex == 1) {
            if (recommendColumns.getColumnListBeans().isEmpty()) {
                return;
            }

            // A negative value means no ColumnMultiple was found; only index >= 0 is treated as a
            // hit.
            int index = -100;
            for (int i = 0; i < dataMultiples.size(); i++) {
                FindDataMultiple dataMultiple = mAttentionAdapter.getItem(i);
                if (dataMultiple instanceof ColumnMultiple) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                mAttentionAdapter.setData(index, recommendColumns);
            } else {
                if (dataMultiples.size() > 3) {
                    mAttentionAdapter.addData(2, recommendColumns);
                } else if (dataMultiples.size() > 1) {
                    mAttentionAdapter.addData(0, recommendColumns);
                } else {
                    mAttentionAdapter.addData(recommendColumns);
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FindDataMultiple multiple = mAttentionAdapter.getData().get(position);
        if (multiple.getItemType() == 1) {
            ArticleMultiple articles = (ArticleMultiple) multiple;
            // A VIP-only article needs sign-in first. Because this check comes first, the
            // membership check below is reached for such an article only by a signed-in user.
            if (articles.getIsVipOnly() == 1 && !JssUserManager.isSignIn()) {
                start(SignInByPhoneFragment.newInstance());
                return;
            }
            if (articles.getIsVipOnly() == 1 && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                showvipPwdDialog("此文章是VIP专属，请购买VIP后查看");
                return;
            }
            ArticleDetailActivity.entry(_mActivity, articles.getScenesId());
        } else if (multiple.getItemType() == 3) {
            CourseMultiple courseMultiple = (CourseMultiple) multiple;
            start(CourseDetailsFragment.newInstance(courseMultiple.getScenesId()));
        } else if (multiple.getItemType() == 4) {
            LiveMultiple liveMultiple = (LiveMultiple) multiple;

            LiveJumpUtils mLiveJumpUtils = new LiveJumpUtils(_mActivity, this);

            // A VIP room for a non-member shows the VIP popup. Otherwise LiveJumpUtils, built
            // fresh for each tap, decides how the room is entered.
            if (liveMultiple.isVipRoom() && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
            } else {
                mLiveJumpUtils.onRequestIsFree(liveMultiple.getScenesId());
            }
        } else if (multiple.getItemType() == 2) {
            VideoMultiple videoMultiple = (VideoMultiple) multiple;
            start(SmallVideoFragment.newInstance(videoMultiple.getScenesId()));
        }
    }

    /**
     * The popup is built on every call, so it shows this call's text. The member listener is set
     * again on every call.
     */
    public void showvipPwdDialog(String voipSpecial) {
        vippublicbouncedPopup = new PublicbouncedPopup(getContext(),
                voipSpecial, "关闭", "购买VIP");
        new XPopup.Builder(getContext()).hasShadowBg(true).dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup).show();
        // The listener is attached after show(). The buy button dismisses the popup and opens the
        // membership page.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });
    }

    private void showPayInDailog(VideoMultiple videoMultiple) {
        if (goldenStoneMoneyDialog != null) {
            goldenStoneMoneyDialog.dismiss();
            goldenStoneMoneyDialog = null;
        }
        if (JssUserManager.getUserToken().getUser().isOpenMember()) {
            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(videoMultiple.getVipPrice());
        } else {
            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(videoMultiple.getPrice());
        }
        goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFindApi.setFindResultListener(null);
        mSpecialApi.setSpecialResultListener(null);
        mILiveService.setLiveResultListener(null);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FindDataMultiple multiple = mAttentionAdapter.getData().get(position);
        if (multiple.getItemType() == 2) {
            VideoMultiple videoMultiple = (VideoMultiple) multiple;
            switch (view.getId()) {
                case R.id.publish_pay_btn:
                    // Returns early whenever Utils.isFastDoubleClick(2000) reports true, so a
                    // quick repeated tap doesn't open a second payment popup.
                    if (Utils.isFastDoubleClick(2000)) {
                        return;
                    }
                    onJumpVideo(position, videoMultiple);
                    break;
                case R.id.layout_video_comment:
                    start(VideoDetailsFragment.newInstance(videoMultiple.getScenesId(), null, true));
                    break;
            }
        } else if (multiple.getItemType() == 1) {
            switch (view.getId()) {
                case R.id.layout_article_comment:
                    ArticleMultiple articleMultiple = (ArticleMultiple) multiple;
                    ArticleDetailActivity.entry(_mActivity, articleMultiple.getScenesId(), 1);
                    break;
            }
        }
    }

    private void onJumpVideo(int position, VideoMultiple item) {
        // Continues only for a charged video (isCharge 1) that hasn't been bought (isBuy 0). Any
        // other combination returns without showing anything.
        if (item.getIsCharge() != 1 || item.getIsBuy() != 0) {
            return;
        }
        FindAttentionPaying findAttentionPaying = new FindAttentionPaying(_mActivity);
        findAttentionPaying.setDataMultiple(item);
        new XPopup.Builder(_mActivity).hasShadowBg(true)
                .asCustom(findAttentionPaying).show();
        findAttentionPaying.setCallbackListener(new FindAttentionPaying.CallbackListener() {
            @Override
            public void onPayingSucceed(FindDataMultiple dataMultiple) {
                // Rebinds the row at the position captured when the button was tapped, so it
                // reflects the item's state after payment.
                mAttentionAdapter.notifyItemChanged(position);
            }

            @Override
            public void onPayingNoMoney(FindDataMultiple dataMultiple) {
                // Dismisses any earlier balance dialog first, so the field holds only the dialog
                // shown now.
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                UserInfoBean info = JssUserManager.getUserToken().getUser();
                if (info.isOpenMember() || info.getVipStatus() == 2) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(item.getVipPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(item.getPrice());
                }

                if (info.isOpenMember()) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(item.getVipPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(item.getPrice());
                }
                // Shows the balance dialog with the price chosen for the user's membership state,
                // using the child fragment manager.
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }

            @Override
            public void onNeedLogin() {
                start(SignInByPhoneFragment.newInstance());
            }
        });
    }
}
