/*
 * Declares the binding base for the mobile binding layout. It exposes eight of the layout's views
 * as public final fields, plus two bindable variables: a click listener and a text listener. A
 * generated subclass implements the two setters, and the getters return whatever the subclass last
 * stored. Static inflate and bind methods build the binding for R.layout.fragment_binding_mobile,
 * using DataBindingUtil's default component when none is given.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ruffian.library.widget.RTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.OnTextListener;

public abstract class FragmentBindingMobileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final EditText codingEtv;

  @NonNull
  public final TextView exchangeWayTv;

  @NonNull
  public final View fakeStatus;

  @NonNull
  public final TextView getAuthCodeBth;

  @NonNull
  public final ImageView ivEventPicture;

  @NonNull
  public final RTextView loginBtn;

  @NonNull
  public final EditText phoneEtv;

  @Bindable
  protected OnClickListener mOnViewClick;

  @Bindable
  protected OnTextListener mOnTextListener;

  /**
   * Only stores the views it is handed; they are located in the layout by the subclass before this
   * constructor runs.
   */
  protected FragmentBindingMobileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backBtn, EditText codingEtv, TextView exchangeWayTv,
      View fakeStatus, TextView getAuthCodeBth, ImageView ivEventPicture, RTextView loginBtn,
      EditText phoneEtv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.codingEtv = codingEtv;
    this.exchangeWayTv = exchangeWayTv;
    this.fakeStatus = fakeStatus;
    this.getAuthCodeBth = getAuthCodeBth;
    this.ivEventPicture = ivEventPicture;
    this.loginBtn = loginBtn;
    this.phoneEtv = phoneEtv;
  }

  public abstract void setOnViewClick(@Nullable OnClickListener onViewClick);

  @Nullable
  public OnClickListener getOnViewClick() {
    return mOnViewClick;
  }

  /**
   * Abstract like setOnViewClick; the subclass decides how a new text listener reaches the views.
   */
  public abstract void setOnTextListener(@Nullable OnTextListener onTextListener);

  @Nullable
  public OnTextListener getOnTextListener() {
    return mOnTextListener;
  }

  @NonNull
  public static FragmentBindingMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBindingMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout, attaching it to root only when attachToRoot is true, and returns the
    // binding for it.
    return ViewDataBinding.<FragmentBindingMobileBinding>inflateInternal(inflater, R.layout.fragment_binding_mobile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBindingMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBindingMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the returned binding's root view has no parent.
    return ViewDataBinding.<FragmentBindingMobileBinding>inflateInternal(inflater, R.layout.fragment_binding_mobile, null, false, component);
  }

  public static FragmentBindingMobileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBindingMobileBinding bind(@NonNull View view, @Nullable Object component) {
    // Creates the binding for a view already inflated from this layout and casts it to this base
    // type.
    return (FragmentBindingMobileBinding)bind(component, view, R.layout.fragment_binding_mobile);
  }
}
