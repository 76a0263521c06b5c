/*
 * Wraps one ColumnBean under content, holding a column id, a last-time string and a list of
 * ColumnListBean resources, each with a title, an update time and an int type.
 */
package com.lorlavio.modularapp.bean;

import java.util.List;

/**
 * A column's home-page summary: its latest resources.
 */
public class ColumnInfo {

    private ColumnBean content;

    public ColumnBean getContent() {
        return content;
    }

    public static class ColumnBean {
        private String spcolumnId;
        private String lastTime;
        /**
         * The getter returns this list itself, and it stays null when nothing filled it.
         */
        private List<ColumnListBean> resourceList;

        public String getSpcolumnId() {
            return spcolumnId;
        }

        public String getLastTime() {
            return lastTime;
        }

        public List<ColumnListBean> getResourceList() {
            return resourceList;
        }
    }

    public static class ColumnListBean {
        private String title;
        private String updateTime;
        private int type;

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getType() {
            return type;
        }
    }
}
