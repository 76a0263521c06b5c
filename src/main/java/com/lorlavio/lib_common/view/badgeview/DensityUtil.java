package com.lorlavio.lib_common.view.badgeview;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp and sp to pixels on the current display.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int spForPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
