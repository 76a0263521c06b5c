/*
 * Puts leftStoneValue into leftStoneValueTv and the click listener on the pay button toPayingTv,
 * and keeps the included header in step. Each setter stores its value, marks one dirty bit (0x1
 * for text, 0x2 for the listener) and requests a rebind. executeBindings takes and clears the bits
 * under the lock and touches only the views whose own bit, or the full-rebind bit 0x8, is set.
 * invalidateAll, hasPendingBindings and setLifecycleOwner each forward to the header, and the
 * header is rebound on every pass.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

/**
 * Binds fragment_golden_money: leftStoneValue shows in leftStoneValueTv and the click listener goes to the pay button.
 */
public class FragmentGoldenMoneyBindingImpl extends FragmentGoldenMoneyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root, 1 the header included under the root, and 2 to 7 the views
        // mapped below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
            new String[] {"jss_common_header_data_binding"},
            new int[] {1},
            new int[] {R.layout.jss_common_header_data_binding});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftStoneValueTv, 2);
        sViewsWithIds.put(R.id.figure, 3);
        sViewsWithIds.put(R.id.payFoMoneyValueTv, 4);
        sViewsWithIds.put(R.id.toPayingTv, 5);
        sViewsWithIds.put(R.id.layout, 6);
        sViewsWithIds.put(R.id.payingWay, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentGoldenMoneyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentGoldenMoneyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass parameter order, not slot order; for example,
        // figure is slot 3 but comes first.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[7]
            , (com.allen.library.SuperButton) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone marks a full rebind and overwrites the all-ones starting value.
                mDirtyFlags = 0x8L;
        }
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
        // A header with work left counts as pending here too.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 and 29 match the ids the setters pass to notifyPropertyChanged. Other ids return
        // false, and a value of the wrong type throws ClassCastException.
        if (19 == variableId) {
            setLeftStoneValue((java.lang.String) variable);
        }
        else if (29 == variableId) {
            setOnViewOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLeftStoneValue(@Nullable java.lang.String LeftStoneValue) {
        this.mLeftStoneValue = LeftStoneValue;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setOnViewOnClick(@Nullable android.view.View.OnClickListener OnViewOnClick) {
        this.mOnViewOnClick = OnViewOnClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the header the same lifecycle owner as this binding.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The header's change for field id 0 sets bit 0x4 and schedules a rebind. That bit
                // is not tested below, because executeBindingsOn rebinds the header on each pass.
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x4L;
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
        java.lang.String leftStoneValue = mLeftStoneValue;
        android.view.View.OnClickListener onViewOnClick = mOnViewOnClick;
        java.lang.String leftStoneValueText = null;
        // Mask 0x9 is the text bit or the full-rebind bit. For example, after setOnViewOnClick
        // alone the flags are 0x2, so leftStoneValueText stays null and setText is skipped,
        // leaving the shown text unchanged.
        if ((dirtyFlags & 0x9L) != 0) {
            leftStoneValueText = leftStoneValue;
        }
        // Mask 0xa is the listener bit or the full-rebind bit; a null listener clears the button's
        // click listener.
        if ((dirtyFlags & 0xaL) != 0) {
            this.toPayingTv.setOnClickListener(onViewOnClick);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftStoneValueTv, leftStoneValueText);
        }
        // Rebinds the header on every pass, after this layout's own views.
        executeBindingsOn(include);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leftStoneValue
        flag 1 (0x2L): onViewOnClick
        flag 2 (0x4L): include
        flag 3 (0x8L): null
    flag mapping end*/
}
