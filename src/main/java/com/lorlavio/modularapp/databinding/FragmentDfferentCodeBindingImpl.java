/*
 * Implements the fragment_dfferent_code binding: it finds the views, sets one shared click
 * listener on six of them and reports edits of the phone and code fields to the current
 * OnTextListener. Two AfterTextChanged callbacks, with source ids 1 and 2, are made once in the
 * constructor and attached as text watchers on a full refresh. Each edit comes back through
 * _internalCallbackAfterTextChanged, which reads mOnTextListener at that moment. Setters mark bits
 * in mDirtyFlags and request a rebind, and executeBindings applies the bits it took.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.modularapp.R;

public class FragmentDfferentCodeBindingImpl extends FragmentDfferentCodeBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    /**
     * No included layouts; three views are located by id into slots 9 to 11, and the root and
     * tagged views fill slots 0 to 8.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fake_status, 9);
        sViewsWithIds.put(R.id.bottomLayout, 10);
        sViewsWithIds.put(R.id.lab_0, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback34;
    /**
     * mCallback34 serves phoneEtv and mCallback35 serves codingEtv; the source id given at
     * construction picks the branch in _internalCallbackAfterTextChanged.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback35;

    /**
     * mapBindings returns a 12-slot array that matches the slot numbers above.
     */
    public FragmentDfferentCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentDfferentCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is watched, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (com.ruffian.library.widget.RTextView) bindings[7]
            , (com.allen.library.SuperTextView) bindings[3]
            , (android.widget.EditText) bindings[4]
            );
        this.backBtn.setTag(null);
        this.codingEtv.setTag(null);
        this.exchangeWayTv.setTag(null);
        this.getAuthCodeBth.setTag(null);
        this.loginBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.phoneBtn.setTag(null);
        this.phoneEtv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback34 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        mCallback35 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        // Both callbacks are created before invalidateAll, so they exist when the first pass
        // installs them as text watchers.
        invalidateAll();
    }

    /**
     * Sets only bit 0x4, the full-refresh bit, which is also the only bit that installs the text
     * watchers.
     */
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

    /**
     * Ids 28 and 27 match the ids the setters pass to notifyPropertyChanged; any other id returns
     * false.
     */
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    /**
     * The text watchers read this field on each edit, so a new listener takes effect without
     * reinstalling them.
     */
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

    /**
     * Snapshots and clears the dirty bits under the lock. Example: the first pass after
     * construction sees 0x4, so both watchers are installed, and since 0x4 & 0x5 is nonzero the
     * click listener is set too; a later setOnViewClick leaves 0x1, which reaches only the click
     * block.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener mOnViewClick = this.mOnViewClick;
        com.lorlavio.modularapp.util.OnTextListener mOnTextListener = this.mOnTextListener;

        if ((dirtyFlags & 0x4L) != 0) {

            // Only the after-text hook is supplied; the before and on-text hooks and the inverse
            // listener are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codingEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback35
            , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback34
            , (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // One listener, or null to remove it, is set on all six clickable views.
            this.backBtn.setOnClickListener(mOnViewClick);
            this.exchangeWayTv.setOnClickListener(mOnViewClick);
            this.getAuthCodeBth.setOnClickListener(mOnViewClick);
            this.loginBtn.setOnClickListener(mOnViewClick);
            this.mboundView2.setOnClickListener(mOnViewClick);
            this.phoneBtn.setOnClickListener(mOnViewClick);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // onTextListener != null
        boolean onTextListenerJavaLangObjectNull = false;
        // onTextListener
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;


        // Source id 1 comes from mCallback34 (phoneEtv) and 2 from mCallback35 (codingEtv); the
        // view id passed along lets one OnTextListener tell the two fields apart. With no listener
        // set the edit is ignored, and any other source id does nothing.
        switch(sourceId) {
            case 1: {
                // onTextListener.afterTextChanged(callbackArg_0, R.id.phoneEtv)

                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {




                    onTextListener.afterTextChanged(callbackArg_0, R.id.phoneEtv);
                }
                break;
            }
            case 2: {
                // onTextListener.afterTextChanged(callbackArg_0, R.id.codingEtv)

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
