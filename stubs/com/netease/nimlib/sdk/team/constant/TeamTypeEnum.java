// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Normal(0), Advanced(1);

    private final int value;

    TeamTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
