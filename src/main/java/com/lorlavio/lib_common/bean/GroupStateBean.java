/*
 * Read-only pair of group settings: a private flag held as text and an int level.
 */
package com.lorlavio.lib_common.bean;

/**
 * Settings of a chat group.
 */
public class GroupStateBean {
    private String privateFlag;
    private int lowLevel;

    public String getPrivateFlag() {
        return privateFlag;
    }

    public int getLowLevel() {
        return lowLevel;
    }
}
