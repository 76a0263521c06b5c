/*
 * Connects the phone sign-in layout's views to one click-listener variable. The constructor maps
 * the inflated tree into a 16-slot array, hands the views to the parent's fields, clears their
 * binding tags and marks everything dirty. setOnViewClick and invalidateAll each set a bit in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears the bits under the lock
 * and, if either bit is set, gives the same listener to all seven clickable views. No observable
 * fields are tracked, so only those two calls lead to a rebind.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorlavio.modularapp.R;

public class FragmentSignInByPhoneBindingImpl extends FragmentSignInByPhoneBinding {

    /**
     * No layouts are included, so mapBindings receives null for this table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression get slots 8 to 15, after slots 0 to 7
        // for tagged views; mapBindings uses this table to place them in the array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fakeStatus, 8);
        sViewsWithIds.put(R.id.bottomLayout, 9);
        sViewsWithIds.put(R.id.lab_0, 10);
        sViewsWithIds.put(R.id.statusLayout, 11);
        sViewsWithIds.put(R.id.status, 12);
        sViewsWithIds.put(R.id.lab_1, 13);
        sViewsWithIds.put(R.id.weiChatBtnLayout, 14);
        sViewsWithIds.put(R.id.layout_course_bottom, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSignInByPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count, one for each index 0 to 15 that the next constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentSignInByPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the parent there are no observed local fields, which is why onFieldChange
        // can always return false.
        super(bindingComponent, root, 0
            , (com.allen.library.SuperTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (com.allen.library.SuperTextView) bindings[7]
            , (android.view.View) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageButton) bindings[1]
            , (com.allen.library.SuperTextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (com.allen.library.SuperTextView) bindings[3]
            , (com.ruffian.library.widget.RFrameLayout) bindings[14]
            );
        // The binding tags on bound views are cleared once mapping is done, so they are not taken
        // as binding tags later.
        this.authCodeDengLu.setTag(null);
        this.caiHuHaoDengLu.setTag(null);
        this.forgetPasswordTv.setTag(null);
        this.leftPage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.phoneBtn.setTag(null);
        this.signUpTv.setTag(null);
        this.weiChatBtn.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2, so the first executeBindings assigns the
        // listener even if none was ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 28 is the same id that setOnViewClick passes to notifyPropertyChanged; any other id
        // returns false, telling the caller this layout has no such variable.
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            // Sets flag 0; on the next pass 0x1 & 0x3 is non-zero, so the listener is reassigned.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed in one locked step. A setter that runs during
            // binding therefore sets its bit again and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;

        // Mask 0x3 covers flag 0 (listener changed) and flag 1 (invalidateAll). A null listener is
        // passed to each view as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            this.authCodeDengLu.setOnClickListener(onViewClick);
            this.caiHuHaoDengLu.setOnClickListener(onViewClick);
            this.forgetPasswordTv.setOnClickListener(onViewClick);
            this.leftPage.setOnClickListener(onViewClick);
            this.phoneBtn.setOnClickListener(onViewClick);
            this.signUpTv.setOnClickListener(onViewClick);
            this.weiChatBtn.setOnClickListener(onViewClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onViewClick
        flag 1 (0x2L): null
    flag mapping end*/
}
