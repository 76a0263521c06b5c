/*
 * Declares the typed view holder for the list layout. inflate builds a new view tree and bind
 * wraps an existing one, both through the default binding component. The Impl subclass fills the
 * four final view fields in its constructor. Callers then reach the header, footer, RecyclerView
 * and SwipeRefreshLayout directly through those fields.
 */
package com.lorlavio.lib_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorlavio.lib_common.R;

/**
 * Holds the views of fragment_jss_simple_with_data_binding_list: a header, the refreshable list
 * and a footer. The layout has no variables.
 */
public abstract class FragmentJssSimpleWithDataBindingListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the Impl passes 0
   * because nothing is observed.
   */
  protected FragmentJssSimpleWithDataBindingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout footer, LinearLayout header, RecyclerView mRecyclerView, SwipeRefreshLayout mSwipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.header = header;
    this.mRecyclerView = mRecyclerView;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
  }

  @NonNull
  public static FragmentJssSimpleWithDataBindingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the inflated tree is not added
    // to it.
    return ViewDataBinding.<FragmentJssSimpleWithDataBindingListBinding>inflateInternal(inflater, R.layout.fragment_jss_simple_with_data_binding_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentJssSimpleWithDataBindingListBinding bind(@NonNull View view) {
    // The cast holds only when view is the root of this layout, because bind looks up the binding
    // registered for that layout id.
    return (FragmentJssSimpleWithDataBindingListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_jss_simple_with_data_binding_list);
  }
}
