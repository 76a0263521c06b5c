/*
 * Base for a paged list with a selection mode for batch deletion; the subclass supplies the delete
 * action and the row view ids. mIsSetMode decides whether each row shows its check view and shifts
 * its wrapper view. itemSelected maps adapter positions to checked state, and trashSizeText
 * recounts it into itemSelectedCount. A trash_size click opens a confirm dialog showing that
 * count, and confirming collects the checked items and passes them to delete. parseDate merges
 * each loaded page into the adapter and keeps itemSelected sized to the data while set mode is on.
 */
package com.lorlavio.modularapp.fragment.home.children.person.base;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.DimensionConversionUtils;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 右上角没有编辑，底部单独创建布局 反之继承 NoBarSetModeFragment
 * 需要删除某条记录时，该条记录条目的位置
 *
 * @param <T>
 */
public abstract class NoBarSetModeBottomFragment<T> extends JssSimpleListFragment<T> implements
        View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    protected boolean mIsSetMode = false;

    /**
     * Keys are adapter positions. The counting and deletion loops read keys 0 to size()-1, so the
     * keys must stay contiguous from 0.
     */
    protected SparseBooleanArray itemSelected = new SparseBooleanArray();

    protected UserInfo userManager = JssUserManager.getUserToken();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //这里必须设置成false，不添加分割线。
        this.isAddDividerItemDecoration = false;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, T item) {

        // Runs for each bound row, so a notify call is what makes a mode or selection change
        // visible. INVISIBLE keeps the check view's space, so rows do not reflow when the mode
        // flips.
        View check = helper.getView(checkBoxLayoutId());
        if (null != check) {
            int pos = helper.getLayoutPosition();
            check.setVisibility(mIsSetMode ? View.VISIBLE : View.INVISIBLE);
            /**
             * 切换图标 selector select true
             */
            check.setSelected(itemSelected.get(pos));
        }
        /**
         * 每个 item child 的布局id ,平移动画  startSetMode  finishSetMode
         */
        View root = helper.getView(bottomWrapperLayoutId());
        if (null != root) {
            // In set mode the wrapper slides by the subclass's dp distance, converted to pixels;
            // otherwise it returns to 0.
            root.setTranslationX(mIsSetMode ? DimensionConversionUtils.dp2px(_mActivity, bottomWrapperLayoutTranslationX()) : 0);
        }
    }

    /**
     * 删除
     *
     * @param items
     */
    protected abstract void delete(List<T> items);

    /**
     * item item child 的布局id
     *
     * @return
     */
    protected abstract int checkBoxLayoutId();

    /**
     * 每个 item child 的布局id
     *
     * @return
     */
    protected abstract int bottomWrapperLayoutId();

    /**
     * item child 的平移距离(dp)
     *
     * @return
     */
    protected abstract int bottomWrapperLayoutTranslationX();

    /**
     * 标题 界面标识
     *
     * @return
     */
    protected abstract CharSequence getPageTitle();

    @Override
    public void initView(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        if (mHeader.getChildCount() > 0) mHeader.removeAllViews();
        mRecyclerView.setBackgroundResource(R.color.gray_3);

        // Row child clicks come back to onItemChildClick, where the menu_layout child toggles
        // selection.
        mAdapter.setOnItemChildClickListener(this);

        /**
         * 关闭item变更动画
         */
        try {
            // With change animations off, notifyItemChanged does not cross-fade a row each time
            // its check state toggles.
            RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 被check的条目数
     */
    private int itemSelectedCount = 0;

    /**
     * 删除条目多少
     */
    private void trashSizeText() {
        // Only recounts into itemSelectedCount, which the delete dialog shows. Example: entries
        // {0:true, 1:false, 2:true} give 2.
        itemSelectedCount = 0;
        for (int i = 0; i < itemSelected.size(); i++) {
            if (itemSelected.get(i)) {
                itemSelectedCount++;
            }
        }
    }

    /**
     * 开始清理模式，显示点击删除的item child。
     * 结束清理模式，隐藏点击删除的item child。
     */
    protected void changerSetMode() {
        // Leaving set mode always proceeds. Entering it needs a non-empty list, so tapping the
        // toolbar action on an empty list does nothing.
        if (mIsSetMode || !(mAdapter.getData().isEmpty())) { //false，非list条目点击编辑，在切换为true，将选中的置为false
            mIsSetMode = !mIsSetMode;
            mAdapter.notifyDataSetChanged();
            //初始化列表部分
            itemSelected.clear();
            // Every toggle, in either direction, resets all positions to unchecked, so set mode
            // always starts with nothing selected.
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                itemSelected.put(i, false);
            }
            trashSizeText();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jss_toolbar_right_title_tv: {
                changerSetMode();
            }
            break;
            case R.id.trash_size: {
                /**
                 * 根据position删除
                 */
                if (trashSizeDialog == null) {
                    // The dialog and its tip are built only when none exists. Both buttons dismiss
                    // the dialog and null it, so the next open rebuilds it with the current
                    // itemSelectedCount; for example, three checked rows give a tip with 3.
                    trashSizeDialog = new CommonDialog.Builder(_mActivity, R.layout.my_article_drafts_trash_dialog)
                            .view(R.layout.my_article_drafts_trash_dialog)
                            .addViewOnclick(R.id.cancel, view -> {
                                trashSizeDialog.dismiss();
                                trashSizeDialog = null;
                            })
                            .addViewMessage(R.id.tv_tip, MessageFormat.format("删除这{0}条记录", itemSelectedCount))
                            .addViewOnclick(R.id.trash, view -> {
                                trashSizeDialog.dismiss();
                                trashSizeDialog = null;
                                // trash runs after the dialog is released, with the selection as
                                // it was when the user confirmed.
                                trash();
                            }).build();
                }
                trashSizeDialog.show();

            }
            break;
        }
    }

    private CommonDialog trashSizeDialog;

    /**
     * Collects checked items in position order and skips positions the adapter returns null for.
     * When nothing is collected, delete is not called, so delete only ever receives a non-empty
     * list.
     */
    private void trash() {
        List<T> entities = new ArrayList<>();
        for (int i = 0; i < itemSelected.size(); i++) {
            if (itemSelected.get(i)) {
                T item = mAdapter.getItem(i);
                if (item != null) entities.add(item);
            }
        }
        if (entities.isEmpty()) return;
        delete(entities);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // 切换条目选中状态
        switch (view.getId()) {
            case R.id.menu_layout:
                // Toggles whether or not set mode is on; only the tapped row is rebound.
                boolean check = itemSelected.get(position);
                itemSelected.put(position, !check);
                adapter.notifyItemChanged(position);
                trashSizeText();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        // Outside set mode a row tap gets only the parent's handling; in set mode it also toggles
        // that row.
        if (mIsSetMode) {
            // 切换条目选中状态
            boolean check = itemSelected.get(position);
            itemSelected.put(position, !check);
            adapter.notifyItemChanged(position);
            trashSizeText();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void parseDate(String baseJson) {
        Type type = getListType();
        // getListType must describe a CommonBean that wraps a list of T.
        CommonBean<List<T>> commonBean = gson.fromJson(baseJson, type);
        List<T> contentObject = commonBean.getContentObject();
        Log.d("parseDate", "contentObject == null: " + (contentObject == null));
        if (contentObject != null) {
            Log.d("parseDate", "contentObject.size() <= 0: " + (contentObject.size() <= 0));
        }

        if (contentObject == null
                || contentObject.size() <= 0) {
            // An empty first page clears selections before onFailed, so no stale count outlives
            // the list. An empty later page just ends load-more.
            if (pageIndex == 1) {
                //第一页无数据时清理itemSelected，更新条数
                if (mIsSetMode) {
                    itemSelected.clear();
                    trashSizeText();
                }
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }
        //第一页刷新列表先清除，再加
        if (pageIndex == 1) {
            // Replacing the rows reconciles selections by position: extra keys are dropped and
            // missing keys are added as unchecked. Example: 8 tracked with 5 loaded keeps keys 0
            // to 4; 3 tracked with 5 loaded adds keys 3 and 4.
            mAdapter.replaceData(contentObject);
            if (mIsSetMode) {
                int size = mAdapter.getData().size();
                if (itemSelected.size() > size) {
                    SparseBooleanArray array = new SparseBooleanArray();
                    for (int i = 0; i < size; i++) {
                        array.put(i, itemSelected.get(i));
                    }
                    itemSelected = array;
                } else if (itemSelected.size() < contentObject.size()) {
                    for (int i = 0; i < size; i++) {
                        if (i >= itemSelected.size()) itemSelected.put(i, false);
                    }
                }
                trashSizeText();
            }
        } else {
            // Appended rows get unchecked keys from the old size onward, and earlier selections
            // are kept. Example: 10 rows plus 10 more adds keys 10 to 19.
            mAdapter.addData(contentObject);
            if (mIsSetMode) {
                //可以在底部加一个itemSelected
                int size = mAdapter.getData().size();
                for (int i = 0; i < size; i++) {
                    if (i >= itemSelected.size()) itemSelected.put(i, false);
                }
                trashSizeText();
            }
        }
        // Reached only for non-empty pages. It ends the load-more state, stops a running refresh
        // spinner, and leaves pull-to-refresh enabled only when isAlwaysRefresh is set.
        mAdapter.loadMoreComplete();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
    }
}
