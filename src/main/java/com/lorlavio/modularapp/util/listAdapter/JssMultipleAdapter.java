/*
 * Base for lists holding several item kinds, each item reporting its own type through
 * MultiItemEntity. Subclasses register their layouts per type in JssAddItemType, which the
 * constructor calls before setting the adapter as its own grid span lookup. In a grid, null items
 * and the three listed view types fill a whole row, and the others take one cell.
 */
package com.lorlavio.modularapp.util.listAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class JssMultipleAdapter<T extends MultiItemEntity> extends
        BaseMultiItemQuickAdapter<T, JssBaseViewHolder> implements BaseQuickAdapter.SpanSizeLookup {

    public JssMultipleAdapter(List<T> data) {
        super(data);

        // This runs inside the superclass constructor, so the subclass's own field initialisers
        // have not yet run when it executes.
        JssAddItemType();

        setSpanSizeLookup(this);
    }

    protected abstract void JssAddItemType();

    /**
     * @Description 获取 list
     */
    public RecyclerView getJssRecyclerView() {
        return super.getRecyclerView();
    }

    /**
     * @Description 清空列表
     */
    public void clears() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        T item = getData().get(position);
        if (item == null) {
            return gridLayoutManager.getSpanCount();
        }
        int viewType = getItemViewType(position);
        if (viewType == 0x0555 || viewType == 0x0111 || viewType == 0x0333) {
            return gridLayoutManager.getSpanCount();
        }
        return 1;//默认返回1，表示占用一个单元格
    }
}
