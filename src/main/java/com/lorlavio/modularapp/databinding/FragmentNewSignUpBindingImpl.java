/*
 * Concrete sign-up binding that finds the views by slot index and keeps four dirty bits recording
 * what must be pushed to them on the next executeBindings pass. Setting onViewClick or
 * onTextListener stores the value, sets a bit and calls requestRebind. executeBindings later takes
 * and clears the bits under the lock and applies only the matching work. Text fields never call
 * onTextListener directly: each one gets a watcher wrapping a numbered AfterTextChanged callback,
 * and _internalCallbackAfterTextChanged maps that number back to the field's resource id when the
 * event fires.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentNewSignUpBindingImpl extends FragmentNewSignUpBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
    // Slot 7 of the 12-slot bindings array receives the included header's binding rather than a
    // plain view.
    sIncludes.setIncludes(0, 
        new String[] {"jss_common_header_data_binding"},
        new int[] {7},
        new int[] {com.lorlavio.modularapp.R.layout.jss_common_header_data_binding});
    // Views found by id get fixed slots 8 to 11. Slots 0 to 6 hold the root and the views that
    // carry expressions.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.iv_gallery_preview_image, 8);
    sViewsWithIds.put(R.id.statusLayout, 9);
    sViewsWithIds.put(R.id.status, 10);
    sViewsWithIds.put(R.id.lab_1, 11);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /**
   * Each AfterTextChanged holds this binding and a source number: phone is 1, coding 2, invite 3
   * and password 4, as set in the constructor.
   */
  @Nullable
  private final com.lorlavio.modularapp.generated.callback.AfterTextChanged mCallback43;
  @Nullable
  private final com.lorlavio.modularapp.generated.callback.AfterTextChanged mCallback41;
  @Nullable
  private final com.lorlavio.modularapp.generated.callback.AfterTextChanged mCallback42;
  @Nullable
  private final com.lorlavio.modularapp.generated.callback.AfterTextChanged mCallback40;

  /**
   * Bit 0x1 is the included header, 0x2 is onViewClick, 0x4 is onTextListener and 0x8 is a full
   * invalidation. The constructor's invalidateAll replaces the -1 start value with 0x8.
   */
  private long mDirtyFlags = -1L;

  public FragmentNewSignUpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root and fills the 12 slots described by sIncludes and sViewsWithIds. The
    // private constructor then casts each slot to its view type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private FragmentNewSignUpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
      , (android.widget.EditText) bindings[2]
      , (android.widget.TextView) bindings[3]
      , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[7]
      , (android.widget.EditText) bindings[4]
      , (android.widget.ImageView) bindings[8]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
      , (com.ruffian.library.widget.RTextView) bindings[6]
      , (android.widget.EditText) bindings[5]
      , (android.widget.EditText) bindings[1]
      , (android.widget.CheckBox) bindings[10]
      , (android.widget.LinearLayout) bindings[9]
      );
    // mapBindings located these views by their tags; clearing the tags leaves setTag free for
    // other code.
    this.codingEtv.setTag(null);
    this.getAuthCodeBth.setTag(null);
    this.inviteCode.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.nextStep.setTag(null);
    this.passwordEtv.setTag(null);
    this.phoneEtv.setTag(null);
    setRootTag(root);
    // listeners
    mCallback43 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 4);
    mCallback41 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
    mCallback42 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 3);
    mCallback40 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
    // The callbacks must exist before this first invalidateAll, because the 0x8 pass it schedules
    // hands them to the text watchers.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Only 0x8 is set, and both the click branch and the watcher branch test it. The
            // header is invalidated separately below.
            mDirtyFlags = 0x8L;
    }
    include.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending rebind in the header alone also counts, since executeBindings runs the header's
    // bindings too.
    if (include.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 28: onViewClick
    if (28 == variableId) {
      setOnViewClick((android.view.View.OnClickListener) variable);
    }
    // 27: onTextListener
    else if (27 == variableId) {
      setOnTextListener((com.lorlavio.modularapp.util.OnTextListener) variable);
    }
    else {
      // Any other id returns false, which tells the caller this layout has no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
    this.mOnViewClick = OnViewClick;
    synchronized(this) {
      // Bit 0x2 reaches executeBindings through mask 0xa and re-attaches the click listener to
      // both buttons; passing null removes it.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }
  @Override
  public void setOnTextListener(@Nullable com.lorlavio.modularapp.util.OnTextListener OnTextListener) {
    this.mOnTextListener = OnTextListener;
    synchronized(this) {
      // No branch in executeBindings tests bit 0x4. The watchers read mOnTextListener only when
      // text changes, so a new listener takes effect without rebinding the fields.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The header gets the same owner, so observers in its expressions follow the same lifecycle.
    include.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeInclude((com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeInclude(com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding Include, int fieldId) {
    switch (fieldId) {
      // 0: any property of the included binding
      case 0: {
        synchronized(this) {
            // No branch in executeBindings tests 0x1. Returning true lets the base class schedule
            // a rebind, and that pass ends with executeBindingsOn(include).
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are taken and zeroed under the lock, so a setter called during this pass sets fresh
      // bits and gets its own later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener onViewClick = mOnViewClick;
    com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
    // 0xa is 0x2 or 0x8. For example, after setOnViewClick the flags are 0x2; 0x2 & 0xa is
    // nonzero, so both buttons get the listener, while the 0x8 watcher branch is skipped.
    if ((dirtyFlags & 0xaL) != 0) {
      this.getAuthCodeBth.setOnClickListener(onViewClick);
      this.nextStep.setOnClickListener(onViewClick);
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // Watchers are attached only on a full invalidation. The before and on-text hooks are null,
      // so only after-text changes are forwarded.
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codingEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback41, (androidx.databinding.InverseBindingListener)null);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inviteCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback42, (androidx.databinding.InverseBindingListener)null);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback43, (androidx.databinding.InverseBindingListener)null);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEtv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback40, (androidx.databinding.InverseBindingListener)null);
    }
    // The header's own pending bindings run last, in the same pass.
    executeBindingsOn(include);
  }

  @Override
  public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
    // localize variables for thread safety
    // onTextListener
    com.lorlavio.modularapp.util.OnTextListener onTextListener = mOnTextListener;
    // onTextListener != null
    boolean onTextListenerJavaLangObjectNull = false;

    onTextListenerJavaLangObjectNull = (onTextListener) != (null);
    // With no listener set, text changes are dropped; a sourceId outside 1 to 4 is ignored as
    // well.
    if (onTextListenerJavaLangObjectNull) {
      // sourceId identifies which field's text watcher fired
      switch (sourceId) {
        // Example: typing in passwordEtv fires mCallback43, which was built with 4, so the
        // listener receives the Editable and R.id.passwordEtv.
        case 1:
          onTextListener.afterTextChanged(callbackArg_0, R.id.phoneEtv);
          break;
        case 2:
          onTextListener.afterTextChanged(callbackArg_0, R.id.codingEtv);
          break;
        case 3:
          onTextListener.afterTextChanged(callbackArg_0, R.id.invite_code);
          break;
        case 4:
          onTextListener.afterTextChanged(callbackArg_0, R.id.passwordEtv);
          break;
      }
    }
  }
}
