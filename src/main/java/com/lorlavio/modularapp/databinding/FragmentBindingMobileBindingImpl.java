/*
 * Keeps the views of this layout in step with two bindable values, a shared click listener and a
 * text listener. Each setter stores its value, sets its bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the same lock and re-applies only the
 * parts that depend on them. The text watchers on the two EditTexts are attached after an
 * invalidation and call back into _internalCallbackAfterTextChanged, which reads the current text
 * listener at that moment.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentBindingMobileBindingImpl extends FragmentBindingMobileBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression still get slots after the tagged views 0
        // to 6: fake_status goes to index 7 and iv_event_picture to index 8, which is why
        // mapBindings is asked for 9 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fake_status, 7);
        sViewsWithIds.put(R.id.iv_event_picture, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback10;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback11;

    public FragmentBindingMobileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentBindingMobileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields are declared, so onFieldChange has nothing to match. Each
        // cast relies on the layout putting that view at the index shown.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (EditText) bindings[3]
            , (TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (TextView) bindings[4]
            , (ImageView) bindings[8]
            , (com.ruffian.library.widget.RTextView) bindings[5]
            , (EditText) bindings[2]
            );
        this.backBtn.setTag(null);
        this.codingEtv.setTag(null);
        this.exchangeWayTv.setTag(null);
        this.getAuthCodeBth.setTag(null);
        this.loginBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.phoneEtv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        mCallback11 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        // The field initializer left every bit set. invalidateAll replaces that with the single
        // bit 0x4, and both branches of executeBindings test that bit, so the first pass attaches
        // both the click listeners and the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 28 and 27 are the same ids that setOnViewClick and setOnTextListener pass to
        // notifyPropertyChanged. Any other id leaves everything unchanged and returns false.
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
            // Only bit 0x1 is set, so the next pass re-applies the click listener to the four
            // clickable views and does not touch the text watchers.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            // No branch of executeBindings tests bit 0x2 alone. The watchers read mOnTextListener
            // when text changes, so storing the field is enough for the new listener to take
            // effect.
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
        long dirtyFlags = 0;
        // Copying and clearing the flags inside the lock means a setter that runs during this pass
        // sets its bit for the next pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // onViewClick
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        // onTextListener
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;

        // 0x5 is the click bit combined with the invalidate bit. After construction dirty is 0x4,
        // and 0x4 & 0x5 is non-zero, so all four views get the listener. After only setOnViewClick
        // dirty is 0x1, which also matches here but fails the 0x4 test below.
        if ((dirtyFlags & 0x5L) != 0) {

            this.backBtn.setOnClickListener(onViewClick);
            this.exchangeWayTv.setOnClickListener(onViewClick);
            this.getAuthCodeBth.setOnClickListener(onViewClick);
            this.loginBtn.setOnClickListener(onViewClick);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codingEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback11, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback10, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // callback impls
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // mCallback10 was built with source id 1 and mCallback11 with id 2. Any other id falls
        // through and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // onTextListener
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
                // onTextListener != null
                boolean onTextListenerJavaLangObjectNull = false;

                // A null listener drops the event, so text edited before setOnTextListener is
                // never reported.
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
        flag 0 (0x1L): onViewClick
        flag 1 (0x2L): onTextListener
        flag 2 (0x4L): null
    flag mapping end*/
}
