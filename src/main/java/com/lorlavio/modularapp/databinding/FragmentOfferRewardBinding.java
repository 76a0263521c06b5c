/*
 * Declares the typed view holder for the fragment_offer_reward layout. It holds eleven view
 * references fixed at construction, three bindable variables (a click listener, a text listener
 * and a WatchPaynputFilter for watchPay), and static factories that inflate or bind that layout.
 * The setters are abstract: FragmentOfferRewardBindingImpl implements them by storing the value,
 * marking it dirty and requesting a rebind, while the getters here only read the stored field.
 * Every inflate and bind overload passes R.layout.fragment_offer_reward to the library, so callers
 * never name the layout themselves.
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

public abstract class FragmentOfferRewardBinding extends ViewDataBinding {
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
   * Only the concrete setters write these three fields, and each write schedules a rebind; the
   * getters below return whatever was last set, including null.
   */
  @Bindable
  protected View.OnClickListener mOnViewClick;

  @Bindable
  protected OnTextListener mOnTextListener;

  /**
   * Applied to watchPay as its input filter when bindings execute, on the first pass and again
   * after each set.
   */
  @Bindable
  protected WatchPaynputFilter mInputFilter;

  /**
   * Receives views the subclass has already located and cast; _localFieldCount is the number of
   * observable fields the binding watches, which the subclass passes as 0.
   */
  protected FragmentOfferRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backPageBtn, EditText contentEtv, TextView etQuestionReward,
      FrameLayout imageUpLoad, SuperTextView publicTv, SuperTextView timerTv,
      SuperButton toQuestion, TextView tvCount, TextView tvQuestionName, LinearLayout watchLayout,
      EditText watchPay) {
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

  public abstract void setInputFilter(@Nullable WatchPaynputFilter inputFilter);

  @Nullable
  public WatchPaynputFilter getInputFilter() {
    return mInputFilter;
  }

  /**
   * Uses the default binding component; with attachToRoot false the parent only supplies layout
   * params and the caller adds the root view.
   */
  @NonNull
  public static FragmentOfferRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component and is marked deprecated in favour of the overload that
   * uses the default one.
   */
  @NonNull
  @Deprecated
  public static FragmentOfferRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOfferRewardBinding>inflateInternal(inflater, R.layout.fragment_offer_reward, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static FragmentOfferRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOfferRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOfferRewardBinding>inflateInternal(inflater, R.layout.fragment_offer_reward, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_offer_reward; the cast in the overload below
   * assumes the view came from that layout.
   */
  public static FragmentOfferRewardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOfferRewardBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOfferRewardBinding)bind(component, view, R.layout.fragment_offer_reward);
  }
}
