/*
 * Abstract paged list screen for a RecyclerView with data-binding rows; subclasses supply the item
 * layout, the row binding, the JSON list type and netRequest. onRefresh sets pageIndex to 1 and
 * clears the adapter, and onLoadMoreRequested increments pageIndex; both post netRequest after
 * delayedTime. The response comes back through parseDate (JSON) or parseDates (a parsed list),
 * which replace the rows on page 1 and append them on later pages. When nothing arrives they fall
 * back to onFailed or loadMoreEnd. On save, the adapter's rows are cached as JSON under a key that
 * travels in the Bundle, and on restore they are read back through parseDate.
 */
package com.lorlavio.modularapp.util.list_fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.base.JssBaseDataBindingLazyLoadingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.cache.JssCacheManager;
import com.lorlavio.lib_common.databinding.FragmentJssSimpleWithDataBindingListBinding;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseDataBindingAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseDataBindingViewHolder;

import java.lang.reflect.Type;
import java.util.List;

public abstract class JssSimpleListWithDataBindingFragment<T, V extends ViewDataBinding> extends JssBaseDataBindingLazyLoadingFragment<FragmentJssSimpleWithDataBindingListBinding>
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = JssSimpleListWithDataBindingFragment.class.getSimpleName();
    /**
     * Built only when null in initView, so the same adapter and its rows outlive a recreated view
     * until onDestroy clears them.
     */
    protected JssBaseDataBindingAdapter<T, V> mAdapter;
    /**
     * Cache key for the saved list; empty until the first save or restore, then reused so later
     * saves overwrite the same entry.
     */
    private String Save_TAG = "";

    /**
     * 当前页码
     */
    protected int pageIndex = 1;

    /**
     * 延迟加载时间（ms）
     */
    protected int delayedTime = 1000;
    /**
     * 总是允许下拉刷新
     */
    protected boolean isAlwaysRefresh = true;
    /**
     * 是否打开加载更多
     */
    protected boolean isEnableLoadMore = true;

    /**
     * 设置item分割线（默认打开）
     */
    protected boolean isAddDividerItemDecoration = true;

    /**
     * Inflated again on each initView and installed as the adapter's empty view, kept hidden until
     * onFailed finds no rows.
     */
    protected View list_empty_view;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log.e("onViewState", "onSaveInstanceState: ");
        super.onSaveInstanceState(outState);
        // The list is written as JSON to JssCacheManager rather than into the Bundle, so the
        // Bundle only carries the cache key.
        if (outState != null && mAdapter != null) {
            // The key is built once per fragment instance from the bean's class name, this bean's
            // hash and the hash of the current user's id, so it also differs per user.
            CommonBean commonBean = new CommonBean();
            commonBean.setContent(mAdapter.getData());
            if (TextUtils.isEmpty(Save_TAG)) {
                Save_TAG = commonBean.getClass().getSimpleName() + "-"
                        + commonBean.hashCode() + "-"
                        + JssUserManager.getUserToken().getUserId().hashCode();
            }
            JssCacheManager.save(Save_TAG, GsonUtils.toJson(commonBean));
            outState.putString("Save_TAG", Save_TAG);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && mAdapter != null) {
            // A key this instance already holds wins over the one stored in the Bundle.
            if (TextUtils.isEmpty(Save_TAG)) {
                Save_TAG = savedInstanceState.getString("Save_TAG", "");
            }
            // The cached value arrives through a callback; only a String is used, the adapter is
            // emptied first, and the text goes through parseDate, so pageIndex decides whether it
            // replaces or appends.
            JssCacheManager.getCache(Save_TAG, data -> {
                LogUtil.d("Save_TAG", "data: " + data);
                if (data instanceof String) {
                    String dataStr = (String) data;
                    mAdapter.clears();
                    LogUtil.d("Save_TAG", "data: " + dataStr);
                    LogUtil.d("Save_TAG", "Save_TAG: " + Save_TAG);
                    if (!TextUtils.isEmpty(dataStr)) {
                        parseDate(dataStr);
                    }
                }
            });
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_jss_simple_with_data_binding_list;
    }

    //初始化组件
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        // getLayoutManager and addItemDecoration are overridable hooks; the defaults give a
        // vertical linear list with vertical dividers.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        bindingView.mRecyclerView.setLayoutManager(layoutManager);

        //添加分割线
        if (isAddDividerItemDecoration) {
            DividerItemDecoration dividerItemDecoration = addItemDecoration();
            bindingView.mRecyclerView.addItemDecoration(dividerItemDecoration);
        }

        //构建adapter
        bindingView.mRecyclerView.setHasFixedSize(true);

        if (mAdapter == null) {
            mAdapter = getAdapter();
            // Lets the header and footer show together with the empty view.
            mAdapter.setHeaderFooterEmpty(true, true);
        }
        bindingView.mRecyclerView.setAdapter(mAdapter);
        // Bind again when the view is new, since the kept adapter may still be tied to the list of
        // an earlier view.
        if (mAdapter.getJssRecyclerView() != bindingView.mRecyclerView) {
            mAdapter.bindToRecyclerView(bindingView.mRecyclerView);
        }
        mAdapter.setOnItemClickListener(this);

        //上拉加载
        if (isEnableLoadMore) {
            mAdapter.setOnLoadMoreListener(this, bindingView.mRecyclerView);
        }
        // Applied even when disabled, so a subclass that sets isEnableLoadMore to false before
        // initView gets no load-more footer.
        mAdapter.setEnableLoadMore(isEnableLoadMore);
        mAdapter.openLoadAnimation(1);

        //下拉刷新
        int color = getResources().getColor(R.color.brown_DDB888);
        bindingView.mSwipeRefreshLayout.setColorSchemeColors(color);
        bindingView.mSwipeRefreshLayout.setOnRefreshListener(this);
        // rootView is passed only for layout params; the view is not attached here but handed to
        // the adapter.
        list_empty_view = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mAdapter.setEmptyView(list_empty_view);
        mAdapter.isUseEmpty(false);
    }

    private JssBaseDataBindingAdapter<T, V> getAdapter() {
        // The anonymous adapter forwards convert to convertItem, so subclasses only write the row
        // binding.
        return new JssBaseDataBindingAdapter<T, V>(getItemLayout()) {
            @Override
            protected void convert(V binding, T item, JssBaseDataBindingViewHolder<V> holder) {
                convertItem(binding, item, holder);
            }
        };
    }

    /**
     * 添加itemDecoration
     */
    protected DividerItemDecoration addItemDecoration() {
        return new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
    }

    /**
     * 获取LayoutManager
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
    }

    /**
     * item的布局（必须是DataBinding样式）
     */
    protected abstract int getItemLayout();

    /**
     * 绑定数据
     */
    protected abstract void convertItem(V binding, T item, JssBaseDataBindingViewHolder<V> holder);

    /**
     * 获取列表数据的解析类型
     */
    public abstract Type getListType();

    /**
     * 添加头部布局
     */
    protected final void addHeader(@LayoutRes final int layoutRes) {
        // Needs bindingView, so call it after the view exists; each call appends another inflated
        // view to the header container.
        LayoutInflater.from(_mActivity).inflate(layoutRes, bindingView.header, true);
    }

    /**
     * 添加底部布局
     */
    protected final void addFooter(@LayoutRes final int layoutRes) {
        LayoutInflater.from(_mActivity).inflate(layoutRes, bindingView.footer, true);
    }

    /**
     * 解析数据并显示
     */
    protected void parseDate(String dataStr) {
        // getListType must describe CommonBean<List<T>> for the cast to hold. Any exception,
        // including a JSON parse error, is only printed, so the spinner and load-more state stay
        // as they were.
        try {
            //解析对象
            CommonBean<List<T>> commonBean = GsonUtils.fromJson(dataStr, getListType());
            if (null == commonBean) {
                // No parsed bean on page 1 counts as a failure, while on later pages it marks the
                // end of the data.
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                return;
            }
            //解析对象数组
            List<T> list = commonBean.getContentObject();
            //更新ui
            if (list != null && list.size() > 0) {
                // For example, a refresh leaves pageIndex at 1, so 10 rows replace the list; a
                // scroll then raises it to 2, and the next 10 rows are appended, giving 20.
                // disableLoadMoreIfNotFullPage turns load-more off when page 1 doesn't fill the
                // screen.
                if (pageIndex == 1) {
                    mAdapter.replaceData(list);
                    mAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    mAdapter.addData(list);
                }
                mAdapter.loadMoreComplete();
                if (bindingView.mSwipeRefreshLayout.isRefreshing()) {
                    bindingView.mSwipeRefreshLayout.setRefreshing(false);
                }
                //总是允许下拉刷新
                bindingView.mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
            } else {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as parseDate for a list that is already parsed, without the exception guard.
     */
    protected void parseDates(List<T> all_proposal) {
        if (all_proposal != null && all_proposal.size() > 0) {
            if (pageIndex == 1) {
                mAdapter.replaceData(all_proposal);
                mAdapter.disableLoadMoreIfNotFullPage();
            } else {
                mAdapter.addData(all_proposal);
            }
            mAdapter.loadMoreComplete();
            if (bindingView.mSwipeRefreshLayout.isRefreshing()) {
                bindingView.mSwipeRefreshLayout.setRefreshing(false);
            }
            //总是允许下拉刷新
            bindingView.mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
        } else {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * 请求数据失败时调用
     */
    public void onFailed() {
        // With no rows the empty view is shown. Otherwise the footer shows the failure and
        // pageIndex steps back, so a retry asks for the same page: failing on page 3 returns it to
        // 2, and the next load-more raises it to 3 again. It never goes below 1.
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            mAdapter.loadMoreFail();
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
        mAdapter.notifyDataSetChanged();
        if (bindingView.mSwipeRefreshLayout.isRefreshing()) {
            bindingView.mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void fetchData() {
        // Runs only once the view and adapter exist; load-more is switched off so a scroll can't
        // start a second request while the refresh runs.
        if (null != bindingView.mSwipeRefreshLayout && null != mAdapter) {
            bindingView.mSwipeRefreshLayout.setRefreshing(true);
            mAdapter.setEnableLoadMore(false);
            onRefresh();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request so that netRequest reads the page it should fetch.
        ++pageIndex;

        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next parse replace the rows; the empty view is hidden and
        // the rows cleared before the delayed request.
        pageIndex = 1;

        //清除空布局
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();

        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * 网络请求
     */
    protected abstract void netRequest();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the rows are cleared; the adapter object itself stays referenced.
        if (mAdapter != null)
            mAdapter.clears();
    }
}
