/*
 * Holds one notice in private fields exposed only through getters, with no setters or constructor,
 * so nothing in this class changes a value once the fields are filled.
 */
package com.lorlavio.modularapp.bean;

/**
 * A dynamic-message notice: a like, comment or reply on a circle dynamic.
 */
public class CircleMessageBean {

    private String dynamicId;
    private String userId;
    private String nick;
    private String headImage;
    private String toUserNick;
    private String content;
    private String dynamicContent;
    private String thumbUrl;
    /**
     * Kept as a String, so any parsing or formatting of the time is up to the reader.
     */
    private String createTime;
    /**
     * type and attachmentType are plain ints whose values this class does not define.
     */
    private int type;
    private int attachmentType;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getToUserNick() {
        return toUserNick;
    }

    public String getContent() {
        return content;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public int getAttachmentType() {
        return attachmentType;
    }
}
