/*
 * Holds typed references to the views of the fragment_new_apply_with_draw_add_info layout, a form
 * with text fields, a scanner icon and a next button, as final fields. It also keeps four bindable
 * variables: a click listener, an input filter, a text listener and an ApplyWithDrawInfoBean. Each
 * variable sits in a protected field with a public getter. Its setter is abstract, so the subclass
 * decides how a change marks work and triggers a rebind. Static inflate and bind methods build
 * instances through ViewDataBinding from the layout resource, using the default binding component
 * unless one is passed.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allen.library.SuperButton;
import com.lorlavio.lib_common.view.PatternEditText;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean;
import com.lorlavio.modularapp.util.InputFilterOnlyChinese;
import com.lorlavio.modularapp.util.OnTextListener;

public abstract class FragmentNewApplyWithDrawAddInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountNumberTip;

  @NonNull
  public final TextView idCardError;

  @NonNull
  public final ImageView ivScanner;

  @NonNull
  public final EditText mAccountName;

  @NonNull
  public final PatternEditText mAccountNumber;

  @NonNull
  public final TextView mAccountNumberTv;

  @NonNull
  public final Barrier mBarrier;

  @NonNull
  public final EditText mIdCardNumber;

  @NonNull
  public final TextView mIdCardNumberTv;

  /**
   * Binding of the included header layout, not a plain view; the constructor links it to this
   * binding as a contained child.
   */
  @NonNull
  public final JssCommonHeaderDataBindingBinding mInclude;

  @NonNull
  public final SuperButton mNextBtn;

  @NonNull
  public final EditText mOpenAccountName;

  @NonNull
  public final EditText mRealName;

  @NonNull
  public final View mView0;

  @NonNull
  public final View mView1;

  @NonNull
  public final View mView2;

  @NonNull
  public final View mView3;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView59;

  /**
   * Shared with the subclass, which reads it while binding; assigning the field directly skips the
   * rebind that the abstract setter performs.
   */
  @Bindable
  protected View.OnClickListener mOnViewClick;

  @Bindable
  protected InputFilterOnlyChinese mInputLimited;

  @Bindable
  protected OnTextListener mOnTextListener;

  /**
   * Form data; getMBeam returns whatever was last passed to setMBeam, and null before the first
   * call.
   */
  @Bindable
  protected ApplyWithDrawInfoBean mMBeam;

  /**
   * _localFieldCount is how many observable slots the subclass tracks. Every view argument is
   * stored unchanged, so the subclass must cast its bindings array to these types in exactly this
   * argument order.
   */
  protected FragmentNewApplyWithDrawAddInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView accountNumberTip, TextView idCardError, ImageView ivScanner,
      EditText mAccountName, PatternEditText mAccountNumber, TextView mAccountNumberTv,
      Barrier mBarrier, EditText mIdCardNumber, TextView mIdCardNumberTv,
      JssCommonHeaderDataBindingBinding mInclude, SuperButton mNextBtn, EditText mOpenAccountName,
      EditText mRealName, View mView0, View mView1, View mView2, View mView3, TextView textView10,
      TextView textView11, TextView textView12, TextView textView13, TextView textView59) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountNumberTip = accountNumberTip;
    this.idCardError = idCardError;
    this.ivScanner = ivScanner;
    this.mAccountName = mAccountName;
    this.mAccountNumber = mAccountNumber;
    this.mAccountNumberTv = mAccountNumberTv;
    this.mBarrier = mBarrier;
    this.mIdCardNumber = mIdCardNumber;
    this.mIdCardNumberTv = mIdCardNumberTv;
    this.mInclude = mInclude;
    // Makes this binding the container of the header binding, so the header's rebind requests go
    // through this one; it reads the field, so it must come after the assignment above.
    setContainedBinding(this.mInclude);
    this.mNextBtn = mNextBtn;
    this.mOpenAccountName = mOpenAccountName;
    this.mRealName = mRealName;
    this.mView0 = mView0;
    this.mView1 = mView1;
    this.mView2 = mView2;
    this.mView3 = mView3;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView59 = textView59;
  }

  /**
   * Implementations store the listener, mark it dirty and request a rebind; the getter below only
   * returns the stored field.
   */
  public abstract void setOnViewClick(@Nullable View.OnClickListener onViewClick);

  @Nullable
  public View.OnClickListener getOnViewClick() {
    return mOnViewClick;
  }

  public abstract void setInputLimited(@Nullable InputFilterOnlyChinese inputLimited);

  @Nullable
  public InputFilterOnlyChinese getInputLimited() {
    return mInputLimited;
  }

  public abstract void setOnTextListener(@Nullable OnTextListener onTextListener);

  @Nullable
  public OnTextListener getOnTextListener() {
    return mOnTextListener;
  }

  public abstract void setMBeam(@Nullable ApplyWithDrawInfoBean mBeam);

  @Nullable
  public ApplyWithDrawInfoBean getMBeam() {
    return mMBeam;
  }

  /**
   * Uses the default binding component; attachToRoot is passed through, so with true the inflated
   * view is added to root.
   */
  @NonNull
  public static FragmentNewApplyWithDrawAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_new_apply_with_draw_add_info through ViewDataBinding with an
   * explicit component, which may be null.
   */
  @NonNull
  @Deprecated
  public static FragmentNewApplyWithDrawAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewApplyWithDrawAddInfoBinding>inflateInternal(inflater, R.layout.fragment_new_apply_with_draw_add_info, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static FragmentNewApplyWithDrawAddInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewApplyWithDrawAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewApplyWithDrawAddInfoBinding>inflateInternal(inflater, R.layout.fragment_new_apply_with_draw_add_info, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout instead of inflating a new one.
   */
  public static FragmentNewApplyWithDrawAddInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewApplyWithDrawAddInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentNewApplyWithDrawAddInfoBinding)bind(component, view, R.layout.fragment_new_apply_with_draw_add_info);
  }
}
