/*
 * Pairs each online state with an int code; getOnlineStateCode looks a code up among values() and
 * falls back to Offline, so an unknown code such as 7 reads as offline.
 */
package com.lorlavio.modularapp.im.event;

/**
 * Online state published by a user's client.
 */
public enum OnlineStateCode {
    Online(0),
    Busy(1),
    Leave(2),
    Offline(3);

    private final int value;

    OnlineStateCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static OnlineStateCode getOnlineStateCode(int value) {
        for (OnlineStateCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return Offline;
    }
}
