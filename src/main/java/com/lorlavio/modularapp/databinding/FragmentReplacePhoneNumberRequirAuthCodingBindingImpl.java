/*
 * Wires the phone-number auth-code layout to its two listener variables. Construction maps six
 * views into a slot array, clears their tags and ends with invalidateAll, which forces a first
 * full pass. Each setter ORs one bit into mDirtyFlags under the object lock and requests a rebind.
 * executeBindings later takes and clears those bits and applies only the branches whose mask they
 * hit. The text watcher is attached once, and it reads mOnTextListener each time the text changes,
 * so replacing the listener needs no new watcher.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentReplacePhoneNumberRequirAuthCodingBindingImpl extends FragmentReplacePhoneNumberRequirAuthCodingBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expressions get fixed slots: labTv goes to slot 4 and
        // catch_tv to slot 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.labTv, 4);
        sViewsWithIds.put(R.id.catch_tv, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback39;

    public FragmentReplacePhoneNumberRequirAuthCodingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The six-slot array is 0 root, 1 LinearLayout, 2 EditText, 3 RTextView, and the two
        // id-only views at 4 and 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentReplacePhoneNumberRequirAuthCodingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (com.ruffian.library.widget.RTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.replacePhoneNumberAuthEtv.setTag(null);
        this.replacePhoneNumberOver.setTag(null);
        setRootTag(root);
        // listeners
        mCallback39 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, so bits 0x1 and 0x2 are dropped. That is harmless
                // because 0x4 alone hits both masks in executeBindings: 0x4 & 0x4 and 0x4 & 0x5
                // are both nonzero.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 28: onViewClick, 27: onTextListener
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
        // The field is written before the flag is set, so the pass that the rebind triggers reads
        // the new value.
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing the flags under the lock means a setter that runs during this pass
        // marks bits for the next pass and does not lose them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;

        // Bit 0x4 is set only by invalidateAll, so the watcher is attached at construction and
        // after each later invalidateAll, not on a listener change.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.replacePhoneNumberAuthEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback39, (androidx.databinding.InverseBindingListener)null);
        }
        // Mask 0x5 is 0x1 (onViewClick) or 0x4 (full pass). After only setOnTextListener,
        // dirtyFlags is 0x2, 0x2 & 0x5 is 0, and the click listener is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {
            this.replacePhoneNumberOver.setOnClickListener(onViewClick);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // onTextListener != null
        boolean onTextListenerJavaLangObjectNull = false;
        // onTextListener
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;



        // The listener is read at event time, so a null listener silently drops that text change.
        onTextListenerJavaLangObjectNull = (onTextListener) != (null);
        if (onTextListenerJavaLangObjectNull) {




            // Passes the EditText's id so that one OnTextListener shared by several fields can
            // tell which field changed.
            onTextListener.afterTextChanged(callbackArg_0, R.id.replace_phone_number_auth_etv);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onViewClick
        flag 1 (0x2L): onTextListener
        flag 2 (0x4L): null
    flag mapping end*/
}
