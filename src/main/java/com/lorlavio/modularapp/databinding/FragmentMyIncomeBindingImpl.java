/*
 * Binds the my-income screen's layout to its variables: a click listener, several income strings
 * and a FinanceInfo object whose three amount strings fill their own text views. Each setter
 * stores its value, sets one bit in mDirtyFlags and asks for a rebind. executeBindings later takes
 * and clears those bits under the lock and updates only the views whose mask matches. The included
 * header layout is held as a child binding, and invalidation, pending-binding checks, the
 * lifecycle owner and binding execution are all forwarded to it. One listener is attached to nine
 * clickable views at once.
 */
package com.lorlavio.modularapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lorlavio.modularapp.R;

public class FragmentMyIncomeBindingImpl extends FragmentMyIncomeBinding  {

    /**
     * Describes the single include: root slot 0 contains the header layout, whose binding lands in
     * bindings[16]. The 24 is the total number of slots that mapBindings fills.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {16},
            new int[] {com.lorlavio.modularapp.R.layout.jss_common_header_data_binding});
        // Views that have an id but no binding expression; mapBindings places each one at the
        // index given here, 17 to 23, and the constructor passes them straight to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tr_income_explain, 17);
        sViewsWithIds.put(R.id.layout_income_detail, 18);
        sViewsWithIds.put(R.id.mTabLayout, 19);
        sViewsWithIds.put(R.id.time_Tv, 20);
        sViewsWithIds.put(R.id.mViewPager, 21);
        sViewsWithIds.put(R.id.fragment_income_content, 22);
        sViewsWithIds.put(R.id.rv_income_list, 23);
    }

    /**
     * One bit per source: 0x1 header include, 0x2 listener, 0x4 like income, 0x8 goods income,
     * 0x10 finance info, 0x40 live income, 0x80 full invalidation. Starting at -1 sets every bit
     * until the constructor's invalidateAll replaces the value with 0x80.
     */
    private long mDirtyFlags = -1L;
    /**
     * Bound views without an id, kept by their slot number; executeBindings writes text into them.
     */
    private final LinearLayout mboundView0;
    private final TextView mboundView10;
    private final TextView mboundView12;
    private final TextView mboundView14;
    private final TextView mboundView2;
    private final TextView mboundView6;
    private final TextView mboundView8;

