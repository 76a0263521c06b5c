/*
 * Abstract data-binding class for the layout `R.layout.fragment_apply_with_draw_add_info`. It
 * holds final references to that layout's views and four bindable variables: a click listener, an
 * input filter, a text listener and the bean being shown. Its static `inflate` and `bind`
 * factories delegate to `ViewDataBinding`, which builds the concrete subclass. That subclass
 * implements the abstract setters, which store a value and schedule a rebind. The getters here
 * only return the stored value.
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

public abstract class FragmentApplyWithDrawAddInfoBinding extends ViewDataBinding {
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
   * Binding of the included header layout; the constructor registers it as a contained binding, so
   * it is rebound together with this one.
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
  public final TextView mRealNameTv;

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
   * The four bindable fields are written only by the subclass setters; each getter returns null
   * until its setter has been called.
   */
  @Bindable
  protected View.OnClickListener mOnViewClick;

  @Bindable
  protected InputFilterOnlyChinese mInputLimited;

  @Bindable
  protected OnTextListener mOnTextListener;

  @Bindable
  protected ApplyWithDrawInfoBean mMBeam;

  protected FragmentApplyWithDrawAddInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView accountNumberTip, TextView idCardError, ImageView ivScanner,
      EditText mAccountName, PatternEditText mAccountNumber, TextView mAccountNumberTv,
      Barrier mBarrier, EditText mIdCardNumber, TextView mIdCardNumberTv,
      JssCommonHeaderDataBindingBinding mInclude, SuperButton mNextBtn, EditText mOpenAccountName,
      EditText mRealName, TextView mRealNameTv, View mView0, View mView1, View mView2, View mView3,
      TextView textView10, TextView textView11, TextView textView12, TextView textView13,
      TextView textView59) {
    // `_localFieldCount` is the number of observable slots the subclass registers; the
    // implementation passes 2, slot 0 for the bean and slot 1 for the included header.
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
    // Reads the field just assigned, so it must follow that assignment; it ties the header binding
    // to this binding as its parent.
    setContainedBinding(this.mInclude);
    this.mNextBtn = mNextBtn;
    this.mOpenAccountName = mOpenAccountName;
    this.mRealName = mRealName;
    this.mRealNameTv = mRealNameTv;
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
   * The implementation stores the listener, marks its dirty bit and requests a rebind; the
   * listener is then set on the scanner icon, the account number text and the next button.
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

  /**
   * The implementation also registers the bean for property-change observation, so later bean
   * changes refresh the views without calling this setter again.
   */
  public abstract void setMBeam(@Nullable ApplyWithDrawInfoBean mBeam);

  @Nullable
  public ApplyWithDrawInfoBean getMBeam() {
    return mMBeam;
  }

  @NonNull
  public static FragmentApplyWithDrawAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with `attachToRoot` false, `root` only supplies layout
    // parameters and the inflated view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentApplyWithDrawAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // `inflateInternal` inflates the layout and creates the binding for it through the given
    // component.
    return ViewDataBinding.<FragmentApplyWithDrawAddInfoBinding>inflateInternal(inflater, R.layout.fragment_apply_with_draw_add_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentApplyWithDrawAddInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentApplyWithDrawAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is inflated without parent layout parameters and is
    // left unattached.
    return ViewDataBinding.<FragmentApplyWithDrawAddInfoBinding>inflateInternal(inflater, R.layout.fragment_apply_with_draw_add_info, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentApplyWithDrawAddInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentApplyWithDrawAddInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the layout id selects this binding class.
    return (FragmentApplyWithDrawAddInfoBinding)bind(component, view, R.layout.fragment_apply_with_draw_add_info);
  }
}
