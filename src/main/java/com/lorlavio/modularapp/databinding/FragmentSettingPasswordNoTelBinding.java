/*
 * Gives typed access to the fragment_setting_password_no_tel layout: two EditTexts, a submit
 * RTextView and a nested binding for the included header layout. It also holds a bindable click
 * listener and a bindable OnTextListener. All static inflate and bind methods resolve to
 * ViewDataBinding with this layout's id and cast the result to this type. The setters are
 * abstract, so a subclass handles dirty marking and rebinds, while the getters return the
 * protected fields those setters write.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ruffian.library.widget.RTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.OnTextListener;

public abstract class FragmentSettingPasswordNoTelBinding extends ViewDataBinding {
    /**
     * This holds the header's whole binding object, not a single view.
     */
    @NonNull
    public final JssCommonHeaderDataBindingBinding include;
    @NonNull
    public final EditText newPasswordEtv;
    @NonNull
    public final EditText passwordEtv;
    @NonNull
    public final RTextView submit;
    @Bindable
    protected View.OnClickListener mOnViewClick;
    @Bindable
    protected OnTextListener mOnTextListener;

    protected FragmentSettingPasswordNoTelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , JssCommonHeaderDataBindingBinding include, EditText newPasswordEtv, EditText passwordEtv
        , RTextView submit
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        // Registers the header binding as contained in this one; this can only run after the final
        // field has been assigned.
        setContainedBinding(this.include);
        this.newPasswordEtv = newPasswordEtv;
        this.passwordEtv = passwordEtv;
        this.submit = submit;
    }

    /**
     * A subclass must store the value in mOnViewClick, because getOnViewClick returns that field.
     */
    public abstract void setOnViewClick(@Nullable View.OnClickListener onViewClick);

    @Nullable
    public View.OnClickListener getOnViewClick() {
        return mOnViewClick;
    }

    public abstract void setOnTextListener(@Nullable OnTextListener onTextListener);

    @Nullable
    public OnTextListener getOnTextListener() {
        return mOnTextListener;
    }

    @NonNull
    public static FragmentSettingPasswordNoTelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingPasswordNoTelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if inflateInternal returns a binding of another class
        // for this layout id.
        return (FragmentSettingPasswordNoTelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_setting_password_no_tel, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSettingPasswordNoTelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingPasswordNoTelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The parent is null and attachToRoot is false, so the caller must attach getRoot()
        // itself.
        return (FragmentSettingPasswordNoTelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_setting_password_no_tel, null, false, component);
    }

    /**
     * Wraps an already inflated view of this layout, using the default component.
     */
    public static FragmentSettingPasswordNoTelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSettingPasswordNoTelBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSettingPasswordNoTelBinding) bind(component, view, R.layout.fragment_setting_password_no_tel);
    }
}
