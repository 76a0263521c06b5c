/*
 * Connects the question screen's views to its three variables, using a bit mask of dirty flags to
 * apply only the values that changed. Each setter stores its value, sets its bit, notifies
 * property observers and requests a rebind. executeBindings then copies and clears the mask under
 * a lock and updates just the views whose bits are set. The two edit texts report text changes
 * through AfterTextChanged callbacks. Those callbacks come back into
 * _internalCallbackAfterTextChanged, which forwards each change to whatever OnTextListener is
 * current at that moment, tagged with the view id of the field that changed.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

/**
 * Implementing the callback listener lets mCallback20 and mCallback21 report back here with their
 * source ids, 1 and 2.
 */
public class FragmentQuestionBindingImpl extends FragmentQuestionBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no expressions to slots 5–11 of the bindings array.
        // Slots 0–4 hold the root and the four views that take bindings, as the setTag(null) calls
        // in the constructor show.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_question_name, 5);
        sViewsWithIds.put(R.id.et_question_reward, 6);
        sViewsWithIds.put(R.id.tvCount, 7);
        sViewsWithIds.put(R.id.image_up_load, 8);
        sViewsWithIds.put(R.id.timerTv, 9);
        sViewsWithIds.put(R.id.public_tv, 10);
        sViewsWithIds.put(R.id.watchLayout, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Both callbacks are created once in the constructor and reused on every text-watcher pass, so
     * no new watcher object is built per rebind.
     */
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback20;
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback21;

    public FragmentQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, covering slots 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, which matches the empty switch in onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (com.allen.library.SuperTextView) bindings[10]
            , (com.allen.library.SuperTextView) bindings[9]
            , (com.allen.library.SuperButton) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.EditText) bindings[3]
            );
        this.backPageBtn.setTag(null);
        this.contentEtv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toQuestion.setTag(null);
        this.watchPay.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // listeners
        mCallback20 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        mCallback21 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        // Runs last, after the views and callbacks are set, so the first binding pass has
        // everything it reads.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches all three masks in executeBindings (0x9, 0x8 and 0xc), so the
                // first pass sets the click listeners, the text watchers and the filter. The mask
                // is assigned, not OR-ed, which is harmless because 0x8 already covers every
                // branch.
                mDirtyFlags = 0x8L;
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
        // Unknown variable ids leave everything unchanged and return false. A value of the wrong
        // type fails the cast with a ClassCastException.
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
        }
        else if (27 == variableId) {
            setOnTextListener((com.lorlavio.modularapp.util.OnTextListener) variable);
        }
        else if (16 == variableId) {
            setInputFilter((com.lorlavio.modularapp.fragment.home.children.news.children.answers.WatchPaynputFilter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            // Bit 0 selects the click-listener branch. notifyPropertyChanged then tells observers
            // of this binding, and requestRebind schedules executeBindings.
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
    public void setInputFilter(@Nullable com.lorlavio.modularapp.fragment.home.children.news.children.answers.WatchPaynputFilter InputFilter) {
        this.mInputFilter = InputFilter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the mask inside the lock means a setter called during this pass
            // sets fresh bits and triggers another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        com.lorlavio.modularapp.fragment.home.children.news.children.answers.WatchPaynputFilter inputFilter = mInputFilter;

        // Example: setOnViewClick after the first pass leaves dirty = 0x1. Then 0x1 & 0x9 is
        // non-zero, so both buttons get the new listener, while 0x1 & 0x8 and 0x1 & 0xc are zero,
        // so the watchers and filter are left alone.
        if ((dirtyFlags & 0x9L) != 0) {
            this.backPageBtn.setOnClickListener(onViewClick);
            this.toQuestion.setOnClickListener(onViewClick);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Watchers are attached only on the 0x8 pass. The callbacks read mOnTextListener when
            // each event fires, so a new text listener needs no watcher change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.contentEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)(this.mCallback20), (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.watchPay, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)(this.mCallback21), (androidx.databinding.InverseBindingListener)null);
        }
        // Runs when the filter changed (0x4) or on the first pass (0x8). A null filter is passed
        // through to DataBindingConvert as is.
        if ((dirtyFlags & 0xcL) != 0) {
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.watchPay, inputFilter);
        }
    }
    /**
     * Reading mOnTextListener once into a local makes the null check and the call use the same
     * reference, even if a setter runs meanwhile.
     */
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        boolean onTextListenerJavaLangObjectNull = false;

        // source 1 is contentEtv, source 2 is watchPay
        switch (sourceId) {
            case 1: {
                // With no listener set, the text change is dropped. Source ids other than 1 and 2
                // match no case and do nothing.
                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {
                    onTextListener.afterTextChanged(callbackArg_0, R.id.contentEtv);
                }
                break;
            }
            case 2: {
                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {
                    onTextListener.afterTextChanged(callbackArg_0, R.id.watchPay);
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
        flag 2 (0x4L): inputFilter
        flag 3 (0x8L): null
    flag mapping end*/
}
