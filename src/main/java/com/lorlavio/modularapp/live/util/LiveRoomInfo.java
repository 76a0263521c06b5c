/*
 * Plain holder for the host's avatar URL and the live cover; the cover starts as an empty string
 * and the avatar URL as null.
 */
package com.lorlavio.modularapp.live.util;

public class LiveRoomInfo {

    private String anchorHeaderUrl;//主播头像


    private String Liveface="";//直播封面

    public String getAnchorHeaderUrl() {
        return anchorHeaderUrl;
    }

    public void setAnchorHeaderUrl(String anchorHeaderUrl) {
        this.anchorHeaderUrl = anchorHeaderUrl;
    }

    public String getLiveface() {
        return Liveface;
    }

    public void setLiveface(String liveface) {
        Liveface = liveface;
    }
}
