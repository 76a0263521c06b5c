/*
 * Models one live room for membership lists; it implements BaseMembershipListBean with a fixed
 * item type and is Serializable. Most accessors pass fields straight through. Several getters
 * instead turn stored int flags into booleans, and the price getters go through
 * CommonUtil.coinrmbs on read. getMarketNameAndCourseName builds a display label from two fields.
 * Because the setters take raw ints, the value set is not what the matching getter returns for
 * status, isCharge, price and originPrice.
 */
package com.lorlavio.lib_common.common.live;

import android.text.TextUtils;

import com.lorlavio.lib_common.bean.membership_list_bean.BaseMembershipListBean;
import com.lorlavio.lib_common.database.bean.CommonUtil;

import java.io.Serializable;

public class LiveInfo implements BaseMembershipListBean, Serializable {
    private String channelId;
    private String chatRoomId;
    private String columnName;
    private String coverUrl;
    private String liveId;
    private int persons;
    /**
     * Public, unlike the other fields, so code can read the raw int directly, while getStatus only
     * reports whether it equals 2.
     */
    public int status;
    private String name;
    private String spName;
    private String spcolumnId;
    private String headUrl;
    private String themeName;//课程或视频名字
    private int isPlayBack;//是否能点播
    private String marketName;
    private String csTabId;//绑定课程--> 课程或课时id
    private String csCoverUrl;//绑定课程--> 课程或课时图片
    /// 以下需要时才去解析
    private int price;//付费时-价格
    private int isCharge; //是否收费（0：不收费，1收费）
    private int isPayed;// 是否付费（0：未付费，1:已付费）
    private int isPwd;// 是否设置密码（100：未设置密码，101:已设置密码）
    private String describe;// 简介
    private String bgurl;
    private String validDateTo;// 过期的直播间
    private int hasPurchaseGive;//是否有礼物，0:没有礼物，非0:有礼物
    /**
     * Held as a double but set only from an int; getOriginPrice passes it through
     * CommonUtil.coinrmbs.
     */
    private double originPrice;//原价
    private boolean vipRoom;//精品课程vip标识

    public boolean getVipRoom() {
        return vipRoom;
    }

    public void setVipRoom(boolean vipRoom) {
        this.vipRoom = vipRoom;
    }

    public int getHasPurchaseGive() {
        return hasPurchaseGive;
    }

    public void setHasPurchaseGive(int hasPurchaseGive) {
        this.hasPurchaseGive = hasPurchaseGive;
    }

    public String getValidDateTo() {
        return validDateTo;
    }

    public void setValidDateTo(String validDateTo) {
        this.validDateTo = validDateTo;
    }

    public int getIsPwd() {
        return isPwd;
    }

    public void setIsPwd(int isPwd) {
        this.isPwd = isPwd;
    }

    public String getBgurl() {
        return bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    public int getIsPlayBack() {
        return isPlayBack;
    }

    public void setIsPlayBack(int isPlayBack) {
        this.isPlayBack = isPlayBack;
    }

    public String getCsTabId() {
        return csTabId;
    }

    public void setCsTabId(String csTabId) {
        this.csTabId = csTabId;
    }

    public String getCsCoverUrl() {
        return csCoverUrl;
    }

    public void setCsCoverUrl(String csCoverUrl) {
        this.csCoverUrl = csCoverUrl;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public double getOriginPrice() {
        return CommonUtil.coinrmbs(originPrice);
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    /**
     * True only when isCharge is 0, while getIsCharge is true only when it is 1. Any other value,
     * say 2, makes both false.
     */
    public boolean isFree() {
        return isCharge == 0;
    }

    /**
     * Boolean view of isPayed, true only for 1; getIsPayed still returns the raw int, so both
     * readings exist side by side.
     */
    public boolean isPayed() {
        return isPayed == 1;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Named like a getter for the int, but returns a boolean that is true only when isCharge is 1.
     */
    public boolean getIsCharge() {
        return isCharge == 1;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    /**
     * Converted on every read; the stored int stays unchanged.
     */
    public double getPrice() {
        return CommonUtil.coinrmbs(price);
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getIsPayed() {
        return isPayed;
    }

    public void setIsPayed(int isPayed) {
        this.isPayed = isPayed;
    }

    /**
     * Example: marketName "A" with columnName "B" gives "A · B", and a null or empty marketName
     * gives just "B". A null columnName is appended by StringBuilder as the text "null".
     */
    public String getMarketNameAndCourseName() {
        StringBuilder sb = new StringBuilder();
        // TextUtils.isEmpty treats null and "" alike, so neither adds the separator.
        if (!TextUtils.isEmpty(marketName)) {
            sb.append(marketName).append(" · ");
        }
        sb.append(columnName);
        return sb.toString();
    }

    /**
     * Returns a boolean although setStatus takes an int: status 2 gives true, and any other value
     * gives false.
     */
    public boolean getStatus() {
        return status == 2;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPersons() {
        return persons;
    }

    public void setPersons(int persons) {
        this.persons = persons;
    }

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

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public int getItemType() {
        // Returns the same constant for every instance, whatever fields are set.
        return 1;
    }
}
