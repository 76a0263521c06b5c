/*
 * Shows short toasts from any thread. Calls made on the main thread show at once, and calls from
 * other threads are posted to a handler on the main looper, since a toast needs a thread with a
 * looper.
 */
package com.lorlavio.lib_common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts; initToast (with the context given to init) and show may be called from any thread.
 */
public class ToastUtil {
    private static Context context;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // Keeps the application context, so the static field holds no Activity alive.
        ToastUtil.context = context.getApplicationContext();
    }

    public static void initToast(final String message) {
        if (context == null) {
            // Before init, messages are dropped silently.
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Uses the caller's context instead of the stored one, so it works without init.
     */
    public static void show(final Context context, final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }
}
