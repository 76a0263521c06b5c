/*
 * Declares the view handles and one bindable click listener for the
 * fragment_exchange_paying_password layout, including the nested binding of an included header,
 * and offers static factories that inflate or bind that layout. The constructor stores the views
 * handed in by a concrete subclass and registers the header binding as contained, while the
 * abstract setOnViewClick leaves the wiring to that subclass.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.lorlavio.modularapp.R;

public abstract class FragmentExchangePayingPasswordBinding extends ViewDataBinding {

    @Nullable
    public View.OnClickListener getOnViewClick() {
        return mOnViewClick;
    }

    protected FragmentExchangePayingPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , JssCommonHeaderDataBindingBinding include14
        , MaterialButton notRemember
        , MaterialButton remember
        , TextView textView40
        , TextView textView41
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include14 = include14;
        // Registering include14 as contained makes rebind requests from the header pass up to this
        // binding, so header and parent are refreshed together.
        setContainedBinding(this.include14);
        this.notRemember = notRemember;
        this.remember = remember;
        this.textView40 = textView40;
        this.textView41 = textView41;
    }
    public abstract void setOnViewClick(@Nullable View.OnClickListener onViewClick);
    @NonNull
    public final com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding include14;
    @NonNull
    public final com.google.android.material.button.MaterialButton notRemember;
    @NonNull
    public final com.google.android.material.button.MaterialButton remember;
    @NonNull
    public final android.widget.TextView textView40;
    @NonNull
    public final android.widget.TextView textView41;
    /**
     * Protected so the subclass setter can store the listener; getOnViewClick returns it as
     * stored.
     */
    @Nullable
    @Bindable
    protected View.OnClickListener mOnViewClick;

    /**
     * Supplies the default DataBindingComponent and casts the binding that inflateInternal returns
     * for fragment_exchange_paying_password.
     */
    public static FragmentExchangePayingPasswordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentExchangePayingPasswordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentExchangePayingPasswordBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_exchange_paying_password, root, attachToRoot, component);
    }
    public static FragmentExchangePayingPasswordBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached, with a null parent and attachToRoot false.
     */
    @Deprecated
    public static FragmentExchangePayingPasswordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (FragmentExchangePayingPasswordBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_exchange_paying_password, null, false, component);
    }
    /**
     * Binds a hierarchy already inflated from fragment_exchange_paying_password, using the default
     * component.
     */
    public static FragmentExchangePayingPasswordBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentExchangePayingPasswordBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (FragmentExchangePayingPasswordBinding)bind(component, view, R.layout.fragment_exchange_paying_password);
    }
}
