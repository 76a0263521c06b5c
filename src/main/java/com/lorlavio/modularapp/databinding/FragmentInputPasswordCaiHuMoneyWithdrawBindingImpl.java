/*
 * Implements the withdrawal password screen binding: the five amount strings and the click
 * listener live in protected fields, each setter ORs in its own dirty bit, and executeBindings
 * redraws only the views whose bits are set. Three amounts are formatted through the with_rmb_icon
 * string resource of the view that shows them, two are shown as given, and one listener is
 * attached to four views. Bit 0x40 means redraw everything and is set by the constructor through
 * invalidateAll. Every read and write of the flags happens under synchronized(this).
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentInputPasswordCaiHuMoneyWithdrawBindingImpl extends FragmentInputPasswordCaiHuMoneyWithdrawBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 9 to 12 are views with ids but no expressions; slots 0 to 8 hold the root and the
        // eight views touched by a binding, thirteen slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.resLayout, 9);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.funLayout, 10);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.mPasswordEditText, 11);
        sViewsWithIds.put(com.lorlavio.modularapp.R.id.mKeyBoardView, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentInputPasswordCaiHuMoneyWithdrawBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentInputPasswordCaiHuMoneyWithdrawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order; for example backBtn is
        // slot 2 and button slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (com.lorlavio.lib_common.view.keyboard_view.KeyBoardView) bindings[12]
            , (com.lorlavio.lib_common.view.password_edittext.PasswordEditText) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Tags are reset on the root and the eight bound views; the four id-only views keep
        // theirs.
        this.backBtn.setTag(null);
        this.button.setTag(null);
        this.costCaiHuMoneyTv.setTag(null);
        this.forgetPasswordTv.setTag(null);
        this.goldenStoneTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.serviceMoneyTv.setTag(null);
        this.taxValueTv.setTag(null);
        this.withDraValueTv.setTag(null);
        setRootTag(root);
        // Called last, once every view field is assigned, because the bind it requests touches
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is outside every setter bit yet inside every mask in executeBindings, so
                // this one assignment makes the next pass redraw all views.
                mDirtyFlags = 0x40L;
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
        // Each known id maps to one setter; an unknown id returns false, a value of the wrong type
        // throws ClassCastException at its cast, and null is accepted for every id.
        boolean variableSet = true;
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
        }
        else if (10 == variableId) {
            setFinalWithDraw((java.lang.String) variable);
        }
        else if (4 == variableId) {
            setApplyWithDraw((java.lang.String) variable);
        }
        else if (9 == variableId) {
            setCostMoney((java.lang.String) variable);
        }
        else if (32 == variableId) {
            setServiceMoney((java.lang.String) variable);
        }
        else if (35 == variableId) {
            setTaxMoney((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        // Every setter keeps the same order: store the field, OR in its bit under the lock, notify
        // listeners with its id, then request a rebind.
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setFinalWithDraw(@Nullable java.lang.String FinalWithDraw) {
        this.mFinalWithDraw = FinalWithDraw;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setApplyWithDraw(@Nullable java.lang.String ApplyWithDraw) {
        this.mApplyWithDraw = ApplyWithDraw;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setCostMoney(@Nullable java.lang.String CostMoney) {
        this.mCostMoney = CostMoney;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setServiceMoney(@Nullable java.lang.String ServiceMoney) {
        this.mServiceMoney = ServiceMoney;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setTaxMoney(@Nullable java.lang.String TaxMoney) {
        this.mTaxMoney = TaxMoney;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(35);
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
            // Snapshot and clear happen in one locked step, so a setter that runs afterwards sets
            // a new bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        // Each field is read once, so every view in this pass sees the same set of values.
        java.lang.String finalWithDraw = mFinalWithDraw;
        java.lang.String applyWithDraw = mApplyWithDraw;
        java.lang.String costMoney = mCostMoney;
        java.lang.String serviceMoney = mServiceMoney;
        java.lang.String taxMoney = mTaxMoney;
        java.lang.String withDraValueTvResourcesGetStringRmbIconApplyWithDraw = null;

        // Mask 0x44 means applyWithDraw changed or a full redraw. Example: after setApplyWithDraw
        // alone the flags are 0x4; 0x4 & 0x44 is nonzero, so the text is formatted here and set
        // below, while 0x4 & 0x50 and 0x4 & 0x60 are zero, so the service and tax views keep their
        // text.
        if ((dirtyFlags & 0x44L) != 0) {

                // read withDraValueTv.getResources().getString(R.string.with_rmb_icon, applyWithDraw)
                withDraValueTvResourcesGetStringRmbIconApplyWithDraw = withDraValueTv.getResources().getString(R.string.with_rmb_icon, applyWithDraw);
        }
        java.lang.String serviceMoneyTvResourcesGetStringRmbIconServiceMoney = null;
        // The service and tax amounts are formatted through the Resources of the view that shows
        // each one.
        if ((dirtyFlags & 0x50L) != 0) {

                    // read serviceMoneyTv.getResources()
                    android.content.res.Resources serviceMoneyTvResources = serviceMoneyTv.getResources();
                    // read serviceMoneyTv.getResources().getString(R.string.with_rmb_icon, serviceMoney)
                    serviceMoneyTvResourcesGetStringRmbIconServiceMoney = serviceMoneyTvResources.getString(R.string.with_rmb_icon, serviceMoney);
        }
        java.lang.String taxValueTvResourcesGetStringRmbIconTaxMoney = null;
        if ((dirtyFlags & 0x60L) != 0) {

                    // read taxValueTv.getResources()
                    android.content.res.Resources taxValueTvResources = taxValueTv.getResources();
                    // read taxValueTv.getResources().getString(R.string.with_rmb_icon, taxMoney)
                    taxValueTvResourcesGetStringRmbIconTaxMoney = taxValueTvResources.getString(R.string.with_rmb_icon, taxMoney);
        }
        // The listener goes to the back button, the image button, the forgot-password text and the
        // root layout; passing null removes it from all four.
        if ((dirtyFlags & 0x41L) != 0) {

            this.backBtn.setOnClickListener(onViewClick);
            this.button.setOnClickListener(onViewClick);
            this.forgetPasswordTv.setOnClickListener(onViewClick);
            this.mboundView0.setOnClickListener(onViewClick);
        }
        // costMoney and finalWithDraw are shown as given, with no resource formatting, unlike the
        // other three amounts.
        if ((dirtyFlags & 0x48L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.costCaiHuMoneyTv, costMoney);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goldenStoneTv, finalWithDraw);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serviceMoneyTv, serviceMoneyTvResourcesGetStringRmbIconServiceMoney);
        }
        // Each setText uses the same mask as the block that computed its string, so a view is
        // never set from a string left null because its block was skipped.
        if ((dirtyFlags & 0x60L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taxValueTv, taxValueTvResourcesGetStringRmbIconTaxMoney);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.withDraValueTv, withDraValueTvResourcesGetStringRmbIconApplyWithDraw);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onViewClick
        flag 1 (0x2L): finalWithDraw
        flag 2 (0x4L): applyWithDraw
        flag 3 (0x8L): costMoney
        flag 4 (0x10L): serviceMoney
        flag 5 (0x20L): taxMoney
        flag 6 (0x40L): null
    flag mapping end*/
}
