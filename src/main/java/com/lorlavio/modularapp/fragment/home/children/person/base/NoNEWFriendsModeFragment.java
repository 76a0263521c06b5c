/*
 * Abstract list fragment with per-row selection bookkeeping but no mode switch and no confirmation
 * step. The footer bar is inflated and wired on every view creation. Its select-all button calls
 * the subclass's pass and its trash button calls delete directly, leaving both actions to the
 * subclass. Row flags live in itemSelected, keyed by adapter position; menu_layout taps flip them
 * at any time, and plain row taps flip them only while mIsSetMode is true, which nothing in this
 * class sets. parseDate keeps the flag array sized to the loaded rows when that flag is on.
 */
package com.lorlavio.modularapp.fragment.home.children.person.base;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的好友替换为别的模式
 */

public abstract class NoNEWFriendsModeFragment<T>
        extends JssSimpleListFragment<T>
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener
{
    /**
     * Read by onItemClick and parseDate. This class never changes it, so a subclass must set it
     * for those branches to run.
     */
    protected boolean mIsSetMode = false;
    /**
     * Selection flag per row, keyed by adapter position; trashSizeText counts its stored values
     * whatever the keys.
     */
    protected SparseBooleanArray itemSelected = new SparseBooleanArray();
    private int itemSelectedCount = 0;
    private SuperButton select_all;
    private LinearLayout layout_course_bottom;
    private SuperTextView trash_size;
    private CommonDialog trashSizeDialog;

    /**
     * Read once, when the fragment object is constructed, for subclasses.
     */
    protected UserInfo userManager = JssUserManager.getUserToken();

    protected NoNEWFriendsModeFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Empties the header container, then inflates the footer bar, which is never hidden in
        // this class.
        if (mHeader.getChildCount() > 0) {
            mHeader.removeAllViews();
        }

        mRecyclerView.setBackgroundResource(R.color.gray_3);
        mAdapter.setOnItemChildClickListener(this);
        addFooter(R.layout.my_friend_footer_view);
        // layout_course_bottom, select_all and trash_size all come from the freshly inflated
        // footer, so addFooter must run first.
        layout_course_bottom = (LinearLayout) mFooter.findViewById(R.id.layout_course_bottom);
        select_all = (SuperButton) mFooter.findViewById(R.id.select_all);
        trash_size = (SuperTextView) mFooter.findViewById(R.id.trash_size);
        select_all.setOnClickListener(this);
        trash_size.setOnClickListener(this);
        // Disabling change animations keeps notifyItemChanged on a toggled row from cross-fading.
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
     * An argument of 1 hides the footer's layout_course_bottom, and any other value shows it.
     * initView must have run first, because the field is set there.
     */
    public void layout_course_bottomvit(int vit){
        if(vit == 1){
            layout_course_bottom.setVisibility(View.GONE);
        }else{
            layout_course_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除个数
     */
    private void trashSizeText(){
        // Reads every stored value, whatever its key. Select-all lights only
        // when the count equals the row count, for example 6 of 6.
        itemSelectedCount = 0;
        for(int i = 0;i<itemSelected.size();i++){
            if(itemSelected.valueAt(i)){
                itemSelectedCount++;
            }
        }
        select_all.setSelected(itemSelectedCount == mAdapter.getData().size());
    }

    /**
     * Adds nothing to the adapter's default binding; subclasses override it to draw their rows.
     */
    @Override
    public void convertItem(JssBaseViewHolder helper, T item) {
    }
    protected abstract int bottomWrapperLayoutId();
    protected abstract CharSequence getPageTitle();


    @Override
    public void onClick(View v) {
        // select_all goes to pass and trash_size to delete with no confirmation. No selection is
        // passed along, so subclasses that need it read the protected itemSelected.
        switch (v.getId()) {
            case R.id.select_all: {
                pass();
                break;
            }
            case R.id.trash_size: {
               trash();
                break;
            }
        }
    }

    private void trash(){
        delete();
    }

    /**
     * Both take no arguments, and each fires on a single footer tap.
     */
    protected abstract void delete();
    protected abstract void pass();


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // A menu_layout tap flips that row's flag regardless of mode, then redraws the row and
            // recounts.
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
        // Plain row taps toggle selection only when mIsSetMode is on, after the parent's handling.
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
        // An empty or missing page 1 clears the flags in set mode and calls onFailed. An empty
        // later page only ends load-more.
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
                // In set mode the flags are trimmed or padded to the row count. For example, 7
                // flags over 3 rows keep keys 0 to 2, while 2 flags over 6 rows gain false keys 2
                // to 5.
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
                // New rows from a later page get false flags past the current array size.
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
            // Any non-empty page settles load-more and the refresh spinner, and swipe-refresh
            // stays enabled only when isAlwaysRefresh is true.
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
        }
    }


}
