/*
 * Fills one goods-income row from its item bean. All five views, slots 0 to 4, are found by tag.
 * setItemBean stores the bean and sets dirty bit 0x1. executeBindings then reads four strings from
 * the bean, formats the create time with TimeUtils.getFriendlyTimeSpanByNow and writes the texts,
 * hiding the first view when the order type is empty. Bit 0x2 from invalidateAll forces the same
 * full pass.
 */
package com.lorlavio.modularapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentMyGoodsIncomeItemBindingImpl extends FragmentMyGoodsIncomeItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are reached by id alone; all five slots come from tagged views, so 5 slots are
        // enough for mapBindings.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final com.allen.library.SuperButton mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public FragmentMyGoodsIncomeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentMyGoodsIncomeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero watched observable fields, so changes inside the bean are not seen; only a new
        // setItemBean call or invalidateAll redraws the row.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.allen.library.SuperButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the variable id of itemBean; any other id returns false, and a value of another
        // type throws ClassCastException at the cast.
        if (18 == variableId) {
            setItemBean((com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyGoodsIncomeBean.MyGoodsIncomeSubBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemBean(@Nullable com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyGoodsIncomeBean.MyGoodsIncomeSubBean ItemBean) {
        // Storing before setting the bit lets the next pass read this bean; passing null clears
        // the row's texts on that pass.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemBeanCreateTime = null;
        java.lang.String timeSpanByNowItemBeanCreateTime = null;
        java.lang.String itemBeanCapitalMoneyStr = null;
        java.lang.String itemBeanOrderTypeStr = null;
        // Read once into a local, so every view in this pass shows the same bean even if
        // setItemBean runs meanwhile.
        com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyGoodsIncomeBean.MyGoodsIncomeSubBean itemBean = mItemBean;
        java.lang.String itemBeanOrderName = null;
        boolean itemBeanOrderTypeStrIsEmpty = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean all four strings stay null; TimeUtils is still called with a
                // null time, and TextUtils.isEmpty(null) is true, so the order-type view is
                // hidden.
                if (itemBean != null) {
                    // read itemBean.createTime
                    itemBeanCreateTime = itemBean.getCreateTime();
                    // read itemBean.capitalMoneyStr
                    itemBeanCapitalMoneyStr = itemBean.getCapitalMoneyStr();
                    // read itemBean.orderTypeStr
                    itemBeanOrderTypeStr = itemBean.getOrderTypeStr();
                    // read itemBean.orderName
                    itemBeanOrderName = itemBean.getOrderName();
                }


                // read TimeUtils.getFriendlyTimeSpanByNow(itemBean::createTime)
                timeSpanByNowItemBeanCreateTime = com.lorlavio.modularapp.util.time_utils.TimeUtils.getFriendlyTimeSpanByNow(itemBeanCreateTime);


                // read TextUtils.isEmpty(itemBean.orderTypeStr)
                itemBeanOrderTypeStrIsEmpty = android.text.TextUtils.isEmpty(itemBeanOrderTypeStr);
            // Records in the local flags which side of the visibility choice applies, 0x8 when
            // empty and 0x4 otherwise, as in the flag mapping; the visibility itself is taken from
            // itemBeanOrderTypeStrIsEmpty.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemBeanOrderTypeStrIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemBeanOrderTypeStr);
            // Example: an order type of "" makes isEmpty true, so the view is GONE and takes no
            // space; any non-empty text makes it VISIBLE, showing that text.
            this.mboundView1.setVisibility(itemBeanOrderTypeStrIsEmpty ? View.GONE : View.VISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemBeanOrderName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, timeSpanByNowItemBeanCreateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemBeanCapitalMoneyStr);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemBean
        flag 1 (0x2L): null
        flag 2 (0x4L): TextUtils.isEmpty(itemBean.orderTypeStr) ? View.GONE : View.VISIBLE
        flag 3 (0x8L): TextUtils.isEmpty(itemBean.orderTypeStr) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
