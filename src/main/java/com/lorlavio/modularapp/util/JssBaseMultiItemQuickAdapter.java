/*
 * Base adapter for multi-type lists that use JssBaseViewHolder. Subclasses register their item
 * layouts in addItemViewTypeList and bind items by overriding convert, which binds nothing here.
 */
package com.lorlavio.modularapp.util;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public abstract class JssBaseMultiItemQuickAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder> {
    protected JssBaseMultiItemQuickAdapter(List<T> data) {
        super(data);
        // This runs inside the base constructor, so subclass field initializers have not run yet
        // when the override executes.
        addItemViewTypeList();
    }

    /**
     * 添加itemTypelayout
     */
    protected abstract void addItemViewTypeList();

    @Override
    protected void convert(JssBaseViewHolder helper, T item) {

    }
}
