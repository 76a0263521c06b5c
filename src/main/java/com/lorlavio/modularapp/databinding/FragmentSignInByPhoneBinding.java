/*
 * Declares the views of the phone sign-in layout and its single bindable variable, a click
 * listener, plus static helpers that inflate the layout or attach to an existing root view. A
 * subclass must pass all fifteen views to the constructor in declared order and implement
 * setOnViewClick. This class only stores the views and returns the current listener.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.modularapp.R;

/**
 * Has no text-listener variable, so click handling is the only behaviour bound through it.
 */
public abstract class FragmentSignInByPhoneBinding extends ViewDataBinding {

    /**
     * Written through setOnViewClick in a subclass. getOnViewClick returns whatever was stored
     * last, which is null before any call.
     */
    @Bindable
    protected android.view.View.OnClickListener mOnViewClick;

    /**
     * Takes fifteen views in the same order as the fields; the base class receives only the
     * component, the root and the local field count.
     */
    protected FragmentSignInByPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allen.library.SuperTextView authCodeDengLu
        , android.widget.LinearLayout bottomLayout
        , com.allen.library.SuperTextView caiHuHaoDengLu
        , android.view.View fakeStatus
        , androidx.appcompat.widget.AppCompatTextView forgetPasswordTv
        , android.widget.ImageView lab0
        , androidx.appcompat.widget.AppCompatTextView lab1
        , android.widget.LinearLayout layoutCourseBottom
        , android.widget.ImageButton leftPage
        , com.allen.library.SuperTextView phoneBtn
        , android.widget.TextView signUpTv
        , android.widget.CheckBox status
        , android.widget.LinearLayout statusLayout
        , com.allen.library.SuperTextView weiChatBtn
        , com.ruffian.library.widget.RFrameLayout weiChatBtnLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.authCodeDengLu = authCodeDengLu;
        this.bottomLayout = bottomLayout;
        this.caiHuHaoDengLu = caiHuHaoDengLu;
        this.fakeStatus = fakeStatus;
        this.forgetPasswordTv = forgetPasswordTv;
        this.lab0 = lab0;
        this.lab1 = lab1;
        this.layoutCourseBottom = layoutCourseBottom;
        this.leftPage = leftPage;
        this.phoneBtn = phoneBtn;
        this.signUpTv = signUpTv;
        this.status = status;
        this.statusLayout = statusLayout;
        this.weiChatBtn = weiChatBtn;
        this.weiChatBtnLayout = weiChatBtnLayout;
    }

    /**
     * Abstract because storing the listener must also trigger the implementation's rebind.
     */
    public abstract void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick);
    @Nullable
    public android.view.View.OnClickListener getOnViewClick() {
        return mOnViewClick;
    }
    /**
     * The views are final and assigned once in the constructor, so they stay fixed for the life of
     * this binding.
     */
    public final com.allen.library.SuperTextView authCodeDengLu;
    public final android.widget.LinearLayout bottomLayout;
    public final com.allen.library.SuperTextView caiHuHaoDengLu;
    public final android.view.View fakeStatus;
    public final androidx.appcompat.widget.AppCompatTextView forgetPasswordTv;
    public final android.widget.ImageView lab0;
    public final androidx.appcompat.widget.AppCompatTextView lab1;
    public final android.widget.LinearLayout layoutCourseBottom;
    public final android.widget.ImageButton leftPage;
    public final com.allen.library.SuperTextView phoneBtn;
    public final android.widget.TextView signUpTv;
    public final android.widget.CheckBox status;
    public final android.widget.LinearLayout statusLayout;
    public final com.allen.library.SuperTextView weiChatBtn;
    public final com.ruffian.library.widget.RFrameLayout weiChatBtnLayout;
    @NonNull
    public static FragmentSignInByPhoneBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSignInByPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_sign_in_by_phone and casts the result. attachToRoot true adds the new
        // view to root, while false uses root only for layout parameters.
        return (FragmentSignInByPhoneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sign_in_by_phone, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSignInByPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Behaves like passing a null parent with attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSignInByPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentSignInByPhoneBinding)ViewDataBinding.<FragmentSignInByPhoneBinding>inflateInternal(inflater, R.layout.fragment_sign_in_by_phone, null, false, component);
    }
    @NonNull
    public static FragmentSignInByPhoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSignInByPhoneBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding class to create for the given root view.
        return (FragmentSignInByPhoneBinding)bind(component, view, R.layout.fragment_sign_in_by_phone);
    }
}
