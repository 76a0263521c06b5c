/*
 * Describes a live room once opened: the chat room id and a StreamBean with three pull addresses
 * and a status. Both classes are Serializable and have setters, so the whole object can be built
 * by hand or passed through an Intent or Bundle.
 */
package com.lorlavio.lib_common.bean.membership_list_bean;

import java.io.Serializable;

/**
 * A live room as the broadcast call opens it: the chat room and the pull addresses of its stream.
 */
public class LiveShapeBean implements Serializable {
    private String chatRoomId;
    /**
     * stream is null until set or filled, and reading any pull address needs a non-null stream.
     */
    private StreamBean stream;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public StreamBean getStream() {
        return stream;
    }

    public void setStream(StreamBean stream) {
        this.stream = stream;
    }

    /**
     * StreamBean is Serializable itself, which the outer class needs for its stream field to
     * serialize along with it.
     */
    public static class StreamBean implements Serializable {
        private String rtmpPullUrl;
        private String hlsPullUrl;
        private String httpPullUrl;
        private int status;

        public String getRtmpPullUrl() {
            return rtmpPullUrl;
        }

        public void setRtmpPullUrl(String rtmpPullUrl) {
            this.rtmpPullUrl = rtmpPullUrl;
        }

        public String getHlsPullUrl() {
            return hlsPullUrl;
        }

        public void setHlsPullUrl(String hlsPullUrl) {
            this.hlsPullUrl = hlsPullUrl;
        }

        public String getHttpPullUrl() {
            return httpPullUrl;
        }

        public void setHttpPullUrl(String httpPullUrl) {
            this.httpPullUrl = httpPullUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
