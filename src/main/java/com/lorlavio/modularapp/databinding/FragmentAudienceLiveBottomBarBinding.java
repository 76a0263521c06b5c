/*
 * Declares the binding base for the audience live bottom bar. It holds public final references to
 * seven views of that layout and one bindable click listener. Static factories inflate or bind the
 * layout and return the generated subclass. Overloads without a component delegate to those that
 * take DataBindingUtil's default component.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.modularapp.R;

public abstract class FragmentAudienceLiveBottomBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView audienceGift;

  @NonNull
  public final TableRow audienceMessage;

  @NonNull
  public final ImageView audienceShare;

  @NonNull
  public final ImageView bulletScreen;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageView playerSetting;

  @NonNull
  public final TextView roomIdTip;

  @Bindable
  protected OnClickListener mOnViewClick;

  /**
   * Receives views the subclass has already located and stores them; _localFieldCount tells
   * ViewDataBinding how many observable fields to track.
   */
  protected FragmentAudienceLiveBottomBarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView audienceGift, TableRow audienceMessage,
      ImageView audienceShare, ImageView bulletScreen, LinearLayout buttonLayout,
      ImageView playerSetting, TextView roomIdTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audienceGift = audienceGift;
    this.audienceMessage = audienceMessage;
    this.audienceShare = audienceShare;
    this.bulletScreen = bulletScreen;
    this.buttonLayout = buttonLayout;
    this.playerSetting = playerSetting;
    this.roomIdTip = roomIdTip;
  }

  /**
   * Implemented by the generated subclass, which also schedules the rebind that attaches the
   * listener to the views.
   */
  public abstract void setOnViewClick(@Nullable OnClickListener onViewClick);

  @Nullable
  public OnClickListener getOnViewClick() {
    return mOnViewClick;
  }

  @NonNull
  public static FragmentAudienceLiveBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudienceLiveBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_audience_live_bottom_bar and returns the binding
    // created for it; when attachToRoot is true, the layout is added to root.
    return ViewDataBinding.<FragmentAudienceLiveBottomBarBinding>inflateInternal(inflater, R.layout.fragment_audience_live_bottom_bar, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAudienceLiveBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudienceLiveBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied to the
    // root view.
    return ViewDataBinding.<FragmentAudienceLiveBottomBarBinding>inflateInternal(inflater, R.layout.fragment_audience_live_bottom_bar, null, false, component);
  }

  public static FragmentAudienceLiveBottomBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAudienceLiveBottomBarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Builds the binding for a view already inflated from this layout and casts the result to this
    // class.
    return (FragmentAudienceLiveBottomBarBinding)bind(component, view, R.layout.fragment_audience_live_bottom_bar);
  }
}
