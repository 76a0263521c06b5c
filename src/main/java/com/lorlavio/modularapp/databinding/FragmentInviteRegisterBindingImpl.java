/*
 * Concrete binding for the invite-register layout that records pending work as bits in
 * mDirtyFlags, always accessed under synchronized(this). Setting the listener marks 0x2, a change
 * reported by the included header marks 0x1, and invalidateAll marks 0x4; the setter and
 * invalidateAll also request a rebind. executeBindings takes and clears the bits, applies the
 * listener to the invite button when 0x2 or 0x4 is set, and rebinds the included header on every
 * pass.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

public class FragmentInviteRegisterBindingImpl extends FragmentInviteRegisterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array has four slots. The jss_common_header_data_binding layout included under slot
        // 0, the root, is bound into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"jss_common_header_data_binding"},
            new int[] {2},
            new int[] {com.lorlavio.modularapp.R.layout.jss_common_header_data_binding});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the image is found by ID, into slot 3; the button reaches slot 1 without an entry
        // here.
        sViewsWithIds.put(R.id.my_qCodingImg, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentInviteRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentInviteRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed local field, the include binding, which reports its changes as
        // localFieldId 0.
        super(bindingComponent, root, 1
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.invite.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting value with 0x4 so the first pass applies everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 28 is the only ID handled here, and it is also the ID the setter passes to
        // notifyPropertyChanged. Any other ID returns false.
        if (28 == variableId) {
            setOnViewClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnViewClick(@Nullable android.view.View.OnClickListener OnViewClick) {
        this.mOnViewClick = OnViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included header uses the same lifecycle owner.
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
            // Copying and clearing the flags under the lock means a setter that runs during the
            // pass sets new bits for the next pass instead of having them wiped afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onViewClick = mOnViewClick;
        // 0x6 covers flags 1 and 2. After setOnViewClick the flags are 0x2, and 0x2 & 0x6 = 0x2,
        // so the listener is set. With only 0x1 from the include, 0x1 & 0x6 = 0 and the button is
        // left untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            this.invite.setOnClickListener(onViewClick);
        }
        executeBindingsOn(include);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): onViewClick
        flag 2 (0x4L): null
    flag mapping end*/
}
