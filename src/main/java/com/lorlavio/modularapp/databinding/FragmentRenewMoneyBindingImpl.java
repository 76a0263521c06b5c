/*
 * Connects the renew-money screen, but no view here is driven by its two variables. The setters
 * only store the values, without setting a dirty bit or requesting a rebind. The included header
 * binding is observed as local field 0. A change reported for it sets bit 0, and invalidateAll,
 * hasPendingBindings and setLifecycleOwner are each forwarded to it. executeBindings only clears
 * this binding's flags and then runs the included binding's pending pass.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.lorlavio.modularapp.R;

public class FragmentRenewMoneyBindingImpl extends FragmentRenewMoneyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 13 matches the bindings array size. The include sits in the view at slot 0, and its
        // binding is stored at slot 2 using the jss_common_header_data_binding layout.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {2},
            new int[] {R.layout.jss_common_header_data_binding});
        // Slots 3–12 hold views with ids but no expressions. The constructor passes them to the
        // super class, which makes them public.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.figure, 3);
        sViewsWithIds.put(R.id.expire, 4);
        sViewsWithIds.put(R.id.layout, 5);
        sViewsWithIds.put(R.id.payingWay, 6);
        sViewsWithIds.put(R.id.icon, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.yue, 9);
        sViewsWithIds.put(R.id.select_icon, 10);
        sViewsWithIds.put(R.id.line, 11);
        sViewsWithIds.put(R.id.toPayingTv, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentRenewMoneyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentRenewMoneyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed local field: the included binding, handled as case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (com.allen.library.SuperButton) bindings[12]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the whole mask. The include's own invalidateAll then queues a full pass
                // for the header as well.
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
        // Reports pending work if either this binding or the included header still has a pass to
        // run.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setOnViewOnClick((android.view.View.OnClickListener) variable);
        }
        else if (19 == variableId) {
            setLeftStoneValue((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the listener: no bit is set, no observer is notified and no rebind is requested,
     * so no view changes here.
     */
    public void setOnViewOnClick(@Nullable android.view.View.OnClickListener OnViewOnClick) {
        this.mOnViewOnClick = OnViewOnClick;
    }
    /**
     * Like the click setter, this only stores the String, and no view shows it through this
     * binding.
     */
    public void setLeftStoneValue(@Nullable java.lang.String LeftStoneValue) {
        this.mLeftStoneValue = LeftStoneValue;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner gives the included binding the same lifecycle as this one.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the include, is observed. Other ids fall through to false.
                return onChangeInclude((com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding Include, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0 and returns true, which tells the base class a rebind is
            // needed. Any other field id returns false and changes nothing.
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
            // The flags are cleared without being read, because no view of this layout depends on
            // them.
            mDirtyFlags = 0;
        }
        // Runs the included header's pending bindings as part of this pass.
        executeBindingsOn(include);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
