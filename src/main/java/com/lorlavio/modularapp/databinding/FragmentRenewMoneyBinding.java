/*
 * Keeps typed references to the views of the fragment_renew_money layout, including the binding of
 * an included common header, along with two bindable values: a click listener and a String. The
 * constructor stores each view and registers the included header binding as contained in this one.
 * Setters are abstract, and getters read the protected fields. The static inflate and bind
 * overloads without a component pass DataBindingUtil's default component to the deprecated
 * versions, which inflate or bind R.layout.fragment_renew_money.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allen.library.SuperButton;
import com.lorlavio.modularapp.R;

public abstract class FragmentRenewMoneyBinding extends ViewDataBinding {
  @NonNull
  public final TextView expire;

  @NonNull
  public final TextView figure;

  @NonNull
  public final ImageView icon;

  /**
   * Binding of the included header layout, not a plain view. Its pending work and lifecycle are
   * forwarded by the subclass.
   */
  @NonNull
  public final JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout payingWay;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final SuperButton toPayingTv;

  @NonNull
  public final TextView yue;

  /**
   * Stays null until the subclass setter stores a value.
   */
  @Bindable
  protected View.OnClickListener mOnViewOnClick;

  /**
   * String value read back by getLeftStoneValue. It stays null until it is set.
   */
  @Bindable
  protected String mLeftStoneValue;

  /**
   * Parameters must arrive in this exact order, because each one is stored in the field of the
   * same name.
   */
  protected FragmentRenewMoneyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView expire, TextView figure, ImageView icon, JssCommonHeaderDataBindingBinding include,
      LinearLayout layout, View line, LinearLayout payingWay, ImageView selectIcon, TextView title,
      SuperButton toPayingTv, TextView yue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expire = expire;
    this.figure = figure;
    this.icon = icon;
    this.include = include;
    // Runs after include is assigned, because setContainedBinding receives this.include and would
    // otherwise get null.
    setContainedBinding(this.include);
    this.layout = layout;
    this.line = line;
    this.payingWay = payingWay;
    this.selectIcon = selectIcon;
    this.title = title;
    this.toPayingTv = toPayingTv;
    this.yue = yue;
  }

  /**
   * Abstract so the subclass chooses whether storing the listener also updates any view.
   */
  public abstract void setOnViewOnClick(View.OnClickListener onViewOnClick);

  public View.OnClickListener getOnViewOnClick() {
    return mOnViewOnClick;
  }

  public abstract void setLeftStoneValue(String leftStoneValue);

  public String getLeftStoneValue() {
    return mLeftStoneValue;
  }

  @NonNull
  public static FragmentRenewMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRenewMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_renew_money, and when attachToRoot is true with a non-null root, adds the
    // result to root.
    return ViewDataBinding.<FragmentRenewMoneyBinding>inflateInternal(inflater, R.layout.fragment_renew_money, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRenewMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRenewMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root with attachToRoot false, so the returned views are not attached to any parent.
    return ViewDataBinding.<FragmentRenewMoneyBinding>inflateInternal(inflater, R.layout.fragment_renew_money, null, false, component);
  }

  @NonNull
  public static FragmentRenewMoneyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRenewMoneyBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a fragment_renew_money layout. The result is cast to
    // this binding type.
    return (FragmentRenewMoneyBinding)bind(component, view, R.layout.fragment_renew_money);
  }
}
