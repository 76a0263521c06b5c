/*
 * Exposes the views of the earnings screen, the included common header, and two bindable
 * variables, a FinanceInfo and a click listener, both set through a subclass. All inflate and bind
 * factories reach inflateInternal or bind for R.layout.fragment_with_draw_earnings. When no
 * component is given, the default component is filled in. Variables are set after inflation, and
 * the view fields stay fixed.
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
 * Binding for fragment_with_draw_earnings: the money that can be withdrawn, the withdraw button and the frame of the earnings list.
 */
public abstract class FragmentWithDrawEarningsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView availableMoneyTv;

  @NonNull
  public final com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include;

  /**
   * No variable is bound to this frame; it is exposed only so callers can reach the container.
   */
  @NonNull
  public final android.widget.FrameLayout listDom;

  @NonNull
  public final android.widget.TextView withDraw;

  /**
   * Current finance data, null until set; getMyFinanceInfo returns it as stored.
   */
  @Bindable
  protected com.lorlavio.lib_common.bean.FinanceInfo mMyFinanceInfo;

  /**
   * The click listener, which the subclass gives to the withdraw button.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnViewOnClick;

  /**
   * Views arrive in name order, with the header second.
   */
  protected FragmentWithDrawEarningsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView availableMoneyTv,
      com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include,
      android.widget.FrameLayout listDom,
      android.widget.TextView withDraw) {
    super(_bindingComponent, _root, _localFieldCount);
    this.availableMoneyTv = availableMoneyTv;
    this.include = include;
    // Ties the header's rebinds to this binding.
    setContainedBinding(this.include);
    this.listDom = listDom;
    this.withDraw = withDraw;
  }

  /**
   * The subclass marks the value dirty and requests a rebind.
   */
  public abstract void setMyFinanceInfo(@Nullable com.lorlavio.lib_common.bean.FinanceInfo myFinanceInfo);

  @Nullable
  public com.lorlavio.lib_common.bean.FinanceInfo getMyFinanceInfo() {
    return mMyFinanceInfo;
  }

  public abstract void setOnViewOnClick(@Nullable android.view.View.OnClickListener onViewOnClick);

  @Nullable
  public android.view.View.OnClickListener getOnViewOnClick() {
    return mOnViewOnClick;
  }

  @NonNull
  public static FragmentWithDrawEarningsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawEarningsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the screen is added to root at once.
    return ViewDataBinding.<FragmentWithDrawEarningsBinding>inflateInternal(inflater, R.layout.fragment_with_draw_earnings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWithDrawEarningsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawEarningsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, not attached.
    return ViewDataBinding.<FragmentWithDrawEarningsBinding>inflateInternal(inflater, R.layout.fragment_with_draw_earnings, null, false, component);
  }

  @NonNull
  public static FragmentWithDrawEarningsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawEarningsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to views already inflated from this layout.
    return (FragmentWithDrawEarningsBinding)bind(component, view, R.layout.fragment_with_draw_earnings);
  }
}
