/*
 * Exposes the views of the withdrawal detail screen, with the common header as an included
 * binding, and a bindable WithDrawDetailPanelBean set through a subclass. Each inflate and bind
 * factory reaches inflateInternal or bind for R.layout.fragment_with_draw_detail_panel. When no
 * component is given, the default component is used. The bean is set after inflation, and the view
 * fields stay fixed.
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
 * Binding for fragment_with_draw_detail_panel, the detail of one withdrawal, bound to a WithDrawDetailPanelBean.
 */
public abstract class FragmentWithDrawDetailPanelBinding extends ViewDataBinding {
  /**
   * The view fields are declared in name order, which is also the order of the constructor's view
   * parameters.
   */
  @NonNull
  public final android.widget.TextView describeTv;

  /**
   * The included header's own binding; its variables are set on it, not here.
   */
  @NonNull
  public final com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final android.widget.TextView moneyTv;

  /**
   * Shows the fee text, which the subclass takes from the bean's taxStr.
   */
  @NonNull
  public final android.widget.TextView taxTv;

  @NonNull
  public final android.widget.TextView timeTv;

  /**
   * Current bean, null until setInfo runs; getInfo returns it as stored.
   */
  @Bindable
  protected com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailPanelBean mInfo;

  protected FragmentWithDrawDetailPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView describeTv,
      com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include,
      android.widget.TextView moneyTv,
      android.widget.TextView taxTv,
      android.widget.TextView timeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.describeTv = describeTv;
    this.include = include;
    // Ties the header to this binding, so the two are invalidated and rebound together.
    setContainedBinding(this.include);
    this.moneyTv = moneyTv;
    this.taxTv = taxTv;
    this.timeTv = timeTv;
  }

  /**
   * Implemented by the subclass, which marks the bean dirty and schedules a rebind.
   */
  public abstract void setInfo(@Nullable com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailPanelBean info);

  @Nullable
  public com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailPanelBean getInfo() {
    return mInfo;
  }

  @NonNull
  public static FragmentWithDrawDetailPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawDetailPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the panel is added to root at once.
    return ViewDataBinding.<FragmentWithDrawDetailPanelBinding>inflateInternal(inflater, R.layout.fragment_with_draw_detail_panel, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWithDrawDetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawDetailPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching.
    return ViewDataBinding.<FragmentWithDrawDetailPanelBinding>inflateInternal(inflater, R.layout.fragment_with_draw_detail_panel, null, false, component);
  }

  @NonNull
  public static FragmentWithDrawDetailPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawDetailPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to views already inflated from the panel layout.
    return (FragmentWithDrawDetailPanelBinding)bind(component, view, R.layout.fragment_with_draw_detail_panel);
  }
}
