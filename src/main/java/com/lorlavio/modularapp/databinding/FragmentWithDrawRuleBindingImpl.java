/*
 * Builds the rules page binding: the constructor maps the inflated tree into three slots, hands
 * the web view and the header binding to the base class and marks everything dirty. With no
 * variables, setVariable always refuses and executeBindings only runs the header's pending
 * bindings. Dirty state lives in mDirtyFlags and is read and cleared under this object's lock; bit
 * 0x1 is set when the observed include changes, and bit 0x2 is set by invalidateAll.
 */
package com.lorlavio.modularapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.modularapp.R;

/**
 * Binds fragment_with_draw_rule: it has no variables; the page loads the rules into htmlTv itself.
 */
public class FragmentWithDrawRuleBindingImpl extends FragmentWithDrawRuleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots in all: 0 is the root LinearLayout, 1 the included header and 2 the web
        // view; the entry ties the header layout included directly in root slot 0 to slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"jss_common_header_data_binding"},
            new int[] {1},
            new int[] {R.layout.jss_common_header_data_binding});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id rather than by binding tag; htmlTv goes to slot 2.
        sViewsWithIds.put(R.id.htmlTv, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWithDrawRuleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a 3-element array by the two tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentWithDrawRuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field, matching the single case handled in onFieldChange.
        super(bindingComponent, root, 1
            , (android.webkit.WebView) bindings[2]
            , (com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's binding tag, then setRootTag records root as belonging to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2; invalidating the header as well makes its own next pass run,
                // and requestRebind schedules executeBindings.
                mDirtyFlags = 0x2L;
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
        // A rebind pending in the header counts as pending for this binding too.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables exist, so every id is refused by returning false.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on to the header binding as well.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only field id 0 of local field 0 sets bit 0x1 and asks for a rebind; any other
                // change returns false.
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are taken and cleared under the lock, so a change marked during the pass asks
            // for a new one.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the header's pending bindings as part of this pass.
        executeBindingsOn(include);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): null
    flag mapping end*/
}
