package com.lorlavio.modularapp.util;

import android.content.Context;

/**
 * dp to pixels for the given context's screen.
 */
public class DimensionConversionUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
