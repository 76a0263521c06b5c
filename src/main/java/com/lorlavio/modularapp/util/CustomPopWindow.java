/*
 * Builds a PopupWindow from settings collected in PopupWindowBuilder and, when dimming is enabled,
 * lowers the host activity window's alpha while the popup shows. Each show method darkens first
 * and then shows; the dismiss listener puts back the alpha that darkenBackground saved in
 * mWindowAlphaBefore. That field is the state the two methods share. hostWindow finds the window
 * by unwrapping the context, so with no Activity behind the context nothing is dimmed.
 */
package com.lorlavio.modularapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow made with a builder, which can dim the screen behind it while it shows.
 */
public class CustomPopWindow {

    private static final float DARK_ALPHA = 0.7f;

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final boolean mBackgroundDark;
    /**
     * Alpha saved just before dimming and written back on dismiss; 1f (fully opaque) until a
     * darken has run.
     */
    private float mWindowAlphaBefore = 1f;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mContext = builder.mContext;
        mBackgroundDark = builder.mBackgroundDark;
        mPopupWindow = new PopupWindow(builder.mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.mFocusable);
        mPopupWindow.setOutsideTouchable(builder.mOutsideTouchable);
        if (builder.mBackground != null) {
            mPopupWindow.setBackgroundDrawable(builder.mBackground);
        }
        // Runs on every dismissal, including a tap outside or the back key, not only on
        // dissmiss(), so the window is always brightened again.
        mPopupWindow.setOnDismissListener(this::restoreBackground);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        // Must run before the popup is shown, because darkenBackground does nothing once
        // isShowing() is true.
        darkenBackground();
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        darkenBackground();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    private Window hostWindow() {
        Context context = mContext;
        // Steps down through wrapper contexts, such as a themed wrapper, until it reaches an
        // Activity; if the chain ends at a non-Activity context the result is null and no dimming
        // happens.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? ((Activity) context).getWindow() : null;
    }

    private void darkenBackground() {
        Window window = hostWindow();
        // Skipping while already showing keeps a repeated show from saving the dimmed 0.7 as the
        // alpha to restore, which would leave the window dark after dismiss.
        if (!mBackgroundDark || window == null || mPopupWindow.isShowing()) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        mWindowAlphaBefore = params.alpha;
        params.alpha = DARK_ALPHA;
        window.setAttributes(params);
    }

    private void restoreBackground() {
        Window window = hostWindow();
        if (!mBackgroundDark || window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = mWindowAlphaBefore;
        window.setAttributes(params);
    }

    public static class PopupWindowBuilder {

        private final Context mContext;
        private View mContentView;
        private boolean mBackgroundDark;
        /**
         * Focusable and outside-touchable both default to true, so by default a tap outside
         * dismisses the popup.
         */
        private boolean mFocusable = true;
        private boolean mOutsideTouchable = true;
        private Drawable mBackground;

        public PopupWindowBuilder(Context context) {
            this.mContext = context;
        }

        public PopupWindowBuilder setView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            mBackgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mOutsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setWindowBackgroundDrawable(Drawable background) {
            mBackground = background;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
