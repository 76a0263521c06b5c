/*
 * Declares the binding for the fragment_invite_register layout. It holds typed references to the
 * included header binding, the invite button and the myQCodingImg image, plus a bindable click
 * listener. Every inflate and bind overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated counterpart, which builds the instance.
 * The listener setter is abstract, so the subclass decides how a new listener reaches the views;
 * the getter only reads the stored field.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.modularapp.R;

public abstract class FragmentInviteRegisterBinding extends ViewDataBinding {
  /**
   * Binding of the included header layout. The constructor registers it as a contained binding so
   * it takes part in this binding's rebinds.
   */
  @NonNull
  public final JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final Button invite;

  @NonNull
  public final ImageView myQCodingImg;

  /**
   * Holds the listener passed to setOnViewClick and stays null until one is set.
   */
  @Bindable
  protected View.OnClickListener mOnViewClick;

  protected FragmentInviteRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      JssCommonHeaderDataBindingBinding include, Button invite, ImageView myQCodingImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    // This must come after the assignment, because before it this.include still reads as null.
    setContainedBinding(this.include);
    this.invite = invite;
    this.myQCodingImg = myQCodingImg;
  }

  public abstract void setOnViewClick(@Nullable View.OnClickListener onViewClick);

  @Nullable
  public View.OnClickListener getOnViewClick() {
    return mOnViewClick;
  }

  @NonNull
  public static FragmentInviteRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInviteRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentInviteRegisterBinding>inflateInternal(inflater, R.layout.fragment_invite_register, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInviteRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInviteRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the root view comes back detached.
    return ViewDataBinding.<FragmentInviteRegisterBinding>inflateInternal(inflater, R.layout.fragment_invite_register, null, false, component);
  }

  public static FragmentInviteRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInviteRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentInviteRegisterBinding)bind(component, view, R.layout.fragment_invite_register);
  }
}
