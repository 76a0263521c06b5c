package com.lorlavio.modularapp.bean.notificaton;

/**
 * The body of a custom system notification, with whether it has been read.
 */
public class NotificationImpel<T> {

    private boolean read;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
