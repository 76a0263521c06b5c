/*
 * Concrete binding for the audience bottom bar, which attaches one shared click listener to five
 * of its views. The constructor maps seven views, clears their binding tags and calls
 * invalidateAll. setOnViewClick marks bit 0x1 and requests a rebind. executeBindings then takes
 * and clears the dirty bits under the lock, and re-attaches the listener when either the listener
 * bit or the full-refresh bit is set.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentAudienceLiveBottomBarBindingImpl extends FragmentAudienceLiveBottomBarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // room_id_tip has no binding expression, so it is located by id into slot 6. Slots 0 to 5
        // hold the tagged bound views, giving an array of 7.
        sViewsWithIds.put(R.id.room_id_tip, 6);
    }

    public FragmentAudienceLiveBottomBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAudienceLiveBottomBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TableRow) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // Bound views lose their mapping tags here; roomIdTip, found by id, is left as it is.
        this.audienceGift.setTag(null);
        this.audienceMessage.setTag(null);
        this.audienceShare.setTag(null);
        this.bulletScreen.setTag(null);
        this.buttonLayout.setTag(null);
        this.playerSetting.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * A full refresh sets only 0x2, which is included in the single mask 0x3 tested in
     * executeBindings.
     */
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
        // Only variable id 28 belongs to this layout; any other id returns false.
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
        // Copying and clearing the flags under the lock keeps a listener set mid-pass from being
        // lost, because its bit schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        // The same listener, possibly null, goes to the gift, message, share, bullet-screen and
        // settings views; the root buttonLayout gets none.
        if ((dirtyFlags & 0x3L) != 0) {
            this.audienceGift.setOnClickListener(onViewClick);
            this.audienceMessage.setOnClickListener(onViewClick);
            this.audienceShare.setOnClickListener(onViewClick);
            this.bulletScreen.setOnClickListener(onViewClick);
            this.playerSetting.setOnClickListener(onViewClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onViewClick
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
