/*
 * Read-only holder of one invited user, with getters and no setters.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.bean;

/**
 * A user the user has invited.
 */
public class InviteUserInfo {

    private String userId;
    private String nick;
    private String headUrl;
    /**
     * account is kept as its own string beside userId and nick.
     */
    private String account;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getAccount() {
        return account;
    }
}
