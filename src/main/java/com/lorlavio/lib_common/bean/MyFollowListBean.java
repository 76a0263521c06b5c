/*
 * Holds one follower as read-only strings: user id, avatar link, nickname and the follow time. The
 * time stays a string and is never parsed here, and there are no setters.
 */
package com.lorlavio.lib_common.bean;

/**
 * A user who follows the current one.
 */
public class MyFollowListBean {
    private String userId;
    private String headUrl;
    private String nick;
    private String createTime;

    public String getUserId() {
        return userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNick() {
        return nick;
    }

    public String getCreateTime() {
        return createTime;
    }
}
