/*
 * The concrete binding for the list layout. The constructor has mapBindings walk the view tree
 * once. It puts the root in slot 0 and each listed id in the slot sViewsWithIds gives it, then
 * passes slots 1 to 4 to the base-class fields. Since there are no variables, the dirty flags only
 * record that one pass is pending, and executeBindings clears them.
 */
package com.lorlavio.lib_common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorlavio.lib_common.R;

/**
 * Binds fragment_jss_simple_with_data_binding_list: the four views are found by id (slots 1 to 4),
 * the root is slot 0. There is nothing to bind.
 */
public class FragmentJssSimpleWithDataBindingListBindingImpl extends FragmentJssSimpleWithDataBindingListBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.mSwipeRefreshLayout, 2);
        sViewsWithIds.put(R.id.mRecyclerView, 3);
        sViewsWithIds.put(R.id.footer, 4);
    }

    public FragmentJssSimpleWithDataBindingListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count, the root plus the four ids. null means no included layouts are
        // mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentJssSimpleWithDataBindingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so a later bind(view) on it can find this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 marks the single pending pass, so the constructor's call schedules
            // executeBindings once.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts as all ones, so hasPendingBindings is true until the constructor's invalidateAll and
     * the first executeBindings have run.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
