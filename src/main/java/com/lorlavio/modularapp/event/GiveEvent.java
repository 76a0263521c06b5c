/*
 * Mutable holder for a gift count and an image URL, both filled through setters after no-arg
 * construction; giftCount is zero and ImgUrl is null until they are set.
 */
package com.lorlavio.modularapp.event;

/**
 * @desc：赠送礼物  直播间
 */
public class GiveEvent {
    private int giftCount;
    private String ImgUrl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
}
