/*
 * Binds the income screen's layout to its variables: a click listener, income strings and a
 * FinanceInfo object, plus one included header layout. Each setter that requests a rebind first
 * stores its value and raises a bit in mDirtyFlags. executeBindings later takes and clears those
 * bits under the object's lock, then refreshes only the views whose bits are set. Bit 0x80 stands
 * for a full refresh, so every mask tested in executeBindings contains it, and invalidateAll sets
 * it both here and on the included header. The header's own pending work runs at the end of every
 * pass and is counted by hasPendingBindings.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.modularapp.R;

public class FragmentChbIncomeBindingImpl extends FragmentChbIncomeBinding  {

    /**
     * Slot plan for mapBindings: 25 slots in all, and the root in slot 0 holds one include whose
     * binding is placed in slot 17.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {17},
            new int[] {R.layout.jss_common_header_data_binding});
        // Views found by id rather than by tag, each mapped to the slot from 18 to 24 that it
        // takes in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tr_income_explain, 18);
        sViewsWithIds.put(R.id.layout_income_detail, 19);
        sViewsWithIds.put(R.id.mTabLayout, 20);
        sViewsWithIds.put(R.id.time_Tv, 21);
        sViewsWithIds.put(R.id.mViewPager, 22);
        sViewsWithIds.put(R.id.fragment_income_content, 23);
        sViewsWithIds.put(R.id.rv_income_list, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * These views have no public field in the parent class; they are kept here so executeBindings
     * can set their text or, for mboundView4, a click listener.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * mapBindings walks the inflated root and returns a 25-element array indexed by the slot
     * numbers above, which the private constructor then unpacks by position.
     */
    public FragmentChbIncomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentChbIncomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the included header from slot 17, which onFieldChange
        // handles as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[10]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (com.google.android.material.tabs.TabLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.viewpager.widget.ViewPager) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TableRow) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Each bound view's tag is reset to null once the bindings array has been read.
        this.explain.setTag(null);
        this.goodsInCome.setTag(null);
        this.likeInCome.setTag(null);
        this.liveInCome.setTag(null);
        this.mTimerSelector.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvIncomeExplain.setTag(null);
        this.tvIncomeFreeze.setTag(null);
        this.valueTv.setTag(null);
        this.withDraw.setTag(null);
        this.withDrawDetail.setTag(null);
        // The root is linked back to this binding before invalidateAll schedules the first full
        // refresh.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the bits with 0x80 rather than OR-ing it in; because every mask in executeBindings
     * contains 0x80, the next pass rewrites all views. The header is invalidated too, then
     * requestRebind schedules that pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        include.invalidateAll();
        requestRebind();
    }

    /**
     * True while any bit is still set here or while the included header reports pending work; the
     * flags are read inside the same lock the setters and executeBindings use.
     */
    @Override
    public boolean hasPendingBindings() {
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

    /**
     * Routes a value by variable id to its typed setter, using the same ids the setters pass to
     * notifyPropertyChanged; an unknown id returns false and changes nothing, and a value of the
     * wrong type fails its cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
     * Bit 0x2 selects the click-listener block in executeBindings (mask 0x82); the listener is
     * attached only when the scheduled pass runs.
     */
    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    /**
     * Bit 0x4 refreshes the two text views that show this string (mask 0x84).
     */
    public void setLikeInComeValue(@Nullable java.lang.String LikeInComeValue) {
        this.mLikeInComeValue = LikeInComeValue;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setGoodsInComeValue(@Nullable java.lang.String GoodsInComeValue) {
        this.mGoodsInComeValue = GoodsInComeValue;
    }
    /**
     * Bit 0x10 selects both the getter reads and the three text updates guarded by mask 0x90.
     */
    public void setMyFinanceInfo(@Nullable com.lorlavio.lib_common.bean.FinanceInfo MyFinanceInfo) {
        this.mMyFinanceInfo = MyFinanceInfo;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public void setAllInComeValue(@Nullable java.lang.String AllInComeValue) {
        this.mAllInComeValue = AllInComeValue;
    }
    /**
     * Bit 0x40 refreshes only mboundView13 (mask 0xc0).
     */
    public void setLiveInComeValue(@Nullable java.lang.String LiveInComeValue) {
        this.mLiveInComeValue = LiveInComeValue;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * Forwards the owner to the included header so both bindings follow the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only local field 0, the included header, is observed; any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 from the header marks bit 0x1 and returns true; other field ids return
     * false.
     */
    private boolean onChangeInclude(com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding Include, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots the dirty bits and zeroes them in one locked step, so a setter running during this
     * pass raises fresh bits for a later pass instead of being lost. Example: after
     * setLikeInComeValue alone the snapshot is 0x4; 0x4 & 0x84 is nonzero, so mboundView11 and
     * mboundView15 get the string, while 0x90, 0x82 and 0xc0 give zero and those views are left as
     * they are.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so every view in this pass sees the same values.
        android.view.View.OnClickListener mOnViewClick = this.mOnViewClick;
        java.lang.String mLikeInComeValue = this.mLikeInComeValue;
        java.lang.String mMyFinanceInfoDayAmount = null;
        java.lang.String mMyFinanceInfoFinancialMoneyStrUite = null;
        com.lorlavio.lib_common.bean.FinanceInfo mMyFinanceInfo = this.mMyFinanceInfo;
        java.lang.String mLiveInComeValue = this.mLiveInComeValue;
        java.lang.String mMyFinanceInfoCaiHuMoneyViewStr = null;

        // The three display strings are read only when the finance info changed or a full refresh
        // is due; with a null FinanceInfo they stay null and the three views below get null text.
        if ((dirtyFlags & 0x90L) != 0) {



                if (mMyFinanceInfo != null) {
                    // read myFinanceInfo.dayAmount
                    mMyFinanceInfoDayAmount = mMyFinanceInfo.getDayAmount();
                    // read myFinanceInfo.financialMoneyStrUite
                    mMyFinanceInfoFinancialMoneyStrUite = mMyFinanceInfo.getFinancialMoneyStrUite();
                    // read myFinanceInfo.caiHuMoneyViewStr
                    mMyFinanceInfoCaiHuMoneyViewStr = mMyFinanceInfo.getCaiHuMoneyViewStr();
                }
        }
        if ((dirtyFlags & 0x82L) != 0) {

            // One listener, or null to remove it, is set on all ten clickable views, so a single
            // handler serves them all.
            this.explain.setOnClickListener(mOnViewClick);
            this.goodsInCome.setOnClickListener(mOnViewClick);
            this.likeInCome.setOnClickListener(mOnViewClick);
            this.liveInCome.setOnClickListener(mOnViewClick);
            this.mTimerSelector.setOnClickListener(mOnViewClick);
            this.mboundView4.setOnClickListener(mOnViewClick);
            this.tvIncomeExplain.setOnClickListener(mOnViewClick);
            this.tvIncomeFreeze.setOnClickListener(mOnViewClick);
            this.withDraw.setOnClickListener(mOnViewClick);
            this.withDrawDetail.setOnClickListener(mOnViewClick);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            // The same like-income string feeds two text views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, mLikeInComeValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, mLikeInComeValue);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, mLiveInComeValue);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, mMyFinanceInfoDayAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, mMyFinanceInfoFinancialMoneyStrUite);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTv, mMyFinanceInfoCaiHuMoneyViewStr);
        }
        // The included header's pending bindings run after this layout's own views on every pass,
        // whatever the snapshot holds.
        executeBindingsOn(include);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): onViewClick
        flag 2 (0x4L): likeInComeValue
        flag 3 (0x8L): goodsInComeValue
        flag 4 (0x10L): myFinanceInfo
        flag 5 (0x20L): allInComeValue
        flag 6 (0x40L): liveInComeValue
        flag 7 (0x80L): null
    flag mapping end*/
}
