/*
 * Declares the single SuperButton and the bindable SelectBean for one item row of
 * fragment_all_the_bills_item. The members match those of the account item binding, and only the
 * layout id differs. Callers inflate or bind through the static methods, then call setBean; the
 * subclass writes the bean's title onto the button on its next rebind.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.modularapp.R;

/**
 * Binding for one fragment_all_the_bills_item choice, bound to a SelectBean.
 */
public abstract class FragmentAllTheBillsItemBinding extends ViewDataBinding {
  /**
   * The only view the row exposes, filled with the bean's title.
   */
  @NonNull
  public final com.allen.library.SuperButton title;

  /**
   * Read through getBean and written through setBean. It stays null until a bean is set.
   */
  @Bindable
  protected com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.SelectBean mBean;

  /**
   * Stores the button handed over from the subclass's bindings array.
   */
  protected FragmentAllTheBillsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allen.library.SuperButton title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  /**
   * Abstract so the subclass can flag a rebind when the bean changes; assigning mBean directly
   * would leave the button as it was.
   */
  public abstract void setBean(@Nullable com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.SelectBean bean);

  @Nullable
  public com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.SelectBean getBean() {
    return mBean;
  }

  /**
   * Inflates with DataBindingUtil's default component. The row is added to root only if
   * attachToRoot is true.
   */
  @NonNull
  public static FragmentAllTheBillsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overload the others call into. It passes the bills item layout id to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static FragmentAllTheBillsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAllTheBillsItemBinding>inflateInternal(inflater, R.layout.fragment_all_the_bills_item, root, attachToRoot, component);
  }

  /**
   * Inflates the row without any parent container.
   */
  @NonNull
  public static FragmentAllTheBillsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllTheBillsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAllTheBillsItemBinding>inflateInternal(inflater, R.layout.fragment_all_the_bills_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from the bills item layout.
   */
  @NonNull
  public static FragmentAllTheBillsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the ViewDataBinding.bind result for this layout id to this type.
   */
  @NonNull
  @Deprecated
  public static FragmentAllTheBillsItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAllTheBillsItemBinding)bind(component, view, R.layout.fragment_all_the_bills_item);
  }
}
