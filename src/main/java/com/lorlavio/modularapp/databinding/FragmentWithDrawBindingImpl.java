/*
 * Connects the withdrawal form to its two listeners: the click listener goes to both the way row
 * and the withdraw button, and edits of the amount field reach the text listener through a single
 * after-text callback. Setters store a value, set a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, touches only the views whose bits are set,
 * then runs the header's pending bindings. The text listener is read at the moment of each edit,
 * so changing it needs no view update.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

/**
 * Binds fragment_with_draw: clicks of the way and the button go to the click listener, text changes of the amount to the OnTextListener with the input's id.
 */
public class FragmentWithDrawBindingImpl extends FragmentWithDrawBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    /**
     * Five binding slots: 0 is the root, 1 is the included header, and 2 to 4 are the views with
     * ids listed below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The header is included directly under the root, slot 0, and its binding lands in slot 1.
        sIncludes.setIncludes(0,
            new String[] {"jss_common_header_data_binding"},
            new int[] {1},
            new int[] {R.layout.jss_common_header_data_binding});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.withDrawWay, 2);
        sViewsWithIds.put(R.id.withDraValue, 3);
        sViewsWithIds.put(R.id.withDraw, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * One watcher with source id 1, created once in the constructor; each edit calls
     * _internalCallbackAfterTextChanged with that id.
     */
    @NonNull
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback1;

    public FragmentWithDrawBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentWithDrawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the observed header; the casts pick slots by the indices in
        // sViewsWithIds, in the order of the parent constructor's parameters.
        super(bindingComponent, root, 1
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.allen.library.SuperTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the root view carried from the layout; setRootTag then stores this
        // binding on the root instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        mCallback1 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        // Marks everything for the first bind; without it the click listeners and the text watcher
        // would never be applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: only bit 0x8 is left, and executeBindings treats it as
                // a full refresh because both masks 0x8 and 0x9 contain it.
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
        // Maps 28 to the click listener and 27 to the text listener; any other id changes nothing
        // and returns false.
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

    @Override
    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            // Bit 0x1; executeBindings tests it with mask 0x9, so the new listener goes to both
            // views on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            // Bit 0x2 is in no mask of executeBindings; the rebind changes no view, because the
            // callback reads the field itself on each edit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header needs the same owner for any live data it observes.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only field id 0 of the header marks bit 0x4; returning true asks for a rebind,
                // in which executeBindingsOn(include) updates the header.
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
        // Takes the bits and clears them under the lock, so a setter running meanwhile sets fresh
        // bits for the next pass rather than having them lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        // Only a full invalidate carries 0x8, so the watcher is installed once, not again on each
        // listener change.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.withDraValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback1, (androidx.databinding.InverseBindingListener)null);
        }
        // Example: after setOnViewClick the bits are 0x1; 0x1 & 0x9 is nonzero, so both views get
        // the listener, while 0x1 & 0x8 is zero and the watcher stays as it is.
        if ((dirtyFlags & 0x9L) != 0) {
            this.withDraw.setOnClickListener(onViewClick);
            this.withDrawWay.setOnClickListener(onViewClick);
        }
        // Runs the header's pending bindings on every pass, whatever bits were set here.
        executeBindingsOn(include);
    }

    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        // With no text listener set, edits of the amount are dropped.
        if (onTextListener == null) {
            return;
        }
        switch(sourceId) {
            case 1:
                // Passes the input's id along with the text, so one listener can tell which field
                // changed.
                onTextListener.afterTextChanged(callbackArg_0, R.id.withDraValue);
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
