/*
 * Holds the views of one card in the golden stone money list and the GoldenStoneMoneyListBean
 * bound to it, and offers the inflate and bind entry points for
 * R.layout.fragment_golden_stone_money_list_item. setItemBean is left to a subclass, which decides
 * how the bean reaches the views. getItemBean returns what was last set, or null before any set.
 * When no component is given, each entry point uses DataBindingUtil's default one.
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
 * Binding for one fragment_golden_stone_money_list_item card, bound to a GoldenStoneMoneyListBean.
 */
public abstract class FragmentGoldenStoneMoneyListItemBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.card.MaterialCardView frame;

  @NonNull
  public final android.widget.TextView goldenMoneyTv;

  @NonNull
  public final android.widget.TextView goldenStoneTv;

  @NonNull
  public final android.widget.FrameLayout hotLayout;

  @NonNull
  public final android.widget.FrameLayout okLayout;

  @Bindable
  protected com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.GoldenStoneMoneyListBean mItemBean;

  protected FragmentGoldenStoneMoneyListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.card.MaterialCardView frame,
      android.widget.TextView goldenMoneyTv,
      android.widget.TextView goldenStoneTv,
      android.widget.FrameLayout hotLayout,
      android.widget.FrameLayout okLayout) {
    // No contained binding is registered here, so this binding manages only the views of this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.goldenMoneyTv = goldenMoneyTv;
    this.goldenStoneTv = goldenStoneTv;
    this.hotLayout = hotLayout;
    this.okLayout = okLayout;
  }

  public abstract void setItemBean(@Nullable com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.GoldenStoneMoneyListBean itemBean);

  @Nullable
  public com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.GoldenStoneMoneyListBean getItemBean() {
    return mItemBean;
  }

  @NonNull
  public static FragmentGoldenStoneMoneyListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGoldenStoneMoneyListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGoldenStoneMoneyListItemBinding>inflateInternal(inflater, R.layout.fragment_golden_stone_money_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGoldenStoneMoneyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGoldenStoneMoneyListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentGoldenStoneMoneyListItemBinding>inflateInternal(inflater, R.layout.fragment_golden_stone_money_list_item, null, false, component);
  }

  @NonNull
  public static FragmentGoldenStoneMoneyListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGoldenStoneMoneyListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentGoldenStoneMoneyListItemBinding)bind(component, view, R.layout.fragment_golden_stone_money_list_item);
  }
}
