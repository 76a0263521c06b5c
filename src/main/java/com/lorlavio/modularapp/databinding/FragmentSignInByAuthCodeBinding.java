/*
 * Declares the view fields and the two bindable variables of the auth-code sign-in layout, and
 * offers static ways to inflate that layout or bind a view already inflated from it. Storing the
 * variables and rebinding are left to a subclass, which must also pass the views to the
 * constructor in parameter order. The getters return only the stored fields.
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

public abstract class FragmentSignInByAuthCodeBinding extends ViewDataBinding {

    @Bindable
    protected android.view.View.OnClickListener mOnViewClick;
    @Bindable
    protected com.lorlavio.modularapp.util.OnTextListener mOnTextListener;

    /**
     * Receives every view already resolved by the subclass, so the argument order must match the
     * casts that the subclass applies to its bindings array. The local field count goes straight
     * to the base class.
     */
    protected FragmentSignInByAuthCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backBtn
        , android.widget.EditText codingEtv
        , android.widget.TextView exchangeWayTv
        , android.view.View fakeStatus
        , android.widget.TextView getAuthCodeBth
        , androidx.appcompat.widget.AppCompatTextView lab1
        , com.ruffian.library.widget.RTextView loginBtn
        , android.widget.EditText phoneEtv
        , android.widget.CheckBox status
        , android.widget.LinearLayout statusLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backBtn = backBtn;
        this.codingEtv = codingEtv;
        this.exchangeWayTv = exchangeWayTv;
        this.fakeStatus = fakeStatus;
        this.getAuthCodeBth = getAuthCodeBth;
        this.lab1 = lab1;
        this.loginBtn = loginBtn;
        this.phoneEtv = phoneEtv;
        this.status = status;
        this.statusLayout = statusLayout;
    }

    /**
     * Left abstract so the implementation can set its dirty bit and schedule a rebind as well as
     * store the value.
     */
    public abstract void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick);
    @Nullable
    public android.view.View.OnClickListener getOnViewClick() {
        return mOnViewClick;
    }
    public abstract void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener);
    @Nullable
    public com.lorlavio.modularapp.util.OnTextListener getOnTextListener() {
        return mOnTextListener;
    }
    public final android.widget.ImageView backBtn;
    public final android.widget.EditText codingEtv;
    public final android.widget.TextView exchangeWayTv;
    public final android.view.View fakeStatus;
    public final android.widget.TextView getAuthCodeBth;
    public final androidx.appcompat.widget.AppCompatTextView lab1;
    public final com.ruffian.library.widget.RTextView loginBtn;
    public final android.widget.EditText phoneEtv;
    public final android.widget.CheckBox status;
    public final android.widget.LinearLayout statusLayout;
    @NonNull
    public static FragmentSignInByAuthCodeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, which DataBindingUtil returns as null unless the app
        // has installed one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSignInByAuthCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the auth-code layout and builds the matching binding. With
        // attachToRoot false, root only supplies layout parameters and the view is not added to
        // it.
        return (FragmentSignInByAuthCodeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sign_in_by_auth_code, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSignInByAuthCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSignInByAuthCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null parent means the new root view gets no layout parameters from a
        // container.
        return (FragmentSignInByAuthCodeBinding)ViewDataBinding.<FragmentSignInByAuthCodeBinding>inflateInternal(inflater, R.layout.fragment_sign_in_by_auth_code, null, false, component);
    }
    @NonNull
    public static FragmentSignInByAuthCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSignInByAuthCodeBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects the root view of the auth-code layout, since the binding class is chosen by this
        // layout id.
        return (FragmentSignInByAuthCodeBinding)bind(component, view, R.layout.fragment_sign_in_by_auth_code);
    }
}
