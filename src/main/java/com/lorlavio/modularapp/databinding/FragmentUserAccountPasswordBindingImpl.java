/*
 * Wires up the account password screen. The done button gets the click listener, and each of the
 * three password inputs gets an after-text-changed watcher that reports edits, with that input's
 * view id, to the current OnTextListener. The three watchers are callback objects built once in
 * the constructor with source ids 1 to 3, and this class receives their events through
 * _internalCallbackAfterTextChanged. Dirty bits 0x1 header change, 0x2 text listener, 0x4 click
 * listener and 0x8 full invalidation decide what executeBindings updates before it runs the
 * included header's bindings.
 */
package com.lorlavio.modularapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.OnTextListener;

public class FragmentUserAccountPasswordBindingImpl extends FragmentUserAccountPasswordBinding implements com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are seven slots; the header layout sits under the root in slot 0, and its binding goes
    // to slot 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {5},
            new int[] {R.layout.jss_common_header_data_binding});
    sViewsWithIds = new SparseIntArray();
    // tips has only an id, so it gets slot 6 and, unlike the bound views, its tag is not cleared.
    sViewsWithIds.put(R.id.tips, 6);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Each callback carries a source id (3, 1 and 2 for these three fields in order), which
   * _internalCallbackAfterTextChanged turns back into the edited input.
   */
  private final TextViewBindingAdapter.AfterTextChanged mCallback7;
  private final TextViewBindingAdapter.AfterTextChanged mCallback5;
  private final TextViewBindingAdapter.AfterTextChanged mCallback6;

  public FragmentUserAccountPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentUserAccountPasswordBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are 1 oldPassword, 2 newPassword, 3 confirmPassword, 4 done, 5 header and 6 tips; the
    // 1 means the header is the only observed field.
    super(bindingComponent, root, 1
        , (android.widget.EditText) bindings[3]
        , (com.google.android.material.button.MaterialButton) bindings[4]
        , (JssCommonHeaderDataBindingBinding) bindings[5]
        , (android.widget.EditText) bindings[2]
        , (android.widget.EditText) bindings[1]
        , (android.widget.TextView) bindings[6]
        );
    this.confirmPassword.setTag(null);
    this.done.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.newPassword.setTag(null);
    this.oldPassword.setTag(null);
    setRootTag(root);
    // listeners
    mCallback7 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 3);
    // Built before invalidateAll, so the watchers exist by the time the first binding pass
    // installs them.
    mCallback5 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 1);
    mCallback6 = new com.lorlavio.modularapp.generated.callback.AfterTextChanged(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    // The header is invalidated too, so its views are refreshed along with this screen's.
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
    // Pending work in the header also counts, since executeBindings runs it through
    // executeBindingsOn.
    if (include.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 27 and 26 match the ids the setters pass to notifyPropertyChanged; unknown ids return false.
    if (27 == variableId) {
      setOnTextListener((OnTextListener) variable);
    }
    else if (26 == variableId) {
      setOnClick((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOnTextListener(@Nullable OnTextListener OnTextListener) {
    this.mOnTextListener = OnTextListener;
    synchronized(this) {
      // Nothing needs reinstalling for this bit: each watcher callback reads mOnTextListener at
      // the moment it fires, so the new value applies to the next edit.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
    this.mOnClick = OnClick;
    synchronized(this) {
      // Sets flag 2; 0x4 & 0xc is non-zero, so the next pass reassigns the done button's listener.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the header's lifecycle-aware bindings use the same owner.
    include.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeInclude((JssCommonHeaderDataBindingBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeInclude(JssCommonHeaderDataBindingBinding Include, int fieldId) {
    // Only field id 0 from the header sets flag 0 and counts as a change.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    OnTextListener onTextListener = mOnTextListener;
    android.view.View.OnClickListener onClick = mOnClick;
    // 0xc means the click-listener bit or the invalidation bit; a null listener is passed to the
    // button as it is.
    if ((dirtyFlags & 0xcL) != 0) {
      this.done.setOnClickListener(onClick);
    }
    // The watchers are installed only on a full invalidation, after construction or invalidateAll,
    // because the callback objects never change.
    if ((dirtyFlags & 0x8L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.confirmPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback7, (androidx.databinding.InverseBindingListener)null);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback6, (androidx.databinding.InverseBindingListener)null);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.oldPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback5, (androidx.databinding.InverseBindingListener)null);
    }
    // The header's pending bindings run last, after this screen's own views.
    executeBindingsOn(include);
  }

  @Override
  public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
    // localize variables for thread safety
    OnTextListener onTextListener = mOnTextListener;
    // A null text listener means edits are ignored, and source ids outside 1 to 3 match no case.
    // Example: typing in newPassword fires mCallback6 with source id 2, which reports
    // R.id.newPassword.
    if (onTextListener != null) {
      // report the edited field by its view id
      switch (sourceId) {
        case 1:
          onTextListener.afterTextChanged(callbackArg_0, R.id.oldPassword);
          break;
        case 2:
          onTextListener.afterTextChanged(callbackArg_0, R.id.newPassword);
          break;
        case 3:
          onTextListener.afterTextChanged(callbackArg_0, R.id.confirmPassword);
          break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): include
      flag 1 (0x2L): onTextListener
      flag 2 (0x4L): onClick
      flag 3 (0x8L): null
    flag mapping end*/
}
