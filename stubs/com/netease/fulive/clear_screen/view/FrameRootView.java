// Stand-in for the bullet-screen/clear-screen widgets (com.netease.fulive), not served on Maven Central: called members only.
package com.netease.fulive.clear_screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.netease.fulive.clear_screen.Constants;

public class FrameRootView extends FrameLayout {
    public interface OnSlideListener {
        void onSlide(boolean clear);
    }

    private Constants.ClearMode clearMode = Constants.ClearMode.PORTRAIT;
    private OnSlideListener slideListener;
    private float downX;

    public FrameRootView(Context context) {
        super(context);
    }

    public FrameRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stored but never read in this stub, so swipes behave alike in either mode, while the library
     * uses the mode to pick how clearing works.
     */
    public void setClearMode(Constants.ClearMode mode) {
        clearMode = mode;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (slideListener != null && Math.abs(dx) > getWidth() / 4f) {
                    slideListener.onSlide(dx > 0);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
