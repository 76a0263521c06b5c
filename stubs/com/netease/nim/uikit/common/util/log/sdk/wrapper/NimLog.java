// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.common.util.log.sdk.wrapper;

import android.util.Log;

public final class NimLog {
    private NimLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
