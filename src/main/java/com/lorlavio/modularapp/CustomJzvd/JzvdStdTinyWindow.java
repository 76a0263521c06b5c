/*
 * Moves the player out of its layout parent into the activity's decor view as a centered
 * fixed-size window, then switches it to tiny-screen mode. gotoScreenTiny detaches the view, hands
 * the old parent to cloneAJzvd and records it in CONTAINER_LIST before reattaching, so that order
 * must be kept.
 */
package com.lorlavio.modularapp.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

/**
 * 小窗模式封装
 */
public class JzvdStdTinyWindow extends JzvdStd {

    public JzvdStdTinyWindow(Context context) {
        super(context);
    }

    public JzvdStdTinyWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
    }

    public void gotoScreenTiny() {
        Log.i("JZVD", "startWindowTiny  [" + this.hashCode() + "] ");
        // For states 0, 6 and 7 the method returns at once and the view stays in its parent.
        if (state == 0 || state == 7 || state == 6) {
            return;
        }
        ViewGroup vp = (ViewGroup) (this.getParent());
        vp.removeView(this);
        cloneAJzvd(vp);
        CONTAINER_LIST.add(vp);
        vp = (ViewGroup) (JZUtils.scanForActivity(getContext())).getWindow().getDecorView();
        // FrameLayout sizes are in pixels: 400 wide and 800 high on every screen density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 800);
        params.gravity = Gravity.CENTER;
        vp.addView(this, params);

        setScreenTiny();
    }
}
