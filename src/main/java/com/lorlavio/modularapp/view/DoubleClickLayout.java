/*
 * Swallows repeated taps on a LinearLayout. A touch-down that arrives within 2000 ms of the last
 * accepted one is consumed in dispatchTouchEvent and never reaches the children.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DoubleClickLayout extends LinearLayout {
    private long lastClickTime;
    public DoubleClickLayout(Context context) {
        super(context);
    }

    public DoubleClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(checkDoubleClick()) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public boolean checkDoubleClick() {
        boolean isDoubleClick=false;
        long currentTime= SystemClock.uptimeMillis();
        // Only accepted downs reset the timer, so the window counts from the last accepted one.
        // Downs at 10000, 11500 and 12001 ms are accepted, swallowed and accepted.
        if(lastClickTime>=currentTime-2000){
            isDoubleClick=true;
        }
        else {
            lastClickTime=currentTime;
        }
        return isDoubleClick;
    }
}
