/*
 * Holds per-photo data on top of FileNode: an error tip, a parameter key, an int select_avatar and
 * an item title, each reached only through its getter and setter. No method checks or transforms a
 * value; each setter stores exactly what it is given, null included.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common;

import com.lorlavio.lib_common.utils.upload.FileNode;

/**
 * 单张身份证照片
 */
public class VerifyRealNameNode extends FileNode {
    private String errorTips;
    private String param_key;
    private int select_avatar;
    private String itemTitle;

    public String getErrorTips() {
        return errorTips;
    }

    public void setErrorTips(String errorTips) {
        this.errorTips = errorTips;
    }

    public String getParam_key() {
        return param_key;
    }

    public void setParam_key(String param_key) {
        this.param_key = param_key;
    }

    public int getSelect_avatar() {
        return select_avatar;
    }

    public void setSelect_avatar(int select_avatar) {
        this.select_avatar = select_avatar;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

}
