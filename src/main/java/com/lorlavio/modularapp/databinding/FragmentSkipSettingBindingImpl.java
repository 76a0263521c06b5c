/*
 * Keeps the four switches of the skip-setting screen in step with a SkipSettingBean and a
 * checked-change listener, and drives an included header binding. mDirtyFlags holds four bits: 0x1
 * header changed, 0x2 bean set, 0x4 listener set, 0x8 full invalidation. The setters OR in their
 * bit and request a rebind. executeBindings takes the bits, refreshes the checked states when the
 * bean or invalidation bit is set, reattaches the listener when the listener or invalidation bit
 * is set, and then runs the header's own pending bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each pass through to the header as well.
 */
package com.lorlavio.modularapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean.SkipSettingBean;
import com.lorlavio.modularapp.util.SuperTextViewsSwitchCheckedChangListener;

public class FragmentSkipSettingBindingImpl extends FragmentSkipSettingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are seven slots in all; the header layout is included under the root view in slot 0,
    // and its binding is stored in slot 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {5},
            new int[] {R.layout.jss_common_header_data_binding});
    sViewsWithIds = new SparseIntArray();
    // refresh_auth has an id but no expressions, so it only needs a slot, 6, to be placed in.
    sViewsWithIds.put(R.id.refresh_auth, 6);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public FragmentSkipSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentSkipSettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 means one observed local field, the header binding, which onFieldChange handles as
    // field 0.
    super(bindingComponent, root, 1
        , (JssCommonHeaderDataBindingBinding) bindings[5]
        , (com.allen.library.SuperTextView) bindings[2]
        , (com.allen.library.SuperTextView) bindings[3]
        , (com.allen.library.SuperTextView) bindings[1]
        , (com.allen.library.SuperTextView) bindings[4]
        , (android.widget.ScrollView) bindings[6]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.notWatchHerCourse.setTag(null);
    this.notWatchHerLive.setTag(null);
    this.notWatchHerPoint.setTag(null);
    this.notWatchHerVideo.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    // The header is invalidated as well; otherwise its views would keep stale values after a full
    // rebind of this screen.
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
    // Pending work in the header also counts, because executeBindings runs it through
    // executeBindingsOn.
    if (include.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 7 and 8 match the ids the two setters pass to notifyPropertyChanged; unknown ids return
    // false.
    if (7 == variableId) {
      setBeans((SkipSettingBean) variable);
    }
    else if (8 == variableId) {
      setCheckedChangListener((SuperTextViewsSwitchCheckedChangListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setBeans(@Nullable SkipSettingBean Beans) {
    this.mBeans = Beans;
    synchronized(this) {
      // Sets flag 1. 0x2 & 0xa is non-zero but 0x2 & 0xc is 0, so only the checked states are
      // refreshed and the listeners stay as they are.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setCheckedChangListener(
      @Nullable SuperTextViewsSwitchCheckedChangListener CheckedChangListener) {
    this.mCheckedChangListener = CheckedChangListener;
    synchronized(this) {
      // Sets flag 2. 0x4 & 0xc is non-zero and 0x4 & 0xa is 0, so only the listeners are
      // reattached.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the header's lifecycle-aware bindings follow the same owner.
    include.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the header binding, counted by the field count of 1 passed to the
        // parent constructor.
        return onChangeInclude((JssCommonHeaderDataBindingBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeInclude(JssCommonHeaderDataBindingBinding Include, int fieldId) {
    // Only a field id of 0 from the header sets flag 0 and reports a change; any other id returns
    // false.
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
    com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean.SkipSettingBean beans = mBeans;
    com.lorlavio.modularapp.util.SuperTextViewsSwitchCheckedChangListener checkedChangListener = mCheckedChangListener;
    boolean beansIsWatchVideo = false;
    boolean beansIsWatchPoint = false;
    boolean beansIsWatchCourse = false;
    boolean beansIsWatchLive = false;

    // 0xa means flag 1 (bean) or flag 3 (invalidateAll). With a null bean all four values stay
    // false, so every switch is shown unchecked.
    if ((dirtyFlags & 0xaL) != 0) {
      if (beans != null) {
          // read beans.watchCourse
          beansIsWatchCourse = beans.isWatchCourse();
          // read beans.watchVideo
          beansIsWatchVideo = beans.isWatchVideo();
          // read beans.watchLive
          beansIsWatchLive = beans.isWatchLive();
          // read beans.watchArticle
          beansIsWatchPoint = beans.isWatchArticle();
      }
    }
    if ((dirtyFlags & 0xaL) != 0) {
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.notWatchHerCourse, beansIsWatchCourse);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.notWatchHerLive, beansIsWatchLive);
      // notWatchHerPoint takes the value read from isWatchArticle.
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.notWatchHerPoint, beansIsWatchPoint);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.notWatchHerVideo, beansIsWatchVideo);
    }
    // 0xc means flag 2 (listener) or flag 3. A null listener is handed to the converter for each
    // switch as it is.
    if ((dirtyFlags & 0xcL) != 0) {
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.notWatchHerCourse, checkedChangListener);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.notWatchHerLive, checkedChangListener);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.notWatchHerPoint, checkedChangListener);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.notWatchHerVideo, checkedChangListener);
    }
    // Runs the header's pending bindings last, after this screen's own views are set.
    executeBindingsOn(include);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): include
      flag 1 (0x2L): Beans
      flag 2 (0x4L): CheckedChangListener
      flag 3 (0x8L): null
    flag mapping end*/
}
