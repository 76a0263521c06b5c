/*
 * Lets the user pick a column cover style from a three-column grid of drawable resources supplied
 * by `StyleUtil`, with refresh, load-more and dividers turned off. The list is built locally:
 * `netRequest` passes an empty string to `parseDate`, which ignores it and reads
 * `StyleUtil.getStyleList()`. Tapping a checkbox stores its position in `selectedIndex` and
 * redraws the grid so only that box is checked. The toolbar's confirm action hands `selectedIndex`
 * to the `CallBackListener` and closes the page.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.utils.StyleUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.List;

public class ChangThemeFragment extends JssSimpleListFragment<Integer>
        implements BaseQuickAdapter.OnItemChildClickListener {
    public static final String TAG = ChangThemeFragment.class.getSimpleName();

    /**
     * Holds a list position, not a resource id. It starts from the `selectedIndex` argument, so
     * the current cover shows as checked on open.
     */
    private int selectedIndex = 0;


    private ChangThemeFragment.CallBackListener callBackListener;

    public interface CallBackListener {
        void onCallBack(int index);
    }

    public static ChangThemeFragment newInstance(int selectedIndex) {
        Bundle args = new Bundle();
        args.putInt("selectedIndex", selectedIndex);
        ChangThemeFragment fragment = new ChangThemeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public void setCallBackListener(ChangThemeFragment.CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedIndex = (bundle.getInt("selectedIndex", 0));
        }

        // The base list fragment reads these flags; `isAlwaysRefresh` is also used in `parseDate`
        // to turn off swipe refresh after loading.
        isAddDividerItemDecoration = false;
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(_mActivity, 3, GridLayoutManager.VERTICAL, false);
    }


    @Override
    public void convertItem(JssBaseViewHolder helper, Integer item) {

        // `item` is a drawable resource id. Comparing against the layout position keeps exactly
        // one checkbox checked, and registering the child click routes checkbox taps to
        // `onItemChildClick`.
        helper.setImageResource(R.id.them_url_avatar, item)
                .setChecked(R.id.check_box, selectedIndex == helper.getLayoutPosition())
                .addOnClickListener(R.id.check_box);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mHeader, true);
        mHeader.setBackgroundResource(R.color.white);
        CommonToolBar mToolBar = (CommonToolBar) mHeader.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("选择封面");
        mToolBar.setNavigationListener(v -> onBackPressedSupport());
        mToolBar.setRightTitle(getResources().getString(R.string.confirm));
        mToolBar.setRightTitleColor(R.color.oklib_frame_black);
        mToolBar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm does nothing and the page stays open.
                if (callBackListener != null) {
                    callBackListener.onCallBack(selectedIndex);
                    onBackPressedSupport();
                }
            }
        });
        mRecyclerView.setBackgroundResource(R.color.gray_3);
        mAdapter.setOnItemChildClickListener(this);
    }


    @Override
    protected void netRequest() {
        // No request is made; the empty string only fits the base method's signature.
        parseDate("");
    }

    @Override
    protected void parseDate(String result) {
        super.parseDate(result);
        List<Integer> datas = StyleUtil.getStyleList();

        // A null or empty style list marks the first page as failed, and any later page as ended.
        if (datas == null) {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }
        if (datas.size() <= 0) {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }
        // Page 1 replaces the adapter data, so a reload doesn't duplicate the styles.
        if (pageIndex == 1) {
            mAdapter.replaceData(datas);
        } else {
            mAdapter.addData(datas);
        }
        mAdapter.loadMoreComplete();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.check_box:
                // Redrawing the whole list lets `convertItem` uncheck the previously selected box.
                this.selectedIndex = position;
                mAdapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public int getItemLayout() {
        return R.layout.fragment_chang_theme_item_layout;
    }

    @Override
    public Type getListType() {
        // No list type is needed because the data is not parsed from JSON.
        return null;
    }
}
