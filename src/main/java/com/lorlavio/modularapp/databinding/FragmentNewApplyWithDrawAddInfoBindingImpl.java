/*
 * Implements the form binding by keeping a bit mask of dirty flags. Setters and bean property
 * changes set bits, and executeBindings later copies the views' state from the stored variables
 * and the bean for just the groups whose bits are set. The bean's type_for value switches the form
 * between editable number fields and read-only text views, and between two button labels. Its
 * maySubmitted value sets the next button's fill color and whether it is clickable. Edits in five
 * text fields return through a single callback dispatcher, which forwards the text and the field's
 * view id to whatever OnTextListener is current. The included header binding is invalidated,
 * checked for pending work and executed along with this one.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentNewApplyWithDrawAddInfoBindingImpl extends FragmentNewApplyWithDrawAddInfoBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    /**
     * Describes the 23 binding slots; the root at slot 0 includes the header layout, whose binding
     * lands in slot 11.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {11},
            new int[] {R.layout.jss_common_header_data_binding});
        // Views that have ids but no expressions are found by id and placed in slots 12 to 22;
        // slots 1 to 10 hold the views that carry expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView59, 12);
        sViewsWithIds.put(R.id.mView0, 13);
        sViewsWithIds.put(R.id.textView10, 14);
        sViewsWithIds.put(R.id.mView1, 15);
        sViewsWithIds.put(R.id.id_card_error, 16);
        sViewsWithIds.put(R.id.textView11, 17);
        sViewsWithIds.put(R.id.mView2, 18);
        sViewsWithIds.put(R.id.textView12, 19);
        sViewsWithIds.put(R.id.mView3, 20);
        sViewsWithIds.put(R.id.textView13, 21);
        sViewsWithIds.put(R.id.mBarrier, 22);
    }
    /**
     * Root LinearLayout taken from slot 0.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Each callback below gets its own source id so one dispatcher can tell them apart: 29 is 1,
     * 30 is 2, 31 is 3, 32 is 4 and 33 is 5.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback30;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback32;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback31;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback33;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback29;

    public FragmentNewApplyWithDrawAddInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 23-element array, indexed as described
        // by sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentNewApplyWithDrawAddInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 covers slot 0, which observes the bean, and slot 1, the header binding,
        // matching the two cases in onFieldChange. Each array index is cast to the type the parent
        // constructor expects at that position; for example, index 11 is the header binding and 22
        // the barrier.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (com.lorlavio.lib_common.view.PatternEditText) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Barrier) bindings[22]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[11]
            , (com.allen.library.SuperButton) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[1]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[12]
            );
        // These views were located through their layout tags during mapBindings; the tags are
        // cleared now that the views are held in fields.
        this.accountNumberTip.setTag(null);
        this.ivScanner.setTag(null);
        this.mAccountName.setTag(null);
        this.mAccountNumber.setTag(null);
        this.mAccountNumberTv.setTag(null);
        this.mIdCardNumber.setTag(null);
        this.mIdCardNumberTv.setTag(null);
        this.mNextBtn.setTag(null);
        this.mOpenAccountName.setTag(null);
        this.mRealName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so bind() and DataBindingUtil can find it again from the
        // view.
        setRootTag(root);
        // listeners
        mCallback30 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        mCallback32 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 4);
        mCallback31 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 3);
        mCallback33 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 5);
        mCallback29 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        // Forces the first executeBindings to run every block, including the one-time watcher
        // setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because 0x200 alone is enough: every mask tested in
                // executeBindings includes it, for example 0x201, 0x204, 0x208 and 0x3e1.
                mDirtyFlags = 0x200L;
        }
        // The header binding keeps its own flags, so it must be invalidated separately.
        mInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock the setters write under, so a bit set on another
        // thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the header counts as pending for this binding too.
        if (mInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Maps a numeric variable id to its typed setter and returns false for any id this layout
        // does not declare. The cast throws ClassCastException if the value has the wrong type.
        boolean variableSet = true;
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
        }
        else if (17 == variableId) {
            setInputLimited((com.lorlavio.modularapp.util.InputFilterOnlyChinese) variable);
        }
        else if (27 == variableId) {
            setOnTextListener((com.lorlavio.modularapp.util.OnTextListener) variable);
        }
        else if (22 == variableId) {
            setMBeam((com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            // Bit 0x4 is part of mask 0x204, which re-attaches the listener to ivScanner,
            // mAccountNumberTv and mNextBtn.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding that property 28 changed, before the rebind itself
        // runs.
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setInputLimited(@Nullable com.lorlavio.modularapp.util.InputFilterOnlyChinese InputLimited) {
        this.mInputLimited = InputLimited;
        synchronized(this) {
            // Bit 0x8 is part of mask 0x208, which applies the filter to the three name fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    /**
     * The dispatcher reads mOnTextListener at the moment an edit arrives, so a new listener takes
     * effect on the next edit without re-attaching the text watchers.
     */
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setMBeam(@Nullable com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean MBeam) {
        // Moves the slot-0 observer to the new bean so its property changes reach onFieldChange;
        // passing null drops the observation, and the binding then shows defaults.
        updateRegistration(0, MBeam);
        this.mMBeam = MBeam;
        synchronized(this) {
            // Bit 0x1 appears in every bean mask (0x201, 0x221, 0x241, 0x281 and 0x301), so a new
            // bean refreshes every bean-driven view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner to the header binding as well, so both observe the same lifecycle.
        mInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true return reports that the change needs a rebind; any other slot, or an unrecognized
        // property id, returns false and nothing is rebound.
        switch (localFieldId) {
            case 0 :
                return onChangeMBeam((com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean) object, fieldId);
            case 1 :
                return onChangeMInclude((com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMBeam(com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean MBeam, int fieldId) {
        // Field id 0 is the all-properties id, so it marks 0x1. The others mark narrower bits: 12
        // sets 0x20 (id card text, mask 0x221), 36 sets 0x40 (type_for, mask 0x241), 1 sets 0x80
        // (account number text, mask 0x281) and 23 sets 0x100 (maySubmitted, mask 0x301).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMInclude(com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding MInclude, int fieldId) {
        // Any whole-object change from the header binding is recorded in bit 0x2 and reported as
        // needing a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a bit set during this pass is
        // kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        java.lang.String mMBeamAccountName = null;
        java.lang.String mIdCardNumberTvText = null;
        com.lorlavio.modularapp.util.InputFilterOnlyChinese inputLimited = mInputLimited;
        int mNextBtnSolidColor = 0;
        int mNextBtnTextColor = 0;
        boolean mMBeamMaySubmitted = false;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        java.lang.String mAccountNumberTvText = null;
        java.lang.String mNextBtnText = null;
        com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean mMBeam = this.mMBeam;
        int mAccountNumberVisibility = 0;
        java.lang.String mMBeamOpenAccountName = null;
        int mAccountNumberTvVisibility = 0;

        // 0x3e1 combines every bit that needs a bean read (0x1, 0x20, 0x40, 0x80, 0x100 and
        // 0x200), so the bean is touched only when one of them is set.
        if ((dirtyFlags & 0x3e1L) != 0) {
            if ((dirtyFlags & 0x201L) != 0) {
                // With a null bean, every value read below keeps its default of null, false or 0.
                if (mMBeam != null) {
                    // read mBeam.accountName
                    mMBeamAccountName = mMBeam.getAccountName();
                    // read mBeam.openAccountName
                    mMBeamOpenAccountName = mMBeam.getOpenAccountName();
                }
            }
            if ((dirtyFlags & 0x301L) != 0) {
                if (mMBeam != null) {
                    // read mBeam.maySubmitted
                    mMBeamMaySubmitted = mMBeam.isMaySubmitted();
                }
                if(mMBeamMaySubmitted) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                } else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
                // A submittable bean gives a yellow_f8cf39 fill; false, or a null bean, gives
                // gray_5. The text color is grey in both cases.
                if(mMBeamMaySubmitted) {
                        mNextBtnSolidColor = getColorFromResource(mNextBtn, R.color.yellow_f8cf39);
                } else {
                        mNextBtnSolidColor = getColorFromResource(mNextBtn, R.color.gray_5);
                }
                mNextBtnTextColor = getColorFromResource(mNextBtn, R.color.grey);
            }
            if ((dirtyFlags & 0x281L) != 0) {
                java.lang.String mMBeamAccountNumber = null;
                boolean mMBeamShow = false;
                if (mMBeam != null) {
                    // read mBeam.accountNumber
                    mMBeamAccountNumber = mMBeam.getAccountNumber();
                    // read mBeam.isShow()
                    mMBeamShow = mMBeam.isShow();
                }
                // The text shown in mAccountNumberTv comes from the bean's show flag and account
                // number together, so a change to either one goes through this block.
                mAccountNumberTvText = com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawStringUtil.toShowBankNumber(mMBeamShow, mMBeamAccountNumber);
            }
            if ((dirtyFlags & 0x221L) != 0) {
                java.lang.String mMBeamIdCardNumber = null;
                if (mMBeam != null) {
                    // read mBeam.getIdCardNumber()
                    mMBeamIdCardNumber = mMBeam.getIdCardNumber();
                }
                // The id card text view shows the result of toShowBankUserIdCardNumber rather than
                // the raw bean value.
                mIdCardNumberTvText = com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawStringUtil.toShowBankUserIdCardNumber(mMBeamIdCardNumber);
            }
            if ((dirtyFlags & 0x241L) != 0) {
                int mMBeamTypeFor = 0;
                if (mMBeam != null) {
                    // read mBeam.type_for
                    mMBeamTypeFor = mMBeam.getType_for();
                }
                // Example: type_for 1 shows the editable mAccountNumber and mIdCardNumber, hides
                // their two TextViews and labels the button mExAdd. Any other value, including the
                // 0 left by a null bean, does the reverse and uses mExchange.
                boolean mMBeamTypeForIsOne = mMBeamTypeFor == 1;
                if(mMBeamTypeForIsOne) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x80000L;
                } else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                }
                // read (mBeam.getType_for() == 1) ? View.VISIBLE : View.GONE
                mAccountNumberVisibility = mMBeamTypeForIsOne ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // read (mBeam.getType_for() == 1) ? mNextBtn.getResources().getString(R.string.mExAdd) : mNextBtn.getResources().getString(R.string.mExchange)
                mNextBtnText = mMBeamTypeForIsOne ? (mNextBtn.getResources().getString(R.string.mExAdd)) : (mNextBtn.getResources().getString(R.string.mExchange));
                // read (mBeam.getType_for() == 1) ? View.GONE : View.VISIBLE
                mAccountNumberTvVisibility = mMBeamTypeForIsOne ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
        }
        // This runs only when bit 0x200 is set, so the tip text and the five text watchers are
        // applied once per full invalidation, not on each bean change. The tip is the
        // accountNumberTip string formatted with the min and max length integers.
        if ((dirtyFlags & 0x200L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountNumberTip, this.accountNumberTip.getResources().getString(R.string.accountNumberTip, this.accountNumberTip.getResources().getInteger(R.integer.accountNumberMinLength), this.accountNumberTip.getResources().getInteger(R.integer.accountNumberMaxLength)));
            // Only the after-change callback is set; the watchers are not touched on later passes
            // and keep calling the dispatcher below.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mAccountName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback32, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mAccountNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback31, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mIdCardNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback30, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mOpenAccountName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback33, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mRealName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback29, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            // A null listener clears clicks on all three views.
            this.ivScanner.setOnClickListener(onViewClick);
            this.mAccountNumberTv.setOnClickListener(onViewClick);
            this.mNextBtn.setOnClickListener(onViewClick);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.mNextBtn.setTextColor(mNextBtnTextColor);
            // The button's clickable state follows maySubmitted, so it cannot be pressed while it
            // shows the gray fill.
            com.lorlavio.modularapp.util.DataBindingConvert.ViewClickable(this.mNextBtn, mMBeamMaySubmitted);
            com.lorlavio.modularapp.util.DataBindingConvert.SuperButtonSolidColor(this.mNextBtn, mNextBtnSolidColor);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mAccountName, mMBeamAccountName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mOpenAccountName, mMBeamOpenAccountName);
        }
        // The same filter goes to the three name fields only; the number fields keep their own
        // input rules.
        if ((dirtyFlags & 0x208L) != 0) {
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.mAccountName, inputLimited);
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.mOpenAccountName, inputLimited);
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.mRealName, inputLimited);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            this.mAccountNumber.setVisibility(mAccountNumberVisibility);
            this.mAccountNumberTv.setVisibility(mAccountNumberTvVisibility);
            // The id card field shares its visibility with the account number field, and its
            // TextView shares with mAccountNumberTv, so each pair switches together.
            this.mIdCardNumber.setVisibility(mAccountNumberVisibility);
            this.mIdCardNumberTv.setVisibility(mAccountNumberTvVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mNextBtn, mNextBtnText);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mAccountNumberTv, mAccountNumberTvText);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mIdCardNumberTv, mIdCardNumberTvText);
        }
        // Runs the header's pending bindings in the same pass, after this layout's views are
        // updated.
        executeBindingsOn(mInclude);
    }

    // Dispatches the text watcher callbacks by their source id to the matching view id
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // Each case copies mOnTextListener into a local before the null check, so a listener
        // cleared on another thread cannot be called after being set to null. Edits that arrive
        // with no listener are dropped.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // onTextListener
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
                // onTextListener != null
                boolean onTextListenerJavaLangObjectNull = false;

                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {
                    // The listener gets the edited text and the field's view id, so one listener
                    // can serve all five fields.
                    onTextListener.afterTextChanged(callbackArg_0, R.id.mRealName);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // onTextListener != null
                boolean onTextListenerJavaLangObjectNull = false;
                // onTextListener
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;

                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {
                    // Source 2 is mCallback30, the watcher attached to mIdCardNumber.
                    onTextListener.afterTextChanged(callbackArg_0, R.id.mIdCardNumber);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // onTextListener
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
                // onTextListener != null
                boolean onTextListenerJavaLangObjectNull = false;

                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {
                    // Source 3 is mCallback31, attached to mAccountNumber.
                    onTextListener.afterTextChanged(callbackArg_0, R.id.mAccountNumber);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // onTextListener
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
                // onTextListener != null
                boolean onTextListenerJavaLangObjectNull = false;

                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {
                    // Source 4 is mCallback32, attached to mAccountName.
                    onTextListener.afterTextChanged(callbackArg_0, R.id.mAccountName);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // onTextListener != null
                boolean onTextListenerJavaLangObjectNull = false;
                // onTextListener
                com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;

                onTextListenerJavaLangObjectNull = (onTextListener) != (null);
                if (onTextListenerJavaLangObjectNull) {
                    // Source 5 is mCallback33, attached to mOpenAccountName; a source id outside 1
                    // to 5 matches no case and is ignored.
                    onTextListener.afterTextChanged(callbackArg_0, R.id.mOpenAccountName);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
