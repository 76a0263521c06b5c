// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo implements UserInfo {
    private String account;
    private String name;
    private String avatar;

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
