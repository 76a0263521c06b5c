/*
 * Serializable holder for one tab count, stored and returned as a String, so it can be passed
 * wherever Serializable values are accepted.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion;

import java.io.Serializable;

public class ImTabEvs implements Serializable {

    private String tabCount;

    public ImTabEvs(String tabCount) {
        this.tabCount = tabCount;
    }

    public String getTabCount() {
        return tabCount;
    }

    public void setTabCount(String tabCount) {
        this.tabCount = tabCount;
    }
}
