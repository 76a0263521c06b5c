/*
 * Declares the view fields of the skip-setting screen and two bindable variables, a
 * SkipSettingBean and a switch checked-change listener. Their setters are abstract, left to the
 * concrete binding, which marks them dirty and rebinds. Every static inflate and bind overload
 * ends in ViewDataBinding with the fragment_skip_setting layout, and the shorter overloads fill in
 * the default DataBindingUtil component.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allen.library.SuperTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean.SkipSettingBean;
import com.lorlavio.modularapp.util.SuperTextViewsSwitchCheckedChangListener;

public abstract class FragmentSkipSettingBinding extends ViewDataBinding {
  @NonNull
  public final JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final SuperTextView notWatchHerCourse;

  @NonNull
  public final SuperTextView notWatchHerLive;

  @NonNull
  public final SuperTextView notWatchHerPoint;

  @NonNull
  public final SuperTextView notWatchHerVideo;

  @NonNull
  public final ScrollView refreshAuth;

  /**
   * The concrete binding reads this when it sets the four switches' checked states; the getter
   * returns whatever was last set, possibly null.
   */
  @Bindable
  protected SkipSettingBean mBeans;

  /**
   * The concrete binding attaches this listener to all four switches.
   */
  @Bindable
  protected SuperTextViewsSwitchCheckedChangListener mCheckedChangListener;

  protected FragmentSkipSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      JssCommonHeaderDataBindingBinding include, SuperTextView notWatchHerCourse,
      SuperTextView notWatchHerLive, SuperTextView notWatchHerPoint, SuperTextView notWatchHerVideo,
      ScrollView refreshAuth) {
    // _localFieldCount is how many observed fields the subclass tracks; the concrete class passes
    // 1, for the included header.
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    // Registers the header binding as contained in this one, so it is rebound along with it.
    setContainedBinding(this.include);
    this.notWatchHerCourse = notWatchHerCourse;
    this.notWatchHerLive = notWatchHerLive;
    this.notWatchHerPoint = notWatchHerPoint;
    this.notWatchHerVideo = notWatchHerVideo;
    this.refreshAuth = refreshAuth;
  }

  public abstract void setCheckedChangListener(
      @Nullable SuperTextViewsSwitchCheckedChangListener checkedChangListener);

  @Nullable
  public SuperTextViewsSwitchCheckedChangListener getCheckedChangListener() {
    return mCheckedChangListener;
  }

  public abstract void setBeans(@Nullable SkipSettingBean beans);

  @Nullable
  public SkipSettingBean getBeans() {
    return mBeans;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the returned root view is
   * not added to it.
   */
  @NonNull
  public static FragmentSkipSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSkipSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSkipSettingBinding>inflateInternal(inflater, R.layout.fragment_skip_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSkipSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSkipSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<FragmentSkipSettingBinding>inflateInternal(inflater, R.layout.fragment_skip_setting, null, false, component);
  }

  public static FragmentSkipSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSkipSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes the view was built from
    // fragment_skip_setting.
    return (FragmentSkipSettingBinding)bind(component, view, R.layout.fragment_skip_setting);
  }
}
