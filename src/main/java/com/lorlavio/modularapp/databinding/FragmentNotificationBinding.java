/*
 * Holds typed references to the notification settings screen's switch rows from the
 * fragment_notification layout. It also has two bindable slots: a checked-change listener, and a
 * SettingBean that supplies each row's state. The concrete subclass turns the bean's values into
 * checked states and hands the listener to every row; this class only stores the two slots and
 * exposes getters for them. Instances come from inflate, which builds and binds the tree, or from
 * bind, which attaches to an existing tree; both paths use the same layout id.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.SuperTextViewsSwitchCheckedChangListener;

public abstract class FragmentNotificationBinding extends ViewDataBinding {

  @NonNull
  public final SuperTextView audioTv;

  @NonNull
  public final SuperTextView circleNews;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final SuperTextView marketNews;

  @NonNull
  public final SuperTextView myInterestingArticleInColumn;

  @NonNull
  public final SuperTextView myInterestingCourseInColumn;

  @NonNull
  public final SuperTextView newsPush;

  @NonNull
  public final SuperTextView notificationTv;

  @NonNull
  public final SuperTextView vibratorTv;

  @NonNull
  public final SuperTextView videoCommunication;

  /**
   * A single listener that the concrete binding passes to every switch row.
   */
  @Bindable
  protected SuperTextViewsSwitchCheckedChangListener mCheckedChangListener;

  /**
   * Source of the switch states. The concrete binding reads it only when it is set again, so
   * changing the bean's fields alone does not update the rows.
   */
  @Bindable
  protected SettingBean mSettingBean;

  protected FragmentNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SuperTextView audioTv, SuperTextView circleNews, LinearLayout container,
      JssCommonHeaderDataBindingBinding include, SuperTextView marketNews,
      SuperTextView myInterestingArticleInColumn, SuperTextView myInterestingCourseInColumn,
      SuperTextView newsPush, SuperTextView notificationTv, SuperTextView vibratorTv,
      SuperTextView videoCommunication) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioTv = audioTv;
    this.circleNews = circleNews;
    this.container = container;
    this.include = include;
    // Registering the include makes this binding its parent, so header changes are reported back
    // here and the header rebinds with this one.
    setContainedBinding(this.include);
    this.marketNews = marketNews;
    this.myInterestingArticleInColumn = myInterestingArticleInColumn;
    this.myInterestingCourseInColumn = myInterestingCourseInColumn;
    this.newsPush = newsPush;
    this.notificationTv = notificationTv;
    this.vibratorTv = vibratorTv;
    this.videoCommunication = videoCommunication;
  }

  /**
   * The concrete binding implements this by storing the listener and scheduling a rebind that
   * re-attaches it to the rows without recomputing their states.
   */
  public abstract void setCheckedChangListener(@Nullable SuperTextViewsSwitchCheckedChangListener checkedChangListener);

  @Nullable
  public SuperTextViewsSwitchCheckedChangListener getCheckedChangListener() {
    return mCheckedChangListener;
  }

  /**
   * The concrete binding implements this by storing the bean and scheduling a rebind that
   * recomputes every switch state.
   */
  public abstract void setSettingBean(@Nullable SettingBean settingBean);

  @Nullable
  public SettingBean getSettingBean() {
    return mSettingBean;
  }

  /**
   * Inflates with a parent so the root gets layout params from it; with attachToRoot true, the
   * tree is also added to root.
   */
  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root has no container layout params until it is added
   * somewhere.
   */
  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification, null, false, component);
  }

  /**
   * Binds to a view that is expected to be the root of a tree already inflated from
   * fragment_notification.
   */
  public static FragmentNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNotificationBinding)bind(component, view, R.layout.fragment_notification);
  }
}
