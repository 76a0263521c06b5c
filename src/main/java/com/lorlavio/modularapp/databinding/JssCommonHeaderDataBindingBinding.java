/*
 * Typed holder for the shared title bar: jssCommonHeaderLayout and the CommonToolBar mToolBar of
 * jss_common_header_data_binding, filled in by the subclass constructor. The static inflate
 * methods build the views from that layout and bind(view) wraps views already inflated from it.
 * The overloads without a component pass DataBindingUtil's default component on to the deprecated
 * overloads that take one, and those call ViewDataBinding's helpers with the layout id.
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
 * Binding for jss_common_header_data_binding, the title bar that data-binding pages include: its layout and its CommonToolBar.
 */
public abstract class JssCommonHeaderDataBindingBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout jssCommonHeaderLayout;

  @NonNull
  public final com.lorlavio.lib_common.view.CommonToolBar mToolBar;

  protected JssCommonHeaderDataBindingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout jssCommonHeaderLayout,
      com.lorlavio.lib_common.view.CommonToolBar mToolBar) {
    // ViewDataBinding sizes its observer slots by the local field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.jssCommonHeaderLayout = jssCommonHeaderLayout;
    this.mToolBar = mToolBar;
  }

  @NonNull
  public static JssCommonHeaderDataBindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated header to root; false only uses root for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JssCommonHeaderDataBindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<JssCommonHeaderDataBindingBinding>inflateInternal(inflater, R.layout.jss_common_header_data_binding, root, attachToRoot, component);
  }

  @NonNull
  public static JssCommonHeaderDataBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JssCommonHeaderDataBindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the header comes back detached, for the caller to add.
    return ViewDataBinding.<JssCommonHeaderDataBindingBinding>inflateInternal(inflater, R.layout.jss_common_header_data_binding, null, false, component);
  }

  @NonNull
  public static JssCommonHeaderDataBindingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JssCommonHeaderDataBindingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from jss_common_header_data_binding, as the layout id is what
    // ViewDataBinding.bind looks up.
    return (JssCommonHeaderDataBindingBinding)bind(component, view, R.layout.jss_common_header_data_binding);
  }
}
