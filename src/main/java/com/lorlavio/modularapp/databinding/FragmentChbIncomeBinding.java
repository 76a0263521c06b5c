/*
 * Declares the views of the fragment_chb_income layout, including the included header binding, and
 * six bindable inputs: a click listener, four income strings and a FinanceInfo. Each input has a
 * getter here and an abstract setter that a concrete subclass implements to store the value and
 * schedule a rebind. Instances come from the static inflate and bind methods, which use
 * DataBindingUtil's default component when none is given.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.modularapp.R;

public abstract class FragmentChbIncomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton explain;

  @NonNull
  public final FrameLayout fragmentIncomeContent;

  @NonNull
  public final LinearLayout goodsInCome;

  @NonNull
  public final JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final LinearLayout layoutIncomeDetail;

  @NonNull
  public final LinearLayout likeInCome;

  @NonNull
  public final LinearLayout liveInCome;

  @NonNull
  public final TabLayout mTabLayout;

  @NonNull
  public final LinearLayout mTimerSelector;

  @NonNull
  public final ViewPager mViewPager;

  @NonNull
  public final RecyclerView rvIncomeList;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TableRow trIncomeExplain;

  @NonNull
  public final TextView tvIncomeExplain;

  @NonNull
  public final TextView tvIncomeFreeze;

  @NonNull
  public final TextView valueTv;

  @NonNull
  public final MaterialButton withDraw;

  @NonNull
  public final TextView withDrawDetail;

  /**
   * Bindable fields are protected so the subclass setters can write them; callers should go
   * through the setters so that the views refresh.
   */
  @Bindable
  protected View.OnClickListener mOnViewClick;

  /**
   * The four income values are held as plain Strings and stay null until set.
   */
  @Bindable
  protected String mAllInComeValue;

  @Bindable
  protected String mGoodsInComeValue;

  @Bindable
  protected String mLiveInComeValue;

  @Bindable
  protected String mLikeInComeValue;

  @Bindable
  protected FinanceInfo mMyFinanceInfo;

  /**
   * Receives views the subclass has already taken from its bindings array, in the parameter order
   * shown; adding or removing views in the layout changes this signature.
   */
  protected FragmentChbIncomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton explain, FrameLayout fragmentIncomeContent, LinearLayout goodsInCome,
      JssCommonHeaderDataBindingBinding include, LinearLayout layoutIncomeDetail,
      LinearLayout likeInCome, LinearLayout liveInCome, TabLayout mTabLayout,
      LinearLayout mTimerSelector, ViewPager mViewPager, RecyclerView rvIncomeList, TextView timeTv,
      TableRow trIncomeExplain, TextView tvIncomeExplain, TextView tvIncomeFreeze,
      TextView valueTv, MaterialButton withDraw, TextView withDrawDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.explain = explain;
    this.fragmentIncomeContent = fragmentIncomeContent;
    this.goodsInCome = goodsInCome;
    this.include = include;
    // Makes this binding the header's container, so rebind requests from the header are routed
    // through this one.
    setContainedBinding(this.include);
    this.layoutIncomeDetail = layoutIncomeDetail;
    this.likeInCome = likeInCome;
    this.liveInCome = liveInCome;
    this.mTabLayout = mTabLayout;
    this.mTimerSelector = mTimerSelector;
    this.mViewPager = mViewPager;
    this.rvIncomeList = rvIncomeList;
    this.timeTv = timeTv;
    this.trIncomeExplain = trIncomeExplain;
    this.tvIncomeExplain = tvIncomeExplain;
    this.tvIncomeFreeze = tvIncomeFreeze;
    this.valueTv = valueTv;
    this.withDraw = withDraw;
    this.withDrawDetail = withDrawDetail;
  }

  /**
   * Abstract because only the concrete subclass knows the dirty bit for each input.
   */
  public abstract void setOnViewClick(@Nullable View.OnClickListener onViewClick);

  @Nullable
  public View.OnClickListener getOnViewClick() {
    // Getters return the stored value and trigger no binding.
    return mOnViewClick;
  }

  public abstract void setAllInComeValue(@Nullable String allInComeValue);

  @Nullable
  public String getAllInComeValue() {
    return mAllInComeValue;
  }

  public abstract void setGoodsInComeValue(@Nullable String goodsInComeValue);

  @Nullable
  public String getGoodsInComeValue() {
    return mGoodsInComeValue;
  }

  public abstract void setLiveInComeValue(@Nullable String liveInComeValue);

  @Nullable
  public String getLiveInComeValue() {
    return mLiveInComeValue;
  }

  public abstract void setLikeInComeValue(@Nullable String likeInComeValue);

  @Nullable
  public String getLikeInComeValue() {
    return mLikeInComeValue;
  }

  public abstract void setMyFinanceInfo(@Nullable FinanceInfo myFinanceInfo);

  @Nullable
  public FinanceInfo getMyFinanceInfo() {
    return mMyFinanceInfo;
  }

  @NonNull
  public static FragmentChbIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChbIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_chb_income and builds the concrete binding, passing root and attachToRoot
    // to the inflater unchanged.
    return ViewDataBinding.<FragmentChbIncomeBinding>inflateInternal(inflater, R.layout.fragment_chb_income, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChbIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChbIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller adds the root view to a hierarchy.
    return ViewDataBinding.<FragmentChbIncomeBinding>inflateInternal(inflater, R.layout.fragment_chb_income, null, false, component);
  }

  public static FragmentChbIncomeBinding bind(@NonNull View view) {
    // Attaches a binding to a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChbIncomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id selects this binding type.
    return (FragmentChbIncomeBinding)bind(component, view, R.layout.fragment_chb_income);
  }
}
