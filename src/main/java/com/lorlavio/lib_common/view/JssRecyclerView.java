/*
 * Lets one handler see touch events before the RecyclerView does. Each dispatch and intercept call
 * goes to the handler first; when it returns true the event counts as handled and RecyclerView's
 * own handling is skipped, otherwise, or with no handler set, the normal path runs.
 */
package com.lorlavio.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView; pages that take over its touches implement TouchEventHandler.
 */
public class JssRecyclerView extends RecyclerView {

    public interface TouchEventHandler {
        boolean dispatchTouchEvent(MotionEvent ev);

        boolean onInterceptTouchEvent(MotionEvent ev);
    }

    /**
     * Null by default; setting null again restores the plain behaviour.
     */
    private TouchEventHandler touchHandler;

    public JssRecyclerView(Context context) {
        super(context);
    }

    public JssRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchHandler(TouchEventHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return (touchHandler != null && touchHandler.dispatchTouchEvent(ev)) || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (touchHandler != null && touchHandler.onInterceptTouchEvent(ev)) || super.onInterceptTouchEvent(ev);
    }
}
