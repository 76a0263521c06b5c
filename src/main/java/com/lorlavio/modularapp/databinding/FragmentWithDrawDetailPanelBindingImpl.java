/*
 * Fills the withdrawal detail screen from its bean: amount, fee, description and creation time
 * each go to one text view, and the common header is rebound in the same pass. setInfo stores the
 * bean, sets bit 0x1 and requests a rebind. executeBindings takes and clears the bits, reads the
 * four strings only when the bean changed or a full refresh is due, then runs the header's pending
 * bindings. The header is the one observed field, and invalidateAll, hasPendingBindings and
 * setLifecycleOwner all pass through to it.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

/**
 * Binds fragment_with_draw_detail_panel: the amount, the fee, the description and the time of the withdrawal.
 */
public class FragmentWithDrawDetailPanelBindingImpl extends FragmentWithDrawDetailPanelBinding {

    /**
     * Six slots: 0 is the root, 1 the header, and 2 to 5 the amount, fee, description and time
     * views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The header sits directly under the root, slot 0, and its binding is stored in slot 1.
        sIncludes.setIncludes(0,
            new String[] {"jss_common_header_data_binding"},
            new int[] {1},
            new int[] {R.layout.jss_common_header_data_binding});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.moneyTv, 2);
        sViewsWithIds.put(R.id.taxTv, 3);
        sViewsWithIds.put(R.id.describeTv, 4);
        sViewsWithIds.put(R.id.timeTv, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWithDrawDetailPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentWithDrawDetailPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the header; the slots are cast in the parent's parameter order, so
        // slot 4, describeTv, is passed first.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Full refresh for the first pass, so the texts are written even before setInfo is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only bit 0x4, replacing any others; it is in the 0x5 mask, and the
                // header's own invalidation makes the header's part complete.
                mDirtyFlags = 0x4L;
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
        // Pending work in the header alone also counts, since this binding runs it.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 14 sets the bean; any other id returns false and changes nothing.
        if (14 == variableId) {
            setInfo((com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailPanelBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInfo(@Nullable com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailPanelBean Info) {
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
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
                // Field id 0 of the header sets bit 0x2 and asks for a rebind; no text here
                // depends on 0x2, so only executeBindingsOn(include) acts.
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
            // Takes a snapshot and clears it under the lock, so a setter running during this pass
            // is seen on the next one.
            mDirtyFlags = 0;
        }
        com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailPanelBean info = mInfo;
        java.lang.String infoRmbMoneyStr = null;
        java.lang.String infoTaxStr = null;
        java.lang.String infoDescribe = null;
        java.lang.String infoCreateTime = null;
        // Mask 0x5 means a new bean (0x1) or a full refresh (0x4). Example: a header change alone
        // leaves 0x2, 0x2 & 0x5 is zero, and the texts are not rewritten.
        if ((dirtyFlags & 0x5L) != 0) {
            if (info != null) {
                infoRmbMoneyStr = info.rmbMoneyStr();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if (info != null) {
                infoTaxStr = info.taxStr();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if (info != null) {
                infoDescribe = info.getDescribe();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if (info != null) {
                infoCreateTime = info.getCreateTime();
            }
        }
        // With a null bean the four views are given null text.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moneyTv, infoRmbMoneyStr);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taxTv, infoTaxStr);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.describeTv, infoDescribe);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeTv, infoCreateTime);
        }
        // Runs the header's pending bindings on every pass, whatever bits this binding had.
        executeBindingsOn(include);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): include
        flag 2 (0x4L): null
    flag mapping end*/
}
