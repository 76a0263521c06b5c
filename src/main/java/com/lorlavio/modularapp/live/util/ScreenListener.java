/*
 * Registers one BroadcastReceiver for the screen-on, screen-off and user-present broadcasts, and
 * forwards each one to the ScreenStateListener given to begin. begin stores the listener and
 * registers the receiver; unregisterListener clears the listener and unregisters the receiver, but
 * only while a listener is set.
 */
package com.lorlavio.modularapp.live.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen turns on, turns off or is unlocked.
 */
public class ScreenListener {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context context;
    private ScreenStateListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Broadcasts are ignored while no listener is set, for example after begin was given
            // null.
            if (listener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    };

    public ScreenListener(Context context) {
        // The application context is kept so that the receiver does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void begin(ScreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void unregisterListener() {
        // The null check makes a second call do nothing, because unregistering a receiver that is
        // not registered throws.
        if (listener != null) {
            listener = null;
            context.unregisterReceiver(receiver);
        }
    }
}
