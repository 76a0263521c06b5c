/*
 * Declares the typed view holder for the fragment_apply_with_draw_detail_on_cai_hu_money layout.
 * It has one final field per identified view and five bindable variables: an item bean, a click
 * listener, an available-money string, an input filter and a text listener. The setters are
 * abstract, so a concrete subclass implements them. Instances come from the static inflate and
 * bind factories; callers then set the variables, and the subclass's binding pass reads the
 * protected fields back. Each getter only returns its stored field, so it is null until the
 * matching setter runs. Unlike the withdraw-detail binding, no included layout binding is held
 * here.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allen.library.SuperButton;
import com.ruffian.library.widget.RTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawValueInputFilter;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoItemBean;
import com.lorlavio.modularapp.util.OnTextListener;

public abstract class FragmentApplyWithDrawDetailOnCaiHuMoneyBinding extends ViewDataBinding {
  @NonNull
  public final RTextView addBankTv;

  @NonNull
  public final TextView allWithDrawTv;

  @NonNull
  public final LinearLayout causeLayout;

  @NonNull
  public final FrameLayout formLayout;

  @NonNull
  public final LinearLayout funLayout;

  @NonNull
  public final TextView hitTv;

  @NonNull
  public final FrameLayout layoutAddBank;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final ImageButton reSetBankTv;

  @NonNull
  public final LinearLayout resLayout;

  @NonNull
  public final ImageView rmbIcon;

  @NonNull
  public final RTextView showToastTv;

  @NonNull
  public final TextView tagTV;

  @NonNull
  public final SuperButton toWithDrawBtn;

  @NonNull
  public final TextView tvWithDrawCause;

  @NonNull
  public final View view1;

  @NonNull
  public final EditText withDraValueEtv;

  @NonNull
  public final TextView withdrawTip;

  /**
   * The variable fields are protected so the subclass's setters can write them and its binding
   * pass can read them. Each starts as null.
   */
  @Bindable
  protected ApplyWithDrawInfoItemBean mInfoItemBean;

  @Bindable
  protected View.OnClickListener mOnViewClick;

  @Bindable
  protected String mAvailableMoney;

  @Bindable
  protected WithDrawValueInputFilter mInputFilter;

  @Bindable
  protected OnTextListener mOnTextListener;

  protected FragmentApplyWithDrawDetailOnCaiHuMoneyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RTextView addBankTv, TextView allWithDrawTv, LinearLayout causeLayout,
      FrameLayout formLayout, LinearLayout funLayout, TextView hitTv, FrameLayout layoutAddBank,
      TextView msgTv, ImageButton reSetBankTv, LinearLayout resLayout, ImageView rmbIcon,
      RTextView showToastTv, TextView tagTV, SuperButton toWithDrawBtn, TextView tvWithDrawCause,
      View view1, EditText withDraValueEtv, TextView withdrawTip) {
    // The superclass uses the local field count to size its table of observed objects. No
    // contained binding is registered because none of these fields is an included layout binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.addBankTv = addBankTv;
    this.allWithDrawTv = allWithDrawTv;
    this.causeLayout = causeLayout;
    this.formLayout = formLayout;
    this.funLayout = funLayout;
    this.hitTv = hitTv;
    this.layoutAddBank = layoutAddBank;
    this.msgTv = msgTv;
    this.reSetBankTv = reSetBankTv;
    this.resLayout = resLayout;
    this.rmbIcon = rmbIcon;
    this.showToastTv = showToastTv;
    this.tagTV = tagTV;
    this.toWithDrawBtn = toWithDrawBtn;
    this.tvWithDrawCause = tvWithDrawCause;
    this.view1 = view1;
    this.withDraValueEtv = withDraValueEtv;
    this.withdrawTip = withdrawTip;
  }

  /**
   * Abstract so the implementation can also record the change and schedule a rebind. A null bean
   * is accepted.
   */
  public abstract void setInfoItemBean(@Nullable ApplyWithDrawInfoItemBean InfoItemBean);

  @Nullable
  public ApplyWithDrawInfoItemBean getInfoItemBean() {
    return mInfoItemBean;
  }

  public abstract void setOnViewClick(@Nullable View.OnClickListener onViewClick);

  @Nullable
  public View.OnClickListener getOnViewClick() {
    return mOnViewClick;
  }

  public abstract void setAvailableMoney(@Nullable String AvailableMoney);

  @Nullable
  public String getAvailableMoney() {
    return mAvailableMoney;
  }

  public abstract void setInputFilter(@Nullable WithDrawValueInputFilter InputFilter);

  @Nullable
  public WithDrawValueInputFilter getInputFilter() {
    return mInputFilter;
  }

  public abstract void setOnTextListener(@Nullable OnTextListener onTextListener);

  @Nullable
  public OnTextListener getOnTextListener() {
    return mOnTextListener;
  }

  @NonNull
  public static FragmentApplyWithDrawDetailOnCaiHuMoneyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentApplyWithDrawDetailOnCaiHuMoneyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the fixed layout resource. With attachToRoot false, the parent only supplies layout
    // parameters and the view is not added to it.
    return ViewDataBinding.<FragmentApplyWithDrawDetailOnCaiHuMoneyBinding>inflateInternal(inflater, R.layout.fragment_apply_with_draw_detail_on_cai_hu_money, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentApplyWithDrawDetailOnCaiHuMoneyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentApplyWithDrawDetailOnCaiHuMoneyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return ViewDataBinding.<FragmentApplyWithDrawDetailOnCaiHuMoneyBinding>inflateInternal(inflater, R.layout.fragment_apply_with_draw_detail_on_cai_hu_money, null, false, component);
  }

  public static FragmentApplyWithDrawDetailOnCaiHuMoneyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentApplyWithDrawDetailOnCaiHuMoneyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout. The cast assumes the view came from this
    // layout.
    return (FragmentApplyWithDrawDetailOnCaiHuMoneyBinding)bind(component, view, R.layout.fragment_apply_with_draw_detail_on_cai_hu_money);
  }
}
