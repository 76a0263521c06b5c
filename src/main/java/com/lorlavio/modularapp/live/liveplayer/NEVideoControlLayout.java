/*
 * A FrameLayout whose setVisibility also notifies a ChangeVisibleListener: VISIBLE calls onShown,
 * and any other value calls onHidden.
 */
package com.lorlavio.modularapp.live.liveplayer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The overlay of player controls; tells its listener when it is shown or hidden.
 */
public class NEVideoControlLayout extends FrameLayout {

    public interface ChangeVisibleListener {
        void onShown();

        void onHidden();
    }

    private ChangeVisibleListener changeVisibleListener;

    public NEVideoControlLayout(Context context) {
        super(context);
    }

    public void setChangeVisibleListener(ChangeVisibleListener changeVisibleListener) {
        this.changeVisibleListener = changeVisibleListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // With no listener set, only the view's own visibility changes.
        if (changeVisibleListener == null) {
            return;
        }
        // Every call notifies, even when the visibility did not change, so a listener can get
        // onShown twice in a row.
        if (visibility == View.VISIBLE) {
            changeVisibleListener.onShown();
        } else {
            changeVisibleListener.onHidden();
        }
    }
}
