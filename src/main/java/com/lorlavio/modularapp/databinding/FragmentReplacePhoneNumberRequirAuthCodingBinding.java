/*
 * Gives typed access to the views of the fragment_replace_phone_number_requir_auth_coding layout
 * and holds two bindable variables: a click listener and an OnTextListener. The static inflate and
 * bind methods all resolve to ViewDataBinding with this layout's id, then cast the result to this
 * type. The setters are abstract, so a subclass both stores the value and decides what to refresh.
 * Each getter returns the protected field that the subclass setter writes, so it sees a new value
 * as soon as the setter runs, even before any rebind.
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

public abstract class FragmentReplacePhoneNumberRequirAuthCodingBinding extends ViewDataBinding {
    @NonNull
    public final TextView catchTv;
    @NonNull
    public final TextView labTv;
    @NonNull
    public final EditText replacePhoneNumberAuthEtv;
    @NonNull
    public final RTextView replacePhoneNumberOver;
    /**
     * Written only by the subclass setter; null is allowed and is passed through to the view as
     * "no listener".
     */
    @Bindable
    protected View.OnClickListener mOnViewClick;
    @Bindable
    protected OnTextListener mOnTextListener;

    /**
     * The four view references are final and set once here, so they cannot be swapped after the
     * binding exists; _localFieldCount is the number of observable slots the subclass watches.
     */
    protected FragmentReplacePhoneNumberRequirAuthCodingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView catchTv, TextView labTv, EditText replacePhoneNumberAuthEtv, RTextView replacePhoneNumberOver
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.catchTv = catchTv;
        this.labTv = labTv;
        this.replacePhoneNumberAuthEtv = replacePhoneNumberAuthEtv;
        this.replacePhoneNumberOver = replacePhoneNumberOver;
    }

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

    /**
     * Uses the process-wide default component from DataBindingUtil, so callers need no component
     * of their own.
     */
    @NonNull
    public static FragmentReplacePhoneNumberRequirAuthCodingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentReplacePhoneNumberRequirAuthCodingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if inflateInternal returns a binding of another class
        // for this layout id.
        return (FragmentReplacePhoneNumberRequirAuthCodingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_replace_phone_number_requir_auth_coding, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentReplacePhoneNumberRequirAuthCodingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentReplacePhoneNumberRequirAuthCodingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the caller must add getRoot() to
        // a parent itself.
        return (FragmentReplacePhoneNumberRequirAuthCodingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_replace_phone_number_requir_auth_coding, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from this layout instead of inflating a new one.
     */
    public static FragmentReplacePhoneNumberRequirAuthCodingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentReplacePhoneNumberRequirAuthCodingBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentReplacePhoneNumberRequirAuthCodingBinding) bind(component, view, R.layout.fragment_replace_phone_number_requir_auth_coding);
    }
}
