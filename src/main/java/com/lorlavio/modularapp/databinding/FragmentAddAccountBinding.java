/*
 * Declares the typed view fields and the two bindable variables for the add-account layout. It
 * also offers static inflate and bind entry points that all end in ViewDataBinding's
 * inflateInternal or bind with layout fragment_add_account. The subclass does the actual wiring:
 * callers inflate, then call setOnClick and setOnTextListener, and the views pick the values up on
 * the next rebind.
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
 * Binding for fragment_add_account: account and password inputs, the sign-in button and the new-user and forgotten-password links.
 */
public abstract class FragmentAddAccountBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText accountTv;

  @NonNull
  public final android.widget.TextView forgetPasswordTv;

  /**
   * The shared header's own binding. The constructor registers it as a contained binding, so it is
   * rebound and given a lifecycle owner along with this one.
   */
  @NonNull
  public final com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final android.widget.TextView newUserTv;

  @NonNull
  public final android.widget.EditText password;

  @NonNull
  public final android.widget.Button signIn;

  /**
   * Read by getOnClick; written only through the subclass's setOnClick, which also flags a rebind.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  @Bindable
  protected com.lorlavio.modularapp.util.OnTextListener mOnTextListener;

  /**
   * The view arguments arrive in the order the subclass pulls them from its bindings array.
   * setContainedBinding must follow the include assignment, since it takes the stored field.
   */
  protected FragmentAddAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText accountTv,
      android.widget.TextView forgetPasswordTv,
      com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include,
      android.widget.TextView newUserTv,
      android.widget.EditText password,
      android.widget.Button signIn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountTv = accountTv;
    this.forgetPasswordTv = forgetPasswordTv;
    this.include = include;
    setContainedBinding(this.include);
    this.newUserTv = newUserTv;
    this.password = password;
    this.signIn = signIn;
  }

  /**
   * Abstract so the subclass can flag the change and request a rebind; assigning mOnClick directly
   * would not update the views.
   */
  public abstract void setOnClick(@Nullable android.view.View.OnClickListener onClick);

  @Nullable
  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }

  public abstract void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener onTextListener);

  @Nullable
  public com.lorlavio.modularapp.util.OnTextListener getOnTextListener() {
    return mOnTextListener;
  }

  /**
   * Uses DataBindingUtil's default component. With attachToRoot false the view is sized for root
   * but not added to it.
   */
  @NonNull
  public static FragmentAddAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The explicit-component overload that the others call into; it passes the add-account layout id
   * to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static FragmentAddAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddAccountBinding>inflateInternal(inflater, R.layout.fragment_add_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so root layout params are not resolved against any container.
   */
  @NonNull
  @Deprecated
  public static FragmentAddAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddAccountBinding>inflateInternal(inflater, R.layout.fragment_add_account, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_add_account; a view from any other layout will not
   * map.
   */
  @NonNull
  public static FragmentAddAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddAccountBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAddAccountBinding)bind(component, view, R.layout.fragment_add_account);
  }
}
