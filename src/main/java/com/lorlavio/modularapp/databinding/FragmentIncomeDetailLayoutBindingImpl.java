/*
 * Implements the income-detail binding: it maps the inflated tree into a nine-slot array, hands
 * the views to the parent constructor and keeps the included header binding in step with its own
 * state. It binds no variables of its own; invalidation, pending checks, the lifecycle owner and
 * each bind pass are forwarded to the header, and a change reported by the header sets dirty bit
 * 0x1.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentIncomeDetailLayoutBindingImpl extends FragmentIncomeDetailLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, and setIncludes(0, ...) says the root contains the header layout
        // whose binding goes to slot 1; slots 2 to 8 come from the id table below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {1},
            new int[] {com.lorlavio.modularapp.R.layout.jss_common_header_data_binding});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.iv_income_detail_avatar, 2);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.iv_income_detail_name, 3);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.iv_income_detail_type, 4);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.iv_income_detail_money, 5);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.iv_income_detail_time, 6);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.tv_income_type, 7);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.iv_income_detail_source, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentIncomeDetailLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentIncomeDetailLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field, id 0, which onFieldChange treats as the
        // header binding.
        super(bindingComponent, root, 1
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[1]
            , (com.netease.nim.uikit.common.ui.imageview.HeadImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared; the views found through the id table are left as they
        // are.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The header is invalidated too, so a full redraw refreshes it as well as this binding.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here even when this binding's own flags are
        // zero.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the header the same owner as this binding.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the header binding; any other id returns false.
                return onChangeInclude((com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding Include, int fieldId) {
        switch (fieldId) {
            // Field id 0 from the header sets bit 0x1 and returns true, so the base class
            // schedules a rebind; other field ids return false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared without being read because no view here depends on them; the pass
            // then runs the header's pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(include);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): null
    flag mapping end*/
}
