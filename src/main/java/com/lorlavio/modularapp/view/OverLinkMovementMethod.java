/*
 * A link movement method that can stop link text from taking drag events, so a TextView with
 * clickable spans does not scroll its text while taps on links still work.
 */
package com.lorlavio.modularapp.view;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class OverLinkMovementMethod extends LinkMovementMethod {
    private static OverLinkMovementMethod sInstance;
    private static Object FROM_BELOW = new NoCopySpan.Concrete();
    /**
     * Static, so one switch applies to every TextView using this method.
     */
    public static boolean canScroll;/**当前是否允许父布局滚动**/

    public static MovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new OverLinkMovementMethod();
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // While canScroll is false, move events are reported as handled and never reach
            // LinkMovementMethod. Down and up events still go to it, which keeps link clicks
            // working.
            if (!canScroll)
                return true;
            else {
                return super.onTouchEvent(widget, buffer, event);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
