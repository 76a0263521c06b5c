/*
 * Holds the views of the golden money screen, its included header and two bindable values, and
 * offers the inflate and bind entry points for R.layout.fragment_golden_money. The subclass binds
 * only leftStoneValue and the click listener. figure, payFoMoneyValueTv, layout and payingWay are
 * exposed for the caller to fill directly. The overloads that take no component use
 * DataBindingUtil's default one.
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
 * Binding for fragment_golden_money: the balance, the amount to pay, the pay button and the frames of the amount list and the payment ways.
 */
public abstract class FragmentGoldenMoneyBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView figure;

  @NonNull
  public final com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final android.widget.FrameLayout layout;

  @NonNull
  public final android.widget.TextView leftStoneValueTv;

  @NonNull
  public final android.widget.TextView payFoMoneyValueTv;

  @NonNull
  public final android.widget.FrameLayout payingWay;

  @NonNull
  public final com.allen.library.SuperButton toPayingTv;

  /**
   * Text for leftStoneValueTv; it is null until set, and setting null shows empty text.
   */
  @Bindable
  protected java.lang.String mLeftStoneValue;

  /**
   * The subclass puts this listener only on the toPayingTv button.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnViewOnClick;

  protected FragmentGoldenMoneyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView figure,
      com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include,
      android.widget.FrameLayout layout,
      android.widget.TextView leftStoneValueTv,
      android.widget.TextView payFoMoneyValueTv,
      android.widget.FrameLayout payingWay,
      com.allen.library.SuperButton toPayingTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.figure = figure;
    this.include = include;
    // Makes the header a child binding, so its rebind requests go through this binding.
    setContainedBinding(this.include);
    this.layout = layout;
    this.leftStoneValueTv = leftStoneValueTv;
    this.payFoMoneyValueTv = payFoMoneyValueTv;
    this.payingWay = payingWay;
    this.toPayingTv = toPayingTv;
  }

  public abstract void setLeftStoneValue(@Nullable java.lang.String leftStoneValue);

  @Nullable
  public java.lang.String getLeftStoneValue() {
    return mLeftStoneValue;
  }

  public abstract void setOnViewOnClick(@Nullable android.view.View.OnClickListener onViewOnClick);

  @Nullable
  public android.view.View.OnClickListener getOnViewOnClick() {
    return mOnViewOnClick;
  }

  @NonNull
  public static FragmentGoldenMoneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGoldenMoneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGoldenMoneyBinding>inflateInternal(inflater, R.layout.fragment_golden_money, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGoldenMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGoldenMoneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so no parent layout params are applied to the root.
    return ViewDataBinding.<FragmentGoldenMoneyBinding>inflateInternal(inflater, R.layout.fragment_golden_money, null, false, component);
  }

  @NonNull
  public static FragmentGoldenMoneyBinding bind(@NonNull View view) {
    // Binds an existing view, which should be the root of fragment_golden_money, instead of
    // inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGoldenMoneyBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentGoldenMoneyBinding)bind(component, view, R.layout.fragment_golden_money);
  }
}
