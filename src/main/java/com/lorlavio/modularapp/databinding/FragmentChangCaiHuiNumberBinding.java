/*
 * Declares the views of the fragment_chang_cai_hui_number layout (an EditText, a MaterialButton,
 * three TextViews and the included header binding) plus a text listener and a click listener as
 * bindable variables. The setters are abstract and are implemented by the concrete subclass. The
 * static inflate and bind overloads create or attach an instance; those without a component pass
 * DataBindingUtil's default component to the deprecated versions.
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

public abstract class FragmentChangCaiHuiNumberBinding extends ViewDataBinding {
  @NonNull
  public final EditText caiHuHao;

  @NonNull
  public final JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final MaterialButton toBeSure;

  /**
   * The subclass's text callback reads this on every text change, so setting it through
   * setOnTextListener takes effect without reinstalling the watcher.
   */
  @Bindable
  protected OnTextListener mOnTextListener;

  @Bindable
  protected View.OnClickListener mOnClick;

  /**
   * setContainedBinding links the header binding to this one as its container, and it must run
   * after include is assigned.
   */
  protected FragmentChangCaiHuiNumberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText caiHuHao, JssCommonHeaderDataBindingBinding include,
      TextView textView32, TextView textView34, TextView textView35, MaterialButton toBeSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.caiHuHao = caiHuHao;
    this.include = include;
    setContainedBinding(this.include);
    this.textView32 = textView32;
    this.textView34 = textView34;
    this.textView35 = textView35;
    this.toBeSure = toBeSure;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind; writing the field
   * directly would not update the views.
   */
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
  public static FragmentChangCaiHuiNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChangCaiHuiNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds the concrete binding; when attachToRoot is
    // false the root only supplies layout parameters.
    return ViewDataBinding.<FragmentChangCaiHuiNumberBinding>inflateInternal(inflater, R.layout.fragment_chang_cai_hui_number, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChangCaiHuiNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChangCaiHuiNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root view to a hierarchy.
    return ViewDataBinding.<FragmentChangCaiHuiNumberBinding>inflateInternal(inflater, R.layout.fragment_chang_cai_hui_number, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentChangCaiHuiNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChangCaiHuiNumberBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the layout id selects this binding type.
    return (FragmentChangCaiHuiNumberBinding)bind(component, view, R.layout.fragment_chang_cai_hui_number);
  }
}
