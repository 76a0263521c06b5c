package com.lorlavio.modularapp.util.listAdapter.multiple;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

/**
 * A provider of one row type for JssNewMultipleAdapter: it names its layout and binds its item.
 * Child clicks reach it first; by default it hands them on to the adapter's own listener.
 */
public abstract class JssMultiItemViewHolder<T extends JssMultiItemEntity> extends JssBaseViewHolder {

    /**
     * The adapter this row belongs to.
     */
    protected JssNewMultipleAdapter<?> adapter;

    public JssMultiItemViewHolder(View view) {
        super(view);
    }

    public abstract int getItemLayout();

    public abstract void convert(Context context, T data);

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        BaseQuickAdapter.OnItemChildClickListener listener = this.adapter.getExternalItemChildClickListener();
        if (listener != null) {
            listener.onItemChildClick(adapter, view, position);
        }
    }
}
