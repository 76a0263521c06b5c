/*
 * Gives typed access to the fragment_resetting_password layout: three EditTexts, a submit
 * RTextView and a nested binding for the included header layout. It also holds the same two
 * bindable variables, a click listener and an OnTextListener. All static inflate and bind methods
 * resolve to ViewDataBinding with this layout's id and cast the result to this type. The setters
 * are abstract, so the subclass decides how a change marks work for the next rebind, while the
 * getters return the protected fields.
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

public abstract class FragmentResettingPasswordBinding extends ViewDataBinding {
    /**
     * This is the header's whole binding object, not a view, so its own variables and bindings are
     * reached through it.
     */
    @NonNull
    public final JssCommonHeaderDataBindingBinding include;
    @NonNull
    public final EditText passwordEtv;
    @NonNull
    public final EditText passwordEtvAgain;
    @NonNull
    public final EditText prePasswordEtv;
    @NonNull
    public final RTextView submit;
    @Bindable
    protected View.OnClickListener mOnViewClick;
    @Bindable
    protected OnTextListener mOnTextListener;

    protected FragmentResettingPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , JssCommonHeaderDataBindingBinding include, EditText passwordEtv, EditText passwordEtvAgain
        , EditText prePasswordEtv, RTextView submit
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        // Registers the header binding as contained in this one; this can only run after the final
        // field has been assigned.
        setContainedBinding(this.include);
        this.passwordEtv = passwordEtv;
        this.passwordEtvAgain = passwordEtvAgain;
        this.prePasswordEtv = prePasswordEtv;
        this.submit = submit;
    }

    /**
     * The subclass stores the value, marks it dirty and requests a rebind.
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
    public static FragmentResettingPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentResettingPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if inflateInternal returns a binding of another class
        // for this layout id.
        return (FragmentResettingPasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_resetting_password, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentResettingPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentResettingPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The parent is null and attachToRoot is false, so the caller must attach getRoot()
        // itself.
        return (FragmentResettingPasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_resetting_password, null, false, component);
    }

    /**
     * Wraps an already inflated view of this layout instead of inflating a new one.
     */
    public static FragmentResettingPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentResettingPasswordBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentResettingPasswordBinding) bind(component, view, R.layout.fragment_resetting_password);
    }
}
