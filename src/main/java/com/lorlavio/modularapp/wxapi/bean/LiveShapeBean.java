/*
 * Holds one live session for the screens that show it: ids for the live, lesson, chat room, tab
 * and column, display text, image addresses, prices, status numbers and flags, and a nested
 * StreamBean of pull URLs. Both classes implement Serializable, so an instance can be passed whole
 * in an Intent or Bundle. StreamBean must stay Serializable because stream is a field of this
 * class.
 */
package com.lorlavio.modularapp.wxapi.bean;

import java.io.Serializable;

/**
 * A live room as the live pages show it: its lesson, chat room, column, covers, prices and the
 * stream's pull addresses.
 */
public class LiveShapeBean implements Serializable {

    private String liveId;
    private String lessonId;
    private String chatRoomId;
    private String csTabId;
    private String spcolumnId;
    private String spName;
    private String headUrl;
    private String name;
    private String themeName;
    private String describe;
    private String marketName;
    private String coverUrl;
    private String csCoverUrl;
    private String bgUrl;
    private String privateFlag;
    /**
     * status, showPk and isMobile are raw ints; this class gives them no meaning and returns them
     * as stored.
     */
    private int status;
    private int showPk;
    private int isMobile;
    /**
     * Prices are plain ints, returned with no conversion or formatting.
     */
    private int price;
    private int originPrice;
    private boolean onLive;
    /**
     * Read through isCollected() and written through setIsCollect(); both use this one field.
     */
    private boolean isCollect;
    /**
     * No StreamBean is created here, so getStream() returns null unless one was filled in.
     */
    private StreamBean stream;

    public String getLiveId() {
        return liveId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getCsTabId() {
        return csTabId;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public String getSpName() {
        return spName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getDescribe() {
        return describe;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCsCoverUrl() {
        return csCoverUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getPrivateFlag() {
        return privateFlag;
    }

    public int getStatus() {
        return status;
    }

    public int getShowPk() {
        return showPk;
    }

    public int getIsMobile() {
        return isMobile;
    }

    public int getPrice() {
        return price;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public boolean isOnLive() {
        return onLive;
    }

    public boolean isCollected() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public StreamBean getStream() {
        return stream;
    }

    /**
     * Pull addresses of one stream over HLS, RTMP and HTTP. Each has a getter and a setter and is
     * null until set.
     */
    public static class StreamBean implements Serializable {

        private String hlsPullUrl;
        private String rtmpPullUrl;
        private String httpPullUrl;

        public String getHlsPullUrl() {
            return hlsPullUrl;
        }

        public void setHlsPullUrl(String hlsPullUrl) {
            this.hlsPullUrl = hlsPullUrl;
        }

        public String getRtmpPullUrl() {
            return rtmpPullUrl;
        }

        public void setRtmpPullUrl(String rtmpPullUrl) {
            this.rtmpPullUrl = rtmpPullUrl;
        }

        public String getHttpPullUrl() {
            return httpPullUrl;
        }

        public void setHttpPullUrl(String httpPullUrl) {
            this.httpPullUrl = httpPullUrl;
        }
    }
}
