// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public final class PinYin {
    private static Context context;

    private PinYin() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean validate() {
        return context != null;
    }
}
