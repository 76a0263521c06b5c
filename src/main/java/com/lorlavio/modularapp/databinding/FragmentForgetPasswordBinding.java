/*
 * Declares the view fields and the two bindable variables of the forgot-password layout, along
 * with the static ways to obtain an instance. Each inflate overload and bind resolves to
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_forget_password, using
 * DataBindingUtil's default component when none is given. The concrete subclass returned wires the
 * variables to the views. Getters return whatever the matching setter last stored, or null before
 * any set.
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
 * Binding for fragment_forget_password: phone, code and new password inputs, the get-code button and submit.
 */
public abstract class FragmentForgetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText codingEtv;

  @NonNull
  public final android.widget.TextView getAuthCodeBth;

  @NonNull
  public final com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final android.widget.EditText passwordEtv;

  @NonNull
  public final android.widget.EditText phoneEtv;

  @NonNull
  public final android.widget.TextView submit;

  /**
   * Written only by the subclass setter; the subclass puts this one listener on both
   * getAuthCodeBth and submit.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnViewClick;

  /**
   * Receives after-text-changed events from the three inputs, together with the view id of the
   * input that changed.
   */
  @Bindable
  protected com.lorlavio.modularapp.util.OnTextListener mOnTextListener;

  protected FragmentForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText codingEtv,
      android.widget.TextView getAuthCodeBth,
      com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include,
      android.widget.EditText passwordEtv,
      android.widget.EditText phoneEtv,
      android.widget.TextView submit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codingEtv = codingEtv;
    this.getAuthCodeBth = getAuthCodeBth;
    this.include = include;
    // Registers the header as a child binding, so its rebind requests go through this binding.
    setContainedBinding(this.include);
    this.passwordEtv = passwordEtv;
    this.phoneEtv = phoneEtv;
    this.submit = submit;
  }

  public abstract void setOnViewClick(@Nullable android.view.View.OnClickListener onViewClick);

  @Nullable
  public android.view.View.OnClickListener getOnViewClick() {
    return mOnViewClick;
  }

  public abstract void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener onTextListener);

  @Nullable
  public com.lorlavio.modularapp.util.OnTextListener getOnTextListener() {
    return mOnTextListener;
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentForgetPasswordBinding>inflateInternal(inflater, R.layout.fragment_forget_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no layout params from one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentForgetPasswordBinding>inflateInternal(inflater, R.layout.fragment_forget_password, null, false, component);
  }

  @NonNull
  public static FragmentForgetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentForgetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentForgetPasswordBinding)bind(component, view, R.layout.fragment_forget_password);
  }
}
