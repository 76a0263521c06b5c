/*
 * Keeps typed references to the five views of the fragment_renew_money_list_item layout and one
 * bindable item bean. The setter is abstract, so a subclass decides how the bean reaches the
 * views, while getItemBean reads back the protected field. The static inflate and bind overloads
 * without a component delegate to deprecated overloads that pass DataBindingUtil's default
 * component to inflateInternal or ViewDataBinding.bind for
 * R.layout.fragment_renew_money_list_item.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.RenewMoneyListBean;

public abstract class FragmentRenewMoneyListItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView frame;

  @NonNull
  public final TextView goldenMoneyTv;

  @NonNull
  public final TextView goldenStoneTv;

  @NonNull
  public final FrameLayout hotLayout;

  @NonNull
  public final FrameLayout okLayout;

  /**
   * Stays null until setItemBean is called. The subclass reads it during its binding pass.
   */
  @Bindable
  protected RenewMoneyListBean mItemBean;

  /**
   * Each view lands in the field of the same name, so a subclass must pass them in exactly this
   * order.
   */
  protected FragmentRenewMoneyListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView frame, TextView goldenMoneyTv, TextView goldenStoneTv,
      FrameLayout hotLayout, FrameLayout okLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.goldenMoneyTv = goldenMoneyTv;
    this.goldenStoneTv = goldenStoneTv;
    this.hotLayout = hotLayout;
    this.okLayout = okLayout;
  }

  /**
   * Abstract so the subclass can store the bean and schedule the text update in one step.
   */
  public abstract void setItemBean(RenewMoneyListBean itemBean);

  public RenewMoneyListBean getItemBean() {
    return mItemBean;
  }

  @NonNull
  public static FragmentRenewMoneyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRenewMoneyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the inflated view to root only when attachToRoot is true and root is non-null.
    return ViewDataBinding.<FragmentRenewMoneyListItemBinding>inflateInternal(inflater, R.layout.fragment_renew_money_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRenewMoneyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRenewMoneyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no parent layout parameters are applied.
    return ViewDataBinding.<FragmentRenewMoneyListItemBinding>inflateInternal(inflater, R.layout.fragment_renew_money_list_item, null, false, component);
  }

  @NonNull
  public static FragmentRenewMoneyListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRenewMoneyListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of a fragment_renew_money_list_item layout.
    return (FragmentRenewMoneyListItemBinding)bind(component, view, R.layout.fragment_renew_money_list_item);
  }
}
