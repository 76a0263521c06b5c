package com.lorlavio.modularapp.im.main.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the unread counts (sessions and contacts) and tells the registered views when one changes.
 */
public class ReminderManager {

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(int reminderId, int unread);
    }

    private static final ReminderManager INSTANCE = new ReminderManager();

    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        notifyUnreadNum(ReminderId.SESSION, unreadNum);
    }

    public void updateContactUnreadNum(int unreadNum) {
        notifyUnreadNum(ReminderId.CONTACT, unreadNum);
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        if (!callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        callbacks.remove(cb);
    }

    private void notifyUnreadNum(int reminderId, int unreadNum) {
        int shown = ReminderSettings.unreadMessageShowRule(unreadNum);
        for (UnreadNumChangedCallback cb : new ArrayList<>(callbacks)) {
            cb.onUnreadNumChanged(reminderId, shown);
        }
    }
}
