/*
 * Declares the binding for an income screen. Its constructor receives 16 views and one nested
 * binding from a subclass and keeps them in public final fields. Six @Bindable fields hold a click
 * listener, four income strings and a FinanceInfo object. Each of these has an abstract setter and
 * a getter that returns the stored field, which is null until set. The static inflate and bind
 * helpers all resolve to layout fragment_my_income and use the default binding component when none
 * is given.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.modularapp.R;

public abstract class FragmentMyIncomeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton explain;
    @NonNull
    public final android.widget.FrameLayout fragmentIncomeContent;
    @NonNull
    public final android.widget.LinearLayout goodsInCome;
    /**
     * A binding for an included layout, not a view; its views are reached through that binding's
     * own fields.
     */
    @NonNull
    public final com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include;
    @NonNull
    public final android.widget.LinearLayout layoutIncomeDetail;
    @NonNull
    public final android.widget.LinearLayout likeInCome;
    @NonNull
    public final android.widget.LinearLayout liveInCome;
    @NonNull
    public final com.google.android.material.tabs.TabLayout mTabLayout;
    @NonNull
    public final android.widget.LinearLayout mTimerSelector;
    @NonNull
    public final androidx.viewpager.widget.ViewPager mViewPager;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvIncomeList;
    @NonNull
    public final android.widget.TextView timeTv;
    @NonNull
    public final android.widget.TableRow trIncomeExplain;
    @NonNull
    public final android.widget.TextView tvIncomeAdvance;
    @NonNull
    public final android.widget.TextView tvIncomeExplain;
    @NonNull
    public final com.google.android.material.button.MaterialButton withDraw;
    @NonNull
    public final android.widget.TextView withDrawDetail;
    /**
     * Null until setOnViewClick runs; getOnViewClick returns it as stored.
     */
    @Bindable
    protected android.view.View.OnClickListener mOnViewClick;
    /**
     * Held as String, and this class does no parsing or formatting of the income values.
     */
    @Bindable
    protected java.lang.String mAllInComeValue;
    @Bindable
    protected java.lang.String mGoodsInComeValue;
    @Bindable
    protected java.lang.String mLiveInComeValue;
    @Bindable
    protected java.lang.String mLikeInComeValue;
    @Bindable
    protected com.lorlavio.lib_common.bean.FinanceInfo mMyFinanceInfo;

    protected FragmentMyIncomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton explain, android.widget.FrameLayout fragmentIncomeContent, android.widget.LinearLayout goodsInCome, com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include, android.widget.LinearLayout layoutIncomeDetail, android.widget.LinearLayout likeInCome, android.widget.LinearLayout liveInCome, com.google.android.material.tabs.TabLayout mTabLayout, android.widget.LinearLayout mTimerSelector, androidx.viewpager.widget.ViewPager mViewPager, androidx.recyclerview.widget.RecyclerView rvIncomeList, android.widget.TextView timeTv, android.widget.TableRow trIncomeExplain, android.widget.TextView tvIncomeAdvance, android.widget.TextView tvIncomeExplain, com.google.android.material.button.MaterialButton withDraw, android.widget.TextView withDrawDetail) {
        // _localFieldCount tells the base class how many observable fields the subclass will
        // watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.explain = explain;
        this.fragmentIncomeContent = fragmentIncomeContent;
        this.goodsInCome = goodsInCome;
        this.include = include;
        // Registers the included binding as a child of this one, so running this binding's pending
        // work also brings the included layout up to date.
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
        this.tvIncomeAdvance = tvIncomeAdvance;
        this.tvIncomeExplain = tvIncomeExplain;
        this.withDraw = withDraw;
        this.withDrawDetail = withDrawDetail;
    }
    /**
     * Abstract: the subclass stores the value into mOnViewClick and decides how the change reaches
     * the views.
     */
    public abstract void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick);
    @Nullable
    public android.view.View.OnClickListener getOnViewClick() {
        return mOnViewClick;
    }
    public abstract void setAllInComeValue(@Nullable java.lang.String AllInComeValue);
    @Nullable
    public java.lang.String getAllInComeValue() {
        return mAllInComeValue;
    }
    public abstract void setGoodsInComeValue(@Nullable java.lang.String GoodsInComeValue);
    @Nullable
    public java.lang.String getGoodsInComeValue() {
        return mGoodsInComeValue;
    }
    public abstract void setLiveInComeValue(@Nullable java.lang.String LiveInComeValue);
    @Nullable
    public java.lang.String getLiveInComeValue() {
        return mLiveInComeValue;
    }
    public abstract void setLikeInComeValue(@Nullable java.lang.String LikeInComeValue);
    @Nullable
    public java.lang.String getLikeInComeValue() {
        return mLikeInComeValue;
    }
    public abstract void setMyFinanceInfo(@Nullable com.lorlavio.lib_common.bean.FinanceInfo MyFinanceInfo);
    @Nullable
    public com.lorlavio.lib_common.bean.FinanceInfo getMyFinanceInfo() {
        return mMyFinanceInfo;
    }

    @NonNull
    public static FragmentMyIncomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the inflated view is added to root; with false root only supplies
     * layout params. The cast relies on inflateInternal building the binding for
     * fragment_my_income.
     */
    @NonNull
    @Deprecated
    public static FragmentMyIncomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentMyIncomeBinding)inflateInternal(inflater, R.layout.fragment_my_income, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyIncomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMyIncomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and no attachment, so the root view has no layout params from a
        // container yet.
        return (FragmentMyIncomeBinding)inflateInternal(inflater, R.layout.fragment_my_income, null, false, bindingComponent);
    }
    public static FragmentMyIncomeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMyIncomeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view already inflated from fragment_my_income; bindingComponent may be null.
        return (FragmentMyIncomeBinding)bind(bindingComponent, view, R.layout.fragment_my_income);
    }
}
