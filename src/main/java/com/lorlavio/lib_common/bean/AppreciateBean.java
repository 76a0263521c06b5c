package com.lorlavio.lib_common.bean;

/**
 * One user who tipped a piece of content, shown by avatar.
 */
public class AppreciateBean {
    private String headUrl;

    public String getHeadUrl() {
        return headUrl;
    }
}
