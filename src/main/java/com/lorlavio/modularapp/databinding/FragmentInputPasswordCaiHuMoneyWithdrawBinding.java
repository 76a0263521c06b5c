/*
 * Declares the withdrawal password screen's binding: six bindable values (five display strings and
 * one click listener), typed references to twelve views, and static factories that inflate or bind
 * the layout. Getters return the stored fields directly, while setters are abstract so the
 * subclass can mark dirty bits and request a rebind along with the store. Callers set the strings
 * and the listener, and the next bind pass pushes them into the views.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;

public abstract class FragmentInputPasswordCaiHuMoneyWithdrawBinding extends ViewDataBinding {
  /**
   * These protected fields are read by the subclass during a bind pass; writing them directly
   * skips the dirty bits, so changes must go through the setters.
   */
  @Bindable
  protected String mFinalWithDraw;

  @Bindable
  protected String mApplyWithDraw;

  @Bindable
  protected String mCostMoney;

  @Bindable
  protected String mServiceMoney;

  @Bindable
  protected String mTaxMoney;

  /**
   * One listener is shared by several views, so its handler must tell clicks apart by the View it
   * receives.
   */
  @Bindable
  protected View.OnClickListener mOnViewClick;

  @NonNull
  public final TextView backBtn;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final TextView costCaiHuMoneyTv;

  @NonNull
  public final TextView forgetPasswordTv;

  @NonNull
  public final LinearLayout funLayout;

  @NonNull
  public final TextView goldenStoneTv;

  /**
   * The binding only holds these two views and sets nothing on them.
   */
  @NonNull
  public final KeyBoardView mKeyBoardView;

  @NonNull
  public final PasswordEditText mPasswordEditText;

  @NonNull
  public final LinearLayout resLayout;

  @NonNull
  public final TextView serviceMoneyTv;

  @NonNull
  public final TextView taxValueTv;

  @NonNull
  public final TextView withDraValueTv;

  /**
   * Views arrive already cast by the subclass from its mapped array; the parameter order must
   * match that call, not the slot order.
   */
  protected FragmentInputPasswordCaiHuMoneyWithdrawBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView backBtn, ImageButton button, TextView costCaiHuMoneyTv,
      TextView forgetPasswordTv, LinearLayout funLayout, TextView goldenStoneTv,
      KeyBoardView mKeyBoardView, PasswordEditText mPasswordEditText, LinearLayout resLayout,
      TextView serviceMoneyTv, TextView taxValueTv, TextView withDraValueTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.button = button;
    this.costCaiHuMoneyTv = costCaiHuMoneyTv;
    this.forgetPasswordTv = forgetPasswordTv;
    this.funLayout = funLayout;
    this.goldenStoneTv = goldenStoneTv;
    this.mKeyBoardView = mKeyBoardView;
    this.mPasswordEditText = mPasswordEditText;
    this.resLayout = resLayout;
    this.serviceMoneyTv = serviceMoneyTv;
    this.taxValueTv = taxValueTv;
    this.withDraValueTv = withDraValueTv;
  }

  /**
   * Implemented in the subclass, which also sets a dirty bit and notifies listeners; the getter
   * returns whatever was last stored, null until set.
   */
  public abstract void setFinalWithDraw(@Nullable String finalWithDraw);

  @Nullable
  public String getFinalWithDraw() {
    return mFinalWithDraw;
  }

  public abstract void setApplyWithDraw(@Nullable String applyWithDraw);

  @Nullable
  public String getApplyWithDraw() {
    return mApplyWithDraw;
  }

  public abstract void setCostMoney(@Nullable String costMoney);

  @Nullable
  public String getCostMoney() {
    return mCostMoney;
  }

  public abstract void setServiceMoney(@Nullable String serviceMoney);

  @Nullable
  public String getServiceMoney() {
    return mServiceMoney;
  }

  public abstract void setTaxMoney(@Nullable String taxMoney);

  @Nullable
  public String getTaxMoney() {
    return mTaxMoney;
  }

  /**
   * Null is accepted and is passed to setOnClickListener on the next bind pass.
   */
  public abstract void setOnViewClick(@Nullable View.OnClickListener onViewClick);

  @Nullable
  public View.OnClickListener getOnViewClick() {
    return mOnViewClick;
  }

  @NonNull
  public static FragmentInputPasswordCaiHuMoneyWithdrawBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; the deprecated overload below takes an explicit
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInputPasswordCaiHuMoneyWithdrawBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates R.layout.fragment_input_password_cai_hu_money_withdraw and adds it to root only
    // when attachToRoot is true.
    return ViewDataBinding.<FragmentInputPasswordCaiHuMoneyWithdrawBinding>inflateInternal(inflater, R.layout.fragment_input_password_cai_hu_money_withdraw, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInputPasswordCaiHuMoneyWithdrawBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInputPasswordCaiHuMoneyWithdrawBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller places the returned root view.
    return ViewDataBinding.<FragmentInputPasswordCaiHuMoneyWithdrawBinding>inflateInternal(inflater, R.layout.fragment_input_password_cai_hu_money_withdraw, null, false, component);
  }

  public static FragmentInputPasswordCaiHuMoneyWithdrawBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInputPasswordCaiHuMoneyWithdrawBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout id on an already inflated view and casts it to this
    // type.
    return (FragmentInputPasswordCaiHuMoneyWithdrawBinding)bind(component, view, R.layout.fragment_input_password_cai_hu_money_withdraw);
  }
}
