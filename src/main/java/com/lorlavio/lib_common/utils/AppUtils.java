package com.lorlavio.lib_common.utils;

import android.view.View;

/**
 * View animations shared by screens.
 */
public class AppUtils {

    /**
     * Fades the view out, then hides it.
     */
    public static void fadeOut(final View view) {
        view.animate().alpha(0f).setDuration(300).withEndAction(() -> {
            view.setVisibility(View.GONE);
            view.setAlpha(1f);
        }).start();
    }
}
