/*
 * Declares the binding type for fragment_binding_phone. It exposes public handles to two
 * EditTexts, the getAuthCodeBth view, the submit view and a nested header binding, and it holds
 * two bindable values: a click listener and a text listener. Subclasses assign those values
 * through the abstract setters, and the getters read them back. The static inflate and bind
 * factories resolve the layout resource and return whichever concrete binding the data binding
 * library maps to it.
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

import com.lorlavio.modularapp.util.OnTextListener;

public abstract class FragmentBindingPhoneBinding extends ViewDataBinding {
    @NonNull
    public final EditText codingEtv;
    @NonNull
    public final TextView getAuthCodeBth;
    @NonNull
    public final com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include;
    @NonNull
    public final EditText phoneEtv;
    @NonNull
    public final com.ruffian.library.widget.RTextView submit;
  /**
   * Both bindable values start null and are assigned only by the subclass setters; the getters
   * below just return them.
   */
  @Bindable
  protected View.OnClickListener mOnViewClick;
  @Bindable
  protected OnTextListener mOnTextListener;

  protected FragmentBindingPhoneBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull EditText codingEtv,
      @NonNull TextView getAuthCodeBth,
      @NonNull com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include,
      @NonNull EditText phoneEtv,
      @NonNull com.ruffian.library.widget.RTextView submit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codingEtv = codingEtv;
    this.getAuthCodeBth = getAuthCodeBth;
    this.include = include;
    // Makes this binding the container of the header binding, so the header's rebind requests are
    // routed through this one. The include field has to be assigned before this call.
    setContainedBinding(this.include);
    this.phoneEtv = phoneEtv;
    this.submit = submit;
  }

  public abstract void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick);

  @Nullable
  public android.view.View.OnClickListener getOnViewClick() {
    return mOnViewClick;
  }

  public abstract void setOnTextListener(@Nullable OnTextListener OnTextListener);

  @Nullable
  public OnTextListener getOnTextListener() {
    return mOnTextListener;
  }

  @NonNull
  public static FragmentBindingPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil. When attachToRoot is false, root only
    // supplies layout parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentBindingPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBindingPhoneBinding>inflateInternal(inflater, com.lorlavio.modularapp.R.layout.fragment_binding_phone, root, attachToRoot, component);
  }
  @NonNull
  public static FragmentBindingPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentBindingPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is not attached and gets no layout parameters from
    // a container.
    return ViewDataBinding.<FragmentBindingPhoneBinding>inflateInternal(inflater, com.lorlavio.modularapp.R.layout.fragment_binding_phone, null, false, component);
  }
  public static FragmentBindingPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentBindingPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of a fragment_binding_phone layout, and casts the library's
    // result to this type.
    return (FragmentBindingPhoneBinding)bind(component, view, com.lorlavio.modularapp.R.layout.fragment_binding_phone);
  }
}
