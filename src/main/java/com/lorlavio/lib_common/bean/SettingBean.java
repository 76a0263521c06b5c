/*
 * Holds one user's app settings as plain fields: most are int codes where 0 means off and 1 means
 * on, plus a few strings such as the quiet-hours times, the chart line list and a free value.
 * Getters and setters only read and write the fields with no checks, so any int or string, null
 * included, can be stored. Only isHavePayingPassword and isWechatBind interpret a code, each
 * turning it into a boolean by comparing with 1. The static constants name the codes the fields
 * hold, and toString prints a subset of the fields for logs.
 */
package com.lorlavio.lib_common.bean;

public class SettingBean {
    /**
     * OPEN and CLOSE name the 1 and 0 codes used by the on/off int fields below; no method in this
     * class compares against them.
     */
    public static int OPEN = 1;
    public static int CLOSE = 0;
    /**
     * The pay password codes are final and are the values payPassword holds; isHavePayingPassword
     * checks against PAY_PASSWORD_OK.
     */
    public static final int PAY_PASSWORD_NO = 0; //没有设置支付密码
    public static final int PAY_PASSWORD_OK = 1; //有设置支付密码
    /**
     * Codes for videoQuality, from lowest to highest definition; setVideoQuality does not check
     * that a value is one of these three.
     */
    public static int VIDEO_QUALITY_STANDARD_DEFINITION = 0;//流畅
    public static int VIDEO_QUALITY_HIGH_DEFINITION = 1;//高清
    public static int VIDEO_QUALITY_SUPER_DEFINITION = 2;//超清

    /**
     * Every int field starts at 0, the off code, until a setter or whatever fills the bean assigns
     * it; the booleans start false except isFirstSendArticle.
     */
    private int allowCheckIn;
    private int allowUserLevel;
    private int allowSimStock;
    private int allowExmall;
    private int allowModuleHome;
    private int multipleDevice;
    private int wrapGoodsPayType;
    private int scoreMallShow;
    /**
     * value is a free-form string; toString prints it without quotes, so a missing value shows as
     * null and an empty one as nothing.
     */
    private String value;
    private int newComments;
    private int allrecordingscreen;
    private int allowQuiz;
    private boolean earPhoneModeEnable;
    /**
     * Starts true, unlike every other flag here, so a new bean answers isFirstSendArticle with
     * true until setFirstSendArticle(false) is called.
     */
    private boolean isFirstSendArticle = true;
    private int payPassword; // 1有交易密码 0 无交易密码

    private int wechatBind; //微信绑定状态，0 未绑定 1 已绑定
    private String address;
    private int allowCashPayment;
    private int allowAndroidCashPayment;
    private int deviceLock; //设备锁状态，0 解绑 1 绑定

    private int imRemind; //IM消息提醒，0 关闭 1 打开
    private int vedioRemind; //录播新课提醒，0 关闭 1 打开

    private int articleRemind; //投顾观点更新提醒，0 关闭 1 打开
    private int courseRemind; //直播通知，0 关闭 1 打开
    private int optionalStockRmind; //自选股提醒，0 关闭 1 打开
    private int newsRemind; //新闻资讯推送，0 关闭 1 打开


    private int noticeContent; // 新消息通知内容，0 不显示 1 显示内容，  1是选中
    private int voice; // 声音，0 关闭 1 打开
    private int vibrate; // 振动，0 关闭 1 打开
    private int disturbanceFree; // 勿扰模式，0 关闭 1 打开

    /**
     * Both start as empty strings rather than null, so reads before any set give ""; the setters
     * accept any text, so the 00:00 to 23:59 range is not enforced here.
     */
    private String dfStartTime = ""; //勿扰开始时间，00:00 至 23:59
    private String dfEndTime = "";  //务扰结束时间，00:00 至 23:59

