/*
 * Declares the fifteen view fields and two listener properties for the layout
 * fragment_sign_in_by_account, and offers static inflate and bind methods that return its binding.
 * The constructor only stores views that a subclass has found; with no included binding, nothing
 * is registered as contained. The listener setters are abstract, leaving to a subclass how a new
 * value reaches the views, while the getters return the stored field, which starts as null.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.OnTextListener;

/**
 * Concrete instances come from inflateInternal or bind, which pick the implementing class for the
 * layout id.
 */
public abstract class FragmentSignInByAccountBinding extends ViewDataBinding {
    @NonNull
    public final EditText accountEtv;
    @NonNull
    public final ImageButton back;
    @NonNull
    public final TextView exchangeTv;
    /**
     * Typed as a plain View, so only View methods are reachable without a cast.
     */
    @NonNull
    public final View fakeStatus;
    @NonNull
    public final TextView forgetTv;
    @NonNull
    public final AppCompatTextView lab0;
    @NonNull
    public final AppCompatTextView lab1;
    @NonNull
    public final RTextView loginBtn;
    @NonNull
    public final EditText passwordEtv;
    @NonNull
    public final TextView signUpTv;
    @NonNull
    public final CheckBox status;
    @NonNull
    public final LinearLayout statusLayout;
    @NonNull
    public final FrameLayout thirdLogin;
    @NonNull
    public final ImageView weiChatBtn;
    @NonNull
    public final RFrameLayout weiChatBtnLayout;
    @Bindable
    protected View.OnClickListener mOnViewClick;
    @Bindable
    protected OnTextListener mOnTextListener;
    /**
     * Views arrive in alphabetical order of field name. A subclass must pass them in exactly this
     * order: accountEtv and passwordEtv are both EditText, so swapping them would still compile.
     */
    protected FragmentSignInByAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText accountEtv, ImageButton back, TextView exchangeTv
        , View fakeStatus, TextView forgetTv, AppCompatTextView lab0
        , AppCompatTextView lab1, RTextView loginBtn, EditText passwordEtv
        , TextView signUpTv, CheckBox status, LinearLayout statusLayout
        , FrameLayout thirdLogin, ImageView weiChatBtn, RFrameLayout weiChatBtnLayout
    ) {
        // _localFieldCount is the number of observable fields the subclass will watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountEtv = accountEtv;
        this.back = back;
        this.exchangeTv = exchangeTv;
        this.fakeStatus = fakeStatus;
        this.forgetTv = forgetTv;
        this.lab0 = lab0;
        this.lab1 = lab1;
        this.loginBtn = loginBtn;
        this.passwordEtv = passwordEtv;
        this.signUpTv = signUpTv;
        this.status = status;
        this.statusLayout = statusLayout;
        this.thirdLogin = thirdLogin;
        this.weiChatBtn = weiChatBtn;
        this.weiChatBtnLayout = weiChatBtnLayout;
    }
    /**
     * Left abstract so the subclass decides how a new listener is applied to the views.
     */
    public abstract void setOnViewClick(@Nullable View.OnClickListener OnViewClick);
    @Nullable
    public View.OnClickListener getOnViewClick() {
        return mOnViewClick;
    }
    public abstract void setOnTextListener(@Nullable OnTextListener OnTextListener);
    @Nullable
    public OnTextListener getOnTextListener() {
        return mOnTextListener;
    }
    @NonNull
    public static FragmentSignInByAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentSignInByAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the new view stays
        // unattached.
        return ViewDataBinding.<FragmentSignInByAccountBinding>inflateInternal(inflater, R.layout.fragment_sign_in_by_account, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSignInByAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentSignInByAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view gets no container layout parameters and is not attached.
        return ViewDataBinding.<FragmentSignInByAccountBinding>inflateInternal(inflater, R.layout.fragment_sign_in_by_account, null, false, component);
    }
    @NonNull
    public static FragmentSignInByAccountBinding bind(@NonNull View view) {
        // Binds to a view that already holds this layout, without inflating anything.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentSignInByAccountBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view was inflated from fragment_sign_in_by_account.
        return (FragmentSignInByAccountBinding) bind(component, view, R.layout.fragment_sign_in_by_account);
    }
}
