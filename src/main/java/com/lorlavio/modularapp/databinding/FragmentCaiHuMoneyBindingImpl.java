/*
 * Binds a FinanceInfo and one shared click listener to this fragment's views: four text views get
 * values and six clickable views get the listener. Each setter stores its variable, sets that
 * variable's bit in mDirtyFlags and requests a rebind. executeBindings later copies and clears the
 * bits and updates only the views whose inputs changed. The included header binding is
 * invalidated, rebound and given the lifecycle owner along with this one, and its changes come
 * back through onFieldChange. The constructor ends with invalidateAll so that the first pass
 * applies every binding.
 */
package com.lorlavio.modularapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.modularapp.R;

public class FragmentCaiHuMoneyBindingImpl extends FragmentCaiHuMoneyBinding {

    /**
     * Describes the only include: the view at bindings index 1 holds the header layout, and the
     * header's binding is stored at index 11 of the 12-slot bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {11},
            new int[] {R.layout.jss_common_header_data_binding});
        // No view is looked up by id, so every entry of the bindings array comes from a tagged
        // view or from the include.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    /**
     * One bit per input: 0x1 header changed, 0x2 click listener, 0x4 finance info, 0x8 full
     * invalidation. It starts with all bits set, and invalidateAll in the constructor resets it to
     * 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Public entry point: maps the inflated tree into a 12-slot array and passes it to the private
     * constructor.
     */
    public FragmentCaiHuMoneyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentCaiHuMoneyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 is the included header binding,
        // which onFieldChange watches. The array indexes used here must match the tags in the
        // layout.
        super(bindingComponent, root, 1
            , (com.allen.library.SuperTextView) bindings[9]
            , (com.allen.library.SuperTextView) bindings[8]
            , (com.allen.library.SuperTextView) bindings[7]
            , (com.allen.library.SuperTextView) bindings[6]
            , (com.allen.library.SuperTextView) bindings[10]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            );
        // The binding tags only served to locate views during mapBindings, so they are cleared
        // once the views are captured.
        this.MyAccountDetail.setTag(null);
        this.MyExpenditureDetail.setTag(null);
        this.MyInvited.setTag(null);
        this.WithdrawEarnings.setTag(null);
        this.declareForWithdraw.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.toBuy.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view finds it.
        setRootTag(root);
        // Schedules the first full pass; without it no view is filled until a variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x8 alone already selects every branch of
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The header keeps its own dirty flags, so it must be invalidated separately.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending if either this object or the included header still has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps variable ids to setters. A false return tells the caller that the id does not
        // belong to this layout and nothing was stored.
        if (29 == variableId) {
            setOnViewOnClick((android.view.View.OnClickListener) variable);
        }
        else if (24 == variableId) {
            setMyFinanceInfo((com.lorlavio.lib_common.bean.FinanceInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnViewOnClick(@Nullable android.view.View.OnClickListener OnViewOnClick) {
        // The field is written before the flag so that the next executeBindings reads the new
        // listener; requestRebind queues that pass.
        this.mOnViewOnClick = OnViewOnClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setMyFinanceInfo(@Nullable FinanceInfo MyFinanceInfo) {
        this.mMyFinanceInfo = MyFinanceInfo;
        synchronized(this) {
            // Example: if only this setter runs, dirtyFlags is 0x4. Then 0x4 & 0xc is nonzero, so
            // the texts refresh, while 0x4 & 0xa is 0, so the listeners stay as they are.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so anything it observes follows the same lifecycle.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header binding, is observed; any other id returns false and
        // causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding Include, int fieldId) {
        // Field id 0 sets bit 0x1, and returning true requests a rebind; the header itself is
        // refreshed by executeBindingsOn at the end of each pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter called during binding sets fresh bits
        // for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String myFinanceInfoCaiHuMoneyViewStr = null;
        android.view.View.OnClickListener onViewOnClick = mOnViewOnClick;
        java.lang.String myFinanceInfoAvailableMoneyValueStr = null;
        java.lang.String myFinanceInfoDayAmount = null;
        java.lang.String myFinanceInfoDayTotalAmount = null;
        // Fields are read once into locals, so this pass uses one consistent value even if a
        // setter runs meanwhile.
        FinanceInfo myFinanceInfo = mMyFinanceInfo;

        // 0xc matches a finance-info change (0x4) or a full invalidation (0x8).
        if ((dirtyFlags & 0xcL) != 0) {



                // The getters are read only when FinanceInfo is non-null; otherwise all four
                // strings start as null.
                if (myFinanceInfo != null) {
                    // read myFinanceInfo.caiHuMoneyViewStr
                    myFinanceInfoCaiHuMoneyViewStr = myFinanceInfo.getCaiHuMoneyViewStr();
                    // read myFinanceInfo.dayTotalAmount
                    myFinanceInfoDayTotalAmount = myFinanceInfo.getDayTotalAmount();
                    // read myFinanceInfo.dayAmount
                    myFinanceInfoDayAmount = myFinanceInfo.getDayAmount();
                    // read myFinanceInfo.availableMoneyValueStr
                    myFinanceInfoAvailableMoneyValueStr = myFinanceInfo.getAvailableMoneyValueStr();
                }


                // read @{@string/dayTotalAmount + myFinanceInfo.dayTotalAmount}
                myFinanceInfoDayTotalAmount = mboundView4.getResources().getString(R.string.dayTotalAmount) + myFinanceInfoDayTotalAmount;
                // read @{@string/dayAmount_colon + myFinanceInfo.dayAmount}
                myFinanceInfoDayAmount = mboundView3.getResources().getString(R.string.dayAmount_colon) + myFinanceInfoDayAmount;
        }
        // 0xa matches a new click listener (0x2) or a full invalidation; all six views receive the
        // same listener instance.
        if ((dirtyFlags & 0xaL) != 0) {

            this.MyAccountDetail.setOnClickListener(onViewOnClick);
            this.MyExpenditureDetail.setOnClickListener(onViewOnClick);
            this.MyInvited.setOnClickListener(onViewOnClick);
            this.WithdrawEarnings.setOnClickListener(onViewOnClick);
            this.declareForWithdraw.setOnClickListener(onViewOnClick);
            this.toBuy.setOnClickListener(onViewOnClick);
        }
        // Uses the same mask as above to apply the strings computed there; WithdrawEarnings goes
        // through the app's DataBindingConvert adapter rather than setText.
        if ((dirtyFlags & 0xcL) != 0) {

            com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsCenterTextString(this.WithdrawEarnings, myFinanceInfoAvailableMoneyValueStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, myFinanceInfoCaiHuMoneyViewStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, myFinanceInfoDayAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, myFinanceInfoDayTotalAmount);
        }
        // Runs on every pass, so the header applies its own pending changes in the same pass.
        executeBindingsOn(include);
    }
}
