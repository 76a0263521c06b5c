package com.lorlavio.modularapp.im.main.model;

/**
 * 邀请入群消息的群信息
 */
public class InviteGroup {

    private String group_image;
    private String group_name;

    public String getGroup_image() {
        return group_image;
    }

    public void setGroup_image(String group_image) {
        this.group_image = group_image;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
