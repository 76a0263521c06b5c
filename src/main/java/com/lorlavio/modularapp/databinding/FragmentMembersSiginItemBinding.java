/*
 * Declares the binding for the fragment_members_sigin_item layout as six typed view references: a
 * MaterialCardView, two TextViews, a FrameLayout and the ImageViews tubiao and tubiaoo. No
 * bindable variable is declared, so the binding only gives typed access to those views. The
 * inflate and bind overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which build the instance from this layout.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.lorlavio.modularapp.R;

public abstract class FragmentMembersSiginItemBinding extends ViewDataBinding {
  /**
   * Unlike in the choose-item binding, this card is a child view. The root is a LinearLayout kept
   * only by the concrete class.
   */
  @NonNull
  public final MaterialCardView frame;

  @NonNull
  public final TextView goldenMoneyTv;

  @NonNull
  public final TextView goldenStoneTv;

  @NonNull
  public final FrameLayout okLayout;

  @NonNull
  public final ImageView tubiao;

  @NonNull
  public final ImageView tubiaoo;

  /**
   * The subclass must pass views in this order. tubiao and tubiaoo share a type, as do
   * goldenMoneyTv and goldenStoneTv, so a swap would still compile and cross the fields.
   */
  protected FragmentMembersSiginItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView frame, TextView goldenMoneyTv, TextView goldenStoneTv,
      FrameLayout okLayout, ImageView tubiao, ImageView tubiaoo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.goldenMoneyTv = goldenMoneyTv;
    this.goldenStoneTv = goldenStoneTv;
    this.okLayout = okLayout;
    this.tubiao = tubiao;
    this.tubiaoo = tubiaoo;
  }

  @NonNull
  public static FragmentMembersSiginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMembersSiginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentMembersSiginItemBinding>inflateInternal(inflater, R.layout.fragment_members_sigin_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMembersSiginItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMembersSiginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the view comes back detached.
    return ViewDataBinding.<FragmentMembersSiginItemBinding>inflateInternal(inflater, R.layout.fragment_members_sigin_item, null, false, component);
  }

  public static FragmentMembersSiginItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMembersSiginItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_members_sigin_item.
    return (FragmentMembersSiginItemBinding)bind(component, view, R.layout.fragment_members_sigin_item);
  }
}
