/*
 * Declares the view handles and two bindable variables, a click listener and a text listener, for
 * the fragment_dfferent_code layout, and offers static factories that inflate or bind that layout.
 * The constructor only stores the views handed in by a concrete subclass, and because the setters
 * are abstract, that subclass decides how a variable reaches the views. The inflate and bind
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * overloads that take one.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allen.library.SuperTextView;
import com.ruffian.library.widget.RTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.OnTextListener;

public abstract class FragmentDfferentCodeBinding extends ViewDataBinding {

    @Nullable
    public View.OnClickListener getOnViewClick() {
        return mOnViewClick;
    }

    @Nullable
    public OnTextListener getOnTextListener() {
        return mOnTextListener;
    }

    /**
     * Takes views already located by the subclass, in this parameter order, and keeps them in the
     * public final fields; _localFieldCount goes to the superclass unchanged.
     */
    protected FragmentDfferentCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backBtn
        , LinearLayout bottomLayout
        , EditText codingEtv
        , TextView exchangeWayTv
        , View fakeStatus
        , TextView getAuthCodeBth
        , ImageView lab0
        , RTextView loginBtn
        , SuperTextView phoneBtn
        , EditText phoneEtv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backBtn = backBtn;
        this.bottomLayout = bottomLayout;
        this.codingEtv = codingEtv;
        this.exchangeWayTv = exchangeWayTv;
        this.fakeStatus = fakeStatus;
        this.getAuthCodeBth = getAuthCodeBth;
        this.lab0 = lab0;
        this.loginBtn = loginBtn;
        this.phoneBtn = phoneBtn;
        this.phoneEtv = phoneEtv;
    }
    public abstract void setOnViewClick(@Nullable View.OnClickListener onViewClick);
    @NonNull
    public final android.widget.ImageView backBtn;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    @NonNull
    public final android.widget.EditText codingEtv;
    @NonNull
    public final android.widget.TextView exchangeWayTv;
    @NonNull
    public final android.view.View fakeStatus;
    @NonNull
    public final android.widget.TextView getAuthCodeBth;
    @NonNull
    public final android.widget.ImageView lab0;
    @NonNull
    public final com.ruffian.library.widget.RTextView loginBtn;
    @NonNull
    public final com.allen.library.SuperTextView phoneBtn;
    @NonNull
    public final android.widget.EditText phoneEtv;
    /**
     * Protected so the subclass setters can write these fields; the getters above return them as
     * stored.
     */
    @Nullable
    @Bindable
    protected View.OnClickListener mOnViewClick;
    public abstract void setOnTextListener(@Nullable OnTextListener onTextListener);
    @Nullable
    @Bindable
    protected OnTextListener mOnTextListener;


    /**
     * attachToRoot decides whether the inflated layout is added to root, which may be null.
     */
    public static FragmentDfferentCodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentDfferentCodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentDfferentCodeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dfferent_code, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, through the component overload below.
     */
    public static FragmentDfferentCodeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentDfferentCodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (FragmentDfferentCodeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dfferent_code, null, false, component);
    }
    /**
     * Binds a hierarchy already inflated from fragment_dfferent_code and casts the result to this
     * type.
     */
    public static FragmentDfferentCodeBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentDfferentCodeBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (FragmentDfferentCodeBinding)bind(component, view, R.layout.fragment_dfferent_code);
    }
}