    private int recommendMobileFriend; //通过手机通讯录推荐好友，0 关闭 1 打开
    private int validateFriend; // 添加好友验证，0 关闭 1 打开
    private int searchByAccount; // 允许通过账号查找，0 关闭 1 打开
    private int searchByMobile; // 允许通过手机号查找，0 关闭 1 打开
    private int addByGroup; //允许通过群聊添加好友，0 关闭 1 打开
    private int addByQrCode; //允许扫描二维码添加好友，0 关闭 1 打开

    /**
     * spLine starts null, unlike the quiet-hours strings, so code that splits it on commas has to
     * handle null; toString shows it as 'null'.
     */
    private String spLine; // 行情线显示配置，多个用英文逗号分隔

    private int nigthModel; //夜间模式，0 关闭 1 打开
    private int playVoiceOnReceiver; //扬声器播放模式，0 关闭 1 打开
    private int videoAutoPlay;//视频静音自动播放模式，0 关闭 1 打开
    private int playByWifi; //使用移动网络播放视频，0 关闭 1 打开
    private int downloadByWifi; //使用移动网络下载视频，0 关闭 1 打开

    /**
     * Expected to be one of the VIDEO_QUALITY constants: 0, 1 or 2.
     */
    private int videoQuality; //视频清晰度，0 流畅 1 高清  2超清

    /**
     * friendCycle and smallVdOpen are public, so they can be read and written directly as well as
     * through their getters and setters, and toString leaves both out.
     */
    public int friendCycle;//不允许查看的人，0 关闭 1 打开
    public int smallVdOpen;//short_video,0 关闭 1 打开

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getAllowExmall() {
        return allowExmall;
    }

    public void setAllowExmall(int allowExmall) {
        this.allowExmall = allowExmall;
    }

    public int getAllowModuleHome() {
        return allowModuleHome;
    }

    public void setAllowModuleHome(int allowModuleHome) {
        this.allowModuleHome = allowModuleHome;
    }

    public int getWrapGoodsPayType() {
        return wrapGoodsPayType;
    }

    public void setWrapGoodsPayType(int wrapGoodsPayType) {
        this.wrapGoodsPayType = wrapGoodsPayType;
    }

    public int getScoreMallShow() {
        return scoreMallShow;
    }

    public void setScoreMallShow(int scoreMallShow) {
        this.scoreMallShow = scoreMallShow;
    }

    public int getAllowCashPayment() {
        return allowCashPayment;
    }

    public void setAllowCashPayment(int allowCashPayment) {
        this.allowCashPayment = allowCashPayment;
    }

    public int getAllowSimStock() {
        return allowSimStock;
    }

    public int getAllowCheckIn() {
        return allowCheckIn;
    }

    public void setAllowCheckIn(int allowCheckIn) {
        this.allowCheckIn = allowCheckIn;
    }

    public int getAllowUserLevel() {
        return allowUserLevel;
    }

    public void setAllowUserLevel(int allowUserLevel) {
        this.allowUserLevel = allowUserLevel;
    }

    public void setAllowSimStock(int allowSimStock) {
        this.allowSimStock = allowSimStock;
    }

    public int getAllowAndroidCashPayment() {
        return allowAndroidCashPayment;
    }

    public void setAllowAndroidCashPayment(int allowAndroidCashPayment) {
        this.allowAndroidCashPayment = allowAndroidCashPayment;
    }

    public int getAllrecordingscreen() {
        return allrecordingscreen;
    }

    public void setAllrecordingscreen(int allrecordingscreen) {
        this.allrecordingscreen = allrecordingscreen;
    }

    public int getAllowQuiz() {
        return allowQuiz;
    }

    public void setAllowQuiz(int allowQuiz) {
        this.allowQuiz = allowQuiz;
    }

    /**
     * The setter drops the is prefix: setFirstSendArticle writes the field isFirstSendArticle, and
     * isFirstSendArticle() reads it.
     */
    public boolean isFirstSendArticle() {
        return isFirstSendArticle;
    }

