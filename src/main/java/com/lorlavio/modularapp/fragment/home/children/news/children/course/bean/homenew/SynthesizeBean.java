/*
 * Holds the fields of one piece of home-page content: play and purchase permission codes,
 * marketing and discount data, prices, live-room state, counters, and text such as titles and
 * descriptions. Each private field is reached only through its own getter and setter. No method
 * computes or checks anything, so every value reads back exactly as it was last set. Unset int and
 * long fields read as 0, the boolean reads as false, and strings read as null, which matters where
 * 0 is itself a documented code. The public static codes are plain non-final statics shared by all
 * instances.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

public class SynthesizeBean {



    //以下视频 音频 的播放权限

    /**0-不显示音频入口     1-显示音频入口*/
    private int isPlay;


    /**0-免费 1-收费*/
    private int isCharge;
    /**0-未购买 1-已购买 2-仅限会员阅读（未购买）*/
    private int isBuy;
    /**
     * 推荐的内容(专栏课程文章视频等)  isBuy   1-已经购买   传过去的是把没购买过的传过去
     * 已购内容：    0-免费    1-已购买/开通形象店     2-未购买     3-开通会员免费观看
     * 营销内容：    0-免费    1-购买/开通形象店      2-开通会员免费观看
     */
    public static int IS_CHARGE_1 = 1;
    /**
     * Matches the purchased code 1 of the isBuy field.
     */
    public static int IS_BUY_1 = 1;
    /**
     * Matches the not-purchased code 0 of isBuy, which is also what an unset isBuy reads as.
     */
    public static int IS_BUY_0  = 0;
    /**
     * URL strings in this bean are stored as given, with no format check.
     */
    private String headUrl;
    private String channelId;
    private String orderId;

    //以下满减
    private String mediaId;
    private String marketName;
    private String marketId;

    /**
     * 3-短视频 6-专栏 7-音频 8-文章 9-粉相连 10-私密 11-公开
     * 12-精品课优质课 13-商品 14-专题 15-专栏 16-直播 17-问答 18-视频（微课） 25-专辑
     */
    private int contentType;
    /**
     * Like the other ids here it is a String, so ids must be compared with equals, not ==.
     */
    private String contentId;

    private String description;


    //直播使用
    private int isPlayBack;
    private int isPwd;
    private int persons;


    /**
     * 用户未登录 该字段为 -1  刷选的时候与0区分
     * 业务需要,该字段使用方
     * apply:申请加入特权中
     * pending:待付款
     * success:成功
     * rejected:拒绝
     * expired:支付过期
     */
    private int status;
    
    /**
     * 营销信息(动态接口)   为是否成为vip特权
     * 0-否     1-是
     */
    private int level;

    /*当前价格（活动中的价格）*/
    private int originPrice;

    //当前是否为vip 1-vip    0-非vip
    private boolean vipRoom;



    private int readNum; //虚拟浏览量
    private int realReadNum;  //真实浏览量
    private String smallVideoId;
    

    //1.营销信息: 营销内容不需要判断是否成为/开通vip 直接返回且为1, 2.推荐内容: 0-显示具体价格   1-免费   2-仅限vip免费阅读(未开通vip)
    private int price; //当前价格（营销内容的价格改为营销价格）
    //2.当出现接口返回为仅限vip免费阅读时,说明用户没有成为/开通vip,
    // 此时建议通过营销中的美化题目跳转页面   3.推荐内容 根据 ispirce 判断
    private int vipPrice;



    private String title;
    private String titleUrl;
    private String spDescription;
    private String spcolumnId;

    //文章 视频 的类型 id
    private int typeId;
    /**
     * typeId and typeName are set separately, and nothing here keeps them consistent.
     */
    private String typeName;

    private String spHeadUrl;
    private String qualificationName;
    private String spcolumnName;

    private String scenesId;

    private int commentNum;
    private int viewNum;//浏览量

    private int chapterCount;


    private int payNum;

    /**
     * 0.点播课（直播结束）
     * 1.预告
     * 2.直播中
     * 3.暂停
     * 4.已结束
     * 10025.回放
     */
    private int liveState;

    /*
    视频 音频 文章 问答:
     */
    private String note;
    /**
     * duration and publishTime are long, unlike the int counters, so values past the int range
     * fit.
     */
    private long duration;
    private long publishTime;


    //以下字段是 是否允许进入聊天室
    private String chatRoomId;
    private int commentState;


    //视频数目
    private int videoCount;


    public String getHeadUrl() {
        return headUrl;
    }

    public String getChannelId() {
        return channelId;
    }


    public int getIsPlayBack() {
        return isPlayBack;
    }

    public int getIsPwd() {
        return isPwd;
    }

    public void setIsPwd(int isPwd) {
        this.isPwd = isPwd;
    }

    public void setIsPlayBack(int isPlayBack) {
        this.isPlayBack = isPlayBack;
    }

    public int getPersons() {
        return persons;
    }

    public void setPersons(int persons) {
        this.persons = persons;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * An unset status reads 0, not the -1 the field comment gives for a logged-out user; -1
     * appears only when a caller sets it.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getContentId() {
        return contentId;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Returns the raw code; the documented codes are sparse (3, 6 to 18, 25), and any other int
     * passes through unchecked.
     */
    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }


    /**
     * originPrice, price and vipPrice are three independent ints, and none is derived from another
     * in this class.
     */
    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public void setVipRoom(boolean vipRoom) {
        this.vipRoom = vipRoom;
    }

    /**
     * Named isVipRoom rather than getVipRoom because the field is boolean, so JavaBean tools see a
     * property called vipRoom.
     */
    public boolean isVipRoom() {
        return vipRoom;
    }

    /**
     * The virtual count is kept apart from getRealReadNum, and this class never adds or syncs the
     * two.
     */
    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getRealReadNum() {
        return realReadNum;
    }

    public String getSmallVideoId() {
        return smallVideoId;
    }

    public void setSmallVideoId(String smallVideoId) {
        this.smallVideoId = smallVideoId;
    }

    public void setRealReadNum(int realReadNum) {
        this.realReadNum = realReadNum;
    }


    /**
     * An unset isBuy reads 0, the not-purchased code; codes 1 and 2 must be set explicitly, and
     * out-of-range ints are returned unchanged.
     */
    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    /**
     * An unset isCharge reads 0, the free code; only a set value of 1 matches IS_CHARGE_1.
     */
    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }


    public int getCommentState() {
        return commentState;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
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


    /**
     * Unlike most numeric codes in this bean, the scene id is held as a String.
     */
    public String getScenesId() {
        return scenesId;
    }

    public void setScenesId(String scenesId) {
        // Takes a String; a null passed here is stored and later returned as null.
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

    /**
     * Returns 0 until set; the unit is whatever the setter was given, since nothing here converts
     * it.
     */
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

    /**
     * A third view figure alongside readNum and realReadNum; nothing here relates it to them.
     */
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

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    /**
     * The documented codes are not contiguous: 0 to 4, plus 10025 for replay, so a range check
     * over 0 to 4 misses replay.
     */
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

    /**
     * An unset level reads 0, the "not a VIP privilege" code.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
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

    /**
     * An unset isPlay reads 0, which is the hide-audio-entry code.
     */
    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }
}
