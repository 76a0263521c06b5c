package com.lorlavio.modularapp.util.list_fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.view.JssRecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.cache.JssCacheManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Base list screen of one item layout, with pull-to-refresh and paged load-more. Subclasses give
 * the item layout, bind each row in convertItem, give the parse type and request the page
 * pageIndex in netRequest, then hand the reply to parseDate.
 */
public abstract class JssSimpleListFragment<T> extends JssLazyLoadingFragment
        implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private String Save_TAG = "";

    /**
     * Holds the empty view; addEmptyView and onLoadError put theirs in it.
     */
    protected ViewGroup list_empty_view;
    /**
     * A layer over the list, hidden until a subclass puts something in it and shows it.
     */
    protected FrameLayout content_frame;
    protected View mLayoutRoot;
    protected LinearLayout mHeader;
    protected LinearLayout mFooter;
    protected JssRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected JssBaseQuickAdapter<T> mAdapter;

    /*默认总是能够刷新的*/
    protected boolean isAlwaysRefresh = true;
    /*默认能够加载更多*/
    protected boolean isEnableLoadMore = true;
    /*是否添加默认的分割线*/
    protected boolean isAddDividerItemDecoration = true;
    /*首次加载时是否显示下拉刷新的圈*/
    protected boolean isInitialRefresh = true;

    protected Gson gson = new GsonBuilder().create();

    /*延迟1秒后进行网络请求*/
    protected int delayedTime = 1000;

    // 加载更多
    protected int pageIndex = 1;// 页码


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The rows are cached as JSON under a key of this instance and the user, not in the Bundle.
        if (outState != null && mAdapter != null) {
            CommonBean commonBean = new CommonBean();
            commonBean.setContent(mAdapter.getData());
            if (TextUtils.isEmpty(Save_TAG)) {
                Save_TAG = commonBean.getClass().getSimpleName() + "-" + commonBean.hashCode()
                        + "-" + JssUserManager.getUserToken().getUserId().hashCode();
            }
            outState.putString("Save_TAG", Save_TAG);
            JssCacheManager.save(Save_TAG, GsonUtils.toJson(commonBean));// 缓存起来
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && mAdapter != null) {
            Save_TAG = savedInstanceState.getString("Save_TAG", Save_TAG);
            JssCacheManager.getCache(Save_TAG, data -> {
                if (data instanceof String) {
                    mAdapter.clears();
                    String str = (String) data;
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
        mLayoutRoot = view;
        content_frame = view.findViewById(R.id.content_frame);
        mHeader = view.findViewById(R.id.header);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mFooter = view.findViewById(R.id.footer);

        mRecyclerView.setLayoutManager(getLayoutManager());
        if (isAddDividerItemDecoration) {
            mRecyclerView.addItemDecoration(addItemDecoration());
        }
        mRecyclerView.setHasFixedSize(true);
        // The adapter is made once and kept when the view is made again, with its rows.
        if (mAdapter == null) {
            mAdapter = getAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
        if (mAdapter.getJssRecyclerView() != mRecyclerView) {
            mAdapter.bindToRecyclerView(mRecyclerView);
        }
        mAdapter.setOnItemClickListener(this);
        if (isEnableLoadMore) {
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        }
        mAdapter.setEnableLoadMore(isEnableLoadMore);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        /*下拉刷新*/
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(_mActivity, R.color.yellow));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        list_empty_view = new FrameLayout(_mActivity);
        list_empty_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addEmptyView(R.layout.list_empty_view);
        mAdapter.setEmptyView(list_empty_view);
        // Hidden until a first page comes back empty, so it does not show before the reply.
        mAdapter.isUseEmpty(false);
    }

    /**
     * The list's adapter: rows of getItemLayout bound by convertItem.
     */
    protected JssBaseQuickAdapter<T> getAdapter() {
        return new JssBaseQuickAdapter<T>(getItemLayout()) {
            @Override
            protected void convert(JssBaseViewHolder helper, T item) {
                JssSimpleListFragment.this.convertItem(helper, item);
            }
        };
    }

    /**
     * Adds the layout to the empty view.
     */
    protected void addEmptyView(int layoutRes) {
        LayoutInflater.from(_mActivity).inflate(layoutRes, list_empty_view, true);
    }

    public void setInitialRefresh(boolean initialRefresh) {
        isInitialRefresh = initialRefresh;
    }

    /**
     * Shows a failed or empty load in place of the list: the image (none for 0), the message and,
     * when buttonText is not empty, a button that runs the listener.
     */
    protected void onLoadError(int imageRes, String message, String buttonText, View.OnClickListener listener) {
        list_empty_view.removeAllViews();
        LinearLayout errorLayout = new LinearLayout(_mActivity);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER);
        if (imageRes != 0) {
            ImageView image = new ImageView(_mActivity);
            image.setImageResource(imageRes);
            errorLayout.addView(image);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(_mActivity);
            messageView.setText(message);
            messageView.setGravity(Gravity.CENTER);
            errorLayout.addView(messageView);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            Button button = new Button(_mActivity);
            button.setText(buttonText);
            button.setOnClickListener(listener);
            errorLayout.addView(button);
        }
        list_empty_view.addView(errorLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mAdapter.isUseEmpty(true);
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 设置头部
     */
    protected final void addHeader(int headerViewID) {
        LayoutInflater.from(_mActivity).inflate(headerViewID, mHeader, true);
    }

    /**
     * 设置尾布局
     */
    protected final void addFooter(int footerViewID) {
        LayoutInflater.from(_mActivity).inflate(footerViewID, mFooter, true);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
    }

    protected RecyclerView.ItemDecoration addItemDecoration() {
        return new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
    }

    /**
     * Reads a reply of getListType: the first page replaces the rows, later pages add to them; an
     * empty page ends the list, or with no rows at all shows the empty view.
     */
    protected void parseDate(String str) {
        CommonBean baseBean = gson.fromJson(str, getListType());
        if (baseBean == null) {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }
        List<T> ts = (List<T>) baseBean.getContentObject();
        if (ts != null && ts.size() > 0) {
            if (pageIndex == 1) {
                mAdapter.replaceData(ts);
                mAdapter.disableLoadMoreIfNotFullPage();
            } else {
                mAdapter.addData(ts);
            }
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
        } else {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * Shows a list the subclass already has, with the same paging as parseDate.
     */
    protected void loadListDate(List<T> list) {
        if (list != null && list.size() > 0) {
            if (pageIndex == 1) {
                mAdapter.replaceData(list);
                mAdapter.disableLoadMoreIfNotFullPage();
            } else {
                mAdapter.addData(list);
            }
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
        } else if (pageIndex == 1) {
            onFailed();
        } else {
            mAdapter.loadMoreEnd(false);
        }
    }

    /**
     * A failed request: with no rows the empty view shows, otherwise the load-more footer offers a
     * retry, with the page stepped back so that the retry asks for the failed page again.
     */
    public void onFailed() {
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            if (pageIndex > 1) pageIndex--;
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void fetchData() {
        if (mSwipeRefreshLayout != null && mAdapter != null) {
            /*自动加载刷新*/
            mSwipeRefreshLayout.setRefreshing(isInitialRefresh);
            // Load-more stays off while the first page loads.
            mAdapter.setEnableLoadMore(false);
            onRefresh();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    protected abstract void netRequest();

    public abstract Type getListType();

    public abstract int getItemLayout();

    public abstract void convertItem(JssBaseViewHolder helper, T item);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.clears();//清空数据
        }
    }
}
