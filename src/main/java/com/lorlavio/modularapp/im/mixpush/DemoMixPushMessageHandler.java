package com.lorlavio.modularapp.im.mixpush;

import android.app.NotificationManager;
import android.content.Context;

import com.lorlavio.modularapp.im.DemoCache;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import java.util.Map;

/**
 * Handles taps on and clearing of the vendor push notifications.
 */
public class DemoMixPushMessageHandler implements MixPushMessageHandler {

    /**
     * Leaves the tap to the SDK, which opens the app with the payload.
     */
    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        return false;
    }

    @Override
    public boolean cleanMixPushNotifications(int pushType) {
        NotificationManager manager = (NotificationManager) DemoCache.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
        return true;
    }
}
