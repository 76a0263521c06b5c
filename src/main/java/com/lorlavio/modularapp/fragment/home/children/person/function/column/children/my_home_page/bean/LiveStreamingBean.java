/*
 * Holds one live-stream entry decoded from JSON by Gson. Each @SerializedName maps a server key
 * onto a field whose Java name may differ, such as coverUrl onto live_face or persons onto
 * live_watch_count. The class has no logic beyond getters and setters, so every value arrives
 * exactly as parsed. A key absent from the JSON leaves its field at null or 0.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean;

import com.google.gson.annotations.SerializedName;

public class LiveStreamingBean {


    /**
     * Declared int, so Gson's parse fails on a chatRoomId that is not numeric rather than storing
     * it here. An absent key leaves 0.
     */
    @SerializedName("chatRoomId")
    private int chatRoomId;//聊天室ID
    @SerializedName("coverUrl")
    private String live_face ;//封面
    @SerializedName("name")
    private String live_title ;//标题
    private String live_time ;//上架时间
    @SerializedName("persons")
    private String live_watch_count ;//观看人数
    @SerializedName("marketName")
    private String live_in_market ;//所在行情
    @SerializedName("columnName")
    private String live_in_direct ;//所在栏目
    @SerializedName("channelId")
    private String channelId ;
    @SerializedName("headUrl")
    private String headUrl ;
    @SerializedName("hideUserInfo")
    private int hideUserInfo ;
    @SerializedName("liveId")
    private String liveId ;

    public String getLive_face() {
        return live_face;
    }

    public void setLive_face(String live_face) {
        this.live_face = live_face;
    }

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getLive_time() {
        return live_time;
    }

    public void setLive_time(String live_time) {
        this.live_time = live_time;
    }

    public String getLive_watch_count() {
        return live_watch_count;
    }

    public void setLive_watch_count(String live_watch_count) {
        this.live_watch_count = live_watch_count;
    }

    public String getLive_in_market() {
        return live_in_market;
    }

    public void setLive_in_market(String live_in_market) {
        this.live_in_market = live_in_market;
    }

    public String getLive_in_direct() {
        return live_in_direct;
    }

    public void setLive_in_direct(String live_in_direct) {
        this.live_in_direct = live_in_direct;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getHideUserInfo() {
        return hideUserInfo;
    }

    public void setHideUserInfo(int hideUserInfo) {
        this.hideUserInfo = hideUserInfo;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    @SerializedName("spName")
    private String spName ;
    private String spcolumnId ;
    private int status ;

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
