/*
 * Hands one click listener to the two MaterialButtons, remember and notRemember, on a screen that
 * also includes the common header layout. setOnViewClick stores the listener, sets bit 0x1 and
 * requests a rebind. executeBindings consumes the bits and, when 0x1 or the full-rebind bit 0x4 is
 * set, assigns the listener to both buttons; it then always rebinds the header through
 * executeBindingsOn. invalidateAll, hasPendingBindings and setLifecycleOwner each forward to the
 * header binding include14, so the two stay in step.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

/**
 * Binds fragment_exchange_paying_password: the click listener goes to both choice buttons.
 */
public class FragmentExchangePayingPasswordBindingImpl extends FragmentExchangePayingPasswordBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The header is included under the root (index 0), lands in bindings slot 1 and is
        // inflated from jss_common_header_data_binding. Slots 2 to 5 come from the id map below,
        // giving 6 slots in all.
        sIncludes.setIncludes(0,
            new String[] {"jss_common_header_data_binding"},
            new int[] {1},
            new int[] {R.layout.jss_common_header_data_binding});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.not_remember, 2);
        sViewsWithIds.put(R.id.remember, 3);
        sViewsWithIds.put(R.id.textView40, 4);
        sViewsWithIds.put(R.id.textView41, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentExchangePayingPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentExchangePayingPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed; local field 0 is the header binding, whose changes arrive
        // in onFieldChange and set bit 0x2.
        super(bindingComponent, root, 1
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidating the header as well makes its own views rebind on the next pass, not just
        // this layout's views.
        include14.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the header counts as pending here, so a caller waiting on this
        // binding also waits for the header.
        if (include14.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 28 matches the id setOnViewClick passes to notifyPropertyChanged. Other ids return
        // false, and a value that is not an OnClickListener throws ClassCastException.
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header is given the same owner, so it follows the same lifecycle as this layout.
        include14.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // A change the header reports for field id 0 sets bit 0x2 and returns true so that
                // a rebind is scheduled. Other field ids are ignored.
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        // Mask 0x5 is the listener bit plus the full-rebind bit. Bit 0x2 from the header is not
        // tested here because executeBindingsOn below handles the header on every pass. A null
        // listener clears the listener on both buttons.
        if ((dirtyFlags & 0x5L) != 0) {
            this.notRemember.setOnClickListener(onViewClick);
            this.remember.setOnClickListener(onViewClick);
        }
        executeBindingsOn(include14);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onViewClick
        flag 1 (0x2L): include14
        flag 2 (0x4L): null
    flag mapping end*/
}
