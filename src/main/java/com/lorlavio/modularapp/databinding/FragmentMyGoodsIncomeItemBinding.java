/*
 * Declares the binding for one goods-income list item. It holds the item bean and offers static
 * inflate and bind helpers that all end in the base class's inflateInternal or bind with layout
 * fragment_my_goods_income_item. The overloads that are not deprecated fill in the default binding
 * component from DataBindingUtil before they delegate.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.modularapp.R;

public abstract class FragmentMyGoodsIncomeItemBinding extends ViewDataBinding {
    /**
     * Set through setItemBean, which a subclass must implement; null is allowed, and getItemBean
     * returns whatever was stored.
     */
    @Bindable
    protected com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyGoodsIncomeBean.MyGoodsIncomeSubBean mItemBean;

    protected FragmentMyGoodsIncomeItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setItemBean(@Nullable com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyGoodsIncomeBean.MyGoodsIncomeSubBean ItemBean);
    @Nullable
    public com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyGoodsIncomeBean.MyGoodsIncomeSubBean getItemBean() {
        return mItemBean;
    }

    @NonNull
    public static FragmentMyGoodsIncomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot false, root only supplies layout params and the view is not added to it;
     * with true it is added.
     */
    @NonNull
    @Deprecated
    public static FragmentMyGoodsIncomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentMyGoodsIncomeItemBinding)inflateInternal(inflater, R.layout.fragment_my_goods_income_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyGoodsIncomeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMyGoodsIncomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent, so the item's root view gets no layout params from a container until one adds
        // it.
        return (FragmentMyGoodsIncomeItemBinding)inflateInternal(inflater, R.layout.fragment_my_goods_income_item, null, false, bindingComponent);
    }
    public static FragmentMyGoodsIncomeItemBinding bind(@NonNull View view) {
        // Binds a view already inflated from fragment_my_goods_income_item, using the default
        // component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMyGoodsIncomeItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentMyGoodsIncomeItemBinding)bind(bindingComponent, view, R.layout.fragment_my_goods_income_item);
    }
}
