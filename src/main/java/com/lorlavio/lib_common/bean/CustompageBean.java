package com.lorlavio.lib_common.bean;

/**
 * A custom page of the home screen: its id and title.
 */
public class CustompageBean {
    private int pageId;
    private String title;

    public int getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }
}
