/*
 * Gives one click listener to the 30 clickable views of a scrolling screen. The constructor gets
 * the 55 views found by mapBindings, passes them to the base class, clears the tags on the views
 * in slots 0 to 30 and asks for a first bind. setOnViewClick stores the listener, sets dirty bit
 * 0x1 and asks for a rebind, while invalidateAll sets bit 0x2 instead. executeBindings takes and
 * clears the bits under this object's lock and, if either bit was set, gives the same listener to
 * the views in slots 1 to 30. Views reached only through sViewsWithIds get no listener here.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentMineContentBindingImpl extends FragmentMineContentBinding  {

    /**
     * Null because this layout includes no other layouts, so mapBindings has no nested bindings to
     * create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no binding expression, each mapped to the slot it fills
        // in the bindings array (31 to 54), after the tagged slots 0 to 30.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fake_status_bar, 31);
        sViewsWithIds.put(R.id.userImg, 32);
        sViewsWithIds.put(R.id.userName, 33);
        sViewsWithIds.put(R.id.userlevel, 34);
        sViewsWithIds.put(R.id.userlevelice, 35);
        sViewsWithIds.put(R.id.userleveltext, 36);
        sViewsWithIds.put(R.id.ic_home_member, 37);
        sViewsWithIds.put(R.id.bar_course_rating, 38);
        sViewsWithIds.put(R.id.quanyi, 39);
        sViewsWithIds.put(R.id.iv_column_head, 40);
        sViewsWithIds.put(R.id.tv_video_time, 41);
        sViewsWithIds.put(R.id.sb_video_follow, 42);
        sViewsWithIds.put(R.id.tvMemberHint, 43);
        sViewsWithIds.put(R.id.tableLayout, 44);
        sViewsWithIds.put(R.id.buyingTv, 45);
        sViewsWithIds.put(R.id.caiHuMoney_tv, 46);
        sViewsWithIds.put(R.id.myFollowValue, 47);
        sViewsWithIds.put(R.id.goldenMoney_tv, 48);
        sViewsWithIds.put(R.id.stockscore_tv, 49);
        sViewsWithIds.put(R.id.jifentub, 50);
        sViewsWithIds.put(R.id.attention, 51);
        sViewsWithIds.put(R.id.course_menu, 52);
        sViewsWithIds.put(R.id.inviteRegister, 53);
        sViewsWithIds.put(R.id.footer, 54);
    }
    // views
    @NonNull
    private final com.lorlavio.modularapp.view.SpringBackScrollView mboundView0;

    /**
     * Finds every view under root in one pass, then hands the array to the private constructor; 55
     * is one more than the highest slot, 54.
     */
    public FragmentMineContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }
    private FragmentMineContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the count of watched observable fields, which is why onFieldChange has
        // nothing to handle; each cast must match the slot and the base constructor's parameter
        // order, or a view lands in the wrong field or a ClassCastException is thrown.
        super(bindingComponent, root, 0
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[26]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[17]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[16]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[51]
            , (com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar) bindings[38]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[23]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[14]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[52]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[19]
            , (android.view.View) bindings[31]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[29]
            , (android.view.View) bindings[54]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[15]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[48]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[22]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[25]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[18]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[53]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[50]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[20]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
            , (com.ruffian.library.widget.RLinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[39]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[24]
            , (com.allen.library.SuperButton) bindings[42]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[30]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[49]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[27]
            , (android.widget.TableLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[43]
            , (com.allen.library.SuperTextView) bindings[12]
            , (com.ruffian.library.widget.RLinearLayout) bindings[5]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[13]
            , (android.widget.TextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (android.widget.FrameLayout) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[21]
            , (com.lorlavio.modularapp.live.widget.JssSuperTextView) bindings[28]
            );
        // Clears the tag each expression-bound view carried in the layout, which was only needed
        // to locate it, so the view's tag is free for other use.
        this.Askshares.setTag(null);
        this.InviteCode.setTag(null);
        this.MakeMoney.setTag(null);
        this.buyingLayout.setTag(null);
        this.caiHuMoneyLayout.setTag(null);
        this.collection.setTag(null);
        this.column.setTag(null);
        this.discount.setTag(null);
        this.feedback.setTag(null);
        this.generalize.setTag(null);
        this.goldenMoneyLayout.setTag(null);
        this.guess.setTag(null);
        this.haveWatch.setTag(null);
        this.header.setTag(null);
        this.icHome.setTag(null);
        this.icStock.setTag(null);
        this.match.setTag(null);
        // Slot 0 is the root scroll view; this class alone holds it, and no listener is set on it.
        this.mboundView0 = (com.lorlavio.modularapp.view.SpringBackScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.myFollowLayout.setTag(null);
        this.openMyMemberShipStatus.setTag(null);
        this.questionsAndAnswers.setTag(null);
        this.setting.setTag(null);
        this.stockscoreLayout.setTag(null);
        this.store.setTag(null);
        this.topPanel.setTag(null);
        this.tvPersonEarnings.setTag(null);
        this.tvPersonHome.setTag(null);
        this.tvPersonInvite.setTag(null);
        this.userId.setTag(null);
        this.video.setTag(null);
        this.zhengu.setTag(null);
        // Stores this binding on root so it can be looked up from the view later; invalidateAll
        // then marks a full rebind and requests the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with 0x2, the full-rebind bit, which lies inside the
                // 0x3 mask tested in executeBindings, so all 30 listeners are set again.
                mDirtyFlags = 0x2L;
        }
        // Only schedules the pass; the views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts; the field starts with all 64 bits set, so the object reports
            // pending work even before the constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 28 is the variable id of OnViewClick, the one variable this binding accepts; any other
        // id returns false so the caller knows it was not applied, and a value of the wrong type
        // throws ClassCastException at the cast.
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        // The field is written before the bit is set, so a pass that sees bit 0x1 also sees the
        // new listener; null is accepted and passed on to each view as it is.
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 28 changed, then schedules a rebind;
        // repeated calls before the pass only OR in the same bit.
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count passed to super is 0), so there is never
        // a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits under the same lock the setters use, so a setter that runs
            // during this pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all 30 views get the same listener even if the setter runs during this
        // pass.
        android.view.View.OnClickListener OnViewClick = mOnViewClick;
        // 0x3 covers bit 0x1 (new listener) and bit 0x2 (invalidateAll); for example, right after
        // construction the flags are 0x2, 0x2 & 0x3 = 2, so the listener, possibly null, goes to
        // all 30 views.
        if ((dirtyFlags & 0x3L) != 0) {

            this.Askshares.setOnClickListener(OnViewClick);
            this.InviteCode.setOnClickListener(OnViewClick);
            this.MakeMoney.setOnClickListener(OnViewClick);
            this.buyingLayout.setOnClickListener(OnViewClick);
            this.caiHuMoneyLayout.setOnClickListener(OnViewClick);
            this.collection.setOnClickListener(OnViewClick);
            this.column.setOnClickListener(OnViewClick);
            this.discount.setOnClickListener(OnViewClick);
            this.feedback.setOnClickListener(OnViewClick);
            this.generalize.setOnClickListener(OnViewClick);
            this.goldenMoneyLayout.setOnClickListener(OnViewClick);
            this.guess.setOnClickListener(OnViewClick);
            this.haveWatch.setOnClickListener(OnViewClick);
            this.header.setOnClickListener(OnViewClick);
            this.icHome.setOnClickListener(OnViewClick);
            this.icStock.setOnClickListener(OnViewClick);
            this.match.setOnClickListener(OnViewClick);
            this.myFollowLayout.setOnClickListener(OnViewClick);
            this.openMyMemberShipStatus.setOnClickListener(OnViewClick);
            this.questionsAndAnswers.setOnClickListener(OnViewClick);
            this.setting.setOnClickListener(OnViewClick);
            this.stockscoreLayout.setOnClickListener(OnViewClick);
            this.store.setOnClickListener(OnViewClick);
            this.topPanel.setOnClickListener(OnViewClick);
            this.tvPersonEarnings.setOnClickListener(OnViewClick);
            this.tvPersonHome.setOnClickListener(OnViewClick);
            this.tvPersonInvite.setOnClickListener(OnViewClick);
            this.userId.setOnClickListener(OnViewClick);
            this.video.setOnClickListener(OnViewClick);
            this.zhengu.setOnClickListener(OnViewClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): OnViewClick
        flag 1 (0x2L): null
    flag mapping end*/
}
