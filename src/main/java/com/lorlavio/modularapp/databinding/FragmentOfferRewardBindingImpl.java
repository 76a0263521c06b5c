/*
 * Implements the offer-reward binding by mapping the layout's views into an indexed array,
 * tracking which variables changed in a dirty-bit mask, and pushing those values onto the views
 * when executeBindings runs. Each setter stores its value, sets its bit under the object's lock
 * and requests a rebind. executeBindings then takes and clears the mask in one locked step and
 * updates only the views whose bits, or the initial-binding bit, are set. Text changes on
 * contentEtv and watchPay come back through two AfterTextChanged callbacks with source ids 1 and
 * 2, which _internalCallbackAfterTextChanged forwards to the current OnTextListener together with
 * the field's view id.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorlavio.modularapp.R;

/**
 * 悬赏问答
 */
public class FragmentOfferRewardBindingImpl extends FragmentOfferRewardBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    /**
     * The layout has no included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with an id but no binding expression, each mapped to its slot in the bindings
        // array; the root at slot 0 and the bound views at slots 1 to 4 are found without this
        // map.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_question_name, 5);
        sViewsWithIds.put(R.id.et_question_reward, 6);
        sViewsWithIds.put(R.id.tvCount, 7);
        sViewsWithIds.put(R.id.image_up_load, 8);
        sViewsWithIds.put(R.id.timerTv, 9);
        sViewsWithIds.put(R.id.public_tv, 10);
        sViewsWithIds.put(R.id.watchLayout, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    // callbacks
    private final TextViewBindingAdapter.AfterTextChanged mCallback19;
    /**
     * Both callbacks are built once in the constructor and attached only on the initial binding,
     * so swapping the OnTextListener later does not rewire the watchers.
     */
    private final TextViewBindingAdapter.AfterTextChanged mCallback20;

    // dirty bits: 0x1 onViewClick, 0x2 onTextListener, 0x4 inputFilter, 0x8 initial binding
    private long mDirtyFlags = -1L;

    /**
     * Maps the 12 view slots, indices 0 to 11, under root and hands the array to the private
     * constructor.
     */
    public FragmentOfferRewardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast depends on its slot index, for example slot 1 must hold the ImageButton and slot 3
     * the watchPay EditText; 0 is passed as the local field count because no observable fields are
     * watched.
     */
    private FragmentOfferRewardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Bound views have their tags cleared once they have been mapped.
        this.backPageBtn.setTag(null);
        this.contentEtv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toQuestion.setTag(null);
        this.watchPay.setTag(null);
        // Stores this binding on the root view so a later bind of that view can find it.
        setRootTag(root);
        // listeners
        mCallback19 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        // Source id 2 ties this callback to watchPay in _internalCallbackAfterTextChanged, as id 1
        // ties mCallback19 to contentEtv.
        mCallback20 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        // Must run after the callbacks exist, because the first executeBindings attaches them as
        // text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the mask with only the initial-binding bit 0x8; every branch in
            // executeBindings tests 0x8, so the next pass rebinds all views.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The mask starts at -1 and only executeBindings resets it to 0, so any set or
            // invalidate not yet executed reports true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an unknown id so the caller can tell the variable is not part of this
        // layout; a value of the wrong type fails at the cast.
        boolean variableSet = true;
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

    /**
     * Sets bit 0x1 and notifies observers, but the buttons only receive the listener when
     * executeBindings runs.
     */
    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, yet no branch in executeBindings tests it: the text callbacks read
     * mOnTextListener at each change, so a new listener takes effect without a rebind.
     */
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    /**
     * Example: with only 0x4 set, 0x4 & 0x9 and 0x4 & 0x8 are 0 while 0x4 & 0xc is 4, so only the
     * watchPay filter is reapplied.
     */
    public void setInputFilter(@Nullable com.lorlavio.modularapp.fragment.home.children.news.children.answers.WatchPaynputFilter inputFilter) {
        this.mInputFilter = inputFilter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields, so there is never a field change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock means a setter running during the pass sets
            // fresh bits that cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into locals so every branch in this pass uses the same values.
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        com.lorlavio.modularapp.fragment.home.children.news.children.answers.WatchPaynputFilter inputFilter = mInputFilter;

        // 0x9 covers onViewClick and the initial binding; both buttons receive the same listener.
        if ((dirtyFlags & 0x9L) != 0) {
            this.backPageBtn.setOnClickListener(onViewClick);
            this.toQuestion.setOnClickListener(onViewClick);
        }
        // Watchers are attached only on the initial binding, since the callback objects never
        // change.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.contentEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback19, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.watchPay, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback20, (androidx.databinding.InverseBindingListener)null);
        }
        // 0xc covers inputFilter and the initial binding, so the filter is applied on the first
        // pass even before setInputFilter is called.
        if ((dirtyFlags & 0xcL) != 0) {
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.watchPay, inputFilter);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // Source ids come from the constructor, 1 for contentEtv and 2 for watchPay; any other id
        // does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
                // A null listener drops the change; otherwise the view id passed lets one listener
                // tell the two fields apart.
                boolean onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {
                    onTextListener.afterTextChanged(callbackArg_0, R.id.contentEtv);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
                boolean onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {
                    onTextListener.afterTextChanged(callbackArg_0, R.id.watchPay);
                }
                break;
            }
        }
    }
}
