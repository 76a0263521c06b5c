// Stand-in for the NetEase RTC SDK (com.netease.lava), a cloud service not served on Maven Central: called members only.
package com.netease.lava.api;

import android.util.Log;

public final class Trace {

    private Trace() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
