/*
 * Mutable holder for a shared live item's id, name and cover. Fields default to null and are set
 * only through setters.
 */
package com.lorlavio.modularapp.im.main.model;

/**
 * Title: 分享直播
 */
public class ShareLiveBean {

    private String liveId;
    private String livename;
    private String livecover;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLivename() {
        return livename;
    }

    public void setLivename(String livename) {
        this.livename = livename;
    }

    public String getLivecover() {
        return livecover;
    }

    public void setLivecover(String livecover) {
        this.livecover = livecover;
    }
}
