/*
 * Declares the single SuperButton and the bindable SelectBean for one item row of
 * fragment_all_account_item. It also offers static inflate and bind entry points, which all reach
 * ViewDataBinding's inflateInternal or bind with that layout id. setBean is abstract; the subclass
 * flags the change and later writes the bean's title onto the button.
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
 * Binding for one fragment_all_account_item choice, bound to a SelectBean.
 */
public abstract class FragmentAllAccountItemBinding extends ViewDataBinding {
  /**
   * The only view the row exposes. Its text comes from the bean's title.
   */
  @NonNull
  public final com.allen.library.SuperButton title;

  /**
   * Read back through getBean and written through setBean. May be null before the first setBean or
   * when the row is cleared.
   */
  @Bindable
  protected com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.SelectBean mBean;

  /**
   * Takes the button found in slot 1 of the subclass's bindings array and stores it.
   */
  protected FragmentAllAccountItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allen.library.SuperButton title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  /**
   * Abstract so the subclass can mark the bean dirty and request a rebind; setting mBean alone
   * would not change the button.
   */
  public abstract void setBean(@Nullable com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.SelectBean bean);

  @Nullable
  public com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.SelectBean getBean() {
    return mBean;
  }

  /**
   * Inflates with DataBindingUtil's default component. The row is added to root only when
   * attachToRoot is true.
   */
  @NonNull
  public static FragmentAllAccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overload the others call into. It passes the item layout id to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static FragmentAllAccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAllAccountItemBinding>inflateInternal(inflater, R.layout.fragment_all_account_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent container, for a row created on its own.
   */
  @NonNull
  public static FragmentAllAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllAccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAllAccountItemBinding>inflateInternal(inflater, R.layout.fragment_all_account_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from this item layout with the default component.
   */
  @NonNull
  public static FragmentAllAccountItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind to this type for the item layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentAllAccountItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAllAccountItemBinding)bind(component, view, R.layout.fragment_all_account_item);
  }
}
