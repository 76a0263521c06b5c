/*
 * Fills a looking-income list row from one MyLookingIncomeSub: the order name, a time span
 * measured from the creation time, and the capital money string. setItemBean sets bit 0x1 and
 * invalidateAll sets bit 0x2. executeBindings reads the bean and writes all three texts when
 * either bit is set.
 */
package com.lorlavio.modularapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentMyLookingIncomeItemBindingImpl extends FragmentMyLookingIncomeItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null: there are no includes and no id-only views, so mapBindings fills only
        // slots 0 to 3.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * 0x1 marks a new item and 0x2 a full invalidation; -1 sets every bit until the constructor's
     * invalidateAll assigns 0x2.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;

    public FragmentMyLookingIncomeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMyLookingIncomeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so onFieldChange never asks for a rebind.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 18 is the only variable this layout accepts; any other id returns false.
        if (18 == variableId) {
            setItemBean((com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyLookingIncome.MyLookingIncomeSub) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * There is no equality check, so setting the same bean again still causes a rebind.
     */
    public void setItemBean(com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyLookingIncome.MyLookingIncomeSub ItemBean) {
        this.mItemBean = ItemBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under the lock, so a setter that runs during the pass
            // is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemBeanCreateTime = null;
        java.lang.String friendlyTimeSpanByNowItemBeanCreateTime = null;
        java.lang.String itemBeanCapitalMoneyStr = null;
        java.lang.String itemBeanOrderName = null;
        com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyLookingIncome.MyLookingIncomeSub itemBean = mItemBean;

        // The time conversion sits outside the null check, so with a null bean
        // getFriendlyTimeSpanByNow is called with null, while the other two strings stay null. The
        // raw creation time is never shown, only the converted text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (itemBean != null) {
                    // read itemBean.createTime
                    itemBeanCreateTime = itemBean.getCreateTime();
                    // read itemBean.capitalMoneyStr
                    itemBeanCapitalMoneyStr = itemBean.getCapitalMoneyStr();
                    // read itemBean.orderName
                    itemBeanOrderName = itemBean.getOrderName();
                }

                // read com.lorlavio.modularapp.util.time_utils.TimeUtils.getFriendlyTimeSpanByNow(itemBean.createTime)
                friendlyTimeSpanByNowItemBeanCreateTime = com.lorlavio.modularapp.util.time_utils.TimeUtils.getFriendlyTimeSpanByNow(itemBeanCreateTime);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Order name goes to slot 1, the converted time span to slot 2 and the capital money
            // string to slot 3.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemBeanOrderName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, friendlyTimeSpanByNowItemBeanCreateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemBeanCapitalMoneyStr);
        }
    }
}
