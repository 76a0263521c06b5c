/*
 * Declares the view fields of the account password screen: three password inputs, a done button, a
 * tips text and an included header. It also declares two bindable variables, a text listener and a
 * click listener, whose setters are abstract and left to the concrete binding. The inflate and
 * bind overloads all resolve to ViewDataBinding with the fragment_user_account_password layout,
 * using the default component when none is given.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.OnTextListener;

public abstract class FragmentUserAccountPasswordBinding extends ViewDataBinding {
  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final MaterialButton done;

  @NonNull
  public final JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final EditText newPassword;

  @NonNull
  public final EditText oldPassword;

  @NonNull
  public final TextView tips;

  /**
   * The concrete binding reads this each time one of the three inputs finishes a text change, so a
   * replacement takes effect on the next edit.
   */
  @Bindable
  protected OnTextListener mOnTextListener;

  /**
   * The concrete binding assigns this click listener to the done button.
   */
  @Bindable
  protected View.OnClickListener mOnClick;

  protected FragmentUserAccountPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText confirmPassword, MaterialButton done,
      JssCommonHeaderDataBindingBinding include, EditText newPassword, EditText oldPassword,
      TextView tips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmPassword = confirmPassword;
    this.done = done;
    this.include = include;
    // Makes the header a contained binding of this one, so the two are rebound together.
    setContainedBinding(this.include);
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
    this.tips = tips;
  }

  public abstract void setOnTextListener(@Nullable OnTextListener onTextListener);

  @Nullable
  public OnTextListener getOnTextListener() {
    return mOnTextListener;
  }

  public abstract void setOnClick(@Nullable View.OnClickListener onClick);

  @Nullable
  public View.OnClickListener getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static FragmentUserAccountPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserAccountPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserAccountPasswordBinding>inflateInternal(inflater, R.layout.fragment_user_account_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserAccountPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserAccountPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller must add the root view.
    return ViewDataBinding.<FragmentUserAccountPasswordBinding>inflateInternal(inflater, R.layout.fragment_user_account_password, null, false, component);
  }

  public static FragmentUserAccountPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserAccountPasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from fragment_user_account_password; the cast relies on that.
    return (FragmentUserAccountPasswordBinding)bind(component, view, R.layout.fragment_user_account_password);
  }
}
