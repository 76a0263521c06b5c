/*
 * Gives the rules page typed access to its web view and to the binding of its included title bar,
 * with static entry points that either inflate fragment_with_draw_rule or bind to a view already
 * inflated from it. The overloads without a component pass DataBindingUtil's default component on
 * to the deprecated overloads that take one, and those call ViewDataBinding's helpers with the
 * layout id.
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
 * Binding for fragment_with_draw_rule: the title bar and the web view the rules show in.
 */
public abstract class FragmentWithDrawRuleBinding extends ViewDataBinding {
  @NonNull
  public final android.webkit.WebView htmlTv;

  @NonNull
  public final com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include;

  protected FragmentWithDrawRuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.webkit.WebView htmlTv,
      com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include) {
    super(_bindingComponent, _root, _localFieldCount);
    this.htmlTv = htmlTv;
    this.include = include;
    // Marks the header binding as contained in this one, so a rebind the header asks for is
    // scheduled through this binding, whose pass then runs the header's bindings.
    setContainedBinding(this.include);
  }

  @NonNull
  public static FragmentWithDrawRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root, as LayoutInflater does; false only uses
    // root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWithDrawRuleBinding>inflateInternal(inflater, R.layout.fragment_with_draw_rule, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWithDrawRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the tree comes back detached, for the caller to add.
    return ViewDataBinding.<FragmentWithDrawRuleBinding>inflateInternal(inflater, R.layout.fragment_with_draw_rule, null, false, component);
  }

  @NonNull
  public static FragmentWithDrawRuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawRuleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must come from fragment_with_draw_rule, as the layout id is what
    // ViewDataBinding.bind looks up.
    return (FragmentWithDrawRuleBinding)bind(component, view, R.layout.fragment_with_draw_rule);
  }
}
