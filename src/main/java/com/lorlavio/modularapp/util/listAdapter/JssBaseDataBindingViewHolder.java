/*
 * ViewHolder that carries the data binding made for its item view, so the adapter can set it at
 * creation and read it back on each bind.
 */
package com.lorlavio.modularapp.util.listAdapter;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * @Description RecyclerView 封装的基于 databing 的通用 ViewHolder
 */

public class JssBaseDataBindingViewHolder<V extends ViewDataBinding> extends JssBaseViewHolder {

    private V mBinding;

    public JssBaseDataBindingViewHolder(View itemView) {
        super(itemView);
    }

    public V getBinding() {
        return mBinding;
    }

    public void setBinding(V binding) {
        this.mBinding = binding;
    }
}
