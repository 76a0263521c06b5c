/*
 * Declares the binding type for fragment_cai_hu_money. It exposes public handles to five
 * SuperTextView rows, a nested header binding and the toBuy button, and it holds two bindable
 * values: a click listener and a FinanceInfo. Subclasses assign those values through the abstract
 * setters, and the getters return whatever was last assigned. The static inflate and bind
 * factories resolve the layout resource and hand back the concrete binding the data binding
 * library maps to it.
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

import com.lorlavio.lib_common.bean.FinanceInfo;

public abstract class FragmentCaiHuMoneyBinding extends ViewDataBinding {
    @NonNull
    public final com.allen.library.SuperTextView MyAccountDetail;
    @NonNull
    public final com.allen.library.SuperTextView MyExpenditureDetail;
    @NonNull
    public final com.allen.library.SuperTextView MyInvited;
    @NonNull
    public final com.allen.library.SuperTextView WithdrawEarnings;
    @NonNull
    public final com.allen.library.SuperTextView declareForWithdraw;
    @NonNull
    public final com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include;
    @NonNull
    public final com.google.android.material.button.MaterialButton toBuy;
  /**
   * Both values start null until a subclass setter assigns them.
   */
  @Bindable
  protected View.OnClickListener mOnViewOnClick;
  @Bindable
  protected FinanceInfo mMyFinanceInfo;

  protected FragmentCaiHuMoneyBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull com.allen.library.SuperTextView MyAccountDetail,
      @NonNull com.allen.library.SuperTextView MyExpenditureDetail,
      @NonNull com.allen.library.SuperTextView MyInvited,
      @NonNull com.allen.library.SuperTextView WithdrawEarnings,
      @NonNull com.allen.library.SuperTextView declareForWithdraw,
      @NonNull com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include,
      @NonNull com.google.android.material.button.MaterialButton toBuy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.MyAccountDetail = MyAccountDetail;
    this.MyExpenditureDetail = MyExpenditureDetail;
    this.MyInvited = MyInvited;
    this.WithdrawEarnings = WithdrawEarnings;
    this.declareForWithdraw = declareForWithdraw;
    this.include = include;
    // Makes this binding the container of the header binding, so the header's rebind requests go
    // through this one. It runs only after include has been assigned.
    setContainedBinding(this.include);
    this.toBuy = toBuy;
  }

  /**
   * A subclass stores the listener and schedules a rebind; null is accepted.
   */
  public abstract void setOnViewOnClick(@Nullable android.view.View.OnClickListener OnViewOnClick);

  @Nullable
  public android.view.View.OnClickListener getOnViewOnClick() {
    return mOnViewOnClick;
  }

  public abstract void setMyFinanceInfo(@Nullable FinanceInfo MyFinanceInfo);

  @Nullable
  public FinanceInfo getMyFinanceInfo() {
    return mMyFinanceInfo;
  }

  @NonNull
  public static FragmentCaiHuMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil. When attachToRoot is false, root only
    // provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentCaiHuMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCaiHuMoneyBinding>inflateInternal(inflater, com.lorlavio.modularapp.R.layout.fragment_cai_hu_money, root, attachToRoot, component);
  }
  @NonNull
  public static FragmentCaiHuMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and gets no container layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentCaiHuMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCaiHuMoneyBinding>inflateInternal(inflater, com.lorlavio.modularapp.R.layout.fragment_cai_hu_money, null, false, component);
  }
  public static FragmentCaiHuMoneyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentCaiHuMoneyBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of a fragment_cai_hu_money layout, and casts the library's
    // result to this type.
    return (FragmentCaiHuMoneyBinding)bind(component, view, com.lorlavio.modularapp.R.layout.fragment_cai_hu_money);
  }
}
