package com.lorlavio.modularapp.live.give_gift.bean;

/**
 * One gift of the live room's gift list: its price in golden stones, images and animation, and
 * whether the sender picks a count (isNeedNum).
 */
public class GiftBean {

    private String giftId;
    private String name;
    private int price;
    private String giftPrice;
    private String imgUrl;
    private String dynamicUrl;
    private int state;
    private int size;
    private int isNeedNum;

    public String getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDynamicUrl() {
        return dynamicUrl;
    }

    public int getState() {
        return state;
    }

    public int getSize() {
        return size;
    }

    public int getIsNeedNum() {
        return isNeedNum;
    }
}
