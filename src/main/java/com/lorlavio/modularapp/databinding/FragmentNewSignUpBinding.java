/*
 * Holds typed references to the sign-up screen's views from the fragment_new_sign_up layout, plus
 * two bindable listener slots that a concrete subclass wires into those views. Callers get an
 * instance in one of two ways: inflate builds the view tree and binds it, and bind attaches to a
 * view already inflated from that layout. Both paths go through ViewDataBinding with the same
 * layout id. The header layout's binding is held as include and registered as a contained binding,
 * so its changes and rebinds travel with this one.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ruffian.library.widget.RTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.OnTextListener;

public abstract class FragmentNewSignUpBinding extends ViewDataBinding {

  @NonNull
  public final EditText codingEtv;

  @NonNull
  public final TextView getAuthCodeBth;

  @NonNull
  public final JssCommonHeaderDataBindingBinding include;

  @NonNull
  public final EditText inviteCode;

  @NonNull
  public final ImageView ivGalleryPreviewImage;

  @NonNull
  public final AppCompatTextView lab1;

  @NonNull
  public final RTextView nextStep;

  @NonNull
  public final EditText passwordEtv;

  @NonNull
  public final EditText phoneEtv;

  @NonNull
  public final CheckBox status;

  @NonNull
  public final LinearLayout statusLayout;

  /**
   * Click listener that the concrete binding attaches to the auth-code and next-step views.
   */
  @Bindable
  protected View.OnClickListener mOnViewClick;

  /**
   * Receives each after-text-changed event from the four text fields, together with the resource
   * id of the field that fired it.
   */
  @Bindable
  protected OnTextListener mOnTextListener;

  protected FragmentNewSignUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText codingEtv, TextView getAuthCodeBth, JssCommonHeaderDataBindingBinding include,
      EditText inviteCode, ImageView ivGalleryPreviewImage, AppCompatTextView lab1,
      RTextView nextStep, EditText passwordEtv, EditText phoneEtv, CheckBox status,
      LinearLayout statusLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codingEtv = codingEtv;
    this.getAuthCodeBth = getAuthCodeBth;
    this.include = include;
    // Registering the include makes this binding its parent, so header changes are reported back
    // here rather than rebound on their own.
    setContainedBinding(this.include);
    this.inviteCode = inviteCode;
    this.ivGalleryPreviewImage = ivGalleryPreviewImage;
    this.lab1 = lab1;
    this.nextStep = nextStep;
    this.passwordEtv = passwordEtv;
    this.phoneEtv = phoneEtv;
    this.status = status;
    this.statusLayout = statusLayout;
  }

  /**
   * The concrete binding implements this by storing the listener, marking it dirty and scheduling
   * a rebind; views are not touched until the next bindings pass.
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

  /**
   * Inflates with a parent so the root gets layout params from it; with attachToRoot true, the new
   * tree is also added to root.
   */
  @NonNull
  public static FragmentNewSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewSignUpBinding>inflateInternal(inflater, R.layout.fragment_new_sign_up, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no container layout params until it is added
   * somewhere.
   */
  @NonNull
  public static FragmentNewSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewSignUpBinding>inflateInternal(inflater, R.layout.fragment_new_sign_up, null, false, component);
  }

  /**
   * Binds to a view that is expected to be the root of a tree already inflated from
   * fragment_new_sign_up.
   */
  public static FragmentNewSignUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewSignUpBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNewSignUpBinding)bind(component, view, R.layout.fragment_new_sign_up);
  }
}