    /**
     * Maps the inflated tree into a 24-slot array before delegating, so the private constructor
     * can pick views by index.
     */
    public FragmentMyIncomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentMyIncomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, and field 0 is the header include, which is
        // why onFieldChange handles only id 0. The casts must follow the order of the superclass
        // constructor's parameters.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[9]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (com.google.android.material.tabs.TabLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.viewpager.widget.ViewPager) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TableRow) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags that mapBindings used to locate each bound view, now that each view is
        // held in a field.
        this.explain.setTag(null);
        this.goodsInCome.setTag(null);
        this.likeInCome.setTag(null);
        this.liveInCome.setTag(null);
        this.mTimerSelector.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.tvIncomeAdvance.setTag(null);
        this.tvIncomeExplain.setTag(null);
        this.withDraw.setTag(null);
        this.withDrawDetail.setTag(null);
        // setRootTag ties this binding to the root view; invalidateAll then schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x80 alone is enough: every mask in executeBindings
        // contains 0x80, so the first pass refreshes every view.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        // The header is invalidated too, so its own views refresh in the same pass through
        // executeBindingsOn.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this layout or the header still has work. This lock pairs with the one
        // in executeBindings that clears the flags.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Dispatches by variable id to the matching setter and returns false for any other id, so
        // a caller can detect a variable this layout does not declare. A value of the wrong type
        // fails at the cast with ClassCastException.
        boolean variableSet = true;
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
        }
        else if (20 == variableId) {
            setLikeInComeValue((java.lang.String) variable);
        }
        else if (11 == variableId) {
            setGoodsInComeValue((java.lang.String) variable);
        }
        else if (24 == variableId) {
            setMyFinanceInfo((com.lorlavio.lib_common.bean.FinanceInfo) variable);
        }
        else if (3 == variableId) {
            setAllInComeValue((java.lang.String) variable);
        }
        else if (21 == variableId) {
            setLiveInComeValue((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Each setter here that has a dirty bit uses the same order: store the field, set the bit
     * under the lock, notify observers of this id, then request a rebind. Because the rebind is
     * deferred, several setters called in a row lead to one executeBindings pass.
     */
    public void setOnViewClick(android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    /**
     * Bit 0x4 reaches only the like-income text view, through mask 0x84.
     */
    public void setLikeInComeValue(java.lang.String LikeInComeValue) {
        this.mLikeInComeValue = LikeInComeValue;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setGoodsInComeValue(java.lang.String GoodsInComeValue) {
        this.mGoodsInComeValue = GoodsInComeValue;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Bit 0x10 drives all three finance text views. With a null FinanceInfo the getters are
     * skipped, so those three views are given null strings.
     */
    public void setMyFinanceInfo(com.lorlavio.lib_common.bean.FinanceInfo MyFinanceInfo) {
        this.mMyFinanceInfo = MyFinanceInfo;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public void setAllInComeValue(java.lang.String AllInComeValue) {
        this.mAllInComeValue = AllInComeValue;
    }
    /**
     * Bit 0x40 is tested by mask 0xc0 and updates the live-income text in slot 12.
     */
    public void setLiveInComeValue(java.lang.String LiveInComeValue) {
        this.mLiveInComeValue = LiveInComeValue;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded so that the header follows the same lifecycle as this layout.
        super.setLifecycleOwner(lifecycleOwner);
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the only observed field, the header include.
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding InculdeBinding, int fieldId) {
        // Only field id 0 of the header is handled. It sets bit 0x1 and returns true so the base
        // class schedules a rebind, during which executeBindingsOn(include) refreshes the header.
        // Any other id returns false and is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and resets it under the lock, so a setter that runs during this pass
        // sets a fresh bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass works from one set of values even if a
        // setter replaces a field meanwhile.
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        java.lang.String likeInComeValue = mLikeInComeValue;
        java.lang.String goodsInComeValue = mGoodsInComeValue;
        java.lang.String financialMoneyRmb = null;
        com.lorlavio.lib_common.bean.FinanceInfo myFinanceInfo = mMyFinanceInfo;
        java.lang.String liveInComeValue = mLiveInComeValue;
        java.lang.String dayAmountRmb = null;
        java.lang.String availableMoneyStr2 = null;

        // Example: after invalidateAll the flags are 0x80, and 0x80 & 0x90 is nonzero, so the
        // three amounts are read. After only setLikeInComeValue the flags are 0x4 and this block
        // is skipped. The same mask guards the writes below, so the values are read only when they
        // will be written.
        if ((dirtyFlags & 0x90L) != 0) {
                if (myFinanceInfo != null) {
                    // read myFinanceInfo.financialMoneyRmb
                    financialMoneyRmb = myFinanceInfo.getFinancialMoneyRmb();
                    // read myFinanceInfo.dayAmountRmb
                    dayAmountRmb = myFinanceInfo.getDayAmountRmb();
                    // read myFinanceInfo.availableMoneyStr2
                    availableMoneyStr2 = myFinanceInfo.getAvailableMoneyStr2();
                }
        }
        // One listener receives clicks from all nine views, so it has to tell them apart by the
        // View it is given; passing null removes the listener from all nine.
        if ((dirtyFlags & 0x82L) != 0) {
            this.explain.setOnClickListener(onViewClick);
            this.goodsInCome.setOnClickListener(onViewClick);
            this.likeInCome.setOnClickListener(onViewClick);
            this.liveInCome.setOnClickListener(onViewClick);
            this.mTimerSelector.setOnClickListener(onViewClick);
            this.tvIncomeAdvance.setOnClickListener(onViewClick);
            this.tvIncomeExplain.setOnClickListener(onViewClick);
            this.withDraw.setOnClickListener(onViewClick);
            this.withDrawDetail.setOnClickListener(onViewClick);
        }
        // The goods income value fills slot 10 and the like income value fills slot 14.
        if ((dirtyFlags & 0x88L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, goodsInComeValue);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, likeInComeValue);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, liveInComeValue);
        }
        // Available money goes to slot 2, the day amount to slot 6 and financial money to slot 8.
        if ((dirtyFlags & 0x90L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, availableMoneyStr2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, dayAmountRmb);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, financialMoneyRmb);
        }
        // Runs the header's pending bindings on every pass, whatever the flags, after this
        // layout's own views are updated.
        executeBindingsOn(include);
    }
}
