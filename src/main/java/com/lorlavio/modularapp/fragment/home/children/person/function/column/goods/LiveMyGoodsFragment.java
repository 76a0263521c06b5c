/*
 * A paged list of the current user's own goods for a live, where the user ticks up to five goods
 * to add. Pages of ten are requested through LiveService, and the replies come back asynchronously
 * to onResult or onError, which fill the adapter or fall back to onFailed. Every tick or untick
 * changes selectGoodsCount and goodsIds and reports both through countListener. Unticking a row
 * whose item has an id also sends LIVE_DEL_GOODS, and that reply posts a GoodsActionEvent for the
 * row tapped last.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssPageChild;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.GoodsActionEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.adapter.LiveMyGoodsMultiAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiveMyGoodsFragment extends JssBaseFragment implements JssPageChild,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, LiveResultListener {
    /**
     * Delay in milliseconds before each request started by a refresh or a load-more.
     */
    private int delayedTime = 500;

    private LiveMyGoodsMultiAdapter<GoodsDataMultiple> mRecommendAdapter;
    /**
     * The 1-based page to request next. Refresh sets it to 1, load-more increments it, and
     * onFailed steps it back when a later page fails with rows already shown.
     */
    private int pageIndex = 1;

    private SwipeRefreshLayout mSwipeRecommend;

    /**
     * Starts from the "selectGoodsCount" argument or the setter. onItemChildClick stops ticking
     * when it reaches 5.
     */
    private int selectGoodsCount;
    private LiveService mLiveApi = new LiveService();
    /**
     * The goods ids ticked so far. The same list object is handed to countListener on every
     * change.
     */
    private ArrayList<String> goodsIds;
    /**
     * The row tapped last. removeGoodsIds and the LIVE_DEL_GOODS reply both read it.
     */
    private GoodsDataMultiple selectData;
    /**
     * This must be set before the first checkbox tap, because onItemChildClick calls it with no
     * null check.
     */
    private OnGoodsRealCountListener countListener;

    /**
     * The count and ids are stored as arguments, and onCreate reads them back.
     */
    public static LiveMyGoodsFragment newInstance(int selectGoodsCount, ArrayList<String> goodsIds) {
        Bundle args = new Bundle();
        LiveMyGoodsFragment fragment = new LiveMyGoodsFragment();
        args.putInt("selectGoodsCount", selectGoodsCount);
        args.putStringArrayList("ids", goodsIds);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets the sibling tab push its newer count into this one after the user changes a selection
     * there.
     */
    public void setSelectGoodsCount(int selectGoodsCount) {
        this.selectGoodsCount = selectGoodsCount;
    }

    public void setGoodsIds(ArrayList<String> goodsIds) {
        this.goodsIds = goodsIds;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_live_my_goods_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before initView, because initView sends the first request.
        mLiveApi.setLiveResultListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectGoodsCount = bundle.getInt("selectGoodsCount");
            goodsIds = bundle.getStringArrayList("ids");
            // An absent list becomes an empty one, so the later add and remove calls have a list
            // to work on.
            if (goodsIds == null) {
                goodsIds = new ArrayList<>();
            }
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mSwipeRecommend = rootView.findViewById(R.id.swipe_recommend);
        RecyclerView mRecyclerView = rootView.findViewById(R.id.rv_recommend_list);
        int blackTextColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRecommend.setColorSchemeColors(blackTextColor);
        mSwipeRecommend.setOnRefreshListener(this);
        // Shows the spinner for the first load. A successful reply or onFailed turns it off.
        mSwipeRecommend.setRefreshing(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecommendAdapter = new LiveMyGoodsMultiAdapter<>(this,new ArrayList<>());
        mRecyclerView.setAdapter(mRecommendAdapter);
        mRecommendAdapter.bindToRecyclerView(mRecyclerView);
        mRecommendAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnItemChildClickListener(this);
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) this.rootView, false);
        mRecommendAdapter.setEmptyView(emptyView);
        // The empty view stays hidden until a load fails with no rows, so it does not flash during
        // the first load.
        mRecommendAdapter.isUseEmpty(false);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));

        quireList();
    }

    /**
     * Asks for page pageIndex, ten per page, of this user's goods ("isMy" = 1) for the current
     * column's live. The reply arrives later in onResult or onError.
     */
    private void quireList() {
        Map<String, String> goodsMap = new HashMap<>();
        goodsMap.put("userId", JssUserManager.getUserToken().getUserId());
        goodsMap.put("liveId", JssUserManager.getColumnBean().getLiveId());
        goodsMap.put("pageIndex", String.valueOf(pageIndex));
        goodsMap.put("pageSize", String.valueOf(10));
        goodsMap.put("isMy", "1");
        mLiveApi.LIVE_QUERY_GOODS_LIST(goodsMap);
    }

    @Override
    public void onRefresh() {
        if (!mSwipeRecommend.isRefreshing()) {
            mSwipeRecommend.setRefreshing(true);
        }
        // Going back to page 1 makes the reply replace the rows through setNewData instead of
        // appending to them.
        pageIndex = 1;
        mRecommendAdapter.isUseEmpty(false);
        mRecommendAdapter.notifyDataSetChanged();
        mSwipeRecommend.postDelayed(() -> quireList(), delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is incremented before the request is sent. If that page fails while rows are
        // shown, onFailed takes the increment back.
        pageIndex++;
        mSwipeRecommend.postDelayed(() -> quireList(), delayedTime);
    }

    @Override
    public void onResult(String action, int typeCode, String msg) {
        // Three results count as failure: an unparsable reply, empty content, and content with no
        // usable items. On page 1 they go to onFailed. On a later page loadMoreEnd(false) ends
        // paging, and pageIndex keeps its value.
        if (action.equals("LIVE_QUERY_GOODS_LIST")) {
            CommonBean bean = JsonHelper.parseJSON(msg, null);
            if (bean == null) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            String result = bean.getContent();
            if (TextUtils.isEmpty(result)) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            List<GoodsDataMultiple> list = setData(result);
            if (list.isEmpty()) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            // Page 1 replaces the list and later pages append to it. For example, replies for
            // pages 1 and 2 leave 20 rows.
            if (pageIndex == 1) {
                mRecommendAdapter.setNewData(list);
            } else {
                mRecommendAdapter.addData(list);
            }
            mRecommendAdapter.loadMoreComplete();
            if (mSwipeRecommend.isRefreshing()) {
                mSwipeRecommend.setRefreshing(false);
            }
        } else if (action.equals("LIVE_DEL_GOODS")) {
            // The event carries whichever row was tapped last when the reply arrived.
            EventBus.getDefault().post(new GoodsActionEvent(selectData));
        }
    }

    /**
     * Removes the selected item's goods id from goodsIds. It does nothing when there is no
     * selection or the selection has no goods id.
     */
    private void removeGoodsIds() {
        for (int i = 0; i < goodsIds.size(); i++) {
            if (selectData != null) {
                if (!TextUtils.isEmpty(selectData.getGoodsId())) {
                    if (goodsIds.get(i).equals(selectData.getGoodsId())) {
                        goodsIds.remove(i);
                    }
                }
            }
        }
    }

    @Override
    public void onError(String action, int typeCode, String msg) {
        // Only list-query errors are handled. An error from a deletion is ignored.
        if (action.equals("LIVE_QUERY_GOODS_LIST")) {
            onFailed();
        }
    }

    /**
     * Expects a JSON array of objects, each with an int "type" and an object "data".
     * GoodsDataMultiple.getDataType maps the type to the class to deserialize. Elements that are
     * not objects, lack a primitive type or an object data, or have a type mapped to null are
     * skipped. Text that is not an array gives an empty list. For example, [{"type":1,"data":{}}]
     * yields one item with view type 1 if type 1 maps to a class.
     */
    private List<GoodsDataMultiple> setData(String data) {
        List<GoodsDataMultiple> datas = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return datas;
        }
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(data);
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            return datas;
        }
        for (JsonElement element : jsonElement.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                continue;
            }
            GoodsDataMultiple multiple = null;
            JsonObject jsonObject = element.getAsJsonObject();

            JsonElement typeItem = jsonObject.get("type");
            if (typeItem != null && typeItem.isJsonPrimitive()) {
                int type = typeItem.getAsInt();

                JsonElement item = jsonObject.get("data");
                if (item != null && item.isJsonObject()) {
                    Class<?> dataType = GoodsDataMultiple.getDataType(type);
                    if (dataType != null) {
                        multiple = (GoodsDataMultiple) GsonUtils.fromJson(item.toString(), dataType);
                        multiple.setViewType(type);
                    }
                    if (multiple != null) {
                        datas.add(multiple);
                    }
                }
            }
        }
        return datas;
    }

    /**
     * With no rows, the empty view is shown. With rows, load-more is marked failed and the page
     * steps back, so a retry asks for the same page. For example, if page 3 fails, pageIndex goes
     * back to 2 and the next load-more asks for page 3 again.
     */
    public void onFailed() {
        if (mRecommendAdapter.getData().size() <= 0) {
            mRecommendAdapter.isUseEmpty(true);
        } else {
            mRecommendAdapter.loadMoreFail();
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
        mRecommendAdapter.notifyDataSetChanged();
        if (mSwipeRecommend.isRefreshing()) {
            mSwipeRecommend.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps replies that arrive after destruction from reaching this fragment.
        mLiveApi.setLiveResultListener(null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int nId = view.getId();
        // Either checkbox layout, article or course, toggles the selection in the same way.
        if (nId == R.id.layout_article_check||nId==R.id.layout_course_check) {
            selectData = mRecommendAdapter.getData().get(position);

            // The checkbox is found inside the tapped child view and toggled by hand.
            CheckBox courseOff=view.findViewById(R.id.cb_course_off);
            // Unticking lowers the count and drops the goods id. When the item has an id, it also
            // asks the server to delete it and marks the row unselected.
            if (courseOff.isChecked()){
                courseOff.setChecked(false);
                selectGoodsCount--;
                if (!TextUtils.isEmpty(selectData.getId())){
                    Map<String, String> goodsMap = new HashMap<>();
                    goodsMap.put("userId", JssUserManager.getUserToken().getUserId());
                    goodsMap.put("ids", selectData.getId());
                    mLiveApi.LIVE_DEL_GOODS(goodsMap);
                    selectData.setIsSelected(0);
                    mRecommendAdapter.notifyItemChanged(position);
                }
                removeGoodsIds();
            }else {
                // A sixth tick is refused with a toast and returns before the count, the ids or
                // the listener change.
                if (selectGoodsCount==5){
                    ToastHelper.showToast(_mActivity,"最多只能选择5个商品哦~");
                    return;
                }
                courseOff.setChecked(true);
                selectGoodsCount++;
                goodsIds.add(selectData.getGoodsId());
            }
            // Reached after every untick and every accepted tick.
            countListener.getGoodsCount(selectGoodsCount,goodsIds);
        }
    }

    public void setCountListener(OnGoodsRealCountListener listener){
        this.countListener = listener;
    }

    public interface OnGoodsRealCountListener{
        void getGoodsCount(int selectGoodsCount,ArrayList<String> goodsIds);
    }

    @Override
    public String getTableTitle() {
        // Title used for this page in a pager.
        return "个人专栏";
    }

    @Override
    public boolean onBackPressedSupport() {
        return true;
    }
}
