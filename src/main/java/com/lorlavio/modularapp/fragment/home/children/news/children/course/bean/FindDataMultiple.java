/*
 * Base item for the find list: one class carries the fields of every kind of entry (article,
 * video, course, live, column), and subclasses only set viewType in their constructors.
 * getItemType returns that value to the multi-type adapter, which picks the row layout with it.
 * getDataType maps a server type code to the matching subclass. The two price getters pass stored
 * values through CommonUtil.coinrmb, while the setters store values as given.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import android.util.SparseArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.util.CommonUtil;

import java.io.Serializable;

public class FindDataMultiple implements MultiItemEntity, Serializable {

    /**
     * Maps data type codes to subclasses: 1 ArticleMultiple, 2 VideoMultiple, 3 CourseMultiple, 4
     * LiveMultiple, 5 ColumnMultiple.
     */
    private static final SparseArray<Class<? extends FindDataMultiple>> DATA_TYPE = new SparseArray<>();

    /**
     * Compared with getIsCharge and getIsBuy in VideoMultiple; these fields are static but not
     * final, so any code can reassign them for every instance.
     */
    public static int IS_CHARGE_1 = 1, IS_BUY_0 = 0, IS_BUY_1 = 1;

    static {
        DATA_TYPE.put(1, ArticleMultiple.class); //扬声器：公告，资讯等
        DATA_TYPE.put(2, VideoMultiple.class); //播放视频：视频课程
        DATA_TYPE.put(3, CourseMultiple.class); //文字图片：图文课程
        DATA_TYPE.put(4, LiveMultiple.class); //直播
        DATA_TYPE.put(5, ColumnMultiple.class); //书页：专栏
    }

    /**
     * Returns whatever the subclass constructor set: for example, 2 for VideoMultiple, and 0 for a
     * plain FindDataMultiple or ColumnListBean.
     */
    @Override
    public int getItemType() {
        return viewType;
    }

    /**
     * Set only through setViewType; the adapter reads it through getItemType.
     */
    private int viewType;
    private int isVipOnly; // 	是否Vip专享（1是 2不是） 是vip专享推荐时使用
    private String headUrl;//大V头像
    private int originPrice;//原价

    private int commentNum; // 评论数量
    private String note;
    private long duration;
    private long publishTime;
    private String title;
    private String titleUrl;//	大V课程图片
    private int viewNum; // 观看人数
    private String spDescription;
    private String spcolumnId; // 	所属专栏id
    private String spcolumnName; // 	所属专栏名称
    private double price; // 专栏价格/单次问答咨询价格
    private int payNum; // 	购买人数
    private int liveState; //直播间状态（1直播中 2直播结束）
    private int chapterCount;//课程数量
    private int level; // 1普通专栏，2推荐专栏
    private double vipPrice; // vip价格
    private String spHeadUrl; // 	讲师头像
    private String qualificationName; //讲师名称
    private String chatRoomId; //直播 群聊房间号
    private int isPlay; //直播状态 1 未开始 2 播放中 3已结束
    private int videoCount; //视频数量
    private int isBuy; //视频是否购买 0-未购买 1-已购买
    private int isCharge; //视频是否收费 1-收费 0-未收费
    private String scenesId; //直播 scenesId
    private boolean vipRoom; //是否vip收费

    public int getIsVipOnly() {
        return isVipOnly;
    }

    public void setIsVipOnly(int isVipOnly) {
        this.isVipOnly = isVipOnly;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public void setVipRoom(boolean vipRoom) {
        this.vipRoom = vipRoom;
    }

    public boolean isVipRoom() {
        return vipRoom;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getScenesId() {
        return scenesId;
    }

    public void setScenesId(String scenesId) {
        this.scenesId = scenesId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public String getSpDescription() {
        return spDescription;
    }

    public void setSpDescription(String spDescription) {
        this.spDescription = spDescription;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }

    /**
     * The field keeps the raw value given to setPrice and is converted on every read, so passing
     * getPrice back into setPrice runs the conversion twice.
     */
    public double getPrice() {
        return CommonUtil.coinrmb(price);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Converted on read like getPrice; setVipPrice stores the raw value.
     */
    public double getVipPrice() {
        return CommonUtil.coinrmb(vipPrice);
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getSpHeadUrl() {
        return spHeadUrl;
    }

    public void setSpHeadUrl(String spHeadUrl) {
        this.spHeadUrl = spHeadUrl;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    /**
     * Called by every subclass constructor shown; changing it later changes the layout the adapter
     * picks for this item.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * SparseArray.get returns null for unregistered codes: getDataType(2) gives
     * VideoMultiple.class, and getDataType(6) gives null.
     */
    public static Class<? extends FindDataMultiple> getDataType(int type) {
        return DATA_TYPE.get(type);
    }
}
