/*
 * Binds one list-item layout to a single bean, showing its stone title and price title in two text
 * views. Setting the bean ORs in a dirty bit and requests a rebind; executeBindings later takes
 * and clears the bits under the instance lock and pushes the bean's strings into the views.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentGoldenStoneMoneyListItemBindingImpl extends FragmentGoldenStoneMoneyListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression get slots 3 and 4 of the five-slot array
        // built by mapBindings; slots 0 to 2 hold the card and the two text views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.ok_layout, 3);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.hot_layout, 4);
    }

    public FragmentGoldenStoneMoneyListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentGoldenStoneMoneyListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the card, slot 1 the stone text and slot 2 the price text; the zero means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.frame.setTag(null);
        this.goldenMoneyTv.setTag(null);
        this.goldenStoneTv.setTag(null);
        setRootTag(root);
        // Runs after the views are assigned, so the first pass writes both texts, passing null
        // while no bean is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone stands for a full redraw and is caught by the
                // 0x3 mask in executeBindings.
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
            setItemBean((com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.GoldenStoneMoneyListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemBean(@Nullable com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.GoldenStoneMoneyListBean ItemBean) {
        // Several calls before the rebind collapse into one pass, because bit 0x1 is only ORed in
        // and each pass clears it.
        this.mItemBean = ItemBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change callback returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means a setter that runs during this pass
            // sets a fresh bit for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.GoldenStoneMoneyListBean itemBean = mItemBean;
        java.lang.String itemBeanGetGoldenStoneTitle = null;
        java.lang.String itemBeanGePriceTitle = null;

        // Fires for a new bean (0x1) or a full redraw (0x2); with a null bean both strings stay
        // null and null goes to both views.
        if ((dirtyFlags & 0x3L) != 0) {



                if (itemBean != null) {
                    // read itemBean.getGoldenStoneTitle()
                    itemBeanGetGoldenStoneTitle = itemBean.getGoldenStoneTitle();
                    // read itemBean.gePriceTitle()
                    itemBeanGePriceTitle = itemBean.gePriceTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goldenMoneyTv, itemBeanGePriceTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goldenStoneTv, itemBeanGetGoldenStoneTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemBean
        flag 1 (0x2L): null
    flag mapping end*/
}
