/*
 * Implements the withdraw-detail binding by recording which inputs changed as bits, then applying
 * only the affected view updates in executeBindings. Setters and the observed info bean's change
 * notifications each set a dirty bit and request a rebind. executeBindings later snapshots the
 * bits, reads the variables, derives display strings and writes them to the views, then runs the
 * included header's bindings. The info bean is the only variable observed for property changes.
 * Edits in the amount field are forwarded to whatever text listener is set at that moment.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.modularapp.R;

public class FragmentApplyWithDrawDetailBindingImpl extends FragmentApplyWithDrawDetailBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 22 slots, one per mapped view. Slot 0 is the root, and it contains the header
        // layout included at slot 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {10},
            new int[] {com.lorlavio.modularapp.R.layout.jss_common_header_data_binding});
        // Views that have an id but no binding expression are found by id and placed in slots 11
        // to 21. Slots 1 to 9 hold the views that carry expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.view7, 11);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.cardView, 12);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.textView58, 13);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.mLayout, 14);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.view1, 15);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.tableLayout, 16);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.taxTv, 17);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.actualTv, 18);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.view3, 19);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.textView22, 20);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.textView23, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback51;

    public FragmentApplyWithDrawDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 22-entry array, which the private
        // constructor casts into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentApplyWithDrawDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: index 0 for the info bean and index 1 for the included
        // header, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.allen.library.SuperTextView) bindings[18]
            , (android.widget.Button) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (com.allen.library.SuperButton) bindings[9]
            , (android.widget.TableLayout) bindings[16]
            , (com.allen.library.SuperTextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[11]
            , (android.widget.EditText) bindings[5]
            );
        // Views carrying expressions are marked with tags so mapBindings can find them. Once
        // found, those tags are cleared.
        this.allWithDrawTv.setTag(null);
        this.clearWithDrawValue.setTag(null);
        this.exchangeTv.setTag(null);
        this.mWithDraw.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.textView20.setTag(null);
        this.withDraValueEtv.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it from that
        // view.
        setRootTag(root);
        // listeners
        mCallback51 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        // Requests a full first bind. This replaces the all-ones initial value of the dirty bits
        // with only the full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every update mask in executeBindings includes 0x100, so the next pass refreshes
                // every view. The header keeps its own dirty state, so it is invalidated too.
                mDirtyFlags = 0x100L;
        }
        mInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, because executeBindings runs the
        // header's bindings as its last step.
        if (mInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Maps variable ids to setters: 28 click listener, 22 info bean, 16 input filter, 27 text
     * listener, 5 available money. Any other id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
        }
        else if (22 == variableId) {
            setMBeam((com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean) variable);
        }
        else if (16 == variableId) {
            setInputFilter((com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawValueInputFilter) variable);
        }
        else if (27 == variableId) {
            setOnTextListener((com.lorlavio.modularapp.util.OnTextListener) variable);
        }
        else if (5 == variableId) {
            setAvailableMoney((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores the value, sets its own bit under the lock, notifies observers, then
     * schedules a rebind. The views change only when executeBindings runs, not inside the setter.
     */
    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setMBeam(@Nullable com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean MBeam) {
        // Moves observation of local field 0 to the new bean, so its property notifications reach
        // onFieldChange. With null, only the previous registration is dropped.
        updateRegistration(0, MBeam);
        this.mMBeam = MBeam;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setInputFilter(@Nullable com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawValueInputFilter InputFilter) {
        this.mInputFilter = InputFilter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Sets 0x10, but no mask in executeBindings tests that bit. The listener is read when text
     * changes, so changing it needs no view update.
     */
    public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
        this.mOnTextListener = OnTextListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setAvailableMoney(@Nullable java.lang.String AvailableMoney) {
        this.mAvailableMoney = AvailableMoney;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mInclude.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches change notifications by local field index and returns whether a rebind is needed.
     * An unknown index returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMBeam((com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean) object, fieldId);
            case 1 :
                return onChangeMInclude((com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole bean changed and is treated like a replacement (0x1). Property 31
     * sets 0x40, which executeBindings pairs only with the real-name text. Property 1 sets 0x80,
     * paired only with the account number. Other properties return false, so the account name
     * refreshes only on a new bean or a full rebind.
     */
    private boolean onChangeMBeam(com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean MBeam, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 31) {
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
        return false;
    }
    private boolean onChangeMInclude(com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding MInclude, int fieldId) {
        // Any header change sets 0x2. No mask tests that bit, but returning true still schedules a
        // pass, and every pass ends by running the header's bindings.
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
        // The bits are copied and cleared together under the lock, so a setter that runs during
        // this pass marks a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are copied to locals once, so every view in this pass sees the same set of
        // values.
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean mBeam = mMBeam;
        com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawValueInputFilter inputFilter = mInputFilter;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        java.lang.String availableMoney = mAvailableMoney;
        java.lang.String realNameMboundView1 = null;
        java.lang.String accountNameMboundView2 = null;
        java.lang.String accountNumberMboundView3 = null;
        java.lang.String availableMoneyTextView20androidStringCurrentAvailableMoneyToString = null;

        // Bean strings are derived only when the bean, one of its two tracked properties or a full
        // rebind is pending (0x1c1 = 0x100 or 0x80 or 0x40 or 0x1). With a null bean, the real
        // name and account number passed to WithDrawStringUtil are null.
        if ((dirtyFlags & 0x1c1L) != 0) {


                if ((dirtyFlags & 0x181L) != 0) {

                        if (mBeam != null) {
                            // read mBeam.accountNumber
                            accountNumberMboundView3 = mBeam.getAccountNumber();
                        }

                        // read WithDrawStringUtil.toShowBankNumber(mBeam.accountNumber)
                        accountNumberMboundView3 = com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawStringUtil.toShowBankNumber(accountNumberMboundView3);
                }
                if ((dirtyFlags & 0x141L) != 0) {

                        if (mBeam != null) {
                            // read mBeam.realName
                            realNameMboundView1 = mBeam.getRealName();
                        }

                        // read WithDrawStringUtil.toShowBankUserName(mBeam.realName)
                        realNameMboundView1 = com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawStringUtil.toShowBankUserName(realNameMboundView1);
                }
                if ((dirtyFlags & 0x101L) != 0) {

                        if (mBeam != null) {
                            // read mBeam.accountName
                            accountNameMboundView2 = mBeam.getAccountName();
                        }
                }
        }
        // Example: after only setAvailableMoney the bits are 0x20. 0x1c1 & 0x20 is 0, so the bean
        // block is skipped. 0x120 & 0x20 is nonzero, so currentAvailableMoney is formatted with
        // the value and written to textView20.
        if ((dirtyFlags & 0x120L) != 0) {

                // read @string/currentAvailableMoney with availableMoney
                availableMoneyTextView20androidStringCurrentAvailableMoneyToString = textView20.getResources().getString(R.string.currentAvailableMoney, availableMoney);
        }

        if ((dirtyFlags & 0x104L) != 0) {

            // One listener serves all four clickable views, so the handler must tell them apart by
            // the clicked view.
            this.allWithDrawTv.setOnClickListener(onViewClick);
            this.clearWithDrawValue.setOnClickListener(onViewClick);
            this.exchangeTv.setOnClickListener(onViewClick);
            this.mWithDraw.setOnClickListener(onViewClick);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, realNameMboundView1);
        }
        if ((dirtyFlags & 0x101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, accountNameMboundView2);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, accountNumberMboundView3);
        }
        if ((dirtyFlags & 0x120L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView20, availableMoneyTextView20androidStringCurrentAvailableMoneyToString);
        }
        if ((dirtyFlags & 0x108L) != 0) {

            // Applies the filter through the project's adapter whenever the filter changes or on a
            // full rebind.
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.withDraValueEtv, inputFilter);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // The watcher is attached only on a full rebind, such as the one the constructor
            // requests. It does not depend on the text listener value.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.withDraValueEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback51, (androidx.databinding.InverseBindingListener)null);
        }
        // The header's bindings run on every pass, even when none of this binding's bits were set.
        executeBindingsOn(mInclude);
    }
    // callback impls
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // onTextListener
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        // onTextListener != null
        boolean onTextListenerJavaLangObjectNull = false;



        // The listener is read at event time, so one set after binding takes effect at once. With
        // no listener the edit is ignored.
        onTextListenerJavaLangObjectNull = (onTextListener) != (null);
        if (onTextListenerJavaLangObjectNull) {













            // Passing the view id lets one listener shared across fields tell which field changed.
            onTextListener.afterTextChanged(callbackArg_0, R.id.withDraValueEtv);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: mBeam
        0x2L: mInclude
        0x4L: onViewClick
        0x8L: inputFilter
        0x10L: onTextListener
        0x20L: availableMoney
        0x40L: mBeam property 31
        0x80L: mBeam property 1
        0x100L: full rebind
    */
}
