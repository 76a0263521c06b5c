/*
 * Holds one pushed notice as read-only values: a type code, the message, its substance and a
 * numeric creation time.
 */
package com.lorlavio.lib_common.bean;

/**
 * A notice pushed to the user.
 */
public class MyPushNotificationBean {
    private int type;
    private String message;
    private String substance;
    private long createTime;

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getSubstance() {
        return substance;
    }

    public long getCreateTime() {
        return createTime;
    }
}
