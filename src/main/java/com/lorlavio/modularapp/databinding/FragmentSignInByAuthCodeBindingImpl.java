/*
 * Connects the auth-code sign-in views to a click listener shared by four views and to a text
 * listener fed by the phone and code fields. Construction resolves the views into an 11-slot
 * array, creates two after-text callbacks with source ids 1 and 2 and forces a full rebind.
 * Setters record a dirty bit under the lock and request a rebind. executeBindings consumes those
 * bits: it reassigns click listeners on bit 0x1 or 0x4 and attaches text watchers only on 0x4.
 * Text events pass through _internalCallbackAfterTextChanged, which adds the id of the source
 * field.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentSignInByAuthCodeBindingImpl extends FragmentSignInByAuthCodeBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 7 to 10 come from these ids, while root slot 0 and slots 1 to 6 are found by
        // binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fake_status, 7);
        sViewsWithIds.put(R.id.statusLayout, 8);
        sViewsWithIds.put(R.id.status, 9);
        sViewsWithIds.put(R.id.lab_1, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundRoot;
    // listeners
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback17;
    /**
     * mCallback17 carries source id 1 for phoneEtv and mCallback18 carries source id 2 for
     * codingEtv, so the field numbers do not follow the target views' layout order.
     */
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback18;

    public FragmentSignInByAuthCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 slots are the root, six tagged views and the four views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSignInByAuthCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked, so the local field count is 0.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (com.ruffian.library.widget.RTextView) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Only the root and the six tagged views had lookup tags, so only those tags are cleared.
        this.backBtn.setTag(null);
        this.codingEtv.setTag(null);
        this.exchangeWayTv.setTag(null);
        this.getAuthCodeBth.setTag(null);
        this.loginBtn.setTag(null);
        this.boundRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundRoot.setTag(null);
        this.phoneEtv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        mCallback17 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        // Required because the text watchers are attached only in the full-invalidation branch of
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x4 alone passes both masks in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 28 selects the click listener and id 27 the text listener. An unknown id returns
        // false with no side effects.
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
            // Bit 0x1 makes the next pass reapply this listener to all four clickable views; a
            // null value removes their listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            // No branch of executeBindings tests 0x2, so this setter only notifies and schedules.
            // The callbacks pick up the new listener when each event arrives.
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
        synchronized(this) {
            // Snapshot and reset happen under the lock, so a bit set after this point waits for
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;

        // Example: invalidateAll leaves 0x4, and 0x4 & 0x5 is 4, so the four click listeners are
        // set even while onViewClick is still null.
        if ((dirtyFlags & 0x5L) != 0) {
            this.backBtn.setOnClickListener(onViewClick);
            this.exchangeWayTv.setOnClickListener(onViewClick);
            this.getAuthCodeBth.setOnClickListener(onViewClick);
            this.loginBtn.setOnClickListener(onViewClick);
        }
        // Text watchers are reattached only on full invalidation, since the callback objects they
        // wrap never change.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codingEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)mCallback18, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)mCallback17, (androidx.databinding.InverseBindingListener)null);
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



        // Id 1 reports phoneEtv and id 2 reports codingEtv. Because the listener was copied to a
        // local once, the check and the call agree, and a null listener or unknown id leads to
        // nothing.
        switch(sourceId) {
            case 1: {
                // onTextListener != null
                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                // if
                if (onTextListenerJavaLangObjectNull) {


                    onTextListener.afterTextChanged(callbackArg_0, R.id.phoneEtv);
                }
                break;
            }
            case 2: {
                // onTextListener != null
                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                // if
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
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
