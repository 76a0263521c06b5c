package com.lorlavio.modularapp.fragment.home.children.person.promotion.bean;

/**
 * A user who registered through the user's invite; status 1 has taken membership.
 */
public class InviteBean {

    private String userId;
    private String nick;
    private String headUrl;
    private int status;
    private String createTime;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
