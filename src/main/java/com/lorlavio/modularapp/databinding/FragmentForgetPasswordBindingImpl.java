/*
 * Wires the forgot-password screen: one click listener goes to getAuthCodeBth and submit, and one
 * OnTextListener to phoneEtv, codingEtv and passwordEtv. The text watchers are installed on the
 * full-rebind pass after invalidateAll, and they hold callback objects rather than the listener.
 * Each edit therefore reaches _internalCallbackAfterTextChanged, which reads mOnTextListener at
 * that moment and passes on the Editable plus the input's view id. Setting the click listener
 * marks bit 0x1 and rebinds the two buttons. The included header is invalidated, checked, rebound
 * and given the lifecycle owner along with this binding.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

/**
 * Binds fragment_forget_password: clicks of the get-code button and submit go to the click listener, text changes of the three inputs to the OnTextListener with the input's id.
 */
public class FragmentForgetPasswordBindingImpl extends FragmentForgetPasswordBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 the included header, and 2 to 6 the inputs and buttons
        // mapped below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"jss_common_header_data_binding"},
            new int[] {1},
            new int[] {R.layout.jss_common_header_data_binding});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.phoneEtv, 2);
        sViewsWithIds.put(R.id.codingEtv, 3);
        sViewsWithIds.put(R.id.passwordEtv, 4);
        sViewsWithIds.put(R.id.get_auth_code_bth, 5);
        sViewsWithIds.put(R.id.submit, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback1;
    @NonNull
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback2;
    @NonNull
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback3;

    public FragmentForgetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentForgetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order rather than slot order; for example,
        // codingEtv is slot 3 but comes first.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Each callback carries this binding and its own source id, 1 to 3, which
        // _internalCallbackAfterTextChanged maps back to phoneEtv, codingEtv and passwordEtv. They
        // must exist before executeBindings attaches them.
        mCallback1 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        mCallback2 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        mCallback3 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone means rebind everything, including the text watchers, which are
                // attached only in that case.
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
        // 28 and 27 match the ids the two setters pass to notifyPropertyChanged. Any other id
        // returns false, and a value of the wrong type throws ClassCastException.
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            // Bit 0x2 schedules a pass, but no mask in executeBindings includes it. The watchers
            // still reach the new listener on the next edit, because the callback reads
            // mOnTextListener each time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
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
                // A change the header reports for field id 0 sets bit 0x4 and returns true to
                // schedule a rebind. Other ids are ignored.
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
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        // Only the full-rebind bit attaches the watchers, so they are set once per invalidateAll
        // rather than on each listener change. The before-change and on-change callbacks and the
        // inverse listener are passed as null.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback1, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codingEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback2, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback3, (androidx.databinding.InverseBindingListener)null);
        }
        // Mask 0x9 is the click-listener bit or the full-rebind bit. For example, after
        // setOnTextListener alone the flags are 0x2, 0x2 & 0x9 is 0, and the buttons keep their
        // current listener.
        if ((dirtyFlags & 0x9L) != 0) {
            this.getAuthCodeBth.setOnClickListener(onViewClick);
            this.submit.setOnClickListener(onViewClick);
        }
        // Rebinds the header on every pass, whatever bits were set.
        executeBindingsOn(include);
    }

    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // Read once into a local so that the null check and the call see the same listener. With
        // no listener set, the edit is dropped.
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        if (onTextListener == null) {
            return;
        }
        // Source ids outside 1 to 3 match no case and are ignored.
        switch(sourceId) {
            case 1:
                onTextListener.afterTextChanged(callbackArg_0, R.id.phoneEtv);
                break;
            case 2:
                onTextListener.afterTextChanged(callbackArg_0, R.id.codingEtv);
                break;
            case 3:
                onTextListener.afterTextChanged(callbackArg_0, R.id.passwordEtv);
                break;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onViewClick
        flag 1 (0x2L): onTextListener
        flag 2 (0x4L): include
        flag 3 (0x8L): null
    flag mapping end*/
}
