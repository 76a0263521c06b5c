// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: called members only.
package com.lxj.xpopup.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void registerSoftInputChangedListener(Activity activity, View popup, OnSoftInputChangedListener listener) {
        int[] last = {0};
        Rect frame = new Rect();
        popup.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            View root = popup.getRootView();
            root.getWindowVisibleDisplayFrame(frame);
            int height = Math.max(0, root.getHeight() - frame.bottom);
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        });
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
