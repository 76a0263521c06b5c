/*
 * Binds a layout made of two EditText fields, a submit RTextView and an included header, giving
 * one click listener to submit and one text listener to both fields. Each setter stores its
 * listener, sets a bit in mDirtyFlags and schedules a rebind. executeBindings then reads and
 * clears those bits under the object lock and updates only the views the bits cover. Edits in
 * either field reach _internalCallbackAfterTextChanged through two AfterTextChanged objects, which
 * pass the Editable and that field's view id to the OnTextListener set at that moment. The header
 * binding is invalidated, given the lifecycle owner and rebound together with this one.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the AfterTextChanged listener so both EditText callbacks come back into this object,
 * told apart by source id 1 or 2.
 */
public class FragmentSettingPasswordNoTelBindingImpl extends FragmentSettingPasswordNoTelBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: index 0 is the root, 1 to 3 are the tagged views and 4 holds the header
        // include placed inside the root.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {4},
            new int[] {com.lorlavio.modularapp.R.layout.jss_common_header_data_binding});
        // No view is looked up by its id alone, so mapBindings fills the slots only from tagged
        // views and the include.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback8;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback9;

    public FragmentSettingPasswordNoTelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSettingPasswordNoTelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of watched local fields; local field 0 is the header binding,
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (com.ruffian.library.widget.RTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags are only needed by mapBindings, so clearing them leaves each view's tag free.
        this.mboundView0.setTag(null);
        this.newPasswordEtv.setTag(null);
        this.passwordEtv.setTag(null);
        this.submit.setTag(null);
        // Stores this binding on the root view so a later lookup of the binding for that view
        // returns this object.
        setRootTag(root);
        // listeners
        mCallback8 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        // Source ids 1 and 2 must match the cases in _internalCallbackAfterTextChanged, where they
        // select newPasswordEtv and passwordEtv.
        mCallback9 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        // Runs after the callbacks exist, so the first executeBindings can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is set, yet executeBindings tests 0xa = 0x2 | 0x8, so a full
                // invalidation also reapplies the click listener.
                mDirtyFlags = 0x8L;
        }
        // The header keeps its own dirty state, so it is invalidated separately.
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
        // Pending work in the header counts too, because executeBindings also runs the header's
        // bindings.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 28 is the one setOnViewClick reports and 27 the one setOnTextListener reports; a
        // value of the wrong type for either id throws ClassCastException.
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
        }
        else if (27 == variableId) {
            setOnTextListener((com.lorlavio.modularapp.util.OnTextListener) variable);
        }
        else {
            // False tells the caller this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            // Bit 0x2 is part of the 0xa mask, so the next pass resets the submit click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        // The rebind is scheduled rather than run here, so several setter calls can share one
        // executeBindings pass.
        super.requestRebind();
    }
    @Override
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            // The text callbacks read mOnTextListener at each edit, so a new or null listener
            // takes effect on the next change without touching the watchers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the header on the same lifecycle owner as this binding.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding Include, int fieldId) {
        // Field id 0 is the catch-all change from the header; bit 0x1 is set and returning true
        // asks the base class to rebind.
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
        synchronized(this) {
            // Reading and zeroing under the lock means a setter that runs during this pass sets
            // fresh bits for the next pass instead of having them lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        // Example: after setOnViewClick alone the flags are 0x2, and 0x2 & 0xa is nonzero, so
        // submit gets the listener while the watchers are not added again.
        if ((dirtyFlags & 0xaL) != 0) {

            this.submit.setOnClickListener(onViewClick);
        }
        // Bit 0x8 is set by invalidateAll, so the watchers are attached on the first pass and
        // after each full invalidation, not after every setter call.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPasswordEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback8, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback9, (androidx.databinding.InverseBindingListener)null);
        }
        // Lets the header apply its own pending bindings within this pass.
        executeBindingsOn(include);
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // onTextListener != null
                boolean onTextListenerJavaLangObjectNull = false;
                // onTextListener
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;



                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {



                    // The view id lets one OnTextListener tell the two fields apart; with no
                    // listener set, the edit is ignored.
                    onTextListener.afterTextChanged(callbackArg_0, com.lorlavio.modularapp.R.id.newPasswordEtv);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // onTextListener != null
                boolean onTextListenerJavaLangObjectNull = false;
                // onTextListener
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;



                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {



                    onTextListener.afterTextChanged(callbackArg_0, com.lorlavio.modularapp.R.id.passwordEtv);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): onViewClick
        flag 2 (0x4L): onTextListener
        flag 3 (0x8L): null
    flag mapping end*/
}
