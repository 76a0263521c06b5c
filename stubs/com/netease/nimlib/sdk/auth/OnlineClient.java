// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class OnlineClient implements Serializable {
    private int clientType;
    private String customTag;

    public String getCustomTag() {
        return customTag;
    }

    public int getClientType() {
        return clientType;
    }
}
