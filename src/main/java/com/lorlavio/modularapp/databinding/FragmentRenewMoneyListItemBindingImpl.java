/*
 * Connects one renew-money list item by showing the item bean's name in goldenMoneyTv. setItemBean
 * stores the bean, sets dirty bit 0, notifies observers and requests a rebind. executeBindings
 * copies and clears the mask under a lock, then sets the text when bit 0 or the first-pass bit 1
 * is set. No other view gets values from the bean.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentRenewMoneyListItemBindingImpl extends FragmentRenewMoneyListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2–4 hold views with ids but no expressions. Slot 0 is the card at the root, and
        // slot 1 is goldenMoneyTv.
        sViewsWithIds.put(R.id.goldenStoneTv, 2);
        sViewsWithIds.put(R.id.ok_layout, 3);
        sViewsWithIds.put(R.id.hot_layout, 4);
    }

    public FragmentRenewMoneyListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentRenewMoneyListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order: hotLayout comes from slot 4 and
        // okLayout from slot 3.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            );
        // Only the two views that carry bindings get their tags cleared. setRootTag then stores
        // this binding on the root view.
        this.frame.setTag(null);
        this.goldenMoneyTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone matches the 0x3 mask, so the first pass sets the text even if no
                // bean is set. In that case it passes null.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setItemBean((com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.RenewMoneyListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemBean(@Nullable com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.RenewMoneyListBean ItemBean) {
        this.mItemBean = ItemBean;
        synchronized(this) {
            // Example: after the first pass, setItemBean gives dirty = 0x1. Since 0x1 & 0x3 is
            // non-zero, the text is refreshed from the new bean.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the mask inside the lock means a setter called during the pass sets new
            // bits and triggers another pass.
            mDirtyFlags = 0;
        }
        java.lang.String name = null;
        com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.RenewMoneyListBean itemBean = mItemBean;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null bean leaves name as null, and that null is what setText receives.
                if (itemBean != null) {
                    // read itemBean.name
                    name = itemBean.getName();
                }
        }
        // The same mask is tested twice. The first test reads the name, and the second writes it
        // to goldenMoneyTv.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goldenMoneyTv, name);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemBean
        flag 1 (0x2L): null
    flag mapping end*/
}
