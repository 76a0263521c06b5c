/*
 * Concrete binding that keeps views in step with an `ApplyWithDrawInfoBean` through a bit set of
 * dirty flags. Setters and observed bean changes set bits in `mDirtyFlags` and request a rebind.
 * `executeBindings` then takes and clears the bits under a lock, reads bean values only for the
 * groups that are dirty, and writes them to the views. The included header binding is invalidated,
 * checked and executed together with this one. Text edits in five input fields reach
 * `_internalCallbackAfterTextChanged` through callbacks numbered 1 to 5, which forward them to the
 * current `OnTextListener` together with the view id of the field.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawStringUtil;

public class FragmentApplyWithDrawAddInfoBindingImpl extends FragmentApplyWithDrawAddInfoBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    /**
     * Describes the include: the header layout fills slot 12 of the bindings array, under the root
     * view in slot 0.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions are located by id and stored in slots 13 to
     * 23.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 24 is the total number of slots, and it must match the array size passed to
        // `mapBindings`.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {12},
            new int[] {com.lorlavio.modularapp.R.layout.jss_common_header_data_binding});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView59, 13);
        sViewsWithIds.put(R.id.mView0, 14);
        sViewsWithIds.put(R.id.textView10, 15);
        sViewsWithIds.put(R.id.mView1, 16);
        sViewsWithIds.put(R.id.id_card_error, 17);
        sViewsWithIds.put(R.id.textView11, 18);
        sViewsWithIds.put(R.id.mView2, 19);
        sViewsWithIds.put(R.id.textView12, 20);
        sViewsWithIds.put(R.id.mView3, 21);
        sViewsWithIds.put(R.id.textView13, 22);
        sViewsWithIds.put(R.id.mBarrier, 23);
    }
    /**
     * Root `LinearLayout` of the layout, stored in slot 0 of the bindings array.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Each callback carries the source id given in the constructor, not the number in its field
     * name; for example, `mCallback23` uses id 3, which is the account number field.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback23;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback24;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback25;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback21;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback22;

    public FragmentApplyWithDrawAddInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // `mapBindings` walks the view tree once and fills a 24-slot array from the view tags, the
        // id table and the include table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentApplyWithDrawAddInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast from its slot; for example, slot 5 is `accountNumberTip`, slot 12
        // is the header binding and slot 23 is the barrier.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (com.lorlavio.lib_common.view.PatternEditText) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[23]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[12]
            , (com.allen.library.SuperButton) bindings[11]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[13]
            );
        // Clears the tags that data binding used to locate the views during `mapBindings`.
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
        this.mRealNameTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that a later `bind` on that view can find it.
        setRootTag(root);
        // listeners
        mCallback23 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 3);
        mCallback24 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 4);
        mCallback25 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 5);
        mCallback21 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        mCallback22 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
        // Runs after the field initializer has set every bit, and replaces them with the single
        // initial-bind flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is flag 10, the full-bind flag; every mask tested in `executeBindings`
                // includes 0x400, so the next pass refreshes every view group. Assigning instead
                // of OR-ing drops all other pending bits.
                mDirtyFlags = 0x400L;
        }
        // The header is invalidated too, so it fully rebinds when `executeBindingsOn` runs.
        mInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings are pending if this binding has dirty bits or the included header still has
            // pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The ids are generated property ids: 28, 17, 27 and 22 match the ids each setter passes
        // to `notifyPropertyChanged`. An unknown id returns false and changes nothing.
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
        // Each setter follows the same sequence: store the value, set its dirty bit under the
        // lock, notify observers of the property, then schedule `executeBindings`.
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setInputLimited(@Nullable com.lorlavio.modularapp.util.InputFilterOnlyChinese InputLimited) {
        this.mInputLimited = InputLimited;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setMBeam(@Nullable com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean MBeam) {
        // Registers the new bean in observable slot 0, replacing any earlier registration there,
        // so its property changes arrive in `onFieldChange` with `localFieldId` 0.
        updateRegistration(0, MBeam);
        this.mMBeam = MBeam;
        synchronized(this) {
            // Bit 0x1 is part of every bean mask in `executeBindings`, so a new bean refreshes
            // every view derived from it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the lifecycle owner to the header as well, so the two bindings use the same
        // owner.
        mInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // `localFieldId` is the slot passed to `updateRegistration`; returning true makes the
        // caller schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeMBeam((com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean) object, fieldId);
            case 1 :
                return onChangeMInclude((com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMBeam(com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean MBeam, int fieldId) {
        // Field id 0 means every property changed, so it sets the whole-bean bit. The other ids
        // set one bit each: 31 is realName (0x20), 36 is type_for (0x40), 12 is idCardNumber
        // (0x80), 1 is accountNumber (0x100) and 23 is maySubmitted (0x200).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 31) {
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
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMInclude(com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding MInclude, int fieldId) {
        // Only a change of every property of the header counts; that change schedules a rebind, in
        // which `executeBindingsOn` refreshes the header.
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
        synchronized(this) {
            // Copying and clearing the flags under one lock means bits set while this pass runs
            // stay in `mDirtyFlags` for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (false, null, 0) are what the views receive when `mMBeam` is null.
        boolean mMBeamIsMaySubmitted = false;
        java.lang.String stringUtilToShowBankUserIdCardNumberMMBeamIdCardNumber = null;
        java.lang.String mMBeamAccountNumber = null;
        java.lang.String mMBeamAccountName = null;
        java.lang.String mMBeamOpenAccountName = null;
        java.lang.String stringUtilToShowBankNumberMMBeamAccountNumber = null;
        java.lang.String stringUtilToShowBankUserName = null;
        java.lang.String mNextBtnText = null;
        android.view.View.OnClickListener OnViewClick = mOnViewClick;
        int mMBeamTypeFor = 0;
        int mMBeamTypeForInputVisibility = 0;
        int mMBeamTypeForTextVisibility = 0;
        int mNextBtnSolidColor = 0;
        int mNextBtnTextColor = 0;
        java.lang.String mMBeamIdCardNumber = null;
        java.lang.String mMBeamRealName = null;
        com.lorlavio.modularapp.util.InputFilterOnlyChinese inputLimited = mInputLimited;

        // 0x7e1 combines 0x400, 0x200, 0x100, 0x80, 0x40, 0x20 and 0x1, so bean values are read
        // only for the initial pass, a new bean, or one of its observed properties.
        if ((dirtyFlags & 0x7e1L) != 0) {
            // `accountName` and `openAccountName` have no flag of their own; they refresh only on
            // the initial pass or on a new or wholly changed bean.
            if ((dirtyFlags & 0x401L) != 0) {
                if (mMBeam != null) {
                    // read mMBeam.accountName
                    mMBeamAccountName = mMBeam.getAccountName();
                    // read mMBeam.openAccountName
                    mMBeamOpenAccountName = mMBeam.getOpenAccountName();
                }
            }
            // For a null bean, `mMBeamIsMaySubmitted` stays false, so the button gets the gray
            // fill and is made not clickable.
            if ((dirtyFlags & 0x601L) != 0) {
                if (mMBeam != null) {
                    // read mMBeam.maySubmitted
                    mMBeamIsMaySubmitted = mMBeam.isMaySubmitted();
                }
                if(mMBeamIsMaySubmitted) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
                // maySubmitted ? yellow_f8cf39 : gray_5
                mNextBtnSolidColor = mMBeamIsMaySubmitted ? getColorFromResource(mNextBtn, R.color.yellow_f8cf39) : getColorFromResource(mNextBtn, R.color.gray_5);
                // The text color is the same grey in both cases; only the fill color depends on
                // `maySubmitted`.
                mNextBtnTextColor = getColorFromResource(mNextBtn, R.color.grey);
            }
            if ((dirtyFlags & 0x501L) != 0) {
                if (mMBeam != null) {
                    // read mMBeam.accountNumber
                    mMBeamAccountNumber = mMBeam.getAccountNumber();
                }

                // read WithDrawStringUtil.toShowBankNumber(mMBeam.accountNumber)
                stringUtilToShowBankNumberMMBeamAccountNumber = WithDrawStringUtil.toShowBankNumber(mMBeamAccountNumber);
            }
            if ((dirtyFlags & 0x481L) != 0) {
                if (mMBeam != null) {
                    // read mMBeam.idCardNumber
                    mMBeamIdCardNumber = mMBeam.getIdCardNumber();
                }

                // read WithDrawStringUtil.toShowBankUserIdCardNumber(mMBeam.idCardNumber)
                stringUtilToShowBankUserIdCardNumberMMBeamIdCardNumber = WithDrawStringUtil.toShowBankUserIdCardNumber(mMBeamIdCardNumber);
            }
            // A value other than 1, including 0 from a null bean, gives the non-input state: input
            // fields GONE, read-only text views VISIBLE and button text `mExchange`. A value of 1
            // gives the input fields VISIBLE, the text views GONE and `mExAdd`.
            if ((dirtyFlags & 0x441L) != 0) {
                if (mMBeam != null) {
                    // read mMBeam.type_for
                    mMBeamTypeFor = mMBeam.getType_for();
                }
                boolean mMBeamTypeForIsOne = mMBeamTypeFor == 1;
                if(mMBeamTypeForIsOne) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x80000L;
                }
                // type_for == 1 shows the input fields and hides their read-only text views
                mMBeamTypeForInputVisibility = mMBeamTypeForIsOne ? android.view.View.VISIBLE : android.view.View.GONE;
                mNextBtnText = mMBeamTypeForIsOne ? mNextBtn.getResources().getString(R.string.mExAdd) : mNextBtn.getResources().getString(R.string.mExchange);
                mMBeamTypeForTextVisibility = mMBeamTypeForIsOne ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0x421L) != 0) {
                if (mMBeam != null) {
                    // read mMBeam.realName
                    mMBeamRealName = mMBeam.getRealName();
                }

                // read WithDrawStringUtil.toShowBankUserName(mMBeam.realName)
                stringUtilToShowBankUserName = WithDrawStringUtil.toShowBankUserName(mMBeamRealName);
            }
        }

        // Runs only on the initial pass or after `invalidateAll`. It formats the tip text with the
        // minimum and maximum length integers and attaches the five after-text watchers. The
        // watchers read `mOnTextListener` each time they fire, which is why no mask tests the
        // listener bit 0x10.
        if ((dirtyFlags & 0x400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountNumberTip, this.accountNumberTip.getResources().getString(R.string.accountNumberTip, this.accountNumberTip.getResources().getInteger(com.lorlavio.modularapp.R.integer.accountNumberMinLength), this.accountNumberTip.getResources().getInteger(com.lorlavio.modularapp.R.integer.accountNumberMaxLength)));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mAccountName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback24, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mAccountNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback23, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mIdCardNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback22, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mOpenAccountName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback25, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mRealName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback21, (androidx.databinding.InverseBindingListener)null);
        }
        // One listener serves all three views, so it must tell them apart by the view it receives.
        if ((dirtyFlags & 0x404L) != 0) {
            this.ivScanner.setOnClickListener(OnViewClick);
            this.mAccountNumberTv.setOnClickListener(OnViewClick);
            this.mNextBtn.setOnClickListener(OnViewClick);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mAccountName, mMBeamAccountName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mOpenAccountName, mMBeamOpenAccountName);
        }
        // The filter is applied only to the three name fields; the account number and ID card
        // fields keep their own input handling.
        if ((dirtyFlags & 0x408L) != 0) {
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.mAccountName, inputLimited);
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.mOpenAccountName, inputLimited);
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.mRealName, inputLimited);
        }
        // Each input field and its read-only text view get opposite visibilities, so exactly one
        // of each pair is shown.
        if ((dirtyFlags & 0x441L) != 0) {
            this.mAccountNumber.setVisibility(mMBeamTypeForInputVisibility);
            this.mAccountNumberTv.setVisibility(mMBeamTypeForTextVisibility);
            this.mIdCardNumber.setVisibility(mMBeamTypeForInputVisibility);
            this.mIdCardNumberTv.setVisibility(mMBeamTypeForTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mNextBtn, mNextBtnText);
            this.mRealName.setVisibility(mMBeamTypeForInputVisibility);
            this.mRealNameTv.setVisibility(mMBeamTypeForTextVisibility);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mAccountNumberTv, stringUtilToShowBankNumberMMBeamAccountNumber);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mIdCardNumberTv, stringUtilToShowBankUserIdCardNumberMMBeamIdCardNumber);
        }
        // Clickability and fill color both follow `maySubmitted`, so the button looks disabled
        // whenever it does not respond to clicks.
        if ((dirtyFlags & 0x601L) != 0) {
            this.mNextBtn.setTextColor(mNextBtnTextColor);
            com.lorlavio.modularapp.util.DataBindingConvert.ViewClickable(this.mNextBtn, mMBeamIsMaySubmitted);
            com.lorlavio.modularapp.util.DataBindingConvert.SuperButtonSolidColor(this.mNextBtn, mNextBtnSolidColor);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mRealNameTv, stringUtilToShowBankUserName);
        }
        // Runs on every pass, after this layout's own views, and lets the header apply its own
        // pending bindings.
        executeBindingsOn(mInclude);
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        boolean isNotNull = false;
        // localize variables for thread safety
        com.lorlavio.modularapp.util.OnTextListener onTextListener = this.mOnTextListener;
        // onTextListener != null
        isNotNull = (onTextListener) != (null);

        // Unknown source ids fall through the switch and do nothing; the view id passed on tells
        // the listener which field changed.
        switch(sourceId) {
            case 1: {
                if (isNotNull) {
                    onTextListener.afterTextChanged(callbackArg_0, R.id.mRealName);
                }
                break;
            }
            case 2: {
                if (isNotNull) {
                    onTextListener.afterTextChanged(callbackArg_0, R.id.mIdCardNumber);
                }
                break;
            }
            case 3: {
                if (isNotNull) {
                    onTextListener.afterTextChanged(callbackArg_0, R.id.mAccountNumber);
                }
                break;
            }
            case 4: {
                if (isNotNull) {
                    onTextListener.afterTextChanged(callbackArg_0, R.id.mAccountName);
                }
                break;
            }
            case 5: {
                if (isNotNull) {
                    onTextListener.afterTextChanged(callbackArg_0, R.id.mOpenAccountName);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mBeam
        flag 1 (0x2L): mInclude
        flag 2 (0x4L): onViewClick
        flag 3 (0x8L): inputLimited
        flag 4 (0x10L): onTextListener
        flag 5 (0x20L): mBeam.realName
        flag 6 (0x40L): mBeam.type_for
        flag 7 (0x80L): mBeam.idCardNumber
        flag 8 (0x100L): mBeam.accountNumber
        flag 9 (0x200L): mBeam.maySubmitted
        flag 10 (0x400L): null
    flag mapping end*/
}
