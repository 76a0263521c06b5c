package com.lorlavio.lib_common.bean;

import java.io.Serializable;

/**
 * The newest app version: download address and what it brings.
 */
public class AppVersionUpgradeBean implements Serializable {
    private String url;
    private String describ;

    public String getUrl() {
        return url;
    }

    public String getDescrib() {
        return describ;
    }
}
