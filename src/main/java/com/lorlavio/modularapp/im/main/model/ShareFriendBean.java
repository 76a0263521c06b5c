/*
 * Mutable holder for a shared personal card: friend id, name, intro, head and account. Each field
 * starts as an empty string, so a fresh instance returns "" rather than null from every getter.
 */
package com.lorlavio.modularapp.im.main.model;

/**
 * title:个人名片
 */
public class ShareFriendBean {

    /**
     * The "" defaults hold only until a setter is called; passing null to a setter stores null,
     * and later getters then return it.
     */
    private String friend_id = "";
    private String friend_name = "";
    private String friend_intro = "";
    private String friend_head = "";
    private String friend_acc = "";
    public String getFriend_acc() {
        return friend_acc;
    }

    public void setFriend_acc(String friend_acc) {
        this.friend_acc = friend_acc;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getFriend_intro() {
        return friend_intro;
    }

    public void setFriend_intro(String friend_intro) {
        this.friend_intro = friend_intro;
    }

    public String getFriend_head() {
        return friend_head;
    }

    public void setFriend_head(String friend_head) {
        this.friend_head = friend_head;
    }

}
