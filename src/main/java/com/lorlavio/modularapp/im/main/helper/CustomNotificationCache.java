package com.lorlavio.modularapp.im.main.helper;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * The column notifications received while the app runs, newest last.
 */
public class CustomNotificationCache {

    private static final CustomNotificationCache INSTANCE = new CustomNotificationCache();

    private final List<CustomNotification> notifications = new ArrayList<>();

    public static CustomNotificationCache getInstance() {
        return INSTANCE;
    }

    public synchronized void addCustomNotification(CustomNotification notification) {
        if (notification != null) {
            notifications.add(notification);
        }
    }

    /**
     * A copy of the cached notifications.
     */
    public synchronized List<CustomNotification> getCustomNotification() {
        return new ArrayList<>(notifications);
    }

    public synchronized void clearCustomNotification() {
        notifications.clear();
    }
}
