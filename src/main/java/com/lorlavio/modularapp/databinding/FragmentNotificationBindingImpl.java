/*
 * Concrete notification binding that pushes a SettingBean's values into ten switch rows and gives
 * every row the same checked-change listener. Setting the bean or the listener stores it, sets a
 * dirty bit and calls requestRebind. executeBindings takes and clears the bits under the lock,
 * reads each bean value once and compares it with SettingBean.OPEN to get a checked state. The two
 * kinds of work are gated separately: a new listener does not recompute states, and a new bean
 * does not re-attach listeners. The included header is invalidated, checked and executed alongside
 * this binding.
 */
package com.lorlavio.modularapp.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentNotificationBindingImpl extends FragmentNotificationBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The array has 13 slots, and the header binding goes into slot 11.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
    sIncludes.setIncludes(0, 
        new String[] {"jss_common_header_data_binding"},
        new int[] {11},
        new int[] {com.lorlavio.modularapp.R.layout.jss_common_header_data_binding});
    sViewsWithIds = new android.util.SparseIntArray();
    // Only container is found by id, in slot 12. Slots 0 to 10 are the root and the rows that
    // carry expressions.
    sViewsWithIds.put(R.id.container, 12);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * This row sits in slot 8 and has no public field. It receives the same noticeContent state as
   * notificationTv and the same listener as the other rows.
   */
  @NonNull
  private final com.allen.library.SuperTextView mboundView8;

  /**
   * Bit 0x1 is the header, 0x2 the listener, 0x4 the bean and 0x8 a full invalidation. The
   * constructor's invalidateAll replaces the -1 start value with 0x8.
   */
  private long mDirtyFlags = -1L;

  public FragmentNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
    // mapBindings walks root and fills the 13 slots; the private constructor casts each slot to
    // its row type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private FragmentNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, java.lang.Object[] bindings) {
    super(bindingComponent, root, 1
      , (com.allen.library.SuperTextView) bindings[9]
      , (com.allen.library.SuperTextView) bindings[2]
      , (android.widget.LinearLayout) bindings[12]
      , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[11]
      , (com.allen.library.SuperTextView) bindings[6]
      , (com.allen.library.SuperTextView) bindings[4]
      , (com.allen.library.SuperTextView) bindings[5]
      , (com.allen.library.SuperTextView) bindings[7]
      , (com.allen.library.SuperTextView) bindings[1]
      , (com.allen.library.SuperTextView) bindings[10]
      , (com.allen.library.SuperTextView) bindings[3]
      );
    // mapBindings located these rows by their tags; clearing the tags leaves setTag free for other
    // code.
    this.audioTv.setTag(null);
    this.circleNews.setTag(null);
    this.marketNews.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView8 = (com.allen.library.SuperTextView) bindings[8];
    this.mboundView8.setTag(null);
    this.myInterestingArticleInColumn.setTag(null);
    this.myInterestingCourseInColumn.setTag(null);
    this.newsPush.setTag(null);
    this.notificationTv.setTag(null);
    this.videoCommunication.setTag(null);
    this.vibratorTv.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Only 0x8 is set. Both the 0xc state branch and the 0xa listener branch test it, so
            // the first pass does both.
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
    // 8: checkedChangListener
    if (8 == variableId) {
      setCheckedChangListener((com.lorlavio.modularapp.util.SuperTextViewsSwitchCheckedChangListener) variable);
    }
    // 33: settingBean
    else if (33 == variableId) {
      setSettingBean((com.lorlavio.lib_common.bean.SettingBean) variable);
    }
    else {
      // Any other id returns false, which tells the caller this layout has no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCheckedChangListener(@Nullable com.lorlavio.modularapp.util.SuperTextViewsSwitchCheckedChangListener CheckedChangListener) {
    this.mCheckedChangListener = CheckedChangListener;
    synchronized(this) {
      // Bit 0x2 falls only within mask 0xa, so the next pass re-attaches the listener to all ten
      // rows without recomputing their states.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  @Override
  public void setSettingBean(@Nullable com.lorlavio.lib_common.bean.SettingBean SettingBean) {
    this.mSettingBean = SettingBean;
    synchronized(this) {
      // Bit 0x4 falls only within mask 0xc, so the next pass recomputes every switch state and
      // leaves the listeners as they are.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(33);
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
            // a rebind, which ends with executeBindingsOn(include).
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
    // These defaults remain when the bean is null: every reading stays 0, so a row is checked only
    // if SettingBean.OPEN equals 0.
    int settingBeanOPEN = 0;
    int settingBeanGetNewsRemind = 0;
    int settingBeanGetImRemind = 0;
    int settingBeanGetVedioRemind = 0;
    int settingBeanGetOptionalStockRmind = 0;
    int settingBeanGetNoticeContent = 0;
    int settingBeanGetVoice = 0;
    int settingBeanGetVibrate = 0;
    int settingBeanGetArticleRemind = 0;
    int settingBeanGetCourseRemind = 0;
    boolean settingBeanGetNewsRemindOPEN = false;
    boolean settingBeanGetImRemindOPEN = false;
    boolean settingBeanGetVedioRemindOPEN = false;
    boolean settingBeanGetOptionalStockRmindOPEN = false;
    boolean settingBeanGetNoticeContentOPEN = false;
    boolean settingBeanGetVoiceOPEN = false;
    boolean settingBeanGetVibrateOPEN = false;
    boolean settingBeanArticleRemindOPEN = false;
    boolean settingBeanCourseRemindOPEN = false;

    synchronized(this) {
      // Flags are taken and zeroed under the lock, so a setter called during this pass sets fresh
      // bits for a later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.lorlavio.modularapp.util.SuperTextViewsSwitchCheckedChangListener checkedChangListener = mCheckedChangListener;
    com.lorlavio.lib_common.bean.SettingBean settingBean = mSettingBean;

    // 0xc is 0x4 or 0x8. For example, after setSettingBean the flags are 0x4; 0x4 & 0xc is 0x4, so
    // this block runs, while 0x4 & 0xa is 0, so the listener block is skipped.
    if ((dirtyFlags & 0xcL) != 0) {
        settingBeanOPEN = com.lorlavio.lib_common.bean.SettingBean.OPEN;
        // A null bean skips every getter, and the comparisons below still run against the zero
        // defaults.
        if (settingBean != null) {
          // read settingBean.newsRemind
          settingBeanGetNewsRemind = settingBean.getNewsRemind();
          // read settingBean.imRemind
          settingBeanGetImRemind = settingBean.getImRemind();
          // read settingBean.vedioRemind
          settingBeanGetVedioRemind = settingBean.getVedioRemind();
          // read settingBean.optionalStockRmind
          settingBeanGetOptionalStockRmind = settingBean.getOptionalStockRmind();
          // read settingBean.noticeContent
          settingBeanGetNoticeContent = settingBean.getNoticeContent();
          // read settingBean.voice
          settingBeanGetVoice = settingBean.getVoice();
          // read settingBean.vibrate
          settingBeanGetVibrate = settingBean.getVibrate();
          // read settingBean.articleRemind
          settingBeanGetArticleRemind = settingBean.getArticleRemind();
          // read settingBean.courseRemind
          settingBeanGetCourseRemind = settingBean.getCourseRemind();
        }


        // read settingBean.newsRemind == SettingBean.OPEN
        settingBeanGetNewsRemindOPEN = (settingBeanGetNewsRemind) == (settingBeanOPEN);
        // read settingBean.imRemind == SettingBean.OPEN
        settingBeanGetImRemindOPEN = (settingBeanGetImRemind) == (settingBeanOPEN);
        // read settingBean.vedioRemind == SettingBean.OPEN
        settingBeanGetVedioRemindOPEN = (settingBeanGetVedioRemind) == (settingBeanOPEN);
        // read settingBean.optionalStockRmind == SettingBean.OPEN
        settingBeanGetOptionalStockRmindOPEN = (settingBeanGetOptionalStockRmind) == (settingBeanOPEN);
        // read settingBean.noticeContent == SettingBean.OPEN
        settingBeanGetNoticeContentOPEN = (settingBeanGetNoticeContent) == (settingBeanOPEN);
        // read settingBean.voice == SettingBean.OPEN
        settingBeanGetVoiceOPEN = (settingBeanGetVoice) == (settingBeanOPEN);
        // read settingBean.vibrate == SettingBean.OPEN
        settingBeanGetVibrateOPEN = (settingBeanGetVibrate) == (settingBeanOPEN);
        // read settingBean.articleRemind == SettingBean.OPEN
        settingBeanArticleRemindOPEN = (settingBeanGetArticleRemind) == (settingBeanOPEN);
        // read settingBean.courseRemind == SettingBean.OPEN
        settingBeanCourseRemindOPEN = (settingBeanGetCourseRemind) == (settingBeanOPEN);
    }
    // This uses the same mask as the block above, so states are applied exactly when they were
    // recomputed. The mapping is per row; for example, audioTv takes voice and circleNews takes
    // imRemind.
    if ((dirtyFlags & 0xcL) != 0) {
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.audioTv, settingBeanGetVoiceOPEN);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.circleNews, settingBeanGetImRemindOPEN);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.marketNews, settingBeanGetOptionalStockRmindOPEN);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.mboundView8, settingBeanGetNoticeContentOPEN);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.myInterestingArticleInColumn, settingBeanArticleRemindOPEN);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.myInterestingCourseInColumn, settingBeanCourseRemindOPEN);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.newsPush, settingBeanGetNewsRemindOPEN);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.notificationTv, settingBeanGetNoticeContentOPEN);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.videoCommunication, settingBeanGetVedioRemindOPEN);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchIsChecked(this.vibratorTv, settingBeanGetVibrateOPEN);
    }
    // 0xa is 0x2 or 0x8. The same listener object goes to all ten rows, and a null listener is
    // passed through as it is.
    if ((dirtyFlags & 0xaL) != 0) {
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.audioTv, checkedChangListener);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.circleNews, checkedChangListener);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.marketNews, checkedChangListener);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.mboundView8, checkedChangListener);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.myInterestingArticleInColumn, checkedChangListener);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.myInterestingCourseInColumn, checkedChangListener);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.newsPush, checkedChangListener);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.notificationTv, checkedChangListener);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.videoCommunication, checkedChangListener);
      com.lorlavio.modularapp.util.DataBindingConvert.SuperTextViewsSwitchCheckedChang(this.vibratorTv, checkedChangListener);
    }
    // The header's own pending bindings run last, in the same pass.
    executeBindingsOn(include);
  }
}
