package com.lorlavio.modularapp.bean;

/**
 * A circle fan or followed user, with whether the signed-in user follows them.
 */
public class CircleofFriendsBean {

    private String userId;
    private String nick;
    private String headImage;
    private boolean follow;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadImage() {
        return headImage;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
