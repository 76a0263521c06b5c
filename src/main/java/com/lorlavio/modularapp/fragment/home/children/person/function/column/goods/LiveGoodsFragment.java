/*
 * Shows the goods of the current live column as a pull-to-refresh list and lets the user remove an
 * item or move it to the top. A refresh waits one second, then asks LiveService for
 * LIVE_GOODS_LIST with the user id and live id. The service answers through onResult or onError,
 * keyed by the api type string. The list response's content is parsed item by item into typed
 * GoodsDataMultiple objects, which replace the adapter data and are reported to the
 * OnLiveGoodsCountListener as a count and an id list. A long press stores the pressed item in
 * selectGoods, and the later LIVE_DEL_GOODS or LIVE_FIRST_GOODS result edits the adapter list
 * around that same item, while GoodsActionEvent posts drop items with a matching goods id.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.goods;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.GoodsActionEvent;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.adapter.LiveGoodsMultiAdapter;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.LiveGoodsActionPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveGoodsFragment extends SuperHomeChildPage
        implements LiveResultListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Created in the constructor, so it exists before onCreate registers this fragment as its
     * result listener.
     */
    private LiveService mLiveApi;
    private SwipeRefreshLayout mSwipeRecommend;
    private LiveGoodsMultiAdapter<GoodsDataMultiple> mRecommendAdapter;
    private OnLiveGoodsCountListener goodsCountListener;
    /**
     * Item picked by the last long press. The remove and move-first results act on whatever it
     * holds when they arrive, not on the item current when the request was sent.
     */
    private GoodsDataMultiple selectGoods;

    /**
     * The Bundle is empty; the fragment reads all its request parameters from JssUserManager at
     * call time.
     */
    public static LiveGoodsFragment newInstance() {
        Bundle args = new Bundle();
        LiveGoodsFragment fragment = new LiveGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public LiveGoodsFragment() {
        mLiveApi = new LiveService();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_live_goods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mLiveApi.setLiveResultListener(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mSwipeRecommend = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_recommend);
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_recommend_list);
        int gold = getResources().getColor(R.color.brown_DDB888);
        mSwipeRecommend.setColorSchemeColors(gold);
        mSwipeRecommend.setOnRefreshListener(this);

        // Starts with the spinner showing, so the first fetch is visibly in progress before any
        // data arrives.
        mSwipeRecommend.setRefreshing(true);

        // 分隔线
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
        //清楚分隔线
        int itemDecorationCount = mRecyclerView.getItemDecorationCount();
        if (itemDecorationCount > 0) {
            for (int i = 0; i < itemDecorationCount; i++) {
                mRecyclerView.removeItemDecorationAt(i);
            }
        }
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);

        // 商品列表
        mRecyclerView.setAdapter(mRecommendAdapter = new LiveGoodsMultiAdapter<>(this, new ArrayList<>()));
        // 列表适配器
        mRecommendAdapter.bindToRecyclerView(mRecyclerView);
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnItemLongClickListener(this);
        mRecommendAdapter.setEnableLoadMore(true);
        //设置空视图
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) this.rootView, false);
        mRecommendAdapter.setEmptyView(emptyView);
        // The empty view is attached but hidden, so a blank list during the first load does not
        // show the empty message; only an empty or failed response turns it on.
        mRecommendAdapter.isUseEmpty(false);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void fetchData() {
        super.fetchData();
        onRefresh();
    }

    /**
     * Both JssUserManager values must be present when this runs. The answer comes back
     * asynchronously through onResult or onError with the type "LIVE_GOODS_LIST".
     */
    public void quireList(){
        Map<String, String> map = new HashMap<>();
        map.put("userId",JssUserManager.getUserToken().getUserId());
        map.put("liveId",JssUserManager.getColumnBean().getLiveId());
        mLiveApi.LIVE_GOODS_LIST(map);
    }


    // ============ 列表刷新 ============
    @Override
    public void onRefresh() {
        // Before initView both fields are null, so a refresh triggered before the view exists does
        // nothing.
        if (mRecommendAdapter == null || mSwipeRecommend == null) return;
        if (!mSwipeRecommend.isRefreshing()) mSwipeRecommend.setRefreshing(true);
        // Hides the empty view while reloading so the old empty message is not shown under the
        // spinner.
        mRecommendAdapter.isUseEmpty(false);
        mRecommendAdapter.notifyDataSetChanged();
        // The request is posted on the swipe layout to run one second later on the main thread. A
        // second refresh inside that second schedules a second request.
        mSwipeRecommend.postDelayed(()->quireList(), 1000);
    }

    // ============ 接口回调 ============
    @Override
    public void onError(String apiType, int code, String message) {
        // Only list failures change the UI; failed delete or move-first calls leave the list as it
        // is.
        switch (apiType) {
            case "LIVE_GOODS_LIST":
                onFailed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResult(String apiType, int code, String response) {
        if (apiType.equals("LIVE_GOODS_LIST")){
            // A null bean or empty content both go through onFailed, which keeps any items already
            // shown.
            CommonBean bean = JsonHelper.parseJSON(response,null);
            if (bean == null){
                onFailed();
                return;
            }
            String content = bean.getContent();
            if (TextUtils.isEmpty(content)){
                onFailed();
                return;
            }
            List<GoodsDataMultiple> dataList = setData(content);
            // An empty parsed list replaces the previous items, switches the empty view on and
            // reports a count of zero with no ids.
            if (dataList.isEmpty()) {
                mRecommendAdapter.isUseEmpty(true);
            }
            // Both callbacks require setGoodsCountListener to have been called before the first
            // response.
            this.goodsCountListener.onSetGoodsCount(dataList.size());
            this.goodsCountListener.onSelectGoodsId(onAddGoodsIds(dataList));
            // Replaces the adapter's data rather than appending, so each successful refresh shows
            // exactly the items parsed from this response.
            mRecommendAdapter.setNewData(dataList);
            if (mSwipeRecommend.isRefreshing()) mSwipeRecommend.setRefreshing(false);
        }else if (apiType.equals("LIVE_DEL_GOODS")){
            // Removes selectGoods from the adapter list and reports the new count; the id list is
            // not sent again here.
            mRecommendAdapter.getData().remove(selectGoods);
            mRecommendAdapter.notifyDataSetChanged();
            this.goodsCountListener.onSetGoodsCount(mRecommendAdapter.getData().size());
        }else if (apiType.equals("LIVE_FIRST_GOODS")){
            // Moves the selected item to the front. For example, with [A, B, C] and C selected,
            // the list becomes [C, A, B].
            List<GoodsDataMultiple> data = mRecommendAdapter.getData();
            data.remove(selectGoods);
            data.add(0,selectGoods);
            mRecommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects getId values in list order; these are the same ids that postActionRemove sends as
     * "ids".
     */
    private List<String> onAddGoodsIds(List<GoodsDataMultiple> data) {
        List<String> ids = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            ids.add(data.get(i).getId());
        }

        return ids;
    }

    /**
     * Expects a JSON array of objects shaped like {"type": int, "data": {...}}. An entry is
     * skipped when it is not an object, its type is missing or not a primitive, its data is not an
     * object, or getDataType has no class for the type. For example,
     * [{"type":1,"data":{}},{"type":1}] yields at most one item. A non-numeric type string makes
     * Gson's getAsInt throw.
     */
    private List<GoodsDataMultiple> setData(String strData) {
        List<GoodsDataMultiple> allList = new ArrayList<>();
        if (TextUtils.isEmpty(strData)) return allList;

        JsonElement dataElement = new JsonParser().parse(strData);
        if (dataElement == null || !dataElement.isJsonArray()) return allList;

        for (JsonElement item : dataElement.getAsJsonArray()) {
            if (!item.isJsonObject()) continue;

            GoodsDataMultiple multiple = null;
            JsonObject itemObj = item.getAsJsonObject();

            JsonElement itemType = itemObj.get("type");
            if (itemType == null || !itemType.isJsonPrimitive()) continue;
            int typeInt = itemType.getAsInt();

            JsonElement itemData = itemObj.get("data");
            if (itemData == null || !itemData.isJsonObject()) continue;

            Class dataCls = GoodsDataMultiple.getDataType(typeInt);

            if (dataCls != null) {
                multiple = (GoodsDataMultiple) GsonUtils.fromJson(itemData.toString(), dataCls);
                // Copies the raw type onto the item as its view type so the multi-type adapter can
                // pick a layout per row.
                multiple.setViewType(typeInt);
            }
            if (multiple != null) {
                allList.add(multiple);
            }
        }
        return allList;
    }

    /**
     * 请求失败数据处理
     */
    public void onFailed() {
        // With nothing shown yet, the failure switches on the empty view; otherwise the existing
        // items stay and the adapter is told the load failed.
        if (mRecommendAdapter.getData().size() <= 0) {
            mRecommendAdapter.isUseEmpty(true);
        } else {
            mRecommendAdapter.loadMoreFail();
        }
        mRecommendAdapter.notifyDataSetChanged();
        if (mSwipeRecommend.isRefreshing()) mSwipeRecommend.setRefreshing(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem yields null for a position outside the data, and returning false then leaves the
        // long press unconsumed.
        selectGoods = mRecommendAdapter.getItem(position);
        if (selectGoods == null) return false;

        // The popup is anchored at view_at_location inside the pressed row, not at the row itself.
        View atView = view.findViewById(R.id.view_at_location);
        LiveGoodsActionPopup actionPopup = new LiveGoodsActionPopup(_mActivity);
        new XPopup.Builder(_mActivity)
                .hasShadowBg(false)
                .atView(atView)
                .asCustom(actionPopup)
                .show();
        // The listener is set after show(). Its callbacks read selectGoods when tapped: remove
        // sends the item's id, while move-first sends its goods id.
        actionPopup.setActionListener(new LiveGoodsActionPopup.OnGoodsActionListener() {
            @Override
            public void onActionRemove() {
                postActionRemove(selectGoods.getId());
            }

            @Override
            public void onActionFirst() {
                postActionFirst(selectGoods.getGoodsId());
            }
        });
        return true;
    }

    /**
     * The "ids" parameter carries the single id passed in.
     */
    private void postActionRemove(String id){
        Map<String, String> map = new HashMap<>();
        map.put("userId",JssUserManager.getUserToken().getUserId());
        map.put("ids",id);
        mLiveApi.LIVE_DEL_GOODS(map);
    }

    private void postActionFirst(String goodsId){
        Map<String, String> map = new HashMap<>();
        map.put("userId",JssUserManager.getUserToken().getUserId());
        // Needs the live id as well as the goods id, unlike removal, which sends only the item id.
        map.put("liveId",JssUserManager.getColumnBean().getLiveId());
        map.put("goodsId",goodsId);
        mLiveApi.LIVE_FIRST_GOODS(map);
    }

    /**
     * Delivered on the main thread, so it can change the adapter list directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsActionEvent(GoodsActionEvent event) {
        if (event == null) return;
        List<GoodsDataMultiple> list = mRecommendAdapter.getData();
        // The i-- after each removal re-checks the same index. For example, in [A, B, B'] where B
        // and B' share the event's goods id, removing B at 1 moves B' to 1, and that index is
        // checked again, so both go.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGoodsId().equals(event.getSelectData().getGoodsId())){
                list.remove(i--);
                mRecommendAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops responses that arrive after destruction from touching the
        // dead views.
        mLiveApi.setLiveResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setGoodsCountListener(OnLiveGoodsCountListener goodsCountListener) {
        this.goodsCountListener = goodsCountListener;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        return "直播商品";
    }


    /**
     * The count is reported after every list load and every delete result; the goods ids are
     * reported only after a list load.
     */
    public interface OnLiveGoodsCountListener {
        void onSetGoodsCount(int size);

        void onSelectGoodsId(List<String> data);
    }

}
