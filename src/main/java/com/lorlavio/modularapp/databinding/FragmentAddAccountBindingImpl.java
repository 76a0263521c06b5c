/*
 * Wires the add-account layout: findable views go to fixed slots, the included header is tracked
 * as a child binding, and a bitmask of dirty flags records what changed. Setters set a flag and
 * ask for a rebind. executeBindings then clears the mask under the lock and updates only the views
 * whose flags were set. Text changes in the two inputs come back through
 * _internalCallbackAfterTextChanged with a source id of 1 or 2. That method turns the id into the
 * input's resource id before calling the current OnTextListener.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

/**
 * Binds fragment_add_account: the click listener goes to the button and both links, and text changes of the two inputs go to the OnTextListener with the input's id.
 */
public class FragmentAddAccountBindingImpl extends FragmentAddAccountBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    /**
     * Seven binding slots. Slot 0 is the root, and it includes the header layout at slot 1.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"jss_common_header_data_binding"},
            new int[] {1},
            new int[] {R.layout.jss_common_header_data_binding});
        // Maps resource ids to slots 2 to 6. The private constructor reads those slots when it
        // hands the views to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.accountTv, 2);
        sViewsWithIds.put(R.id.password, 3);
        sViewsWithIds.put(R.id.signIn, 4);
        sViewsWithIds.put(R.id.newUserTv, 5);
        sViewsWithIds.put(R.id.forget_password_tv, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * One AfterTextChanged per input, created once and reused. Each reports back with its own id,
     * 1 or 2.
     */
    @NonNull
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback1;
    @NonNull
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback2;

    public FragmentAddAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAddAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 lets the included header be observed as local field 0, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.Button) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        mCallback1 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        mCallback2 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        // Runs after the field initializer, so it replaces the all-ones start value with just the
        // full-rebind flag 0x8.
        invalidateAll();
    }

    /**
     * Overwrites the mask with 0x8 instead of OR-ing it. 0x8 alone is enough, because
     * executeBindings treats it as rebind everything. The header is invalidated too, so it also
     * starts over.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        include.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding or the included header still has work.
     */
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

    /**
     * 26 and 27 are the variable ids for onClick and onTextListener. Any other id returns false so
     * the caller knows it was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else if (27 == variableId) {
            setOnTextListener((com.lorlavio.modularapp.util.OnTextListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets flag 0x1, then asks for a rebind. The listeners are reassigned on the next
     * executeBindings, not at once.
     */
    @Override
    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * Only flag 0x2 is set, and executeBindings checks no mask with that bit. The watchers still
     * see the new listener because the callback reads mOnTextListener each time text changes.
     */
    @Override
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * Passes the owner on to the header so both bindings follow the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * A change to the included header, local field 0 with field id 0, sets flag 0x4 and reports it
     * was handled. Anything else is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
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
        // Copying and clearing the mask under the lock means a setter that runs during binding
        // sets fresh flags for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClick = mOnClick;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        // The text watchers are attached only on a full rebind. Because the callbacks resolve the
        // listener at event time, they never need to be attached again.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.accountTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback1, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback2, (androidx.databinding.InverseBindingListener)null);
        }
        // 0x9 is the onClick flag or the full flag. Example: calling setOnClick after the first
        // bind sets 0x1, and 0x1 & 0x9 is not 0, so all three click targets get the new listener
        // while the watchers stay as they are.
        if ((dirtyFlags & 0x9L) != 0) {
            this.forgetPasswordTv.setOnClickListener(onClick);
            this.newUserTv.setOnClickListener(onClick);
            this.signIn.setOnClickListener(onClick);
        }
        // Runs the header's pending bindings as part of this pass.
        executeBindingsOn(include);
    }

    /**
     * With no listener set the event is dropped. Otherwise source 1 reports R.id.accountTv and
     * source 2 reports R.id.password, so one listener can serve both inputs.
     */
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        if (onTextListener == null) {
            return;
        }
        switch(sourceId) {
            case 1:
                onTextListener.afterTextChanged(callbackArg_0, R.id.accountTv);
                break;
            case 2:
                onTextListener.afterTextChanged(callbackArg_0, R.id.password);
                break;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): onTextListener
        flag 2 (0x4L): include
        flag 3 (0x8L): null
    flag mapping end*/
}
