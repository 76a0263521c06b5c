/*
 * Connects two variables to the views of its layout: the click listener goes to toBeSure, and the
 * text listener is reached through a fixed AfterTextChanged callback on caiHuHao. Each setter
 * stores a value, sets a bit in mDirtyFlags and requests a rebind; executeBindings copies and
 * clears the bits, updates only the affected views, then rebinds the included header. The text
 * watcher is installed only on a full invalidation and reads mOnTextListener at each text change,
 * so replacing the listener needs no view update. invalidateAll in the constructor triggers the
 * first pass.
 */
package com.lorlavio.modularapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.OnTextListener;

public class FragmentChangCaiHuiNumberBindingImpl extends FragmentChangCaiHuiNumberBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: root at 0, the edit field at 1, the button at 2, the header include at 3
        // inside the root, and the three id-only TextViews at 4 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {3},
            new int[] {R.layout.jss_common_header_data_binding});
        // These TextViews have ids but no expressions, so they are found by id and placed at
        // indexes 4 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView32, 4);
        sViewsWithIds.put(R.id.textView34, 5);
        sViewsWithIds.put(R.id.textView35, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Built once in the constructor with source id 1; it calls back into
     * _internalCallbackAfterTextChanged.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback44;

    /**
     * Bits: 0x1 header, 0x2 text listener, 0x4 click listener, 0x8 full invalidation.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentChangCaiHuiNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentChangCaiHuiNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            );
        this.caiHuHao.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toBeSure.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so that the callback exists when the first pass installs it
        // as the text watcher.
        mCallback44 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Unknown ids return false and store nothing.
        if (27 == variableId) {
            setOnTextListener((OnTextListener) variable);
        }
        else if (26 == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnTextListener(@Nullable OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            // Example: after only this setter, dirtyFlags is 0x2, which matches neither 0x8 nor
            // 0xc, so no view changes; the next text change picks up the new listener through the
            // callback.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // Bit 0x4 falls inside the 0xc mask, so the next pass resets the button's listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the header binding, is observed.
                return onChangeInclude((com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding Include, int fieldId) {
        // Field id 0 sets bit 0x1 and returning true requests a rebind; the header itself is
        // refreshed by executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock so that setters running during the pass mark bits for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnTextListener onTextListener = mOnTextListener;
        android.view.View.OnClickListener onClick = mOnClick;

        // Only a full invalidation installs the watcher, because the callback object never
        // changes; the nulls leave the before-text, on-text and inverse-binding hooks unset.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.caiHuHao, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback44, (androidx.databinding.InverseBindingListener)null);
        }
        // 0xc matches a new click listener (0x4) or a full invalidation (0x8).
        if ((dirtyFlags & 0xcL) != 0) {

            this.toBeSure.setOnClickListener(onClick);
        }
        executeBindingsOn(include);
    }

    /**
     * sourceId is not checked because the only callback, created with id 1, calls this method.
     */
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        OnTextListener onTextListener = mOnTextListener;
        // onTextListener != null
        boolean onTextListenerJavaLangObjectNull = false;



        // The field is copied into a local first so that a concurrent setter cannot make it null
        // between the check and the call.
        onTextListenerJavaLangObjectNull = (onTextListener) != (null);
        if (onTextListenerJavaLangObjectNull) {


            // Passes R.id.cai_hu_hao along with the Editable to identify the field to the
            // listener; with no listener set, the change is dropped.
            onTextListener.afterTextChanged(callbackArg_0, R.id.cai_hu_hao);
        }
    }
}
