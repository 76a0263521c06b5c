/*
 * Shows one category of store goods as a paged, pull-to-refresh list, and checks whether a tapped
 * item is still on sale before opening its detail page. fetchData, onRefresh and
 * onLoadMoreRequested all reach quireList, which asks ShoppingService for one page of 20 items in
 * the category passed as the "dictionary" argument. The service answers through onResult or
 * onError, and the tags "GOOD_LIST" and "Whether_shelves" tell the two kinds of request apart.
 * pageIndex is the shared state here: refresh resets it to 1, load-more raises it, and a failed
 * list request lowers it again. onResult uses pageIndex to choose between replacing and appending
 * rows. Clicks on an item need sign-in, record goodId and ask for the item's shelf state, and a
 * state of 0 opens the details.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.shopping.ShoppingResultListener;
import com.lorlavio.lib_common.common.shopping.ShoppingService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.GoodsBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.GoodsTypeBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreGoodsFragment extends SuperHomeChildPage implements ShoppingResultListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private SwipeRefreshLayout mSwipeCourse;
    private JssBaseQuickAdapter<GoodsBean> mCourseAdapter;
    /**
     * Delay in milliseconds applied through postDelayed before each list request started by a
     * refresh or a load-more. The constructor sets it to 500.
     */
    private int delayedTime;
    /**
     * Read once when the fragment is constructed. Whethershelves sends its user id with every
     * shelf-state query.
     */
    UserInfo userInfo = JssUserManager.getUserToken();
    /**
     * One-based. A value of 1 means the result replaces the list, and any higher value means the
     * result is appended.
     */
    private int pageIndex = 1;//页数
    private ShoppingService mApi;
    /**
     * Category whose goods are listed. It holds an empty GoodsTypeBean until onCreate replaces it
     * with the "dictionary" argument, if one was given.
     */
    private GoodsTypeBean dictionary;
    /**
     * Id of the item most recently clicked. The "Whether_shelves" branch of onResult opens this id
     * when the item is still on sale.
     */
    private String goodId;

    public StoreGoodsFragment() {
        delayedTime = 500;
        mApi = new ShoppingService();
        dictionary = new GoodsTypeBean();
    }

    /**
     * Stores the category under the "dictionary" key that onCreate reads back.
     */
    public static StoreGoodsFragment newInstance(GoodsTypeBean bean) {
        Bundle args = new Bundle();
        StoreGoodsFragment fragment = new StoreGoodsFragment();
        args.putSerializable("dictionary", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_find_course_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes service answers to onResult and onError. onDestroy clears the listener again.
        mApi.setShoppingResultListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("dictionary");
            dictionary = (GoodsTypeBean) serializable;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mApi.setShoppingResultListener(null);

    }

    /**
     * 获取商品列表
     */
    private void quireList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(this.pageIndex));
        map.put("pageSize", "20");
        // A category id whose string form is "0" adds no typeId, so the request is not filtered.
        // For example, id 5 sends typeId "5".
        if (!String.valueOf(dictionary.getId()).equals("0")) {
            map.put("typeId", String.valueOf(dictionary.getId()));
        }
        mApi.GOOD_LIST(map);
    }

    /**
     * 查询商品是否已下架
     */
    private void Whethershelves(String goodsId) {
        // The answer arrives in onResult under the tag "Whether_shelves", or in onError when the
        // request fails.
        mApi.Whether_shelves(goodsId, userInfo.getUserId());
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeCourse = view.findViewById(R.id.swipe_recommend);
        RecyclerView rvRecommend = view.findViewById(R.id.rv_recommend_list);
        int color = getResources().getColor(R.color.brown_DDB888);
        mSwipeCourse.setColorSchemeColors(color);
        mSwipeCourse.setOnRefreshListener(this);
        // Shows the spinner at once, because the first page is requested through fetchData.
        // onResult or onFailed hides it again.
        mSwipeCourse.setRefreshing(true);
        rvRecommend.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        rvRecommend.setHasFixedSize(true);
        rvRecommend.setNestedScrollingEnabled(true);
        rvRecommend.setAdapter(mCourseAdapter = new JssBaseQuickAdapter<GoodsBean>(R.layout.item_store_goods_layout) {

            @Override
            protected void convert(JssBaseViewHolder holder, GoodsBean item) {
                super.convert(holder, item);
                holder.setZJImageNetUrl(StoreGoodsFragment.this, R.id.iv_goods_cover, item.getCoverImgUrl(), R.mipmap.ic_default_article_cover);
                holder.setText(R.id.tv_goods_title, item.getTitle())
                        .setText(R.id.tv_goods_rmb_price, "¥" + item.getPrice())
                        .setText(R.id.tv_goods_price, String.valueOf(item.getGoldPrice()));
                // Clicks on the exchange button go to onItemChildClick, not to onItemClick.
                holder.addOnClickListener(R.id.sb_goods_exchange);
            }
        });
        mCourseAdapter.bindToRecyclerView(rvRecommend);
        mCourseAdapter.setOnLoadMoreListener(this, rvRecommend);
        mCourseAdapter.setOnItemClickListener(this);
        NewsLoadMoreView loadMoreView = new NewsLoadMoreView();
        loadMoreView.setLoadEndStyle(true);
        mCourseAdapter.setLoadMoreView(loadMoreView);
        mCourseAdapter.setOnItemChildClickListener(this);
        View empty = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mCourseAdapter.setEmptyView(empty);
        // Keeps the empty view hidden until onFailed finds no rows, so it does not show during the
        // first load.
        mCourseAdapter.isUseEmpty(false);
        empty.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void fetchData() {
        super.fetchData();
        this.quireList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mCourseAdapter == null || mSwipeCourse == null) {
            return;
        }
        if (!mSwipeCourse.isRefreshing()) {
            mSwipeCourse.setRefreshing(true);
        }
        // Restarts paging, so the next result replaces the current rows.
        this.pageIndex = 1;
        // Hides the empty view while the reload is running.
        mCourseAdapter.isUseEmpty(false);
        mCourseAdapter.notifyDataSetChanged();
        // The request goes out after delayedTime, and the spinner set above stays on until a
        // result or failure arrives.
        mSwipeCourse.postDelayed(() -> this.quireList(), delayedTime);

    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request is sent. If the request fails, onError lowers it again: page 3
        // failing returns pageIndex to 2, and the next load-more asks for page 3 again.
        pageIndex++;
        mSwipeCourse.postDelayed(() -> this.quireList(), delayedTime);

    }

    @Override
    public void onResult(String tag, int code, String token) {
        if (tag.equals("GOOD_LIST")) {
            // TypeBuilder builds the full generic type CommonBean<List<GoodsBean>> so that Gson
            // can fill the typed list.
            CommonBean<List<GoodsBean>> couponList = GsonUtils.fromJson(token, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(GoodsBean.class)
                    .endSubType()
                    .build());
            // If parsing fails on the first page, onFailed shows the empty view. On a later page,
            // loadMoreEnd(false) marks the end of the list.
            if (couponList == null) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mCourseAdapter.loadMoreEnd(false);
                }
                return;
            }
            List<GoodsBean> GoodsBeanList = couponList.getContentObject();
            // An empty page is handled the same way as an unparsable one.
            if (GoodsBeanList == null || GoodsBeanList.size() <= 0) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mCourseAdapter.loadMoreEnd(false);
                }
                return;
            }
            // Page 1 replaces the adapter data, and any later page is added after the existing
            // rows.
            if (pageIndex == 1) {
                mCourseAdapter.setNewData(couponList.getContentObject());
            } else {
                mCourseAdapter.addData(couponList.getContentObject());
            }
            // Finishes the load-more state, so the next scroll to the bottom can call
            // onLoadMoreRequested again.
            mCourseAdapter.loadMoreComplete();
            if (mSwipeCourse.isRefreshing()) {
                mSwipeCourse.setRefreshing(false);
            }
        }
        if (tag.equals("Whether_shelves")) {
            // Expects a "content" object holding an integer "state". State 0 opens the detail page
            // for goodId, and any other value shows the off-shelf toast.
            JsonObject object = new JsonParser().parse(token).getAsJsonObject();
            JsonObject myResults = object.get("content").getAsJsonObject();
            int state = myResults.get("state").getAsInt();
            if (state == 0) {
                start(StoreGoodsDetailsFragment.newInstance(goodId));
            } else {
                ToastHelper.showToast(getContext(), "抱歉该商品已下架，看看其他商品吧");
            }

        }

    }

    @Override
    public void onError(String tag, int code, String err) {
        if (tag.equals("GOOD_LIST")) {
            // Undoes the increment made by onLoadMoreRequested, so the failed page is requested
            // again. pageIndex never drops below 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            onFailed();
        }
        if (tag.equals("Whether_shelves")) {
            ToastHelper.showToast(getContext(), err);
        }
    }

    //加载失败或没有数据
    public void onFailed() {
        // With no rows loaded, the empty view is shown. With rows present, for example after a
        // failed refresh, the rows stay and load-more is marked as failed.
        if (mCourseAdapter.getData().size() <= 0) {
            mCourseAdapter.isUseEmpty(true);
        } else {
            mCourseAdapter.loadMoreFail();
        }
        mCourseAdapter.notifyDataSetChanged();
        if (mSwipeCourse.isRefreshing()) {
            mSwipeCourse.setRefreshing(false);
        }
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // Returns no title. The tab titles come from the pager adapter of the parent tab fragment.
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsBean data = mCourseAdapter.getData().get(position);
        if (data != null) {
            // A signed-out user is sent to phone sign-in, and no shelf query is made.
            if (!JssUserManager.isSignIn()) {
                start(SignInByPhoneFragment.newInstance());
                return;
            }
            // Ignores a second tap that comes within 1000 ms.
            if (Utils.isFastDoubleClick(1000)) {
                return;
            }
            Whethershelves(data.getGoodId());
            goodId = data.getGoodId();

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the exchange button is handled. It needs the same sign-in and double-tap checks as
        // onItemClick, but they run before the row is looked up.
        if (view.getId() == R.id.sb_goods_exchange) {
            if (!JssUserManager.isSignIn()) {
                start(SignInByPhoneFragment.newInstance());
                return;
            }
            if (Utils.isFastDoubleClick(1000)) {
                return;
            }
            GoodsBean data = mCourseAdapter.getData().get(position);
            if (data != null) {
                Whethershelves(data.getGoodId());
                goodId = data.getGoodId();
            }

        }

    }
}
