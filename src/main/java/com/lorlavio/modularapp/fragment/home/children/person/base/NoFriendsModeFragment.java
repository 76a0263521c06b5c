/*
 * Abstract list fragment that adds a multi-select "set mode" for removing rows in bulk. Tapping
 * the toolbar's right title flips the mode through changerSetMode, which shows or hides the footer
 * bar and resets one boolean per row in itemSelected, keyed by adapter position. Row taps and
 * menu_layout taps flip those flags, and convertItem redraws each row's check box and slides its
 * wrapper view while the mode is on. The footer's select-all button rewrites every flag, and the
 * trash button asks for confirmation in a dialog before trash hands the picked items to the
 * subclass's delete. parseDate keeps the flag array matched to the row count after each page load.
 */
package com.lorlavio.modularapp.fragment.home.children.person.base;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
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
 * 我的好友替换为别的模式
 */

public abstract class NoFriendsModeFragment<T>
        extends JssSimpleListFragment<T>
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener
{
    /**
     * True while rows show check boxes and the footer bar is visible. convertItem, onItemClick and
     * parseDate read it, and changerSetMode is the only place in this class that flips it.
     */
    protected boolean mIsSetMode = false;
    /**
     * Selection flag per row, keyed by adapter position. changerSetMode and parseDate fill it with
     * keys 0 to rowCount-1, and both counting and trash walk keys 0 to size()-1.
     */
    protected SparseBooleanArray itemSelected = new SparseBooleanArray();
    /**
     * Number of true flags, recomputed by trashSizeText and written into the confirmation dialog's
     * tip.
     */
    private int itemSelectedCount = 0;
    private SuperButton select_all;
    private SuperTextView trash_size;
    /**
     * Confirmation dialog for trash, created on demand in onClick.
     */
    private CommonDialog trashSizeDialog;

    /**
     * Read once, when the fragment object is constructed, for subclasses.
     */
    protected UserInfo userManager = JssUserManager.getUserToken();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Empties the header container, whatever the parent placed in it.
        if (mHeader.getChildCount() > 0) {
            mHeader.removeAllViews();
        }

        mRecyclerView.setBackgroundResource(R.color.gray_3);
        mAdapter.setOnItemChildClickListener(this);



        // The footer is cleared before inflating so that only my_friend_footer_view sits in it,
        // and it stays hidden until set mode is entered.
        if (mFooter.getChildCount() > 0) {
            mFooter.removeAllViews();
        }
        addFooter(R.layout.my_friend_footer_view);
        // select_all and trash_size come from the freshly inflated footer, so addFooter must run
        // before these lookups.
        select_all = (SuperButton) mFooter.findViewById(R.id.select_all);
        trash_size = (SuperTextView) mFooter.findViewById(R.id.trash_size);
        mFooter.setVisibility(View.GONE);





        select_all.setOnClickListener(this);
        trash_size.setOnClickListener(this);





        // Turning off change animations stops the cross-fade that notifyItemChanged would
        // otherwise play on each selection toggle. An animator that is not a SimpleItemAnimator is
        // left as it is.
        try {
            RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 删除个数
     */
    private void trashSizeText(){
        // Counts true flags for keys 0 to size()-1 and lights select-all only when that count
        // equals the row count. With 4 rows and flags {true, true, false, true} the count is 3, so
        // select-all is off.
        itemSelectedCount = 0;
        for(int i = 0;i<itemSelected.size();i++){
            if(itemSelected.get(i)){
                itemSelectedCount++;
            }
        }
        select_all.setSelected(itemSelectedCount == mAdapter.getData().size());
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, T item) {
        // Rows whose layout lacks the check box or wrapper id skip that part. The check box uses
        // INVISIBLE rather than GONE so the row keeps its width when the mode is off, and its
        // selected state follows the flag at the holder's layout position.
        View checkBoxView = helper.getView(checkBoxLayoutId());
        if (checkBoxView != null) {
            int adapterPosition = helper.getLayoutPosition();
            checkBoxView.setVisibility(mIsSetMode ? View.VISIBLE : View.INVISIBLE);
            checkBoxView.setSelected(itemSelected.get(adapterPosition));
        }

        View bottomWrapperView = helper.getView(bottomWrapperLayoutId());
        if (bottomWrapperView != null) {
            // Outside set mode the shift is reset to 0, which recycled holders need because they
            // keep the translation from their last binding.
            bottomWrapperView.setTranslationX(mIsSetMode ? DimensionConversionUtils.dp2px(_mActivity,bottomWrapperLayoutTranslationX()) : 0);
        }
    }
    /**
     * Subclasses supply the view ids looked up in convertItem and the shift amount handed to
     * dp2px.
     */
    protected abstract int bottomWrapperLayoutId();


    protected abstract int checkBoxLayoutId();
    protected abstract int bottomWrapperLayoutTranslationX();

    protected abstract CharSequence getPageTitle();

    protected void changerSetMode() {
        // Set mode cannot be entered on an empty list, but leaving it is always allowed.
        if (!mIsSetMode && mAdapter.getData().isEmpty()) {
            return;
        }

        // Each switch, on or off, shows or hides the footer, redraws all rows and then resets one
        // false flag per row, so nothing stays selected across modes.
        mIsSetMode = !mIsSetMode;

        if(mIsSetMode){
            mFooter.setVisibility(View.VISIBLE);
        }else {
            mFooter.setVisibility(View.GONE);
        }



        mAdapter.notifyDataSetChanged();
        itemSelected.clear();
        for(int i = 0;i<mAdapter.getData().size();i++){
            itemSelected.put(i,false);
        }
        trashSizeText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar's right-title id toggles set mode.
            case R.id.jss_toolbar_right_title_tv: {
                changerSetMode();
                break;
            }
            case R.id.select_all: {
                // Flips the button first, then copies its new state into every row's flag and
                // notifies each row. With 5 rows and the button turning on, keys 0 to 4 become
                // true and trashSizeText then finds 5 of 5.
                select_all.setSelected(!select_all.isSelected());
                itemSelected.clear();
                for(int i = 0;i<mAdapter.getData().size();i++){
                    itemSelected.put(i,select_all.isSelected());
                    mAdapter.notifyItemChanged(i);
                }
                trashSizeText();
                break;
            }
            case R.id.trash_size: {
                // The tip text is fixed when the dialog is built, which is why both buttons drop
                // the reference. The next tap then builds a fresh dialog carrying the count at
                // that time.
                if(trashSizeDialog == null){
                    trashSizeDialog = new CommonDialog.Builder(_mActivity, R.layout.my_article_drafts_trash_dialog)
                            .view(R.layout.my_article_drafts_trash_dialog)
                            .addViewOnclick(R.id.cancel, v1 -> {
                                trashSizeDialog.dismiss();
                                trashSizeDialog = null;
                            })
                            .addViewMessage(R.id.tv_tip, MessageFormat.format("打回这{0}条动态",itemSelectedCount))
                            .addViewOnclick(R.id.trash, v1 -> {
                                trashSizeDialog.dismiss();
                                trashSizeDialog = null;
                                trash();
                            }).build();
                }
                trashSizeDialog.show();
                break;
            }
        }
    }

    private void trash(){
        // Collects the items whose flag is true, in ascending position order, and drops positions
        // for which the adapter returns null.
        List<T> list = new ArrayList<>();

        for(int i = 0;i<itemSelected.size();i++){
            if (itemSelected.get(i)){
                T t = mAdapter.getItem(i);
                if( t != null){
                    list.add(t);
                }
            }
        }

        // When nothing is picked, delete is not called.
        if(list.isEmpty()){
            return;
        }

        delete(list);
    }

    /**
     * Receives the picked items in row order and never receives an empty list.
     */
    protected abstract void delete(List<T> list);


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // A menu_layout tap flips that row's flag even outside set mode, then redraws the row
            // and recounts.
            case R.id.menu_layout: {
                boolean oldValue = itemSelected.get(position);
                itemSelected.put(position,!oldValue);
                adapter.notifyItemChanged(position);
                trashSizeText();
                break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Plain row taps change the selection only in set mode, and the parent's click handling
        // still runs first.
        if (mIsSetMode) {
            boolean oldValue = itemSelected.get(position);
            itemSelected.put(position,!oldValue);
            adapter.notifyItemChanged(position);
            trashSizeText();
        }
    }

    @Override
    protected void parseDate(String jsonObject) {
        List<T> contentObjectList =
                gson.<CommonBean<List<T>>>fromJson(jsonObject, getListType()).getContentObject();

        Log.d("parseDate", "contentObject == null: "+(contentObjectList == null));
        if(contentObjectList != null){
            Log.d("parseDate", "contentObject.size() <= 0: "+(contentObjectList.size()<=0));
        }

        // An empty or missing page 1 clears all flags in set mode and reports failure through
        // onFailed. An empty later page only ends load-more.
        if (contentObjectList == null || contentObjectList.size() <= 0) {
            if (pageIndex == 1) {
                if(mIsSetMode){
                    itemSelected.clear();
                    trashSizeText();
                }
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        } else {




            if (pageIndex == 1) {
                mAdapter.replaceData(contentObjectList);


                // In set mode the flags are fitted to the new row count. Surplus flags are cut, so
                // 8 flags over 5 rows keep keys 0 to 4 with their old values, and missing flags
                // are added as false.
                if (mIsSetMode){
                    int size = mAdapter.getData().size();
                    if(itemSelected.size()>size){
                        SparseBooleanArray temp = new SparseBooleanArray();
                        for(int i = 0;i<size;i++){
                            temp.put(i,itemSelected.get(i));
                        }
                        itemSelected = temp;
                    }else if(itemSelected.size()<contentObjectList.size()){
                        for(int i = 0;i<size;i++){
                            if(i>=itemSelected.size()){
                                itemSelected.put(i,false);
                            }
                        }
                    }
                    trashSizeText();
                }


            } else {
                mAdapter.addData(contentObjectList);


                // Appended rows get false flags for keys past the current array. With 10 flags, a
                // second page that brings the total to 20 rows sets keys 10 to 19 to false.
                if (mIsSetMode){
                    int size = mAdapter.getData().size();
                    for(int i = 0;i<size;i++){
                        if(i>=itemSelected.size()){
                            itemSelected.put(i,false);
                        }
                    }
                    trashSizeText();
                }


            }
            // After any non-empty page the load-more footer and refresh spinner are settled, and
            // swipe-refresh stays enabled only when isAlwaysRefresh is true.
            mAdapter.loadMoreComplete();

            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);

        }
    }


}
