/*
 * Declares the typed view holder for the fragment_price_setting layout, with five view references,
 * five bindable variables and static factories that inflate or bind the layout. The variables are
 * a click listener, a text listener shared by the price fields, and one PriceSettingInputFilter
 * each for originalPriceEtv, nonVipPriceEtv and vipPriceEtv. The setters are abstract and
 * FragmentPriceSettingBindingImpl implements them by storing the value and scheduling a rebind;
 * the getters here only read the stored fields. Every factory passes
 * R.layout.fragment_price_setting to the library.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util.PriceSettingInputFilter;
import com.lorlavio.modularapp.util.OnTextListener;

public abstract class FragmentPriceSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnDoubt;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final EditText nonVipPriceEtv;

  @NonNull
  public final EditText originalPriceEtv;

  @NonNull
  public final EditText vipPriceEtv;

  /**
   * Only the concrete setters write these fields, and each write schedules a rebind; the getters
   * return the last value set, including null.
   */
  @Bindable
  protected View.OnClickListener mOnViewClick;

  @Bindable
  protected OnTextListener mOnTextListener;

  /**
   * Each of the three filters is applied to its own price EditText when bindings execute, so the
   * fields can be limited independently.
   */
  @Bindable
  protected PriceSettingInputFilter mOriginalPriceInputLimit;

  @Bindable
  protected PriceSettingInputFilter mNonVipPriceInputLimit;

  @Bindable
  protected PriceSettingInputFilter mVipPriceInputLimit;

  /**
   * Receives views the subclass has already located and cast; the subclass passes 0 as
   * _localFieldCount because no observable fields are watched.
   */
  protected FragmentPriceSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnDoubt, TextView msgTv, EditText nonVipPriceEtv,
      EditText originalPriceEtv, EditText vipPriceEtv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDoubt = btnDoubt;
    this.msgTv = msgTv;
    this.nonVipPriceEtv = nonVipPriceEtv;
    this.originalPriceEtv = originalPriceEtv;
    this.vipPriceEtv = vipPriceEtv;
  }

  public abstract void setOnViewClick(@Nullable View.OnClickListener onViewClick);

  @Nullable
  public View.OnClickListener getOnViewClick() {
    return mOnViewClick;
  }

  public abstract void setOnTextListener(@Nullable OnTextListener onTextListener);

  @Nullable
  public OnTextListener getOnTextListener() {
    return mOnTextListener;
  }

  public abstract void setOriginalPriceInputLimit(@Nullable
      PriceSettingInputFilter originalPriceInputLimit);

  @Nullable
  public PriceSettingInputFilter getOriginalPriceInputLimit() {
    return mOriginalPriceInputLimit;
  }

  public abstract void setNonVipPriceInputLimit(@Nullable
      PriceSettingInputFilter nonVipPriceInputLimit);

  @Nullable
  public PriceSettingInputFilter getNonVipPriceInputLimit() {
    return mNonVipPriceInputLimit;
  }

  public abstract void setVipPriceInputLimit(@Nullable
      PriceSettingInputFilter vipPriceInputLimit);

  @Nullable
  public PriceSettingInputFilter getVipPriceInputLimit() {
    return mVipPriceInputLimit;
  }

  /**
   * Uses the default binding component; with attachToRoot false the parent only supplies layout
   * params.
   */
  @NonNull
  public static FragmentPriceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component and is marked deprecated in favour of the
   * default-component overload.
   */
  @NonNull
  @Deprecated
  public static FragmentPriceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPriceSettingBinding>inflateInternal(inflater, R.layout.fragment_price_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static FragmentPriceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPriceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPriceSettingBinding>inflateInternal(inflater, R.layout.fragment_price_setting, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_price_setting; the cast in the overload below
   * assumes that layout.
   */
  public static FragmentPriceSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPriceSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPriceSettingBinding)bind(component, view, R.layout.fragment_price_setting);
  }
}
