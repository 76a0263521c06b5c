/*
 * Read-only holder of one notification row; a selection flag travels with the title, time and
 * description.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.message_notification;

/**
 * One entry of the notification list (raw message_notification_fragment_list).
 */
public class MessageNotificationFragmentListBean {
    private String title;
    private String time;
    private String desc;
    /**
     * Reads false unless it is set from outside, since the class has no setter for it.
     */
    private boolean selector;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelector() {
        return selector;
    }
}
