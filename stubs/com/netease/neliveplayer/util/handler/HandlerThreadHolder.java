// Stand-in for part of the NetEase live player SDK (com.netease.neliveplayer), not served on Maven Central: called members only.
package com.netease.neliveplayer.util.handler;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public class HandlerThreadHolder {

    private static final HandlerThreadHolder INSTANCE = new HandlerThreadHolder();
    private final Map<String, Handler> handlers = new HashMap<>();

    public static HandlerThreadHolder getInstance() {
        return INSTANCE;
    }

    public synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}
