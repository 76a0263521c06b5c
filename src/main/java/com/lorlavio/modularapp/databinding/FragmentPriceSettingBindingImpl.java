/*
 * Implements the price-setting binding by mapping six view slots, tracking changed variables in a
 * dirty-bit mask and applying them to the views in executeBindings. Each setter stores its value,
 * sets its own bit under the lock and requests a rebind; executeBindings takes and clears the mask
 * atomically and runs only the branches whose bit, or the initial-binding bit 0x20, is set. The
 * three price EditTexts each get their own input filter and their own AfterTextChanged callback,
 * and _internalCallbackAfterTextChanged turns the callback's source id into the matching view id
 * before calling the shared OnTextListener.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorlavio.modularapp.R;

public class FragmentPriceSettingBindingImpl extends FragmentPriceSettingBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only msg_tv is found by id, into slot 5; the root at slot 0 and the four views that
        // bindings update fill slots 1 to 4.
        sViewsWithIds.put(R.id.msg_tv, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    // callbacks
    private final TextViewBindingAdapter.AfterTextChanged mCallback14;
    private final TextViewBindingAdapter.AfterTextChanged mCallback15;
    /**
     * Callback ids do not follow field order: mCallback14 is id 1 for originalPriceEtv,
     * mCallback15 id 2 for nonVipPriceEtv and mCallback16 id 3 for vipPriceEtv.
     */
    private final TextViewBindingAdapter.AfterTextChanged mCallback16;

    // dirty bits: 0x1 onViewClick, 0x2 vipPriceInputLimit, 0x4 onTextListener,
    // 0x8 nonVipPriceInputLimit, 0x10 originalPriceInputLimit, 0x20 initial binding
    private long mDirtyFlags = -1L;

    /**
     * Maps six view slots, indices 0 to 5, under root.
     */
    public FragmentPriceSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPriceSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order, with originalPriceEtv at slot 2, nonVipPriceEtv at
        // slot 3 and vipPriceEtv at slot 4, so each cast must stay matched to its slot.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            );
        // Bound views have their tags cleared once they have been mapped.
        this.btnDoubt.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nonVipPriceEtv.setTag(null);
        this.originalPriceEtv.setTag(null);
        this.vipPriceEtv.setTag(null);
        // Stores this binding on the root view so a later bind of that view can find it.
        setRootTag(root);
        // listeners
        mCallback16 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 3);
        mCallback14 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        mCallback15 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        // Must follow the callback construction, because the first executeBindings attaches the
        // callbacks as watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 32 is 0x20, the initial-binding bit; every branch in executeBindings tests it, so
            // the next pass updates every bound view and attaches the watchers.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The mask starts at -1 and only executeBindings resets it to 0, so any pending set or
            // invalidate reports true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Five ids route to five setters; an unknown id changes nothing and returns false, and a
        // value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
        }
        else if (37 == variableId) {
            setVipPriceInputLimit((com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util.PriceSettingInputFilter) variable);
        }
        else if (27 == variableId) {
            setOnTextListener((com.lorlavio.modularapp.util.OnTextListener) variable);
        }
        else if (25 == variableId) {
            setNonVipPriceInputLimit((com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util.PriceSettingInputFilter) variable);
        }
        else if (30 == variableId) {
            setOriginalPriceInputLimit((com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util.PriceSettingInputFilter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is paired with 0x20 in the 0x21 test, so the new listener reaches btnDoubt on the
     * next pass.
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
     * Example: with only 0x2 set, 0x2 & 0x22 is 2 while every other test gives 0, so only
     * vipPriceEtv gets its filters replaced.
     */
    public void setVipPriceInputLimit(@Nullable com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util.PriceSettingInputFilter VipPriceInputLimit) {
        this.mVipPriceInputLimit = VipPriceInputLimit;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is tested by no branch; the three text callbacks read mOnTextListener at each
     * change, so a new listener applies without a rebind.
     */
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    /**
     * Bit 0x8 drives the 0x28 test, which reapplies the filter on nonVipPriceEtv alone.
     */
    public void setNonVipPriceInputLimit(@Nullable com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util.PriceSettingInputFilter NonVipPriceInputLimit) {
        this.mNonVipPriceInputLimit = NonVipPriceInputLimit;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    /**
     * Bit 0x10 drives the 0x30 test, which reapplies the filter on originalPriceEtv alone.
     */
    public void setOriginalPriceInputLimit(@Nullable com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util.PriceSettingInputFilter OriginalPriceInputLimit) {
        this.mOriginalPriceInputLimit = OriginalPriceInputLimit;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(30);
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
        com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util.PriceSettingInputFilter vipPriceInputLimit = mVipPriceInputLimit;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util.PriceSettingInputFilter nonVipPriceInputLimit = mNonVipPriceInputLimit;
        com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util.PriceSettingInputFilter originalPriceInputLimit = mOriginalPriceInputLimit;

        if ((dirtyFlags & 0x21L) != 0) {
            this.btnDoubt.setOnClickListener(onViewClick);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.nonVipPriceEtv, nonVipPriceInputLimit);
        }
        // Each EditText gets the callback whose source id names it in
        // _internalCallbackAfterTextChanged, and this happens only on the initial binding.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nonVipPriceEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback15, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.originalPriceEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback14, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.vipPriceEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback16, (androidx.databinding.InverseBindingListener)null);
        }
        // 0x30 covers originalPriceInputLimit and the initial binding, so the filter is applied on
        // the first pass even before its setter is called.
        if ((dirtyFlags & 0x30L) != 0) {
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.originalPriceEtv, originalPriceInputLimit);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.vipPriceEtv, vipPriceInputLimit);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // Ids 1 to 3 map to originalPriceEtv, nonVipPriceEtv and vipPriceEtv; any other id does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
                // A null listener drops the change; otherwise the view id passed lets the one
                // shared listener tell the three price fields apart.
                boolean onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {
                    onTextListener.afterTextChanged(callbackArg_0, R.id.originalPriceEtv);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
                boolean onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {
                    onTextListener.afterTextChanged(callbackArg_0, R.id.nonVipPriceEtv);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
                boolean onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {
                    onTextListener.afterTextChanged(callbackArg_0, R.id.vipPriceEtv);
                }
                break;
            }
        }
    }
}
