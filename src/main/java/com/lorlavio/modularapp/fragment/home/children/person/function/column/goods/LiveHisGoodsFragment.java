/*
 * Shows a paged, keyword-driven list of goods that can be narrowed to one of three types, and lets
 * the user tick up to five of them. A search action or a type change resets pageIndex to 1 and
 * calls searchGoods, which sends the request through LiveService; the reply comes back to onResult
 * or onError, is turned into typed items by setData, and either replaces or extends the adapter's
 * list. Ticking or unticking a row updates selectGoodsCount and goodsIds and reports both to
 * countListener; unticking a row that has a server id also sends a delete request, whose reply
 * posts a GoodsActionEvent. The starting count and ids come from the arguments set in newInstance.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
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
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.LiveGoodsTypePopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 其它专栏
 */
public class LiveHisGoodsFragment extends JssBaseFragment implements JssPageChild, LiveResultListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout mSwipeRecommend;

    /**
     * Multi-type adapter holding the rows; its data list is what onItemChildClick reads by
     * position and what onFailed clears.
     */
    private LiveMyGoodsMultiAdapter<GoodsDataMultiple> mRecommendAdapter;
    /**
     * The row from the latest checkbox click; it is shared with the asynchronous delete reply, so
     * the event in onResult carries whichever row is selected when that reply arrives.
     */
    private GoodsDataMultiple selectData;
    private int selectGoodsCount;//选择商品数
    /**
     * Starts at 3, which matches the popup's initial checked position 0.
     */
    private int itemType = 3;//商品类型
    private LiveService mLiveApi = new LiveService();

    private EditText mEtGoodsContent;
    /**
     * Stays null until the first accepted search, and a type change only re-queries when this
     * holds text.
     */
    private String mSearchContent;
    private LiveGoodsTypePopup typePopup;
    private int mOldSoftInputMode;

    /**
     * One-based page number: raised on load-more, lowered again when that page fails, and reset to
     * 1 for each new search or type change.
     */
    private int pageIndex = 1;
    //选择的商品id集合
    private ArrayList<String> goodsIds;
    /**
     * Called on every checkbox toggle that changes the count without a null check, so it must be
     * set before the list is used.
     */
    private OnGoodsRealCountListener countListener;

    /**
     * Stores the count and ids as arguments, which onCreate reads back and uses to replace
     * whatever the setters assigned earlier.
     */
    public static LiveHisGoodsFragment newInstance(int count, ArrayList<String> ids) {
        Bundle bundle = new Bundle();
        LiveHisGoodsFragment fragment = new LiveHisGoodsFragment();
        bundle.putInt("selectGoodsCount",count);
        bundle.putStringArrayList("ids",ids);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setSelectGoodsCount(int selectGoodsCount) {
        this.selectGoodsCount = selectGoodsCount;
    }

    public void setGoodsIds(ArrayList<String> goodsIds) {
        this.goodsIds = goodsIds;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_live_his_goods_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This changes the host activity's window, not only this fragment; onDestroy restores the
        // previous mode.
        mOldSoftInputMode = _mActivity.getWindow().getAttributes().softInputMode;
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Routes every LiveService reply to onResult and onError until onDestroy clears it.
        mLiveApi.setLiveResultListener(this);
        Bundle bundle = getArguments();
        // goodsIds is only created here or by setGoodsIds, so a fragment built without arguments
        // has no list to add to.
        if(bundle!=null){
            selectGoodsCount = bundle.getInt("selectGoodsCount");
            goodsIds = bundle.getStringArrayList("ids");
            if(goodsIds==null){
                goodsIds = new ArrayList<>();
            }
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRecommend = view.findViewById(R.id.swipe_recommend);
        RecyclerView rvRecommend = view.findViewById(R.id.rv_recommend_list);
        rvRecommend.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        rvRecommend.setHasFixedSize(true);
        // bindToRecyclerView is needed because the adapter's empty view and load-more footer work
        // through the bound RecyclerView.
        mRecommendAdapter = new LiveMyGoodsMultiAdapter<>(this, new ArrayList<>());
        rvRecommend.setAdapter(mRecommendAdapter);
        mRecommendAdapter.bindToRecyclerView(rvRecommend);
        mRecommendAdapter.setOnLoadMoreListener(this, rvRecommend);//加载更多监听
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnItemChildClickListener(this);

        int mainColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRecommend.setColorSchemeColors(mainColor);
        mSwipeRecommend.setRefreshing(false);
        //添加搜索view/暂无数据view
        setEmptyView();
        // Must run before the editor listener below, because it is what assigns mEtGoodsContent.
        initHeadView(view);

        //点击搜索按钮
        mEtGoodsContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; returning false in every branch leaves the
                // default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (CommonUtil.isEmpty(v.getText().toString())) {
                        ToastHelper.showToast(getContext(), "搜索内容不能为空~");
                        return false;
                    }
                    mSearchContent = v.getText().toString();
                    // Resetting the page before the request makes onResult treat the reply as page
                    // 1 and replace, rather than append to, the list.
                    pageIndex = 1;
                    mRecommendAdapter.searchKey(mSearchContent);
                    searchGoods();
                    //隐藏键盘
                    KeyboardUtils.hideSoftInput(mEtGoodsContent);
                }
                return false;
            }
        });
    }

    //搜索
    private void searchGoods(){
        // Each request asks for 10 rows of the current type and keyword; for example, after two
        // load-mores the map carries pageIndex "3", pageSize "10", isMy "0" and type "3" for live
        // goods.
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("liveId", JssUserManager.getColumnBean().getLiveId());
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(10));
        map.put("isMy", "0");//是否我的商品
        map.put("type", String.valueOf(itemType));//3:直播，2录播，1文章
        //搜索关键字
        map.put("spName", mSearchContent);
        mLiveApi.LIVE_QUERY_GOODS_LIST(map);
    }

    @Override
    public void onLoadMoreRequested() {
        //加载更多
        pageIndex++;
        searchGoods();
    }

    @Override
    public void onResult(String tag, int code, String json) {
        // Each failure stage is split the same way: on page 1 onFailed clears the list and shows
        // the empty view, while on a later page loadMoreEnd(false) stops further loading and keeps
        // the rows already shown.
        if (tag.equals("LIVE_QUERY_GOODS_LIST")) {
            CommonBean commonBean = JsonHelper.parseJSON(json, null);
            if (commonBean == null) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }

            String resultStr = commonBean.getContent();
            if (TextUtils.isEmpty(resultStr)) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            //解析
            List<GoodsDataMultiple> liveListEntities = setData(resultStr);
            // For example, a third page that returns an empty array yields an empty list from
            // setData and ends load-more here.
            if (liveListEntities.isEmpty()) {
                if (pageIndex == 1) {
                    // On an empty first page the server's own message is shown before the list is
                    // cleared.
                    ToastHelper.showToast(_mActivity, commonBean.getMsg());
                    onFailed();
                } else {
                    mRecommendAdapter.loadMoreEnd(false);
                }
                return;
            }
            if (pageIndex == 1) {
                mRecommendAdapter.setNewData(liveListEntities);
            } else {
                mRecommendAdapter.addData(liveListEntities);
            }
            // Re-arms the adapter so scrolling to the end can call onLoadMoreRequested again.
            mRecommendAdapter.loadMoreComplete();

        } else if (tag.equals("LIVE_DEL_GOODS")){
            //移除商品
            EventBus.getDefault().post(new GoodsActionEvent(selectData));
        }
    }

    //遍历集合，移除一样的id值
    private void removeGoodsIds() {
        // Drops entries of goodsIds equal to the selected item's goods id. Nothing happens when no
        // item is selected or its goods id is empty.
        for (int i = 0; i < goodsIds.size(); i++) {
            if (null != selectData && !TextUtils.isEmpty(selectData.getGoodsId())) {
                String godIds = selectData.getGoodsId();
                String goodId = goodsIds.get(i);
                if (goodId.equals(godIds)) {
                    goodsIds.remove(i);
                }
            }
        }
    }

    /**
     * Only the list query is handled. A failed later page is rolled back, so with pageIndex 3
     * failing the value becomes 2 and the next load-more asks for page 3 again.
     */
    @Override
    public void onError(String tag, int code, String msg) {
        if (tag.equals("LIVE_QUERY_GOODS_LIST")) {
            ToastHelper.showToast(_mActivity, msg);
            if (pageIndex > 1) {
                pageIndex--;
                mRecommendAdapter.loadMoreFail();
            } else {
                onFailed();
            }
        }
    }

    //解析返回的字符串
    private List<GoodsDataMultiple> setData(String resultStr) {
        // Expects a JSON array of objects with a numeric "type" and an object "data". Any entry
        // missing either, or whose type has no class from GoodsDataMultiple.getDataType, is
        // skipped: [{"type":3,"data":{}}, {"data":{}}] yields one item. Text that is not valid
        // JSON makes the Gson parser throw instead of returning an empty list.
        List<GoodsDataMultiple> list = new ArrayList<>();
        if (TextUtils.isEmpty(resultStr)) {
            return list;
        }
        //最新总数组解析
        JsonElement jsonElement = new JsonParser().parse(resultStr);
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            return list;
        }

        JsonArray array = jsonElement.getAsJsonArray();
        for (JsonElement element : array) {
            if (!element.isJsonObject()) {
                continue;
            }

            GoodsDataMultiple data = null;
            JsonObject jsonObject = element.getAsJsonObject();
            //获取itemType, 根据不同的的ItemType拼装不同的实体
            int itemType;
            JsonElement typeElement = jsonObject.get("type");
            if (typeElement != null && typeElement.isJsonPrimitive()) {
                itemType = typeElement.getAsInt();
            } else {
                continue;
            }

            //获取对应的data
            JsonElement dataElement = jsonObject.get("data");
            if (dataElement == null || !dataElement.isJsonObject()) {
                continue;
            }

            Class clazz = GoodsDataMultiple.getDataType(itemType);
            if (clazz != null) {
                data = (GoodsDataMultiple) GsonUtils.fromJson(dataElement.toString(), clazz);
                // Records the server's type on the parsed item.
                data.setViewType(itemType);
            }

            if (data != null) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Label that shows the type chosen in the popup.
     */
    private TextView tvGoodsType;
    private void initHeadView(View view) {
        mEtGoodsContent = view.findViewById(R.id.et_goods_content);
        tvGoodsType = view.findViewById(R.id.tv_goods_type);
        View layoutAdd = view.findViewById(R.id.layout_goods_type);
        layoutAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyboardUtils.isSoftInputVisible(getActivity())) {
                    KeyboardUtils.hideSoftInput(mEtGoodsContent);
                }
                // The popup is built once and reused, so its checked position carries over between
                // openings.
                if (null == typePopup) {
                    typePopup = new LiveGoodsTypePopup(_mActivity);
                    String[] strings = new String[]{"直播", "课程", "文章"};
                    typePopup.setStringData(strings);
                    typePopup.setCheckedPosition(0);
                }
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(typePopup)
                        .show();
                //监听点击事件
                typePopup.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        tvGoodsType.setText(text);
                        typePopup.setCheckedPosition(position);
                        // Popup positions map to server types in reverse: 0 "直播" gives 3, 1 "课程"
                        // gives 2, and 2 "文章" gives 1.
                        if (position == 0) {
                            itemType = 3;
                        }else if (position == 1){
                            itemType = 2;
                        }else if (position == 2){
                            itemType = 1;
                        }
                        pageIndex = 1;
                        // Without a keyword only the type is stored; the next search then uses it.
                        if (!TextUtils.isEmpty(mSearchContent)) {
                            searchGoods();
                        }
                    }
                });
            }
        });

    }

    private void setEmptyView() {
        // rootView is passed only for layout parameters; attachToRoot is false, so the adapter
        // alone places the view.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mRecommendAdapter.setEmptyView(emptyView);
        mRecommendAdapter.isUseEmpty(true);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        TextView textView = emptyView.findViewById(R.id.textView);
        textView.setText("输入关键字才能查找内容哦~");
    }

    /**
     * Empties the adapter's backing list in place and redraws, so the empty view with its search
     * hint is shown again.
     */
    public void onFailed() {
        mRecommendAdapter.getData().clear();
        mRecommendAdapter.notifyDataSetChanged();
        mRecommendAdapter.isUseEmpty(true);
        if (mSwipeRecommend.isRefreshing()) {
            mSwipeRecommend.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps replies that arrive after destruction away from this
        // fragment's views.
        mLiveApi.setLiveResultListener(null);
        _mActivity.getWindow().setSoftInputMode(mOldSoftInputMode);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Article rows and course rows use different check layouts but are handled the same way.
        switch (view.getId()) {
            case R.id.layout_article_check:
            case R.id.layout_course_check://添加(移除)商品
                selectData = mRecommendAdapter.getData().get(position);
                CheckBox cbCheck = view.findViewById(R.id.cb_course_off);
                // The checkbox's current state decides the direction: checked means this click
                // removes the row, unchecked means it adds it.
                if (cbCheck.isChecked()) {
                    cbCheck.setChecked(false);
                    selectGoodsCount--;
                    // Only rows that already have a server id send a delete request and have their
                    // icon reset; the local id list is cleaned either way.
                    if (!TextUtils.isEmpty(selectData.getId())) {
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", JssUserManager.getUserToken().getUserId());
                        map.put("ids", selectData.getId());
                        mLiveApi.LIVE_DEL_GOODS(map);
                        //修改删除商品icon
                        selectData.setIsSelected(0);
                        mRecommendAdapter.notifyItemChanged(position);
                    }
                    removeGoodsIds();
                } else {
                    // The limit is checked before incrementing, so with 5 already chosen the click
                    // shows a toast and returns without changing the box, the count or the
                    // listener.
                    if (selectGoodsCount == 5) {
                        ToastHelper.showToast(_mActivity, "最多只能选择5个商品哦~");
                        return;
                    }
                    cbCheck.setChecked(true);
                    selectGoodsCount++;
                    goodsIds.add(selectData.getGoodsId());
                }
                // The listener receives this fragment's own goodsIds list, not a separate one.
                countListener.getGoodsCount(selectGoodsCount,goodsIds);
                break;
        }
    }

    public void setCountListener(OnGoodsRealCountListener countListener) {
        this.countListener = countListener;
    }
    public interface OnGoodsRealCountListener {
        void getGoodsCount(int count, ArrayList<String> goodsIds);
    }

    /**
     * Row taps are ignored; only the check areas react.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Title shown for this page by its JssPageChild host.
     */
    @Override
    public String getTableTitle() {
        return "其他专栏";
    }
}
