/*
 * Maps each network type to a fixed int code; getNetStateCode goes the other way by a linear
 * search over values() and returns Unknown for any code not listed, such as 9.
 */
package com.lorlavio.modularapp.im.event;

/**
 * Network type published with an online state.
 */
public enum NetStateCode {
    Unknown(0),
    Wifi(1),
    WWAN(2),
    NET_2G(3),
    NET_3G(4),
    NET_4G(5);

    private final int value;

    NetStateCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NetStateCode getNetStateCode(int value) {
        for (NetStateCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return Unknown;
    }
}
