/*
 * Keeps typed references to the views of the fragment_question layout and three bindable
 * variables: a click listener, a text listener and an input filter for the watch-pay field. The
 * variable setters are abstract, so a subclass decides how each value reaches the views, while the
 * getters here only read back the protected fields. The static factories either inflate
 * R.layout.fragment_question or bind an existing view of it. The overloads that take no component
 * pass DataBindingUtil's default component to the deprecated overload that takes one.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.WatchPaynputFilter;
import com.lorlavio.modularapp.util.OnTextListener;

public abstract class FragmentQuestionBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backPageBtn;

  @NonNull
  public final EditText contentEtv;

  @NonNull
  public final TextView etQuestionReward;

  @NonNull
  public final FrameLayout imageUpLoad;

  @NonNull
  public final SuperTextView publicTv;

  @NonNull
  public final SuperTextView timerTv;

  @NonNull
  public final SuperButton toQuestion;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvQuestionName;

  @NonNull
  public final LinearLayout watchLayout;

  @NonNull
  public final EditText watchPay;

  /**
   * Read back by getOnViewClick. Only the subclass setter assigns it, so after construction it
   * stays null until setOnViewClick is called.
   */
  @Bindable
  protected View.OnClickListener mOnViewClick;

  @Bindable
  protected OnTextListener mOnTextListener;

  /**
   * Input filter for the watch-pay text field. Like the other two variables, it stays null until
   * its abstract setter is called.
   */
  @Bindable
  protected WatchPaynputFilter mInputFilter;

  /**
   * Views arrive already resolved and in a fixed parameter order. Each parameter lands in the
   * field of the same name, so a subclass must pass them in exactly this order.
   */
  protected FragmentQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backPageBtn, EditText contentEtv, TextView etQuestionReward,
      FrameLayout imageUpLoad, SuperTextView publicTv, SuperTextView timerTv, SuperButton toQuestion,
      TextView tvCount, TextView tvQuestionName, LinearLayout watchLayout, EditText watchPay) {
    // The super call must come first. It also receives the count of observed local fields, which a
    // subclass declares.
    super(_bindingComponent, _root, _localFieldCount);
    this.backPageBtn = backPageBtn;
    this.contentEtv = contentEtv;
    this.etQuestionReward = etQuestionReward;
    this.imageUpLoad = imageUpLoad;
    this.publicTv = publicTv;
    this.timerTv = timerTv;
    this.toQuestion = toQuestion;
    this.tvCount = tvCount;
    this.tvQuestionName = tvQuestionName;
    this.watchLayout = watchLayout;
    this.watchPay = watchPay;
  }

  /**
   * Abstract so the subclass can store the value and also mark the affected views for rebinding in
   * one step.
   */
  public abstract void setOnViewClick(View.OnClickListener onViewClick);

  public View.OnClickListener getOnViewClick() {
    return mOnViewClick;
  }

  public abstract void setOnTextListener(OnTextListener onTextListener);

  public OnTextListener getOnTextListener() {
    return mOnTextListener;
  }

  public abstract void setInputFilter(WatchPaynputFilter inputFilter);

  public WatchPaynputFilter getInputFilter() {
    return mInputFilter;
  }

  /**
   * When attachToRoot is true and root is non-null, the inflated layout is added to root.
   * Otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_question and returns the binding attached to the new
    // views, typed through the explicit generic argument.
    return ViewDataBinding.<FragmentQuestionBinding>inflateInternal(inflater, R.layout.fragment_question, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the returned view detached, and no parent layout
    // parameters are applied.
    return ViewDataBinding.<FragmentQuestionBinding>inflateInternal(inflater, R.layout.fragment_question, null, false, component);
  }

  @NonNull
  public static FragmentQuestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuestionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a fragment_question layout. The result of
    // ViewDataBinding.bind is cast to this type.
    return (FragmentQuestionBinding)bind(component, view, R.layout.fragment_question);
  }
}
