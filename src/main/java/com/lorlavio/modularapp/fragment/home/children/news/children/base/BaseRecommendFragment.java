/*
 * Shows up to four randomly picked items of a loaded list in a two-column grid, lets the user
 * toggle each one, and passes the still-selected items to the subclass's add method. The subclass
 * supplies the data: fetchData calls refreshDataList, and replaceData takes the loaded list,
 * shuffles it, shows the grid and marks every shown item selected. Until then, or after
 * setErrorView/showErrorView, the grid is hidden and a loading or error layout is shown. Selection
 * state lives in itemSelected, keyed by adapter position and shared by onItemClick, the add button
 * and replaceData.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.FindDeniedPermissions;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列表推荐
 */
public abstract class BaseRecommendFragment<T> extends SuperHomeChildPage implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Keyed by adapter position: replaceData refills it with true for every shown item and
     * onItemClick flips single entries. Keys always run 0..n-1 with no gaps, so loops over size()
     * visit every position.
     */
    protected SparseBooleanArray itemSelected = new SparseBooleanArray();
    protected Gson gson = new GsonBuilder().create();
    /**
     * The full list last given to replaceData, kept so the change button can reshuffle it without
     * reloading; solution shuffles this same list in place.
     */
    private List<T> mMainList;
    private JssBaseQuickAdapter<T> mAdapter;
    private View mBaseView, mErrorView;
    private TextView mRecommendAddTv;


    @Override
    protected Object setLayout() {
        return R.layout.fragment_recommend_base;
    }

    @Override
    protected void initView(final View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        TextView mRecommendTitle = view.findViewById(R.id.recommend_title);
        View mRecommendChangeBt = view.findViewById(R.id.recommend_change_bt);
        mRecommendChangeBt.setOnClickListener(this);
        mRecommendAddTv = view.findViewById(R.id.recommend_add_bt);
        mRecommendAddTv.setOnClickListener(this);
        CharSequence btTitle = getRecommendBtTitle();
        if (btTitle != null) {
            mRecommendAddTv.setText(btTitle);
        }
        mRecommendTitle.setText(getPageTitle(_mActivity));
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
        int spacing = 1; //每个item的间隔
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));

        int color = getResources().getColor(R.color.recommend_interval_color);
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(spacing, color);
        mRecyclerView.addItemDecoration(decoration);

        mAdapter = new JssBaseQuickAdapter<T>(getMainRecyclerItemLayout()) {
            @Override
            protected void convert(JssBaseViewHolder helper, T item) {
                super.convert(helper, item);
                mainConvert(helper, item);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);

        mBaseView = view.findViewById(R.id.recommend_base_layout);
        mErrorView = view.findViewById(R.id.recommend_error_layout);

        // Starts in the loading state: grid hidden, and the error layout shows the loading text
        // with no icon or button until replaceData swaps the two views.
        mBaseView.setVisibility(View.GONE);
        setErrorView(0, getString(R.string.loading), null, null);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setOnClickListener(this);
        // Attached after setErrorView, because setErrorView with a null listener clears any
        // listener on this button.
        TextView mReloadBtn = mErrorView.findViewById(R.id.reload_btn);
        mReloadBtn.setOnClickListener(this);

        mAdapter.setOnItemClickListener(this);


        // Turning off change animations stops the notifyItemChanged call in onItemClick from
        // cross-fading the tapped cell.
        try {
            RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView mDiscoverMoreColumns = view.findViewById(R.id.discover_more_columns);
        mDiscoverMoreColumns.setText(getString(R.string.discover_more_columns) + ">");
        mDiscoverMoreColumns.setOnClickListener(v -> start(AllTheColumnsListFragment.newInstance()));
        // Loading starts from initView only when isDeniedPermissions returns true; otherwise
        // initView loads nothing.
        if (FindDeniedPermissions.isDeniedPermissions(_mActivity)) {
            fetchData();
        }
    }

    @Override
    public void fetchData() {
        super.fetchData();
        refreshDataList(RefreshDirection.New);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_change_bt:
                // With four or fewer items a reshuffle would show the same items, so the data is
                // fetched again; a longer list is reshuffled locally, e.g. 10 held items yield a
                // new random 4.
                if (mMainList == null || mMainList.size() <= 4) {
                    refreshDataList(RefreshDirection.New);
                } else {
                    replaceData(mMainList);
                }
                break;
            case R.id.recommend_add_bt:
                mAdapter.getData();
                // Collects the items whose position is still marked true; positions refer to the
                // adapter's current data, at most four rows.
                List<T> addList = new ArrayList<>();
                for (int i = 0; i < itemSelected.size(); i++) {
                    if (itemSelected.get(i)) {
                        addList.add(mAdapter.getItem(i));
                    }
                }
                add(addList);
                break;
            case R.id.recommend_error_layout:
            case R.id.reload_btn:
                // Puts the loading text back before retrying, so the old error message is not left
                // on screen.
                setErrorView(0, getString(R.string.loading), null, null);
                fetchData();
                break;
        }
    }

    protected abstract CharSequence getRecommendBtTitle();

    protected abstract void add(List<T> addList);

    protected abstract void refreshDataList(RefreshDirection direction);

    /**
     * A null list is stored but leaves the views as they are, still loading or in error. Otherwise
     * up to four items are shown, all marked selected, the grid replaces the error layout and the
     * add button is enabled.
     */
    protected void replaceData(List<T> list) {
        mMainList = list;
        if (list == null) {
            return;
        }
        List<T> solution = solution(list);
        mAdapter.replaceData(solution);
        itemSelected.clear();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            itemSelected.put(i, true);
        }
        mBaseView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mRecommendAddTv.setEnabled(true);
    }

    /**
     * Lists of four or fewer come back unchanged. Longer lists are shuffled in place and a subList
     * view of the first four is returned, still backed by that list; e.g. 7 items give 4 random
     * ones in random order.
     */
    public List<T> solution(List<T> list) {
        //随机打乱数据顺序
        if (list.size() <= 4) {
            return list;
        } else {
            Collections.shuffle(list);
            return list.subList(0, 4);
        }
    }

    protected abstract int getMainRecyclerItemLayout();

    protected abstract void mainConvert(JssBaseViewHolder helper, T item);

    public void showErrorView() {
        mBaseView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * resId 0 hides the icon, an empty or null btnMsg hides the button, and a null listener
     * removes any listener on the button. Does nothing if called before initView has found
     * mErrorView.
     */
    protected void setErrorView(int resId, String message, String btnMsg,
                                View.OnClickListener onReloadListener) {
        if (mErrorView == null) {
            return;
        }
        TextView messageText = mErrorView.findViewById(R.id.message_text_view);
        TextView button = mErrorView.findViewById(R.id.reload_btn);
        ImageView imageView = mErrorView.findViewById(R.id.icon_image_view);

        if (resId != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(resId);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(btnMsg)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(btnMsg);
        }
        messageText.setText(message);
        if (onReloadListener != null) {
            button.setOnClickListener(onReloadListener);
        } else {
            button.setOnClickListener(null);
        }
        showErrorView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // SparseBooleanArray.get returns false for a position it has no entry for.
        boolean selected = itemSelected.get(position);

        itemSelected.put(position, !selected);
        adapter.notifyItemChanged(position);

        // The add button stays enabled only while at least one item is selected; e.g. deselecting
        // the last of four selected items disables it.
        boolean hasSelected = false;
        for (int i = 0; i < itemSelected.size(); i++) {
            if (itemSelected.get(i)) {
                hasSelected = true;
                break;
            }
        }
        mRecommendAddTv.setEnabled(hasSelected);
    }


}
