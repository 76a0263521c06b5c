/*
 * A generic list adapter on the BaseQuickAdapter library that acts as its own grid span lookup:
 * null items and rows whose view type is header, footer, empty or loading fill a whole grid row,
 * and every other row takes one cell.
 */
package com.lorlavio.lib_common.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class JssBaseQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements BaseQuickAdapter.SpanSizeLookup {
    public JssBaseQuickAdapter(int layoutResId) {
        super(layoutResId);
        setSpanSizeLookup(this);
    }

    public JssBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        setSpanSizeLookup(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {

    }


    public RecyclerView getJssRecyclerView() {
        return super.getRecyclerView();
    }

    /**
     * Empties the held data list in place, then redraws every row.
     */
    public void clears() {
        getData().clear();
        notifyDataSetChanged();
    }


    /**
     * Takes a data index and adds the header count to it before checking view types. With 4 spans,
     * no header and data [a, null, b], indices 0, 1 and 2 give 1, 4 and 1. The list lookup runs
     * first, so an index outside the data throws.
     */
    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        if (getData().get(position) == null) { //在这里返回你自己预留空间
            return gridLayoutManager.getSpanCount();
        } else if (getItemViewType(position + getHeaderLayoutCount()) == EMPTY_VIEW
                || getItemViewType(position + getHeaderLayoutCount()) == LOADING_VIEW
                || getItemViewType(position + getHeaderLayoutCount()) == HEADER_VIEW
                || getItemViewType(position + getHeaderLayoutCount()) == FOOTER_VIEW) {
            return gridLayoutManager.getSpanCount();
        } else {
            return 1;
        }
    }
}
