/*
 * Puts the available money of a FinanceInfo into one text view and gives the click listener to the
 * withdraw button, while the common header is rebound in the same pass. Each setter stores its
 * value, sets its own bit and requests a rebind. executeBindings takes and clears the bits and
 * updates only a view whose own bit or the full-refresh bit is set. The list frame gets no value
 * here, and the header is the observed field that shares invalidation, pending checks and
 * lifecycle owner with this binding.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

/**
 * Binds fragment_with_draw_earnings: the finance info's available money shows in availableMoneyTv and the click listener goes to the withdraw button.
 */
public class FragmentWithDrawEarningsBindingImpl extends FragmentWithDrawEarningsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root, 1 the header, 2 the money text, 3 the withdraw button and 4
        // the list frame.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"jss_common_header_data_binding"},
            new int[] {1},
            new int[] {R.layout.jss_common_header_data_binding});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.availableMoneyTv, 2);
        sViewsWithIds.put(R.id.withDraw, 3);
        sViewsWithIds.put(R.id.listDom, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWithDrawEarningsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentWithDrawEarningsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the header; the slots are cast in the parent's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Full refresh for the first pass, so the text and the listener are applied even before
        // the setters run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only bit 0x8, replacing any others; it is in both masks, 0x9 and 0xa.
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
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 24 sets the finance info and 29 the click listener; any other id returns false.
        if (24 == variableId) {
            setMyFinanceInfo((com.lorlavio.lib_common.bean.FinanceInfo) variable);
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
    public void setMyFinanceInfo(@Nullable com.lorlavio.lib_common.bean.FinanceInfo MyFinanceInfo) {
        this.mMyFinanceInfo = MyFinanceInfo;
        synchronized(this) {
            // Bit 0x1, tested with mask 0x9 for the money text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setOnViewOnClick(@Nullable android.view.View.OnClickListener OnViewOnClick) {
        this.mOnViewOnClick = OnViewOnClick;
        synchronized(this) {
            // Bit 0x2, tested with mask 0xa for the button listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header needs the same owner for any live data it observes.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field id 0 of the header sets bit 0x4, which no mask here tests; the rebind acts
                // only through executeBindingsOn(include).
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
        // Takes a snapshot and clears it under the lock, so setters running meanwhile are kept for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lorlavio.lib_common.bean.FinanceInfo myFinanceInfo = mMyFinanceInfo;
        android.view.View.OnClickListener onViewOnClick = mOnViewOnClick;
        java.lang.String myFinanceInfoAvailableMoneyValueStr = null;
        // Example: setOnViewOnClick alone leaves 0x2; 0x2 & 0x9 is zero, so the money is not read
        // again and its text is left as it is.
        if ((dirtyFlags & 0x9L) != 0) {
            // A null FinanceInfo leaves the string null, and the text view is then given null.
            if (myFinanceInfo != null) {
                myFinanceInfoAvailableMoneyValueStr = myFinanceInfo.getAvailableMoneyValueStr();
            }
        }
        // Mask 0xa means a new listener (0x2) or a full refresh (0x8); a null listener is passed
        // on as well.
        if ((dirtyFlags & 0xaL) != 0) {
            this.withDraw.setOnClickListener(onViewOnClick);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.availableMoneyTv, myFinanceInfoAvailableMoneyValueStr);
        }
        // Runs the header's pending bindings on every pass.
        executeBindingsOn(include);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myFinanceInfo
        flag 1 (0x2L): onViewOnClick
        flag 2 (0x4L): include
        flag 3 (0x8L): null
    flag mapping end*/
}
