/*
 * Base adapter for RecyclerView lists whose item layouts use data binding. Each holder is made by
 * inflating its layout through DataBindingUtil and keeping the generated binding on the holder.
 * Each bind hands that binding, the item and the holder to the subclass's abstract convert, then
 * flushes pending bindings. The adapter is its own span size lookup, so in a grid, null items and
 * the listed view types fill a whole row.
 */
package com.lorlavio.modularapp.util.listAdapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * @Description RecyclerView 封装的基于 databing 的通用 adapter
 */

public abstract class JssBaseDataBindingAdapter<T, V extends ViewDataBinding>
        extends BaseQuickAdapter<T, JssBaseDataBindingViewHolder<V>>
        implements BaseQuickAdapter.SpanSizeLookup {

    public JssBaseDataBindingAdapter(int layoutResId) {
        super(layoutResId);
        // Registering itself here lets getSpanSize below decide grid widths without callers wiring
        // it up.
        setSpanSizeLookup(this);
    }

    @Override
    protected JssBaseDataBindingViewHolder<V> createBaseViewHolder(View view) {
        return new JssBaseDataBindingViewHolder<>(view);
    }

    @Override
    protected JssBaseDataBindingViewHolder<V> createBaseViewHolder(ViewGroup parent, int layoutResId) {
        // If inflation yields no binding, the plain item view is inflated instead and the holder's
        // binding stays null.
        V binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View view;
        if (binding == null) {
            view = getItemView(layoutResId, parent);
        } else {
            view = binding.getRoot();
        }
        JssBaseDataBindingViewHolder<V> holder = new JssBaseDataBindingViewHolder<>(view);
        holder.setBinding(binding);
        return holder;
    }

    @Override
    protected void convert(JssBaseDataBindingViewHolder<V> helper, T item) {
        convert(helper.getBinding(), item, helper);
        // Applies the values the subclass set immediately instead of waiting for the next frame.
        helper.getBinding().executePendingBindings();
    }

    protected abstract void convert(V binding, T item, JssBaseDataBindingViewHolder<V> helper);

    /**
     * @Description 清空列表
     */
    public void clears() {
        getData().clear();
        notifyDataSetChanged();
    }

    /**
     * @Description 获取 list
     */
    public RecyclerView getJssRecyclerView() {
        return super.getRecyclerView();
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        if (getData().get(position) == null) {
            return gridLayoutManager.getSpanCount();
        }
        int viewType = getItemViewType(position);
        // Example: with a span count of 3, an item of one of these four types takes 3 cells and
        // any other non-null item takes 1.
        if (viewType == 0x0555 || viewType == 0x0222 || viewType == 0x0111 || viewType == 0x0333) {
            return gridLayoutManager.getSpanCount();
        }
        return 1;//默认返回1，表示占用一个单元格
    }
}
