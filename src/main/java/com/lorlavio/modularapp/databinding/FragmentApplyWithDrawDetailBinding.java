/*
 * Declares the typed view holder for the fragment_apply_with_draw_detail layout. It has one final
 * field per identified view, including a nested binding for an included header, and five bindable
 * variables: click listener, info bean, text listener, available-money string and input filter.
 * The setters for these variables are abstract, so a concrete subclass implements them together
 * with change tracking. Callers get an instance from the static inflate or bind factories and then
 * set the variables, and the subclass reads them back when it applies values to the views. Each
 * getter only returns its field, so it is null until the matching setter runs.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawValueInputFilter;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean;
import com.lorlavio.modularapp.util.OnTextListener;

public abstract class FragmentApplyWithDrawDetailBinding extends ViewDataBinding {
  @NonNull
  public final SuperTextView actualTv;

  @NonNull
  public final Button allWithDrawTv;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageButton clearWithDrawValue;

  @NonNull
  public final TextView exchangeTv;

  /**
   * Unlike the other fields this is a binding object for an included layout, not a view, so header
   * values are set through its own variables.
   */
  @NonNull
  public final JssCommonHeaderDataBindingBinding mInclude;

  @NonNull
  public final LinearLayout mLayout;

  @NonNull
  public final SuperButton mWithDraw;

  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final SuperTextView taxTv;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final View view1;

  @NonNull
  public final View view3;

  @NonNull
  public final View view7;

  @NonNull
  public final EditText withDraValueEtv;

  /**
   * The variable fields are protected so the subclass can store into them from its setters and
   * read them during its binding pass.
   */
  @Bindable
  protected View.OnClickListener mOnViewClick;

  @Bindable
  protected ApplyWithDrawInfoBean mMBeam;

  @Bindable
  protected OnTextListener mOnTextListener;

  @Bindable
  protected String mAvailableMoney;

  @Bindable
  protected WithDrawValueInputFilter mInputFilter;

  protected FragmentApplyWithDrawDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SuperTextView actualTv, Button allWithDrawTv, CardView cardView,
      ImageButton clearWithDrawValue, TextView exchangeTv, JssCommonHeaderDataBindingBinding mInclude,
      LinearLayout mLayout, SuperButton mWithDraw, TableLayout tableLayout, SuperTextView taxTv,
      TextView textView20, TextView textView22, TextView textView23, TextView textView58, View view1,
      View view3, View view7, EditText withDraValueEtv) {
    // The superclass keeps the local field count, which sizes the table of objects the subclass
    // can observe for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.actualTv = actualTv;
    this.allWithDrawTv = allWithDrawTv;
    this.cardView = cardView;
    this.clearWithDrawValue = clearWithDrawValue;
    this.exchangeTv = exchangeTv;
    this.mInclude = mInclude;
    // Registers the header binding as contained in this one so rebind requests from the header are
    // routed through this binding. It must run after the field is assigned, because it works on
    // the stored reference.
    setContainedBinding(this.mInclude);
    this.mLayout = mLayout;
    this.mWithDraw = mWithDraw;
    this.tableLayout = tableLayout;
    this.taxTv = taxTv;
    this.textView20 = textView20;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView58 = textView58;
    this.view1 = view1;
    this.view3 = view3;
    this.view7 = view7;
    this.withDraValueEtv = withDraValueEtv;
  }

  /**
   * Setters are abstract because storing the value is not enough: the implementation also marks
   * what changed and schedules the views to be refreshed.
   */
  public abstract void setOnViewClick(@Nullable View.OnClickListener onViewClick);

  @Nullable
  public View.OnClickListener getOnViewClick() {
    return mOnViewClick;
  }

  public abstract void setMBeam(@Nullable ApplyWithDrawInfoBean MBeam);

  @Nullable
  public ApplyWithDrawInfoBean getMBeam() {
    return mMBeam;
  }

  public abstract void setOnTextListener(@Nullable OnTextListener onTextListener);

  @Nullable
  public OnTextListener getOnTextListener() {
    return mOnTextListener;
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

  @NonNull
  public static FragmentApplyWithDrawDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the application's default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentApplyWithDrawDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed layout resource. With attachToRoot false, the parent only supplies layout
    // parameters and the new view is not added to it.
    return ViewDataBinding.<FragmentApplyWithDrawDetailBinding>inflateInternal(inflater, R.layout.fragment_apply_with_draw_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentApplyWithDrawDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentApplyWithDrawDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters from a container until the
    // caller adds it somewhere.
    return ViewDataBinding.<FragmentApplyWithDrawDetailBinding>inflateInternal(inflater, R.layout.fragment_apply_with_draw_detail, null, false, component);
  }

  public static FragmentApplyWithDrawDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentApplyWithDrawDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout. The cast assumes the view came from this
    // layout.
    return (FragmentApplyWithDrawDetailBinding)bind(component, view, R.layout.fragment_apply_with_draw_detail);
  }
}
