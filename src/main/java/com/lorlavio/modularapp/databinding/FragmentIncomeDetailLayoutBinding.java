/*
 * Declares the typed view fields for the income-detail layout and the static entry points that
 * inflate or bind it, each returning the concrete binding found by the data-binding runtime. It
 * holds no bindable variables; the header section arrives as a nested binding.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.lorlavio.modularapp.R;

public abstract class FragmentIncomeDetailLayoutBinding extends ViewDataBinding {
  /**
   * Nested binding for the included header; the subclass forwards invalidation, pending checks,
   * lifecycle owner and bind passes to it.
   */
  @NonNull
  public final JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final HeadImageView ivIncomeDetailAvatar;

  @NonNull
  public final TextView ivIncomeDetailMoney;

  @NonNull
  public final TextView ivIncomeDetailName;

  @NonNull
  public final TextView ivIncomeDetailSource;

  @NonNull
  public final TextView ivIncomeDetailTime;

  @NonNull
  public final TextView ivIncomeDetailType;

  @NonNull
  public final TextView tvIncomeType;

  /**
   * The subclass passes views already cast from its mapped array; the parameter order must match
   * that call.
   */
  protected FragmentIncomeDetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      JssCommonHeaderDataBindingBinding include, HeadImageView ivIncomeDetailAvatar,
      TextView ivIncomeDetailMoney, TextView ivIncomeDetailName, TextView ivIncomeDetailSource,
      TextView ivIncomeDetailTime, TextView ivIncomeDetailType, TextView tvIncomeType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    // Links the header binding to this one as its container, so its rebind requests are handled
    // through this binding.
    setContainedBinding(this.include);
    this.ivIncomeDetailAvatar = ivIncomeDetailAvatar;
    this.ivIncomeDetailMoney = ivIncomeDetailMoney;
    this.ivIncomeDetailName = ivIncomeDetailName;
    this.ivIncomeDetailSource = ivIncomeDetailSource;
    this.ivIncomeDetailTime = ivIncomeDetailTime;
    this.ivIncomeDetailType = ivIncomeDetailType;
    this.tvIncomeType = tvIncomeType;
  }

  /**
   * Uses the default component from DataBindingUtil; the deprecated overload below takes an
   * explicit one.
   */
  @NonNull
  public static FragmentIncomeDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIncomeDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_income_detail_layout; attachToRoot decides whether the result is
    // added to root.
    return ViewDataBinding.<FragmentIncomeDetailLayoutBinding>inflateInternal(inflater, R.layout.fragment_income_detail_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIncomeDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIncomeDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must place the returned root view itself.
    return ViewDataBinding.<FragmentIncomeDetailLayoutBinding>inflateInternal(inflater, R.layout.fragment_income_detail_layout, null, false, component);
  }

  public static FragmentIncomeDetailLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIncomeDetailLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout id on an already inflated view and casts it to this
    // type.
    return (FragmentIncomeDetailLayoutBinding)bind(component, view, R.layout.fragment_income_detail_layout);
  }
}
