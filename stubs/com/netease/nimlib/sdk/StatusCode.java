// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN("not logged in"), NET_BROKEN("network broken"), CONNECTING("connecting"), LOGINING("logging in"),
    LOGINED("logged in"), KICKOUT("kicked out"), FORBIDDEN("forbidden"), PWD_ERROR("wrong password");

    private final String desc;

    StatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public boolean wontAutoLogin() {
        return this == KICKOUT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
