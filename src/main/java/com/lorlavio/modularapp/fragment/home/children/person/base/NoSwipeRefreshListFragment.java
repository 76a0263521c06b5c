/*
 * Abstract paged list fragment built on a lazy-loading base. The view holds a header container, a
 * RecyclerView and a footer container, and rows are drawn by the subclass through convertItem.
 * fetchData and onRefresh reset pageIndex to 1, install a loading message as the empty view and
 * call the subclass's netRequest, while onLoadMoreRequested advances pageIndex and calls
 * netRequest again. The subclass hands the JSON reply to parseDate, which replaces or appends rows
 * using getListType. Failures go through onLoadError, which swaps the empty view on page 1 and
 * rolls pageIndex back on later pages.
 */
package com.lorlavio.modularapp.fragment.home.children.person.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 没有下拉刷新
 *
 */

public abstract class NoSwipeRefreshListFragment<T>
        extends JssLazyLoadingFragment
        implements BaseQuickAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener
{
    /**
     * Shared Gson with default settings, used by parseDate.
     */
    protected Gson gson = new GsonBuilder()
            .create();
    protected RecyclerView mMRecyclerView;
    protected JssBaseQuickAdapter<T> mAdapter;
    protected boolean isAlwaysRefresh = true;
    /**
     * Read in initView and parseDate, so it must be set before initView to turn load-more off.
     */
    protected boolean isEnableLoadMore = true;

    /**
     * Containers above and below the list, filled through addHeader and addFooter.
     */
    protected LinearLayout mHeader;
    protected LinearLayout mFooter;



    /**
     * A 1-based page counter. It is raised before each load-more request and lowered again when
     * that page is empty or fails, so it names the last page loaded.
     */
    protected int pageIndex = 1;

    @Override
    protected final Object setLayout() {
        return R.layout.fragment_no_swipe_refresh_list;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mHeader = view.findViewById(R.id.header);
        mMRecyclerView = view.findViewById(R.id.mRecyclerView);
        mFooter = view.findViewById(R.id.footer);



        // getLayoutManager and addItemDecoration are hooks, and a null decoration adds none.
        final RecyclerView.LayoutManager manager = getLayoutManager();
        mMRecyclerView.setLayoutManager(manager);

        final RecyclerView.ItemDecoration itemDecoration = addItemDecoration();
        if (itemDecoration != null) {
            mMRecyclerView.addItemDecoration(itemDecoration);
        }

        //使RecyclerView保持固定的大小
        mMRecyclerView.setHasFixedSize(true);

        // The adapter lets the library's own convert run first, then the subclass's convertItem on
        // the same holder.
        mAdapter = new JssBaseQuickAdapter<T>(getItemLayout(), new ArrayList<T>()) {
            @Override
            protected void convert(JssBaseViewHolder helper, T item) {
                super.convert(helper, item);
                convertItem(helper, item);
            }
        };

        mMRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mMRecyclerView);
        mAdapter.setOnItemClickListener(this);

        // The load-more listener is attached only when load-more is enabled.
        // disableLoadMoreIfNotFullPage stops it firing when the first page does not fill the
        // screen.
        if (isEnableLoadMore) {
            mAdapter.setOnLoadMoreListener(this,mMRecyclerView);
        }

        mAdapter.setEnableLoadMore(isEnableLoadMore);
        mAdapter.disableLoadMoreIfNotFullPage();

        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        // The no-data view is installed now but kept hidden by isUseEmpty(false).
        list_empty_view = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) view, false);

        mAdapter.setEmptyView(list_empty_view);
        mAdapter.isUseEmpty(false);
        mAdapter.disableLoadMoreIfNotFullPage();

    }



    /**
     * 得到RecyclerView的LayoutManager
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
    }

    /**
     * 得到ItemDecoration，return null则不添加ItemDecoration
     */
    protected abstract RecyclerView.ItemDecoration addItemDecoration();

    /**
     * Item item_layout resource
     */
    public abstract int getItemLayout();

    public abstract void convertItem(JssBaseViewHolder helper, T item);

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //nothing
    }

    /**
     * Both inflate straight into their container with attach set to true, so repeated calls stack
     * views in order.
     */
    protected final void addHeader(@LayoutRes int header_view) {
        LayoutInflater.from(_mActivity).inflate(header_view,mHeader,true);
    }
    protected final void addFooter(@LayoutRes int footer_view) {
        LayoutInflater.from(_mActivity).inflate(footer_view,mFooter,true);
    }

    /**
     * 解析JSON数据
     *
     * @param jsonObject JSON字符串
     */
    protected  void parseDate(String jsonObject) {
        List<T> contentObjectList =
                gson.<CommonBean<List<T>>>fromJson(jsonObject, getListType()).getContentObject();


        // An empty or missing page 1 shows a no-data view whose tap reruns fetchData, and onFailed
        // then turns empty views on. An empty later page drops pageIndex back, for example from 3
        // to 2, and ends load-more.
        if (contentObjectList == null || contentObjectList.size() <= 0) {
            if (pageIndex == 1) {
                onLoadError(R.mipmap.img_default_no_data,getString(R.string.no_data_refresh),getString(R.string.refresh), view -> fetchData());
                onFailed();
            } else {
                --pageIndex;
                mAdapter.loadMoreEnd(false);
            }
        } else {
            // Page 1 replaces the rows and turns load-more back on, undoing the switch-off in
            // fetchData. Later pages are appended.
            if (pageIndex == 1) {
                mAdapter.replaceData(contentObjectList);
                mAdapter.setEnableLoadMore(isEnableLoadMore);
            } else {
                mAdapter.addData(contentObjectList);
            }
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * 得到解析数据的Type
     */
    public abstract Type getListType();

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.clears();
    }

    //网络请求
    protected abstract void netRequest();



    @Override
    public final void fetchData() {
        // Does nothing before initView has built the adapter. Load-more is switched off so no
        // next-page request runs during the reload, and parseDate turns it back on.
        if (mAdapter == null) {
            return;
        }
        mAdapter.setEnableLoadMore(false);
        onRefresh();

    }


    @Override
    public void onRefresh() {
        // Resets to page 1 and installs a loading view with no icon, no button and no tap handler
        // as the empty view before asking the subclass for data.
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        onLoadError(0,getString(R.string.loading),"",null);
        netRequest();
    }

    public void onFailed(){
        // Turns empty-view display on, so whichever view onLoadError last installed is shown.
        mAdapter.isUseEmpty(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances first so that netRequest asks for the next page. parseDate or onLoadError
        // lowers it again if that page yields nothing.
        ++pageIndex;
        netRequest();
    }

    /**
     * These overloads funnel into the View form; omitting resBtnId passes 0, which leaves the
     * button's layout background untouched.
     */
    protected void onLoadError(@DrawableRes int id, String message_text, String btn_text, View.OnClickListener listener) {
        onLoadError(id, message_text, btn_text, 0, listener);
    }
    protected void onLoadError(@DrawableRes int id, String message_text, String btn_text, @DrawableRes int resBtnId, View.OnClickListener listener) {
        onLoadError(getErrorView(id, message_text, btn_text, resBtnId, listener));
    }
    /**
     * On page 1 the error view becomes the empty view. On a later page the failed page is undone,
     * for example 4 back to 3, and load-more is ended and switched off.
     */
    protected void onLoadError(View error_view) {
        if (mAdapter != null) {
            if (pageIndex<=1) {
                mAdapter.setEmptyView(error_view);
                mAdapter.notifyDataSetChanged();
            } else {
                --pageIndex;
                mAdapter.loadMoreEnd();
                mAdapter.setEnableLoadMore(false);
                mAdapter.disableLoadMoreIfNotFullPage();
            }
        }
    }



    /**
     * No-data view created in initView.
     */
    private View list_empty_view;

    /**
     * 生成错误页面
     *
     * @param id               图标id
     * @param message_text     描述文字
     * @param btn_text         按钮文字
     * @param resBtnId 按钮文字背景
     * @param listener         回调方法
     */
    private View getErrorView(@DrawableRes int id, String message_text, String btn_text, @DrawableRes int resBtnId, View.OnClickListener listener) {
        // Inflated against the fragment's root for its layout parameters, without attaching. An id
        // of 0 hides the icon, an empty button text hides the button, and a resBtnId of 0 keeps
        // the button's default background.
        View view = getLayoutInflater().inflate(R.layout.layout_error_view, (ViewGroup) getView(), false);
        TextView message_text_view = view.findViewById(R.id.message_text_view);
        TextView reload_btn = view.findViewById(R.id.reload_btn);
        ImageView icon_image_view = view.findViewById(R.id.icon_image_view);

        if(id != 0){
            icon_image_view.setVisibility(View.VISIBLE);
            icon_image_view.setBackgroundResource(id);
        }else {
            icon_image_view.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(btn_text)) {
            reload_btn.setVisibility(View.GONE);
        } else {
            reload_btn.setVisibility(View.VISIBLE);
            reload_btn.setText(btn_text);
            if (resBtnId != 0) {
                reload_btn.setBackgroundResource(resBtnId);
            }
        }
        message_text_view.setText(message_text);
        // The listener goes on the whole error view, so a tap anywhere on it fires, not only on
        // the button. With null the view gets no tap handler.
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    private View getErrorView(@DrawableRes int id, String message_text, String btn_text, View.OnClickListener listener) {
     return    getErrorView( id, message_text,  btn_text,  0,  listener);
    }
}
