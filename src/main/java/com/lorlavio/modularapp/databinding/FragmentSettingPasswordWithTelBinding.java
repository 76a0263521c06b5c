/*
 * Declares the view fields and listener properties for the layout
 * fragment_setting_password_with_tel, and offers static inflate and bind methods that return its
 * binding. The constructor stores views that a subclass has already found, and registers the
 * included header binding as contained. The click and text listeners live in protected fields:
 * their setters are abstract, so a subclass decides how a new value reaches the views, while the
 * getters return the stored value.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ruffian.library.widget.RTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.OnTextListener;

/**
 * Concrete instances come from inflateInternal or bind, which pick the implementing class for the
 * layout id.
 */
public abstract class FragmentSettingPasswordWithTelBinding extends ViewDataBinding {
    @NonNull
    public final EditText codingEtv;
    @NonNull
    public final TextView getAuthCodeBth;
    /**
     * The binding of the included header layout, not a View.
     */
    @NonNull
    public final JssCommonHeaderDataBindingBinding include;
    @NonNull
    public final EditText passwordEtv;
    @NonNull
    public final TextView phoneTv;
    @NonNull
    public final RTextView submit;
    @Bindable
    protected View.OnClickListener mOnViewClick;
    @Bindable
    protected OnTextListener mOnTextListener;
    protected FragmentSettingPasswordWithTelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText codingEtv, TextView getAuthCodeBth, JssCommonHeaderDataBindingBinding include
        , EditText passwordEtv, TextView phoneTv, RTextView submit
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.codingEtv = codingEtv;
        this.getAuthCodeBth = getAuthCodeBth;
        this.include = include;
        // Registering the header as contained sends its rebind requests through this binding.
        setContainedBinding(this.include);
        this.passwordEtv = passwordEtv;
        this.phoneTv = phoneTv;
        this.submit = submit;
    }
    /**
     * In FragmentSettingPasswordWithTelBindingImpl this stores the value, marks it dirty and
     * schedules a rebind.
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
    public static FragmentSettingPasswordWithTelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentSettingPasswordWithTelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the new view is left
        // unattached.
        return ViewDataBinding.<FragmentSettingPasswordWithTelBinding>inflateInternal(inflater, R.layout.fragment_setting_password_with_tel, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSettingPasswordWithTelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentSettingPasswordWithTelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view gets no layout parameters from a container and is not
        // attached.
        return ViewDataBinding.<FragmentSettingPasswordWithTelBinding>inflateInternal(inflater, R.layout.fragment_setting_password_with_tel, null, false, component);
    }
    @NonNull
    public static FragmentSettingPasswordWithTelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentSettingPasswordWithTelBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view was inflated from fragment_setting_password_with_tel.
        return (FragmentSettingPasswordWithTelBinding) bind(component, view, R.layout.fragment_setting_password_with_tel);
    }
}
