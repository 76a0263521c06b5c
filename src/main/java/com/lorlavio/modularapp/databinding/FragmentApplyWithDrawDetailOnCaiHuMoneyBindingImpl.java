/*
 * Binds the withdrawal-detail layout to five variables: a click listener, an input filter, a text
 * listener, an available-money string and an account info bean. Setters store a value, set a bit
 * in mDirtyFlags under the object lock and request a rebind. executeBindings later takes and
 * clears those bits and updates only the views whose bits are set. The constructor ends with
 * invalidateAll, so the first pass writes every binding. Edits in the amount field come back
 * through the AfterTextChanged callback, which forwards them to whatever text listener is current
 * at that moment.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

/**
 * Implements AfterTextChanged.Listener so the single callback object mCallback28 can route edits
 * of the amount field back into this instance.
 */
public class FragmentApplyWithDrawDetailOnCaiHuMoneyBindingImpl extends FragmentApplyWithDrawDetailOnCaiHuMoneyBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the layout ids of views that carry no binding expression to their slots in the
        // bindings array. Slots 0 to 10 hold the tagged bound views and these fill 11 to 21, which
        // is why mapBindings is sized 22.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.resLayout, 11);
        sViewsWithIds.put(R.id.funLayout, 12);
        sViewsWithIds.put(R.id.tagTV, 13);
        sViewsWithIds.put(R.id.showToastTv, 14);
        sViewsWithIds.put(R.id.formLayout, 15);
        sViewsWithIds.put(R.id.hitTv, 16);
        sViewsWithIds.put(R.id.rmbIcon, 17);
        sViewsWithIds.put(R.id.view1, 18);
        sViewsWithIds.put(R.id.causeLayout, 19);
        sViewsWithIds.put(R.id.msg_tv, 20);
        sViewsWithIds.put(R.id.withdrawTip, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // variables
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback28;

    public FragmentApplyWithDrawDetailOnCaiHuMoneyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentApplyWithDrawDetailOnCaiHuMoneyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ruffian.library.widget.RTextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[17]
            , (com.ruffian.library.widget.RTextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (com.allen.library.SuperButton) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[18]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[21]
            );
        // Each bound view's mapping tag is cleared once the view has been stored.
        this.addBankTv.setTag(null);
        this.allWithDrawTv.setTag(null);
        this.layoutAddBank.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.cardview.widget.CardView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.reSetBankTv.setTag(null);
        this.toWithDrawBtn.setTag(null);
        this.tvWithDrawCause.setTag(null);
        this.withDraValueEtv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback28 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
        // Invalidating last forces one full pass after every field, including the callback, is
        // assigned; the field's all-ones initial value is replaced by 0x20 here.
        invalidateAll();
    }

    /**
     * Setting only flag 5 (0x20) is enough for a full refresh, because every branch in
     * executeBindings tests a mask that includes 0x20.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is still set, that is, between a setter or
     * invalidateAll and the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by generated variable id: 28 is the click listener, 16 the input filter, 27 the
     * text listener, 5 the available money and 15 the info bean. Any other id returns false, so
     * the caller knows this layout has no such variable. A value of the wrong type fails with
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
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
        else if (15 == variableId) {
            setInfoItemBean((com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setInputFilter(@Nullable com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawValueInputFilter InputFilter) {
        this.mInputFilter = InputFilter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * The text-listener bit (0x4) is not tested on its own in executeBindings. The callback reads
     * mOnTextListener when an edit happens, so a new listener takes effect without touching any
     * view.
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
     * Only stores the string; no dirty bit is set, no rebind is requested, and executeBindings
     * does not read it.
     */
    @Override
    public void setAvailableMoney(@Nullable java.lang.String AvailableMoney) {
        this.mAvailableMoney = AvailableMoney;
    }
    /**
     * Flag 4 (0x10) drives the account views; together with 0x20 it forms the 0x30 mask checked in
     * executeBindings.
     */
    public void setInfoItemBean(@Nullable com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoItemBean InfoItemBean) {
        this.mInfoItemBean = InfoItemBean;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * The superclass receives a local field count of 0, so there is no observable field whose
     * change needs handling.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter running during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String interBankAccNo = null;
        java.lang.String interBankName = null;
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        int infoItemBeanGoBindAccountViewVisibleGone = 0;
        int infoItemBeanNoBindAccountViewVisibleGone = 0;
        boolean infoItemBeanJavaLangObjectNull = false;
        com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawValueInputFilter inputFilter = mInputFilter;
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
        com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoItemBean infoItemBean = mInfoItemBean;

        // Computes all account values when the bean changed or a full refresh is pending. Each
        // getter call is guarded, so a null bean yields null texts instead of an exception.
        if ((dirtyFlags & 0x30L) != 0) {
            // read infoItemBean != null ? infoItemBean.getBankAccount() : null
            interBankAccNo = (infoItemBean) != (null) ? infoItemBean.getBankAccount() : null;
            // read infoItemBean == null
            infoItemBeanJavaLangObjectNull = ((infoItemBean) == (null));
            // read infoItemBean != null ? infoItemBean.getBankAccName() : null
            interBankName = (infoItemBean) != (null) ? infoItemBean.getBankAccName() : null;

            // Records in the local copy which side of the null test was taken: 0x80 and 0x200 for
            // null, 0x40 and 0x100 for non-null. These bits are not written back to mDirtyFlags.
            if((dirtyFlags & 0x30L) != 0) {
                if(infoItemBeanJavaLangObjectNull) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }

            // read infoItemBean == null ? View.GONE : View.VISIBLE
            infoItemBeanGoBindAccountViewVisibleGone = infoItemBeanJavaLangObjectNull ? android.view.View.GONE : android.view.View.VISIBLE;
            // read infoItemBean == null ? View.VISIBLE : View.GONE
            infoItemBeanNoBindAccountViewVisibleGone = infoItemBeanJavaLangObjectNull ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // Example: with a null bean the add-bank text is VISIBLE, the account card is GONE and
        // both account texts are set to null. With a bean the card is VISIBLE and the add-bank
        // text is GONE.
        if ((dirtyFlags & 0x30L) != 0) {
            this.addBankTv.setVisibility(infoItemBeanNoBindAccountViewVisibleGone);
            this.mboundView2.setVisibility(infoItemBeanGoBindAccountViewVisibleGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, interBankName);
            // The raw account number goes through WithDrawStringUtil.toShowBankNumber before
            // display, which receives null when there is no bean.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawStringUtil.toShowBankNumber(interBankAccNo));
        }
        // Mask 0x21 is the click-listener bit plus the full-refresh bit; one listener instance,
        // possibly null, is attached to all six clickable views.
        if ((dirtyFlags & 0x21L) != 0) {
            this.addBankTv.setOnClickListener(onViewClick);
            this.allWithDrawTv.setOnClickListener(onViewClick);
            this.layoutAddBank.setOnClickListener(onViewClick);
            this.reSetBankTv.setOnClickListener(onViewClick);
            this.toWithDrawBtn.setOnClickListener(onViewClick);
            this.tvWithDrawCause.setOnClickListener(onViewClick);
        }
        // Runs on a filter change or a full refresh; a null filter is passed to EditTextSetFilters
        // unchanged.
        if ((dirtyFlags & 0x22L) != 0) {
            com.lorlavio.modularapp.util.DataBindingConvert.EditTextSetFilters(this.withDraValueEtv, inputFilter);
        }
        // The text watcher is attached only on a full refresh, since mCallback28 is final and
        // created once in the constructor.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.withDraValueEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback28, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // onTextListener != null
        boolean onTextListenerJavaLangObjectNull = false;
        // onTextListener
        com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;

        // The flag holds true when a listener is present. The listener is read at event time, so
        // edits made while none is set are not forwarded.
        onTextListenerJavaLangObjectNull = (onTextListener) != (null);
        if (onTextListenerJavaLangObjectNull) {
            // Passes the edited Editable together with the amount field's id, so the listener can
            // identify which field changed.
            onTextListener.afterTextChanged(callbackArg_0, R.id.withDraValueEtv);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onViewClick
        flag 1 (0x2L): inputFilter
        flag 2 (0x4L): onTextListener
        flag 4 (0x10L): infoItemBean
        flag 5 (0x20L): invalidateAll
        flag 6 (0x40L): infoItemBean != null
        flag 7 (0x80L): infoItemBean == null
        flag 8 (0x100L): infoItemBean != null
        flag 9 (0x200L): infoItemBean == null
    flag mapping end*/
}
