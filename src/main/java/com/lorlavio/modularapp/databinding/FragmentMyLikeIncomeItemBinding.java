/*
 * Declares the bound item variable and the inflate and bind entry points for the like-income list
 * item layout; the concrete binding supplies setItemBean and the view updates. Callers inflate or
 * bind through these static methods and then pass a MyLikeInComeBean to setItemBean.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentMyLikeIncomeItemBinding extends ViewDataBinding {
    /**
     * Holds the current item. The subclass's setItemBean assigns it and triggers the rebind, and
     * getItemBean returns it as it is, which may be null.
     */
    @Bindable
    protected com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyLikeInComeBean mItemBean;
    protected FragmentMyLikeIncomeItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setItemBean(com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyLikeInComeBean ItemBean);
    public com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyLikeInComeBean getItemBean() {
        return mItemBean;
    }
    /**
     * Uses the default binding component; attachToRoot has the usual LayoutInflater meaning.
     */
    public static FragmentMyLikeIncomeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMyLikeIncomeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (FragmentMyLikeIncomeItemBinding)ViewDataBinding.inflateInternal(inflater, com.lorlavio.modularapp.R.layout.fragment_my_like_income_item, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add the root view itself.
     */
    public static FragmentMyLikeIncomeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMyLikeIncomeItemBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (FragmentMyLikeIncomeItemBinding)ViewDataBinding.inflateInternal(inflater, com.lorlavio.modularapp.R.layout.fragment_my_like_income_item, null, false, bindingComponent);
    }
    /**
     * Binds a view that was already inflated from this layout, instead of inflating a new one.
     */
    public static FragmentMyLikeIncomeItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMyLikeIncomeItemBinding bind(View view, Object bindingComponent) {
        return (FragmentMyLikeIncomeItemBinding)bind(bindingComponent, view, com.lorlavio.modularapp.R.layout.fragment_my_like_income_item);
    }
}
