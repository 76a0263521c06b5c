/*
 * Fills five text views of a like-income list row from one MyLikeInComeBean. setItemBean stores
 * the bean, sets bit 0x1 and asks for a rebind, and invalidateAll sets bit 0x2. executeBindings
 * reads all five bean strings whenever either bit is set and writes them in one step. There is no
 * nested binding and no observed field, so the bean is the only input.
 */
package com.lorlavio.modularapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentMyLikeIncomeItemBindingImpl extends FragmentMyLikeIncomeItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null: there are no included layouts and no id-only views, so mapBindings fills
        // only the six slots 0 to 5 that hold views with bindings.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * 0x1 means the item changed and 0x2 means everything is invalid; mask 0x3 in executeBindings
     * covers both.
     */
    private long mDirtyFlags = -1L;
    private final TableLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;

    public FragmentMyLikeIncomeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentMyLikeIncomeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.TableLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 rather than ORing it, since a full pass already covers the item bit.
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
        // Id 18 is the only variable; any other id returns false.
        if (18 == variableId) {
            setItemBean((com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyLikeInComeBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Setting the same bean again still rebinds, because no equality check is made.
     */
    public void setItemBean(com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyLikeInComeBean ItemBean) {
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
            // Reads and resets under the lock, so a setItemBean call during this pass marks the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ItemBeanBuyData = null;
        java.lang.String ItemBeanBuyerName = null;
        com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyLikeInComeBean itemBean = mItemBean;
        java.lang.String ItemBeanMoneyValue = null;
        java.lang.String ItemBeanGoldenValue = null;
        java.lang.String ItemBeanGoodsName = null;

        // Example: a new bean sets 0x1, and 0x1 & 0x3 is nonzero, so all five getters run. With a
        // null bean the getters are skipped and all five views receive null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (itemBean != null) {
                    // read itemBean.buyData
                    ItemBeanBuyData = itemBean.getBuyData();
                    // read itemBean.buyerName
                    ItemBeanBuyerName = itemBean.getBuyerName();
                    // read itemBean.moneyValue
                    ItemBeanMoneyValue = itemBean.getMoneyValue();
                    // read itemBean.goldenValue
                    ItemBeanGoldenValue = itemBean.getGoldenValue();
                    // read itemBean.goodsName
                    ItemBeanGoodsName = itemBean.getGoodsName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Buyer name goes to slot 1, goods name to 2, buy data to 3, golden value to 4 and
            // money value to 5.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, ItemBeanBuyerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ItemBeanGoodsName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, ItemBeanBuyData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, ItemBeanGoldenValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, ItemBeanMoneyValue);
        }
    }
}
