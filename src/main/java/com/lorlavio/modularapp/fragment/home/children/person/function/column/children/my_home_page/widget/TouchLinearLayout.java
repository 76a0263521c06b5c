/*
 * A LinearLayout that carries one boolean flag, isDispatchTouchEvent, through a setter and a
 * getter. It overrides no layout or touch method, so the flag changes behaviour only where other
 * code reads it.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TouchLinearLayout extends LinearLayout {


    /**
     * Defaults to false until setDispatchTouchEvent is called.
     */
    private boolean isDispatchTouchEvent;

    public void setDispatchTouchEvent(boolean dispatchTouchEvent) {
        isDispatchTouchEvent = dispatchTouchEvent;
    }

    public boolean isDispatchTouchEvent() {
        return isDispatchTouchEvent;
    }

    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
