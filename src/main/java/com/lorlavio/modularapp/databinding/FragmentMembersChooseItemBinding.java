/*
 * Declares the binding for the fragment_members_choose_item layout as six typed view references: a
 * MaterialCardView, three TextViews and two FrameLayouts. It declares no bindable variables, so it
 * only gives typed access to those views. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which build the instance from this
 * layout.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.lorlavio.modularapp.R;

public abstract class FragmentMembersChooseItemBinding extends ViewDataBinding {
  /**
   * In the concrete binding this card is the layout's root view.
   */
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

  @NonNull
  public final TextView price;

  /**
   * The subclass must pass views in this order. goldenMoneyTv and goldenStoneTv share a type, as
   * do hotLayout and okLayout, so a swap would still compile and cross the fields.
   */
  protected FragmentMembersChooseItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView frame, TextView goldenMoneyTv, TextView goldenStoneTv,
      FrameLayout hotLayout, FrameLayout okLayout, TextView price) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.goldenMoneyTv = goldenMoneyTv;
    this.goldenStoneTv = goldenStoneTv;
    this.hotLayout = hotLayout;
    this.okLayout = okLayout;
    this.price = price;
  }

  @NonNull
  public static FragmentMembersChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMembersChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentMembersChooseItemBinding>inflateInternal(inflater, R.layout.fragment_members_choose_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMembersChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMembersChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the view comes back detached.
    return ViewDataBinding.<FragmentMembersChooseItemBinding>inflateInternal(inflater, R.layout.fragment_members_choose_item, null, false, component);
  }

  public static FragmentMembersChooseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMembersChooseItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_members_choose_item.
    return (FragmentMembersChooseItemBinding)bind(component, view, R.layout.fragment_members_choose_item);
  }
}