    public void setFirstSendArticle(boolean firstSendArticle) {
        isFirstSendArticle = firstSendArticle;
    }

    public boolean isEarPhoneModeEnable() {
        return earPhoneModeEnable;
    }

    public void setEarPhoneModeEnable(boolean earPhoneModeEnable) {
        this.earPhoneModeEnable = earPhoneModeEnable;
    }

    public int getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(int payPassword) {
        this.payPassword = payPassword;
    }

    /**
     * Turns the int code into a boolean: true only when payPassword equals PAY_PASSWORD_OK, so 1
     * gives true while 0, the default, or any other code such as 2 gives false.
     */
    public boolean isHavePayingPassword() {
        return payPassword == PAY_PASSWORD_OK;
    }

    /**
     * These accessors are named differently from their field: they read and write newComments,
     * which toString prints under the field name.
     */
    public int getMyInteractSettingNew_comment() {
        return newComments;
    }

    public void setMyInteractSettingNew_comment(int newComments) {
        this.newComments = newComments;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public int getWechatBind() {
        return wechatBind;
    }

    /**
     * Boolean view of wechatBind next to the raw getWechatBind: only 1 counts as bound, so 0 or
     * any other code gives false.
     */
    public boolean isWechatBind() {
        return wechatBind == 1;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setWechatBind(int wechatBind) {
        this.wechatBind = wechatBind;
    }

    public int getDeviceLock() {
        return deviceLock;
    }

    public void setDeviceLock(int deviceLock) {
        this.deviceLock = deviceLock;
    }

    public int getMultipleDevice() {
        return multipleDevice;
    }

    public void setMultipleDevice(int multipleDevice) {
        this.multipleDevice = multipleDevice;
    }

    public int getImRemind() {
        return imRemind;
    }

    public void setImRemind(int imRemind) {
        this.imRemind = imRemind;
    }

    public int getVedioRemind() {
        return vedioRemind;
    }

    public void setVedioRemind(int vedioRemind) {
        this.vedioRemind = vedioRemind;
    }

    public int getArticleRemind() {
        return articleRemind;
    }

    public void setArticleRemind(int articleRemind) {
        this.articleRemind = articleRemind;
    }

    public int getCourseRemind() {
        return courseRemind;
    }

    public void setCourseRemind(int courseRemind) {
        this.courseRemind = courseRemind;
    }

    public int getOptionalStockRmind() {
        return optionalStockRmind;
    }

    public void setOptionalStockRmind(int optionalStockRmind) {
        this.optionalStockRmind = optionalStockRmind;
    }

    public int getNewsRemind() {
        return newsRemind;
    }

    public void setNewsRemind(int newsRemind) {
        this.newsRemind = newsRemind;
    }

    public int getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(int noticeContent) {
        this.noticeContent = noticeContent;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getVibrate() {
        return vibrate;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    public int getDisturbanceFree() {
        return disturbanceFree;
    }

    public void setDisturbanceFree(int disturbanceFree) {
        this.disturbanceFree = disturbanceFree;
    }

    public String getDfStartTime() {
        return dfStartTime;
    }

    public void setDfStartTime(String dfStartTime) {
        this.dfStartTime = dfStartTime;
    }

    public String getDfEndTime() {
        return dfEndTime;
    }

    public void setDfEndTime(String dfEndTime) {
        this.dfEndTime = dfEndTime;
    }

    public int getRecommendMobileFriend() {
        return recommendMobileFriend;
    }

    public void setRecommendMobileFriend(int recommendMobileFriend) {
        this.recommendMobileFriend = recommendMobileFriend;
    }

    public int getValidateFriend() {
        return validateFriend;
    }

    public void setValidateFriend(int validateFriend) {
        this.validateFriend = validateFriend;
    }

    public int getSearchByAccount() {
        return searchByAccount;
    }

    public void setSearchByAccount(int searchByAccount) {
        this.searchByAccount = searchByAccount;
    }

    public int getSearchByMobile() {
        return searchByMobile;
    }

    public void setSearchByMobile(int searchByMobile) {
        this.searchByMobile = searchByMobile;
    }

    public int getAddByGroup() {
        return addByGroup;
    }

    public void setAddByGroup(int addByGroup) {
        this.addByGroup = addByGroup;
    }

    public int getAddByQrCode() {
        return addByQrCode;
    }

    public void setAddByQrCode(int addByQrCode) {
        this.addByQrCode = addByQrCode;
    }

    public String getSpLine() {
        return spLine;
    }

    public void setSpLine(String spLine) {
        this.spLine = spLine;
    }

    public int getNigthModel() {
        return nigthModel;
    }

    public void setNigthModel(int nigthModel) {
        this.nigthModel = nigthModel;
    }

    public int getPlayVoiceOnReceiver() {
        return playVoiceOnReceiver;
    }

    public void setPlayVoiceOnReceiver(int playVoiceOnReceiver) {
        this.playVoiceOnReceiver = playVoiceOnReceiver;
    }

    public int getVideoAutoPlay() {
        return videoAutoPlay;
    }

    public void setVideoAutoPlay(int videoAutoPlay) {
        this.videoAutoPlay = videoAutoPlay;
    }

    public int getPlayByWifi() {
        return playByWifi;
    }

    public void setPlayByWifi(int playByWifi) {
        this.playByWifi = playByWifi;
    }

    public int getDownloadByWifi() {
        return downloadByWifi;
    }

    public void setDownloadByWifi(int downloadByWifi) {
        this.downloadByWifi = downloadByWifi;
    }

    public int getFriendCycle() {
        return friendCycle;
    }

    public void setFriendCycle(int friendCycle) {
        this.friendCycle = friendCycle;
    }

    public int getSmallVdOpen() {
        return smallVdOpen;
    }

    public void setSmallVdOpen(int smallVdOpen) {
        this.smallVdOpen = smallVdOpen;
    }

    @Override
    public String toString() {
        // Builds a log string from most fields, with dfStartTime, dfEndTime, spLine and address in
        // single quotes and value bare; a null string prints as null. The allow* switches,
        // wrapGoodsPayType, scoreMallShow, allrecordingscreen, the two booleans, friendCycle and
        // smallVdOpen are not included, so they have to be checked through their getters.
        return "SettingBean{" +
                "wechatBind=" + wechatBind +
                ", deviceLock=" + deviceLock +
                ", multipleDevice=" + multipleDevice +
                ", imRemind=" + imRemind +
                ", vedioRemind=" + vedioRemind +
                ", articleRemind=" + articleRemind +
                ", courseRemind=" + courseRemind +
                ", optionalStockRmind=" + optionalStockRmind +
                ", newsRemind=" + newsRemind +
                ", noticeContent=" + noticeContent +
                ", voice=" + voice +
                ", vibrate=" + vibrate +
                ", disturbanceFree=" + disturbanceFree +
                ", payPassword=" + payPassword +
                ", dfStartTime='" + dfStartTime + '\'' +
                ", dfEndTime='" + dfEndTime + '\'' +
                ", recommendMobileFriend=" + recommendMobileFriend +
                ", validateFriend=" + validateFriend +
                ", searchByAccount=" + searchByAccount +
                ", searchByMobile=" + searchByMobile +
                ", addByGroup=" + addByGroup +
                ", addByQrCode=" + addByQrCode +
                ", spLine='" + spLine + '\'' +
                ", nigthModel=" + nigthModel +
                ", playVoiceOnReceiver=" + playVoiceOnReceiver +
                ", videoAutoPlay=" + videoAutoPlay +
                ", playByWifi=" + playByWifi +
                ", downloadByWifi=" + downloadByWifi +
                ", newComments=" + newComments +
                ", address='" + address + '\'' +
                ", videoQuality=" + videoQuality +
                 ", value=" + value +
                '}';
    }
}
