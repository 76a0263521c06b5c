// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: called members only.
package com.lxj.xpopup.util;

import android.content.Context;
import android.view.ViewGroup;

public final class XPopupUtils {
    private XPopupUtils() {
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void applyPopupSize(ViewGroup content, int maxWidth, int maxHeight) {
        content.post(() -> {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (params == null) return;
            boolean changed = false;
            if (maxWidth > 0 && content.getMeasuredWidth() > maxWidth) {
                params.width = maxWidth;
                changed = true;
            }
            if (maxHeight > 0 && content.getMeasuredHeight() > maxHeight) {
                params.height = maxHeight;
                changed = true;
            }
            if (changed) content.setLayoutParams(params);
        });
    }
}
