// Stand-in for part of the NetEase live player SDK (com.netease.neliveplayer), not served on Maven Central: called members only.
package com.netease.neliveplayer.util.handler;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerHolder {

    private static final MainHandlerHolder INSTANCE = new MainHandlerHolder();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static MainHandlerHolder getInstance() {
        return INSTANCE;
    }
}
