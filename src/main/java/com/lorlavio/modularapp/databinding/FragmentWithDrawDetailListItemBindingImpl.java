/*
 * Fills one withdrawal row from its bean: the formatted amount, the description and the creation
 * time go to three text views. setItemBean stores the bean, sets bit 0x1 and requests a rebind.
 * executeBindings then takes the bits, reads the three strings only when the bean changed or a
 * full refresh is due, and writes all three texts together. There is no included layout and no
 * observed field, so the bean is the only input.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

/**
 * Binds fragment_with_draw_detail_list_item: the amount, the description and the time of the withdrawal.
 */
public class FragmentWithDrawDetailListItemBindingImpl extends FragmentWithDrawDetailListItemBinding {

    /**
     * No included layouts; the root's children are found by id alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 is the root LinearLayout, and 1 to 3 are the amount, description and time
        // views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.moneyTv, 1);
        sViewsWithIds.put(R.id.describeTv, 2);
        sViewsWithIds.put(R.id.timeTv, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWithDrawDetailListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentWithDrawDetailListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; the slots are passed in the parent's parameter order, so
        // describeTv comes first although it is slot 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, the full-refresh bit, so the first pass writes all three texts even if no
        // bean is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any bits already set; 0x2 is part of the 0x3 mask used for every text.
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
        // Only id 18 is accepted, as the item bean; any other id returns false.
        if (18 == variableId) {
            setItemBean((com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailListBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemBean(@Nullable com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailListBean ItemBean) {
        this.mItemBean = ItemBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, no field change can request a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the bits under the lock, so changes made during this pass are kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailListBean itemBean = mItemBean;
        java.lang.String itemBeanRmbMoneyStr = null;
        java.lang.String itemBeanDescribe = null;
        java.lang.String itemBeanCreateTime = null;
        // Mask 0x3 covers a new bean (0x1) and a full refresh (0x2); for a null bean all three
        // strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (itemBean != null) {
                itemBeanRmbMoneyStr = itemBean.rmbMoneyStr();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (itemBean != null) {
                itemBeanDescribe = itemBean.getDescribe();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (itemBean != null) {
                itemBeanCreateTime = itemBean.getCreateTime();
            }
        }
        // Example: setItemBean(null) leaves bit 0x1, 0x1 & 0x3 is nonzero, and each of the three
        // views is given null text.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moneyTv, itemBeanRmbMoneyStr);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.describeTv, itemBeanDescribe);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeTv, itemBeanCreateTime);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemBean
        flag 1 (0x2L): null
    flag mapping end*/
}
