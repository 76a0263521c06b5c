/*
 * Adds a selection mode for deleting items to a paged list fragment. The toolbar's right title
 * turns the mode on and off. In the mode, each row shows a checkbox and shifts its wrapper view,
 * and a footer with select-all and delete buttons appears. Selection is kept per adapter position
 * in a SparseBooleanArray: the click handlers toggle it, parseDate trims or pads it as pages load,
 * and trashSizeText counts it to refresh the footer. Delete asks for confirmation in a dialog,
 * then passes the selected items to the subclass's delete. Subclasses supply the title, the row
 * view ids, a wrapper offset in dp and, through the base class, the list type used to parse
 * responses.
 */
package com.lorlavio.modularapp.fragment.home.children.person.base;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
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
 * 带删除模式的fragment
 */
public abstract class SetModeFragment<T> extends JssSimpleListFragment<T> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Footer views are looked up in initView and used by trashSizeText, so neither may be called
     * before initView.
     */
    private CommonToolBar mToolBar;
    private TextView select_all, trash_size;

    protected boolean mIsSetMode = false;

    /**
     * Maps each adapter position to its checked state; a missing key reads as false, which trash
     * and trashSizeText both rely on.
     */
    protected SparseBooleanArray itemSelected = new SparseBooleanArray();

    /**
     * 被选中的item数量
     */
    private int itemSelectedCount = 0;
    /**
     * Read once when the fragment object is built, not refreshed afterwards.
     */
    protected UserInfo userManager = JssUserManager.getUserToken();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, T item) {
        // A row layout that lacks the checkbox or wrapper view simply skips that step. INVISIBLE
        // rather than GONE keeps the checkbox's space, so the row's layout doesn't shift when the
        // mode changes.
        View mCheckBox = helper.getView(checkBoxLayoutId());
        if (mCheckBox != null) {
            // Selection is keyed by layout position, the same key that the click handlers toggle.
            int position = helper.getLayoutPosition();
            mCheckBox.setVisibility(mIsSetMode ? View.VISIBLE : View.INVISIBLE);
            mCheckBox.setSelected(itemSelected.get(position));
        }

        //对齐checkbox
        View bottomWrapperLayout = helper.getView(bottomWrapperLayoutId());
        if (bottomWrapperLayout != null) {
            // The subclass gives the offset in dp, and dp2px converts it to pixels for the current
            // screen density; outside the mode the offset is reset to 0.
            bottomWrapperLayout.setTranslationX(mIsSetMode ? DimensionConversionUtils.dp2px(_mActivity, bottomWrapperLayoutTranslationX()) : 0);
        }
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Clears existing header views first, so running initView again doesn't stack a second
        // toolbar; the footer below is cleared the same way.
        if (mHeader.getChildCount() > 0)
            mHeader.removeAllViews();

        addHeader(R.layout.jss_common_header);
        mToolBar = mHeader.findViewById(R.id.mToolBar);
        if (getPageTitle() != null)
            mToolBar.setCenterTitle(getPageTitle().toString());
        mToolBar.setRightTitleColor(R.color.yellow_3);
        mToolBar.setRightTitle("编辑").setRightIcon(R.mipmap.btn_my_column_drafts_edit);

        mToolBar.setNavigationListener(view1 -> pop());
        mToolBar.setRightTitleListener(this);
        mRecyclerView.setBackgroundResource(R.color.gray_3);
        mAdapter.setOnItemChildClickListener(this);

        if (mFooter.getChildCount() > 0)
            mFooter.removeAllViews();
        addFooter(R.layout.my_article_drafts_footer_view);
        select_all = mFooter.findViewById(R.id.select_all);
        trash_size = mFooter.findViewById(R.id.trash_size);
        // The footer stays hidden until changerSetMode turns the mode on.
        mFooter.setVisibility(View.GONE);

        select_all.setOnClickListener(this);
        trash_size.setOnClickListener(this);

        // Turning off change animations stops each notifyItemChanged from cross-fading the row
        // when its checkbox toggles.
        try {
            RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //切换删除模式
            case R.id.jss_toolbar_right_title_tv:
                changerSetMode();
                break;

            //全选
            case R.id.select_all:
                // The button's new state is written to every position from 0 to size-1, and the
                // clear beforehand drops keys past the current data. Example: with 3 items,
                // turning it on gives {0:true,1:true,2:true}, and trashSizeText then counts 3.
                select_all.setSelected(!select_all.isSelected());
                itemSelected.clear();
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    itemSelected.put(i, select_all.isSelected());
                    mAdapter.notifyItemChanged(i);
                }
                trashSizeText();
                break;

            //删除
            case R.id.trash_size:
                // The dialog is built only when none is held. Both buttons dismiss it and null the
                // field, so the next delete click rebuilds it with the current count in its
                // message.
                if (trashSizeDialog == null) {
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
                                trash();
                            }).build();
                }
                trashSizeDialog.show();
                break;

        }
    }

    private CommonDialog trashSizeDialog;

    /**
     * Receives the selected items in position order; trash never calls it with an empty list.
     */
    protected abstract void delete(List<T> list);


    protected void changerSetMode() {
        // Leaving the mode always works, but entering it needs at least one item. Each toggle
        // rebinds every row and resets every position to unselected, so no selection survives a
        // mode change.
        if (mIsSetMode || !mAdapter.getData().isEmpty()) {

            mIsSetMode = !mIsSetMode;

            if (mIsSetMode) {
                mToolBar.setRightTitleNullImg(getString(R.string.done));
                mFooter.setVisibility(View.VISIBLE);
            } else {
                mToolBar.setRightTitle("编辑").setRightIcon(R.mipmap.btn_my_column_drafts_edit);
                mFooter.setVisibility(View.GONE);
            }

            mAdapter.notifyDataSetChanged();
            itemSelected.clear();
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                itemSelected.put(i, false);
            }
            trashSizeText();
        }
    }


    /**
     * Walks indexes 0 to itemSelected.size()-1, collects items whose key is true, and skips null
     * items, so selection keys past the data add nothing.
     */
    private void trash() {

        List<T> ts = new ArrayList<>();
        for (int i = 0; i < itemSelected.size(); i++) {
            if (itemSelected.get(i)) {
                T delete = mAdapter.getItem(i);
                if (delete != null) {
                    ts.add(delete);
                }
            }
        }

        if (ts.isEmpty()) {
            return;
        }

        delete(ts);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.menu_layout:
                // A tap on the menu_layout child toggles selection whether or not the mode is on.
                boolean selected = itemSelected.get(position);
                itemSelected.put(position, !selected);
                adapter.notifyItemChanged(position);
                trashSizeText();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // A tap on the whole row toggles selection only in the mode, after the parent's own
        // handling has run.
        if (mIsSetMode) {
            boolean selected = itemSelected.get(position);
            itemSelected.put(position, !selected);
            adapter.notifyItemChanged(position);
            trashSizeText();
        }
    }

    @Override
    protected void parseDate(String data) {

        // The subclass's getListType decides how Gson parses the response into
        // CommonBean<List<T>>.
        Type type = getListType();

        CommonBean<List<T>> commonBean = gson.fromJson(data, type);

        List<T> contentObjectList = commonBean.getContentObject();

        Log.d("parseDate", "contentObject == null: " + (contentObjectList == null));
        if (contentObjectList != null)
            Log.d("parseDate", "contentObject.size() <= 0: " + (contentObjectList.size() <= 0));
        if (contentObjectList != null && contentObjectList.size() > 0) {
            // On page 1 the data is replaced. In the mode, the selection is trimmed when it is
            // longer than the new list or padded with false when shorter. Example: 5 keys and a
            // reload of 3 items keeps keys 0 to 2 with their states.
            if (pageIndex == 1) {
                mAdapter.replaceData(contentObjectList);
                if (mIsSetMode) {
                    int size = mAdapter.getData().size();
                    if (itemSelected.size() > size) {
                        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
                        for (int i = 0; i < size; i++) {
                            sparseBooleanArray.put(i, itemSelected.get(i));
                        }
                        itemSelected = sparseBooleanArray;
                    } else if (itemSelected.size() < contentObjectList.size()) {
                        for (int i = 0; i < size; i++) {
                            if (i >= itemSelected.size())
                                itemSelected.put(i, false);
                        }
                    }
                    trashSizeText();
                }
            } else {
                // Later pages append, and any new positions are padded with false. Example: 10
                // items plus 10 more adds keys 10 to 19 as unselected.
                mAdapter.addData(contentObjectList);
                if (mIsSetMode) {
                    int size = mAdapter.getData().size();
                    for (int i = 0; i < size; i++) {
                        if (i >= itemSelected.size())
                            itemSelected.put(i, false);
                    }
                    trashSizeText();
                }
            }
            mAdapter.loadMoreComplete();

            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // Pull-to-refresh stays enabled only when isAlwaysRefresh is set.
            mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);

        } else {
            // A null or empty page 1 clears the selection and reports failure; an empty later page
            // ends load-more instead.
            if (pageIndex == 1) {
                if (mIsSetMode) {
                    itemSelected.clear();
                    trashSizeText();
                }
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * Recounts the true entries each time rather than tracking a running total. Delete is enabled
     * only when the count is above 0. Select-all shows as on when the count equals the data size,
     * which includes an empty list with nothing selected.
     */
    private void trashSizeText() {
        itemSelectedCount = 0;
        for (int i = 0; i < itemSelected.size(); i++) {
            if (itemSelected.get(i))
                itemSelectedCount++;
        }
        trash_size.setText(MessageFormat.format("删除({0})", itemSelectedCount));
        trash_size.setSelected(itemSelectedCount > 0);
        select_all.setSelected(itemSelectedCount == mAdapter.getData().size());
        trash_size.setEnabled(itemSelectedCount > 0);


        if (select_all.isSelected()) {
            select_all.setText(getString(R.string.cancel_select_all));
        } else {
            select_all.setText(getString(R.string.select_all));
        }
    }

    /**
     * 返回页面标题
     */
    protected abstract CharSequence getPageTitle();

    /**
     * 返回checkbox布局id
     */
    protected abstract int checkBoxLayoutId();

    /**
     * 返回对齐布局id
     */
    protected abstract int bottomWrapperLayoutId();

    /**
     * 对齐状态时的偏移
     */
    protected abstract int bottomWrapperLayoutTranslationX();
}
