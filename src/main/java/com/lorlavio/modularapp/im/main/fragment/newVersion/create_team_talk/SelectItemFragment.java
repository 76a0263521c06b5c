/*
 * Shows the items the user has picked as a horizontal strip of avatars and keeps that strip in
 * step with a parent page through SuperPageInvoke. The parent adds picks with addData and takes
 * them out with removeData. A tap on an avatar removes it here and then passes the same item to
 * superPageInvoke.removeSelect, so the parent can clear its own selection. The list has no
 * request, refresh or paging, so its rows come only from these calls. The parent reference is set
 * with setSuperPageInvoke and dropped in onDestroy.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.SelectItem;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.util.SuperPageInvoke;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;

/**
 * 描述：已选择项页内容
 */
public class SelectItemFragment extends JssSimpleListFragment<SelectItem> {

    /**
     * Null until setSuperPageInvoke runs and again after onDestroy; while it is null, a tap only
     * updates this strip.
     */
    private SuperPageInvoke superPageInvoke;

    public static SelectItemFragment newInstance() {
        Bundle args = new Bundle();
        SelectItemFragment fragment = new SelectItemFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These base-class flags are cleared, which turns off initial and repeated refresh,
        // load-more and the divider decoration, since the list is filled only through addData.
        mSuperBackPressedSupport = false;
        isInitialRefresh = false;
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
        isAddDividerItemDecoration = false;
    }

    public void setSuperPageInvoke(SuperPageInvoke superPageInvoke) {
        this.superPageInvoke = superPageInvoke;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Pull-to-refresh is disabled because netRequest does nothing.
        mSwipeRefreshLayout.setEnabled(false);
        // Animates the single-item inserts and removals made by addData, removeData and
        // onItemClick.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Left empty on purpose: the rows come from the parent page, not from a request.
     */
    @Override
    protected void netRequest() {

    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Horizontal and not reversed, so an appended item sits at the right end, which is where
        // addData scrolls.
        return new LinearLayoutManager(_mActivity,LinearLayoutManager.HORIZONTAL,false);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_select_item_layout;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, SelectItem item) {
        // Fans load their avatar from the getAvatar URL, with a default placeholder. Friends load
        // theirs by id through HeadImageView.loadBuddyAvatar. Any other type leaves the recycled
        // image as it was.
        if (item.getType() == SelectItem.FANS) {
            helper.setImageNetUrl(this,R.id.img_head, item.getAvatar(), R.mipmap.nim_avatar_default);
        } else if (item.getType() == SelectItem.FRIENDS) {
            ((HeadImageView)helper.getView(R.id.img_head)).loadBuddyAvatar(item.getId());
        }
    }

    @Override
    public Type getListType() {
        // Returns null because this list is never filled from a request.
        return null;
    }

    /**
     * Appends, then scrolls to the new last index. For example, with 3 items already shown, the
     * new item lands at index 3, and getItemCount() - 1 is also 3.
     */
    public void addData(SelectItem selectItem) {
        mAdapter.addData(selectItem);
        mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
    }

    public void removeData(SelectItem selectItem) {
        // Ids are matched case-insensitively by lowercasing both sides. Only the first match is
        // removed, and null rows are skipped. selectItem.getId() must not be null.
        String selectId = selectItem.getId().toLowerCase();
        int positionSub = -1;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getItem(i) == null) {
                continue;
            }
            if (mAdapter.getItem(i).getId().toLowerCase().equals(selectId)) {
                positionSub = i;
                break;
            }
        }
        // With no match, positionSub stays -1 and the list is left unchanged.
        if (positionSub >= 0) {
            mAdapter.remove(positionSub);
        }
        // Scrolls to the removed index, where the next item now sits. For example, removing index
        // 2 of 5 leaves 4 items, and index 2 is still valid. When the list becomes empty, no
        // scroll is made.
        if (mAdapter.getItemCount() > 0 && positionSub >= 0)
            mRecyclerView.smoothScrollToPosition(positionSub);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The item is read before remove(position) so the removed object can still be handed to
        // the parent.
        SelectItem selectItem = mAdapter.getItem(position);
        if (selectItem == null) {
            return;
        }
        mAdapter.remove(position);

        if(superPageInvoke == null){
            return;
        }

        superPageInvoke.removeSelect(selectItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a destroyed fragment from calling into its parent page.
        superPageInvoke = null;
    }
}
