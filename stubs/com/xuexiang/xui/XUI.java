// Stand-in for XUI (com.xuexiang.xui), not served on Maven Central: called members only.
package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

public final class XUI {
    private static Context context;
    private static boolean debug;

    private XUI() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static void debug(boolean enable) {
        debug = enable;
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("XUI.init() was not called");
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }
}
