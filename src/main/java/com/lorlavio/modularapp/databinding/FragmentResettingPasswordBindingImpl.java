/*
 * Wires the password-reset layout to a click listener and a text listener, and drives the included
 * header binding. Three AfterTextChanged callbacks with source ids 1 to 3 share one handler, which
 * uses the source id to choose the EditText id it reports. The setters and the header-change hook
 * OR bits into mDirtyFlags, and executeBindings takes and clears them. A full pass, bit 0x8,
 * attaches the watchers and the submit listener. Every pass ends by rebinding the header.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also reach into the header, so the two
 * bindings stay in step.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentResettingPasswordBindingImpl extends FragmentResettingPasswordBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the six-slot array; the header layout is included inside slot 0, the root, and
        // its binding is stored in slot 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {5},
            new int[] {R.layout.jss_common_header_data_binding});
        // No views are mapped by id alone, since every view here is either bound or part of the
        // include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback47;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback45;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback46;

    public FragmentResettingPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slots are 0 root, 1 prePasswordEtv, 2 passwordEtv, 3 passwordEtvAgain, 4 submit and
        // 5 the header binding; the constructor below depends on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentResettingPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is used; slot 0 watches the header binding, which onFieldChange routes
        // to onChangeInclude.
        super(bindingComponent, root, 1
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (com.ruffian.library.widget.RTextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordEtv.setTag(null);
        this.passwordEtvAgain.setTag(null);
        this.prePasswordEtv.setTag(null);
        this.submit.setTag(null);
        setRootTag(root);
        // listeners
        mCallback47 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 3);
        mCallback45 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        mCallback46 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns 0x8, dropping the other bits, but 0x8 hits both masks in
                // executeBindings: 0x8 & 0x8 and 0x8 & 0xa are nonzero.
                mDirtyFlags = 0x8L;
        }
        // Invalidating the header too means a full refresh also redraws the included layout.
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
        // Pending work in the header counts as pending work here even when this binding's own
        // flags are clear.
        if (include.hasPendingBindings()) {
            return true;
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

    /**
     * The bits here start at 0x2 because 0x1 is taken by the header-change flag.
     */
    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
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
        // The owner is forwarded so that the header's LiveData bindings, if any, follow the same
        // lifecycle.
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
    /**
     * Field id 0 means the header binding as a whole changed. Setting 0x1 and returning true
     * triggers a rebind, yet 0x1 matches neither mask in executeBindings, so that pass only reruns
     * executeBindingsOn(include).
     */
    private boolean onChangeInclude(com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include, int fieldId) {
        switch (fieldId) {
            // 0: any property of the included binding
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a setter that runs mid-pass marks
        // work for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;

        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback46, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEtvAgain, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback47, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.prePasswordEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback45, (androidx.databinding.InverseBindingListener)null);
        }
        // Mask 0xa is 0x2 (onViewClick) or 0x8 (full pass). After only setOnTextListener, the
        // flags are 0x4, 0x4 & 0xa is 0, and the submit listener stays as it was.
        if ((dirtyFlags & 0xaL) != 0) {
            this.submit.setOnClickListener(onViewClick);
        }
        // This runs on every pass, whatever the flags hold, so the header's own pending changes
        // are applied here.
        executeBindingsOn(include);
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // onTextListener != null
        boolean onTextListenerJavaLangObjectNull = false;
        // onTextListener
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;


        // Each case reads mOnTextListener afresh and drops the event if it is null; a source id
        // outside 1 to 3 matches no case and does nothing.
        switch(sourceId) {
            case 3: {
                // onTextListener
                onTextListener = mOnTextListener;



                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {




                    // Passes the id of the field that changed, so one listener can serve all three
                    // password fields.
                    onTextListener.afterTextChanged(callbackArg_0, R.id.passwordEtvAgain);
                }
                break;
            }
            case 1: {
                // onTextListener
                onTextListener = mOnTextListener;



                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {




                    onTextListener.afterTextChanged(callbackArg_0, R.id.prePasswordEtv);
                }
                break;
            }
            case 2: {
                // onTextListener
                onTextListener = mOnTextListener;



                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {




                    onTextListener.afterTextChanged(callbackArg_0, R.id.passwordEtv);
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
