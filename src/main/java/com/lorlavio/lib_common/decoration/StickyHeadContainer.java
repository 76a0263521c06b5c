package com.lorlavio.lib_common.decoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the header that sticks above a list (StickyItemDecoration drives it): the DataCallback
 * fills it for the group shown, scrollChild pushes it up as the next group arrives.
 */
public class StickyHeadContainer extends FrameLayout {
    private DataCallback dataCallback;
    private int dataPosition = -1;

    public interface DataCallback {
        void onDataChange(int position);
    }

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * Shows the header of the group at position.
     */
    public void notifyDataChange(int position) {
        if (position != dataPosition && dataCallback != null) {
            dataPosition = position;
            dataCallback.onDataChange(position);
        }
    }

    /**
     * Moves the header up by -offset pixels (0 puts it back).
     */
    public void scrollChild(int offset) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null) {
            child.setTranslationY(offset);
        }
    }

    public void reset() {
        dataPosition = -1;
        scrollChild(0);
    }
}
