/*
 * Holds one inbox message with its subject, column and sender details for display. state is the
 * only field with a setter, so a screen can change it locally without reloading the message.
 */
package com.lorlavio.lib_common.bean;

/**
 * A message of the user's inbox (answers, comments, rewards); state 0 unread, 1 read.
 */
public class MsgInfoBean {
    private long id;
    private int type;
    private int state;
    private String subjectId;
    private String subjectName;
    private String substance;
    private String spcolumnId;
    private String spcolumnName;
    private String spcolumnHeadUrl;
    private String nick;
    private String headUrl;
    /**
     * A long number, unlike the date strings used by other beans here.
     */
    private long createTime;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    /**
     * Any int is accepted; no check limits it to the two states named above.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubstance() {
        return substance;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public String getSpcolumnHeadUrl() {
        return spcolumnHeadUrl;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public long getCreateTime() {
        return createTime;
    }
}
