/*
 * Shows a paged list of several item types in a RecyclerView, with pull-to-refresh, load-more and
 * an empty view, and leaves fetching, JSON typing, item binding and type-to-layout registration to
 * subclasses. A refresh resets pageIndex to 1, and a load-more raises it; both post netRequest
 * after delayedTime ms. parseDate turns a JSON string into items and uses pageIndex to choose
 * between replacing and appending. When state is saved, mData is written to JssCacheManager under
 * Save_TAG; after recreation that cached JSON goes back through parseDate.
 */
package com.lorlavio.modularapp.util.list_fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.cache.JssCacheManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.listAdapter.JssMultipleAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class JssMultipleListFragment<T extends MultiItemEntity> extends JssLazyLoadingFragment implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = JssSimpleListFragment.class.getSimpleName();
    /**
     * Empty until the first save; built once per instance, so later saves overwrite the same cache
     * entry. On restore it is replaced by the key kept in the Bundle.
     */
    private String Save_TAG = "";

    protected View list_empty_view;
    protected LinearLayout mHeader;
    protected LinearLayout mFooter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected JssMultipleAdapter<T> mAdapter;
    /**
     * List handed to the adapter's constructor, and the one serialized when state is saved.
     */
    private List<T> mData = new ArrayList<>();
    /*============================================================================================*/

    /*默认总是能够刷新的*/
    protected boolean isAlwaysRefresh = true;
    /*默认能够加载更多*/
    protected boolean isEnableLoadMore = true;
    /*是否添加默认的分割线*/
    protected boolean isAddDividerItemDecoration = true;

    protected Gson gson = new GsonBuilder().create();
    /**
     * Maps each item type to a layout resource; subclasses fill it in addItemTypeLayout before the
     * adapter registers the types.
     */
    protected SparseIntArray mItemLayout = new SparseIntArray();
    private TextView tvText;

    /***************************************页面缓存逻辑处理****************************************************/

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped before initView has created the adapter.
        if (outState != null && mAdapter != null) {
            CommonBean commonBean = new CommonBean();
            commonBean.setContent(mData);
            if (TextUtils.isEmpty(Save_TAG)) {
                // Key made of the CommonBean class name, the hash of this new bean and the hash of
                // the user id.
                Save_TAG = commonBean.getClass().getSimpleName() + "-" + commonBean.hashCode()
                        + "-" + JssUserManager.getUserToken().getUserId().hashCode();
            }
            JssCacheManager.save(Save_TAG, GsonUtils.toJson(commonBean));// 缓存起来
            // The Bundle holds only the key; the list itself is in JssCacheManager.
            outState.putString("Save_TAG", Save_TAG);
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && mAdapter != null) {
            // This reads the cache under the Save_TAG stored in the Bundle, so a recreated
            // instance finds the entry saved by the previous one.
            Save_TAG = savedInstanceState.getString("Save_TAG", Save_TAG);
            JssCacheManager.getCache(Save_TAG, data -> {
                LogUtil.d("Save_TAG", "data: " + data);
                // Only String results are used. The adapter is emptied first, and pageIndex is 1
                // in a new instance, so parseDate takes the replaceData path.
                if (data instanceof String) {
                    mAdapter.clears();
                    String str = (String) data;
                    LogUtil.d("Save_TAG", "data: " + str);
                    LogUtil.d("Save_TAG", "Save_TAG: " + Save_TAG);
                    if (!TextUtils.isEmpty(str)) {
                        parseDate(str);
                    }
                }
            });
        }
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_jss_simple_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mHeader = view.findViewById(R.id.header);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mFooter = view.findViewById(R.id.footer);

        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);
        if (isAddDividerItemDecoration) {
            DividerItemDecoration decoration = addItemDecoration();
            mRecyclerView.addItemDecoration(decoration);
        }
        mRecyclerView.setHasFixedSize(true);
        // An adapter that already exists is kept, and it is rebound only if it is not already
        // attached to this RecyclerView.
        if (mAdapter == null)
            mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);
        if (mAdapter.getJssRecyclerView() != mRecyclerView) {
            mAdapter.bindToRecyclerView(mRecyclerView);
        }
        mAdapter.setOnItemClickListener(this);
        if (isEnableLoadMore) {
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        }
        mAdapter.setEnableLoadMore(isEnableLoadMore);
        // Called after load-more is set, so load-more is turned off when the items do not fill the
        // screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        /*下拉刷新*/
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        int color = ContextCompat.getColor(_mActivity, R.color.yellow);
        mSwipeRefreshLayout.setColorSchemeColors(color);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Inflated with the root only for layout params; it shows only once isUseEmpty(true) is
        // set in onFailed.
        list_empty_view = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) view, false);
        tvText = list_empty_view.findViewById(R.id.textView);
        mAdapter.setEmptyView(list_empty_view);
        mAdapter.isUseEmpty(false);
    }

    public void setTvText(String value) {
        // tvText exists only after initView, so calling this earlier throws a
        // NullPointerException.
        tvText.setText(value);
    }

    protected JssMultipleAdapter<T> getAdapter() {
        return new JssMultipleAdapter<T>(mData) {
            @Override
            protected void JssAddItemType() {
                // Runs first so that mItemLayout is filled before the loop registers each type
                // with its layout.
                addItemTypeLayout();
                // 按item类型注册对应的布局
                for (int i = 0; i < mItemLayout.size(); i++) {
                    addItemType(mItemLayout.keyAt(i), mItemLayout.valueAt(i));
                }
            }

            @Override
            protected void convert(JssBaseViewHolder helper, T item) {
                JssMultipleListFragment.this.convertItem(helper, item);
            }
        };
    }

    /**
     * 设置头部
     *
     * @param headerViewID 头部id
     */
    protected final void addHeader(int headerViewID) {
        // attachToRoot is true, so each call appends another view to mHeader; this needs initView
        // to have run.
        LayoutInflater.from(_mActivity).inflate(headerViewID, mHeader, true);
    }

    /**
     * 设置尾布局
     *
     * @param footerViewID 尾布局id
     */
    protected final void addFooter(int footerViewID) {
        LayoutInflater.from(_mActivity).inflate(footerViewID, mFooter, true);
    }

    /**
     * 设置布局管理器
     *
     * @return RecyclerView.LayoutManager
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
    }

    /**
     * 是添加item之间的线
     *
     * @return 返回DividerItemDecoration
     */
    protected DividerItemDecoration addItemDecoration() {
        return new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
    }

    /**
     * getListType must describe a CommonBean type, because of the cast. A null result or an empty
     * list goes to onFailed on page 1 and to loadMoreEnd(false) on later pages. A non-empty list
     * replaces the data on page 1 and is appended otherwise; then load-more is completed, the
     * spinner stops and swipe is enabled or disabled by isAlwaysRefresh.
     */
    protected void parseDate(String str) {
        Type userListType = getListType();
        CommonBean baseBean = (CommonBean) gson.fromJson(str, userListType);
        if (baseBean == null) {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }
        // Unchecked cast; the element type depends on what getListType tells Gson.
        List<T> ts = (List<T>) baseBean.getContentObject();
        if (ts != null && ts.size() > 0) {
            if (pageIndex == 1) {
                // 下拉刷新
                mAdapter.replaceData(ts);
                mAdapter.disableLoadMoreIfNotFullPage();
            } else {
                mAdapter.addData(ts);
            }
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // With isAlwaysRefresh false, pull-to-refresh is turned off after the first page has
            // loaded.
            mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
        } else {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    public void onFailed() {
        // An empty list shows the empty view. Otherwise the load-more is marked failed and
        // pageIndex is stepped back, so a retry asks for the same page: a failure at page 3 leaves
        // 2, and the next load-more asks for page 3 again.
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            mAdapter.loadMoreFail();
            if (pageIndex > 1) pageIndex--;
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void fetchData() {
        // Does nothing until initView has created the views and the adapter.
        if (mSwipeRefreshLayout != null && mAdapter != null) {
        /*自动加载刷新*/
            mSwipeRefreshLayout.setRefreshing(true);
            // Load-more is off during the automatic refresh; parseDate does not turn it back on
            // directly.
            mAdapter.setEnableLoadMore(false);
            onRefresh();// 网络请求
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /*延迟1秒后进行网络请求*/
    protected int delayedTime = 1000;

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // The empty view is switched off before clearing, so the emptied list stays blank until
        // onFailed turns it on again.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        // The request runs after delayedTime ms on mRequestHandler, not at once.
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    // 加载更多
    protected int pageIndex = 1;// 页码

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so that netRequest sees the next page number.
        pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    /**
     * Implementations should read pageIndex to know which page to load.
     */
    protected abstract void netRequest();

    /**
     * Gson parses to this Type, and parseDate then casts the result to CommonBean.
     */
    public abstract Type getListType();

    public abstract void convertItem(JssBaseViewHolder helper, T item);

    // 添加布局类型
    public abstract void addItemTypeLayout();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the adapter is created only in initView.
        if (mAdapter != null)
            mAdapter.clears();//清空数据
    }
}
