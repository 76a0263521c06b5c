/*
 * Wires the account sign-in layout's views to two variables, a click listener and a text listener,
 * through the data binding library's dirty-flag cycle. The constructor resolves the views into a
 * 16-slot array, passes them to the base binding, creates two after-text callbacks and marks
 * everything dirty. Each setter stores its value, sets a flag bit under the object lock and
 * requests a rebind. executeBindings later takes and clears those bits under the same lock and
 * does only the work they select. Text events reach the current text listener through
 * _internalCallbackAfterTextChanged, together with the id of the edit field that fired.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentSignInByAccountBindingImpl extends FragmentSignInByAccountBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no binding expression to their slots, 9 to 15, in the array
     * that mapBindings builds; slots 0 to 8 are found through binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fake_status, 9);
        sViewsWithIds.put(R.id.lab_0, 10);
        sViewsWithIds.put(R.id.statusLayout, 11);
        sViewsWithIds.put(R.id.status, 12);
        sViewsWithIds.put(R.id.lab_1, 13);
        sViewsWithIds.put(R.id.third_login, 14);
        sViewsWithIds.put(R.id.weiChatBtnLayout, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundRoot;
    // listeners
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback49;
    /**
     * Both callbacks are built once in the constructor and then reused. The one with source id 1
     * serves accountEtv and the one with source id 2 serves passwordEtv.
     */
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback48;

    public FragmentSignInByAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 16 covers slot 0 for the root, slots 1 to 8 for tagged views and slots 9 to 15
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentSignInByAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (com.ruffian.library.widget.RTextView) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.ImageView) bindings[8]
            , (com.ruffian.library.widget.RFrameLayout) bindings[15]
            );
        // The tags that were used to find these views during mapping are cleared here, so the
        // views' tags are free again after binding.
        this.accountEtv.setTag(null);
        this.back.setTag(null);
        this.exchangeTv.setTag(null);
        this.forgetTv.setTag(null);
        this.loginBtn.setTag(null);
        this.boundRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundRoot.setTag(null);
        this.passwordEtv.setTag(null);
        this.signUpTv.setTag(null);
        this.weiChatBtn.setTag(null);
        // Stores this binding on the root, so later bind calls on the same view can return it.
        setRootTag(root);
        // listeners
        mCallback49 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        mCallback48 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        // Marks the binding dirty so the first executeBindings installs both the text watchers and
        // the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR. Bit 0x4 alone passes both tests in
                // executeBindings, so any pending 0x1 or 0x2 bit would add nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts with all bits set, so a freshly built binding reports pending
            // work even before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 28 and 27 select onViewClick and onTextListener. Any other id changes nothing and
        // returns false, and a value of the wrong type throws ClassCastException from the cast.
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
        // Notifies observers of property 28 and then schedules a rebind. At that rebind, a null
        // value clears the click listener on all six views.
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            // Neither branch of executeBindings tests bit 0x2, so a new text listener causes no
            // view work. The callbacks read mOnTextListener when each event arrives.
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
            // The copy and reset happen inside the lock, so a setter that races with this method
            // either lands in this pass or leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;

        // Watchers are installed only on a full invalidation. Example: after setOnViewClick alone
        // the flags are 0x1; 0x1 & 0x4 is 0, so this block is skipped, while 0x1 & 0x5 is 1, so
        // the next block runs.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.accountEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)mCallback48, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)mCallback49, (androidx.databinding.InverseBindingListener)null);
        }
        // Mask 0x5 combines the onViewClick bit with the full-invalidation bit. The six views all
        // receive whatever listener is current, including null.
        if ((dirtyFlags & 0x5L) != 0) {
            this.back.setOnClickListener(onViewClick);
            this.exchangeTv.setOnClickListener(onViewClick);
            this.forgetTv.setOnClickListener(onViewClick);
            this.loginBtn.setOnClickListener(onViewClick);
            this.signUpTv.setOnClickListener(onViewClick);
            this.weiChatBtn.setOnClickListener(onViewClick);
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



        // Source id 1 reports accountEtv and id 2 reports passwordEtv; any other id does nothing.
        // The listener was read once into a local, so the null check and the call see the same
        // object, and a null listener drops the event.
        switch(sourceId) {
            case 1: {
                // onTextListener != null
                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                // if
                if (onTextListenerJavaLangObjectNull) {


                    onTextListener.afterTextChanged(callbackArg_0, R.id.accountEtv);
                }
                break;
            }
            case 2: {
                // onTextListener != null
                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                // if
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
        flag 0 (0x1L): onViewClick
        flag 1 (0x2L): onTextListener
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
