/*
 * Carries purchase state for a custom attachment built with 12. parseData reads csTabId,
 * purchased, price and vipPrice, and packData writes back those same four keys. Prices are stored
 * as raw numbers and passed through CommonUtil.coinrmb only in the getters. chatRoomInfo and
 * liveId live only on this object and are never serialized.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.lorlavio.modularapp.util.CommonUtil;

public class UnpurChasedAttachment extends CustomAttachment {

    private ChatRoomInfo chatRoomInfo;
    private String liveId = "";
    private double price;
    private double vipPrice;
    private String CSTAB_ID;
    private boolean PURCHASED;

    public ChatRoomInfo getChatRoomInfo() {
        return chatRoomInfo;
    }

    public void setChatRoomInfo(ChatRoomInfo info) {
        this.chatRoomInfo = info;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public double getPrice() {
        // Returns the converted value, while packData writes the raw stored price, so the getter
        // and the packed JSON can differ.
        return CommonUtil.coinrmb(price);
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public double getVipPrice() {
        return CommonUtil.coinrmb(vipPrice);
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getCSTAB_ID() {
        return CSTAB_ID;
    }

    public void setCSTAB_ID(String CSTAB_ID) {
        this.CSTAB_ID = CSTAB_ID;
    }

    public boolean isPURCHASED() {
        return PURCHASED;
    }

    public void setPURCHASED(boolean PURCHASED) {
        this.PURCHASED = PURCHASED;
    }

    public UnpurChasedAttachment() {
        super(12);
    }

    public UnpurChasedAttachment(String CSTAB_ID, boolean PURCHASED) {
        this();
    }

    @Override
    protected void parseData(JSONObject data) {
        this.CSTAB_ID = data.getString("csTabId");
        // purchased, price and vipPrice must be present in data, because the boxed Boolean and
        // Integer results are unboxed into primitive fields.
        this.PURCHASED = data.getBoolean("purchased");
        this.price = data.getInteger("price");
        this.vipPrice = data.getInteger("vipPrice");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        try {
            data.put("csTabId", CSTAB_ID);
            data.put("purchased", PURCHASED);
            // price and vipPrice go out as Double values taken from the double fields, not the
            // coinrmb-converted amounts.
            data.put("price", price);
            data.put("vipPrice", vipPrice);
        } catch (Exception e) {
        }

        return data;

    }
}
