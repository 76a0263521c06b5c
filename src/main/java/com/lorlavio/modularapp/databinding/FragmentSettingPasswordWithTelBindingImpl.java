/*
 * Binds a layout of two EditText fields, a clickable TextView, a submit RTextView, a phoneTv
 * TextView that receives nothing, and an included header. One click listener goes to both
 * clickable views and one text listener covers both fields. Setters store a listener, set a dirty
 * bit and schedule a rebind; executeBindings reads and clears the bits under the lock and updates
 * only the views those bits cover. Edits reach _internalCallbackAfterTextChanged through two
 * AfterTextChanged objects, which pass the Editable and that field's view id to the current
 * OnTextListener. The header shares invalidation, lifecycle owner and binding passes with this
 * binding.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentSettingPasswordWithTelBindingImpl extends FragmentSettingPasswordWithTelBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 to 4 are the tagged views, 5 the header include and 6
        // phoneTv.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {5},
            new int[] {com.lorlavio.modularapp.R.layout.jss_common_header_data_binding});
        sViewsWithIds = new android.util.SparseIntArray();
        // phoneTv takes part in no binding, so mapBindings finds it by R.id.phoneTv and puts it in
        // slot 6.
        sViewsWithIds.put(R.id.phoneTv, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback12;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback13;

    public FragmentSettingPasswordWithTelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSettingPasswordWithTelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field count 1 reserves local field 0 for the header; the slot order here must match the
        // base constructor's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (com.ruffian.library.widget.RTextView) bindings[4]
            );
        // phoneTv is left out here because it was located by id, not by a binding tag.
        this.codingEtv.setTag(null);
        this.getAuthCodeBth.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordEtv.setTag(null);
        this.submit.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        // Source ids 1 and 2 select codingEtv and passwordEtv in
        // _internalCallbackAfterTextChanged.
        mCallback13 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        // Runs after the callbacks exist, so the first executeBindings can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8 still reapplies the click listeners, because executeBindings
                // tests 0xa = 0x2 | 0x8.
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
        // Pending header work counts, since executeBindings also runs the header's bindings.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 28 is the one setOnViewClick reports and 27 the one setOnTextListener reports; any
        // other id returns false.
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
        }
        else if (27 == variableId) {
            setOnTextListener((com.lorlavio.modularapp.util.OnTextListener) variable);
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
            // 0x2 is in the 0xa mask, so the next pass resets the click listener on both clickable
            // views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        // Scheduling rather than binding here lets several setter calls share one pass.
        super.requestRebind();
    }
    @Override
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        // The callbacks read this field at each edit, so a new or null listener takes effect on
        // the next change with no rebinding.
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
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
        // Field id 0 is the catch-all change from the header; setting 0x1 and returning true asks
        // the base class to rebind.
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
            // Zeroing under the lock keeps bits set by a setter during this pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        // Example: setOnTextListener alone leaves flags 0x4, and 0x4 & 0xa = 0 and 0x4 & 0x8 = 0,
        // so no view changes; the callbacks just read the new listener at the next edit.
        if ((dirtyFlags & 0xaL) != 0) {

            // Both views share one listener, which can tell them apart by the View passed to
            // onClick.
            this.getAuthCodeBth.setOnClickListener(onViewClick);
            this.submit.setOnClickListener(onViewClick);
        }
        // 0x8 comes from invalidateAll, so the watchers are attached on the first pass and after
        // full invalidations only.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codingEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback12, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback13, (androidx.databinding.InverseBindingListener)null);
        }
        // Lets the header apply its pending bindings in this same pass.
        executeBindingsOn(include);
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // Source id 1 is codingEtv and 2 is passwordEtv, as set in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // onTextListener != null
                boolean onTextListenerJavaLangObjectNull = false;
                // onTextListener
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;



                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {



                    // The view id lets one listener tell the fields apart; with no listener set,
                    // the edit is dropped.
                    onTextListener.afterTextChanged(callbackArg_0, com.lorlavio.modularapp.R.id.codingEtv);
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
