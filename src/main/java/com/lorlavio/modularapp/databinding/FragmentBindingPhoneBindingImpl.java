/*
 * Binds the phone layout's views to a click listener and a text listener, and drives a nested
 * header binding along with its own. Setters mark bits in mDirtyFlags and request a rebind.
 * executeBindings applies the marked changes and then runs the header's pending bindings in the
 * same pass. Invalidation, pending-state checks and the lifecycle owner are forwarded to the
 * header. Header changes arrive through onFieldChange, and text edits come back through
 * _internalCallbackAfterTextChanged tagged with the id of the field that changed.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentBindingPhoneBindingImpl extends FragmentBindingPhoneBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots are declared. Slot 0, the root, contains the include named
        // jss_common_header_data_binding, and its binding goes into slot 5. No untagged id views
        // are listed, so sViewsWithIds stays null.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {5},
            new int[] {com.lorlavio.modularapp.R.layout.jss_common_header_data_binding});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback1;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback2;

    public FragmentBindingPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentBindingPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the header binding, with local id 0, which onFieldChange
        // routes to onChangeInclude. The indices give phoneEtv slot 1, codingEtv slot 2,
        // getAuthCodeBth slot 3 and submit slot 4.
        super(bindingComponent, root, 1
            , (EditText) bindings[2]
            , (TextView) bindings[3]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[5]
            , (EditText) bindings[1]
            , (com.ruffian.library.widget.RTextView) bindings[4]
            );
        this.codingEtv.setTag(null);
        this.getAuthCodeBth.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.phoneEtv.setTag(null);
        this.submit.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        mCallback2 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate bit here, because bit 0x1 belongs to the header. Both
                // branches of executeBindings test 0x8, so a full pass re-applies the listeners
                // and the watchers.
                mDirtyFlags = 0x8L;
        }
        // Invalidating the header too means its own bound values are re-applied when
        // executeBindingsOn runs at the end of the next pass.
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
        // A pending rebind in the header alone is enough to report pending work for this binding.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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

    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            // Sets bit 0x2, which the 0xa test matches, so only the click listeners of
            // getAuthCodeBth and submit are reassigned.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            // No branch tests bit 0x4 on its own. The watcher callbacks read mOnTextListener when
            // text changes, so storing the field is what takes effect.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the lifecycle owner on, so the header binding uses the same lifecycle owner as
        // this one.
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
        // Only a change to BR._all marks bit 0x1 and returns true, which asks for a rebind. Any
        // other field id of the header is ignored here and returns false.
        if (fieldId == com.lorlavio.modularapp.BR._all) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // onViewClick
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        // onTextListener
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;

        // 0xa is 0x8 | 0x2. Example: after invalidateAll dirty is 0x8, 0x8 & 0xa is 0x8, so both
        // views get the listener. After only setOnTextListener dirty is 0x4, 0x4 & 0xa is 0, and
        // nothing here runs.
        if ((dirtyFlags & 0xaL) != 0) {

            this.getAuthCodeBth.setOnClickListener(onViewClick);
            this.submit.setOnClickListener(onViewClick);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codingEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback2, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback1, (androidx.databinding.InverseBindingListener)null);
        }
        // Runs last, after this binding's own views are set, so the header's pending changes are
        // applied in the same pass.
        executeBindingsOn(include);
    }
    // callback impls
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // Id 1 comes from mCallback1 on phoneEtv and id 2 from mCallback2 on codingEtv. When
        // mOnTextListener is null the edit is dropped.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // onTextListener
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
                // onTextListener != null
                boolean onTextListenerJavaLangObjectNull = false;

                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {

                    onTextListener.afterTextChanged(callbackArg_0, R.id.phoneEtv);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // onTextListener
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
                // onTextListener != null
                boolean onTextListenerJavaLangObjectNull = false;

                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {

                    onTextListener.afterTextChanged(callbackArg_0, R.id.codingEtv);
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
