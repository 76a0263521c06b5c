/*
 * Generic RecyclerView adapter without data binding that acts as its own span size lookup: in a
 * grid, null items and the listed view types take a full row, and every other item takes one cell.
 * Its convert binds nothing, so item content is filled in only by subclasses that override it.
 */
package com.lorlavio.modularapp.util.listAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * @Description RecyclerView 封装的通用 adapter
 */

public class JssBaseQuickAdapter<T>
        extends BaseQuickAdapter<T, JssBaseViewHolder>
        implements BaseQuickAdapter.SpanSizeLookup {

    public JssBaseQuickAdapter(int layoutResId) {
        super(layoutResId);
        setSpanSizeLookup(this);
    }

    public JssBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        setSpanSizeLookup(this);
    }

    @Override
    protected void convert(JssBaseViewHolder holder, T item) {

    }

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
        if (getData().get(position) == null) {
            return gridLayoutManager.getSpanCount();
        }
        // The data index is shifted by the header count to get the adapter position whose view
        // type is read; with one header, data index 2 reads the type at position 3.
        int viewType = getItemViewType(position + getHeaderLayoutCount());
        if (viewType == 0x0555 || viewType == 0x0222 || viewType == 0x0111 || viewType == 0x0333) {
            return gridLayoutManager.getSpanCount();
        }
        return 1;//默认返回1，表示占用一个单元格
    }
}
