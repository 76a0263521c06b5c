/*
 * Exposes the views of the withdrawal form layout and two bindable variables, a click listener and
 * a text listener, whose setters a concrete subclass implements. Every inflate and bind factory
 * ends in the data binding library's inflateInternal or bind call for R.layout.fragment_with_draw.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent() instead. Callers
 * inflate or bind first, then set the variables; the view fields are final and fixed once the
 * constructor has run.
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
 * Binding for fragment_with_draw: the withdrawal way, the amount input and the withdraw button.
 */
public abstract class FragmentWithDrawBinding extends ViewDataBinding {
  /**
   * Binding of the included common header layout, not a plain view; the header's own variables are
   * set through this object.
   */
  @NonNull
  public final com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final android.widget.EditText withDraValue;

  @NonNull
  public final android.widget.TextView withDraw;

  @NonNull
  public final com.allen.library.SuperTextView withDrawWay;

  /**
   * Read by getOnViewClick; only the subclass setter writes it, so that setting it also schedules
   * a rebind.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnViewClick;

  @Bindable
  protected com.lorlavio.modularapp.util.OnTextListener mOnTextListener;

  /**
   * Receives the views already found in the inflated hierarchy; _localFieldCount is how many
   * observable fields the subclass tracks.
   */
  protected FragmentWithDrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include,
      android.widget.EditText withDraValue,
      android.widget.TextView withDraw,
      com.allen.library.SuperTextView withDrawWay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    // Registers the header as contained in this binding, so the library ties the header's rebinds
    // to this one.
    setContainedBinding(this.include);
    this.withDraValue = withDraValue;
    this.withDraw = withDraw;
    this.withDrawWay = withDrawWay;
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
  public static FragmentWithDrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout under root; with attachToRoot true the new views are also added to root.
   */
  @NonNull
  @Deprecated
  public static FragmentWithDrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWithDrawBinding>inflateInternal(inflater, R.layout.fragment_with_draw, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWithDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the views are inflated without a parent and are not
    // attached anywhere.
    return ViewDataBinding.<FragmentWithDrawBinding>inflateInternal(inflater, R.layout.fragment_with_draw, null, false, component);
  }

  @NonNull
  public static FragmentWithDrawBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view tree already inflated from this layout instead of inflating a new one.
    return (FragmentWithDrawBinding)bind(component, view, R.layout.fragment_with_draw);
  }
}
