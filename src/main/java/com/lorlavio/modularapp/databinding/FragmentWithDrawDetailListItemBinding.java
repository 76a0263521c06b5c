/*
 * Exposes the three text views of one withdrawal history row and a bindable
 * WithDrawDetailListBean, whose setter a subclass implements. The inflate and bind factories all
 * reach inflateInternal or bind for R.layout.fragment_with_draw_detail_list_item. When no
 * component is given, the default component is filled in. A row is inflated or bound once, and
 * setting another bean later refreshes the same views.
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
 * Binding for one fragment_with_draw_detail_list_item row, bound to a WithDrawDetailListBean.
 */
public abstract class FragmentWithDrawDetailListItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView describeTv;

  @NonNull
  public final android.widget.TextView moneyTv;

  @NonNull
  public final android.widget.TextView timeTv;

  /**
   * Holds the row's current bean; it is null until setItemBean runs, and getItemBean returns it as
   * stored.
   */
  @Bindable
  protected com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailListBean mItemBean;

  /**
   * No included layouts and no observed fields here, so only the three views are handed in.
   */
  protected FragmentWithDrawDetailListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView describeTv,
      android.widget.TextView moneyTv,
      android.widget.TextView timeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.describeTv = describeTv;
    this.moneyTv = moneyTv;
    this.timeTv = timeTv;
  }

  /**
   * The subclass sets a dirty bit and requests a rebind, so the texts change on the next bindings
   * pass, not at once.
   */
  public abstract void setItemBean(@Nullable com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailListBean itemBean);

  @Nullable
  public com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailListBean getItemBean() {
    return mItemBean;
  }

  @NonNull
  public static FragmentWithDrawDetailListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawDetailListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root as soon as it is inflated.
    return ViewDataBinding.<FragmentWithDrawDetailListItemBinding>inflateInternal(inflater, R.layout.fragment_with_draw_detail_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWithDrawDetailListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawDetailListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent and not attached.
    return ViewDataBinding.<FragmentWithDrawDetailListItemBinding>inflateInternal(inflater, R.layout.fragment_with_draw_detail_list_item, null, false, component);
  }

  @NonNull
  public static FragmentWithDrawDetailListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawDetailListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps views already inflated from this row layout.
    return (FragmentWithDrawDetailListItemBinding)bind(component, view, R.layout.fragment_with_draw_detail_list_item);
  }
}
