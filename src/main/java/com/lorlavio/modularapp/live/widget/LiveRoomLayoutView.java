/*
 * Linear layout that swallows a second touch-down arriving within one second of the last accepted
 * one. The swallowed down is reported as a click on the layout itself instead of reaching its
 * children; every other event dispatches normally.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LiveRoomLayoutView extends LinearLayout {
    private long lastClickTime = 0;
    public LiveRoomLayoutView(Context context) {
        super(context);
    }

    public LiveRoomLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consume = false;
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked, so the later MOVE/UP events of a swallowed gesture
            // still reach super.
            if (isFastDoubleClick()){
                performClick();
                consume = true;
            }else {
                consume = super.dispatchTouchEvent(ev);
            }
        } else {
            consume = super.dispatchTouchEvent(ev);
        }
        return consume;
    }

    //防止连续点击
    private boolean isFastDoubleClick() {
        // lastClickTime moves only on accepted downs. Downs at 0, 600 and 1200 ms are accepted,
        // swallowed (600 < 1000), then accepted (1200 - 0 ≥ 1000). The first down is accepted
        // because the field starts at 0.
        long time = System.currentTimeMillis();
        if(time - lastClickTime < 1000L) {
            return true;
        }

        lastClickTime = time;
        return false;
    }

}
