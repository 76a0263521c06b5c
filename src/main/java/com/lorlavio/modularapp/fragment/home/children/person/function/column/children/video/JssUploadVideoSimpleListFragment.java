/*
 * Base fragment for paged lists of VideoInfo items, built from a RecyclerView with a VideoAdapter,
 * pull-to-refresh, and header and footer containers. Subclasses supply row binding through
 * convertItem, the Gson result type through getListType, and loading through fetchData. They feed
 * the response text to parseDate, which replaces the rows on page 1 and appends them on later
 * pages. onRefresh resets pageIndex to 1 and onLoadMoreRequested increments it, each before
 * calling fetchData. The protected flags are read in initView, so a subclass must set them before
 * that runs.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.vidoe_upload.Callback;
import com.lorlavio.lib_common.vidoe_upload.VideoInfo;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class JssUploadVideoSimpleListFragment<T extends VideoInfo> extends JssLazyLoadingFragment
        implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    protected RecyclerView mMRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected VideoAdapter<T> mAdapter;
    protected boolean isAlwaysRefresh = true;
    protected boolean isEnableLoadMore = true;
    protected boolean isAddDividerItemDecoration = true;
    /**
     * Gson instance that parseDate uses to turn a response string into a CommonBean of the
     * subclass's list type.
     */
    protected Gson gson = new GsonBuilder().create();
    private View list_empty_view;
    /**
     * 1-based page number; parseDate uses it to choose between replacing and appending rows.
     */
    protected int pageIndex = 1;
    protected LinearLayout mHeader;
    protected LinearLayout mFooter;

    @Override
    protected final Object setLayout() {
        return R.layout.fragment_jss_simple_list;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mHeader = view.findViewById(R.id.header);
        mMRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mFooter = view.findViewById(R.id.footer);

        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        mMRecyclerView.setLayoutManager(layoutManager);
        if (isAddDividerItemDecoration) {
            //设置分割线
            DividerItemDecoration itemDecoration = new DividerItemDecoration(_mActivity, DividerItemDecoration
                    .VERTICAL);
            mMRecyclerView.addItemDecoration(itemDecoration);

        }

        mMRecyclerView.setHasFixedSize(true);
        mAdapter = new VideoAdapter<T>(new ArrayList<>()) {
            @Override
            protected void convert(JssBaseViewHolder helper, T item) {
                // The adapter's own binding runs first, then the subclass's convertItem adds to
                // it.
                super.convert(helper, item);
                JssUploadVideoSimpleListFragment.this.convertItem(helper, item);
            }
        };
        mMRecyclerView.setAdapter(mAdapter);
        try {
            RecyclerView.ItemAnimator itemAnimator = mMRecyclerView.getItemAnimator();
            // Change animations are turned off so updating a row redraws it in place without a
            // cross-fade.
            if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.bindToRecyclerView(mMRecyclerView);
        mAdapter.setOnItemClickListener(this);
        if (isEnableLoadMore) {
            mAdapter.setOnLoadMoreListener(this, mMRecyclerView);
        }
        mAdapter.setEnableLoadMore(isEnableLoadMore);
        // This stops load-more from firing while the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.openLoadAnimation(1);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        int color = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(color);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner starts on, since the first load is treated as a refresh; parseDate, onFailed
        // and onLoadError turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        list_empty_view = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) view, false);
        mAdapter.setEmptyView(list_empty_view);
        // The empty view stays hidden while the first load runs; onFailed switches it on once page
        // 1 comes back empty.
        mAdapter.isUseEmpty(false);
        mAdapter.setOnItemChildClickListener(this);
    }

    /**
     * 初始化LayoutManager
     *
     * @return LayoutManager
     */
    private RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
    }

    protected final void addHeader(int id) {
        getLayoutInflater().inflate(id, mHeader, true);
    }

    protected final void addFooter(int id) {
        getLayoutInflater().inflate(id, mFooter, true);
    }


    protected void parseDate(String bankCardBean, Callback<List<T>> callback) {
        Type listType = getListType();
        // The raw CommonBean is cast unchecked to List<T>, so getListType must describe a content
        // object that really is a list of T.
        CommonBean commonBean = gson.fromJson(bankCardBean, listType);
        List<T> contentObject = (List<T>) commonBean.getContentObject();
        if (contentObject != null && contentObject.size() > 0) {
            if (pageIndex == 1) {
                // Page 1 replaces all rows and turns load-more back on if this fragment allows it,
                // undoing any earlier loadMoreEnd.
                mAdapter.replaceData(contentObject);
                mAdapter.setEnableLoadMore(isEnableLoadMore);
            } else {
                mAdapter.addData(contentObject);
            }
            mAdapter.loadMoreComplete();
            mAdapter.disableLoadMoreIfNotFullPage();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
            if (callback != null) {
                callback.onCall(contentObject);
            }
        } else {
            // An empty first page shows the empty view. An empty later page marks the list
            // finished and turns load-more off.
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd();
                mAdapter.setEnableLoadMore(false);
            }
            mAdapter.disableLoadMoreIfNotFullPage();
            if (callback != null) {
                // The callback still runs on empty results and may receive null.
                callback.onCall(contentObject);
            }
        }

    }

    public abstract void convertItem(JssBaseViewHolder adapterHelper, T item);


    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.clears();
    }

    public abstract Type getListType();


    @Override
    public void onRefresh() {
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        // The 500 ms delay comes after the page reset and list refresh, so fetchData always runs
        // with pageIndex at 1.
        mSwipeRefreshLayout.postDelayed(this::fetchData, 500);
    }

    @Override
    public void fetchData() {
    }

    public void onFailed() {
        mAdapter.isUseEmpty(true);
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        fetchData();
    }


    protected void onLoadError(int iconRes, String errorMsg, String btnMsg,
                               View.OnClickListener listener) {
        // Builds the error view and installs it as the adapter's empty view, replacing the
        // list_empty_view set in initView.
        onLoadError(getErrorView(iconRes, errorMsg, btnMsg, listener));
    }

    protected void onLoadError(View errorView) {
        // Before initView creates the adapter, the call is ignored.
        if (mAdapter != null) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mAdapter.setEmptyView(errorView);
            mAdapter.notifyDataSetChanged();
        }
    }

    private View getErrorView(int iconRes, String errorMsg, String btnMsg,
                              View.OnClickListener listener) {
        View errorView = getLayoutInflater().inflate(R.layout.layout_error_view
                , (ViewGroup) getView(), false);
        TextView tvMessage = (TextView) errorView.findViewById(R.id.message_text_view);
        TextView tvBtn = (TextView) errorView.findViewById(R.id.reload_btn);
        ImageView ivPic = (ImageView) errorView.findViewById(R.id.icon_image_view);
        // An icon id of 0 hides the image, and an empty button text hides the button.
        if (iconRes != 0) {
            ivPic.setVisibility(View.VISIBLE);
            ivPic.setBackgroundResource(iconRes);
        } else {
            ivPic.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(btnMsg)) {
            tvBtn.setVisibility(View.GONE);
        } else {
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setText(btnMsg);
        }
        tvMessage.setText(errorMsg);
        if (listener != null) {
            // The listener goes on the whole error view, not only the button, so a tap anywhere on
            // it triggers it.
            errorView.setOnClickListener(listener);
        }
        return errorView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

}
