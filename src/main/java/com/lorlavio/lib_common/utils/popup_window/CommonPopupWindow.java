/*
 * Builds a PopupWindow from a layout resource through a Builder. The caller sets the layout and
 * whether outside touches count, then create inflates the layout into a new window sized to its
 * content.
 */
package com.lorlavio.lib_common.utils.popup_window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow made from a layout: new Builder(context).setView(layout).create().
 */
public class CommonPopupWindow extends PopupWindow {

    private CommonPopupWindow(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        /**
         * Also controls focus: true makes the window focusable as well as touchable outside.
         */
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow window = new CommonPopupWindow(context);
            // The layout is inflated without a parent, so the root's own layout size attributes
            // are ignored and the window's WRAP_CONTENT sizes it. setView must have been called
            // first, because layout id 0 can't be inflated.
            window.setContentView(LayoutInflater.from(context).inflate(layoutId, null));
            window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(outsideTouchable);
            window.setFocusable(outsideTouchable);
            return window;
        }
    }
}
