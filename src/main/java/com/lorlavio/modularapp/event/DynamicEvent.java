/*
 * Describes a live-room effect by its URL, and setGiftimg and setCount return this, so a caller
 * can chain them after the constructor.
 */
package com.lorlavio.modularapp.event;

/**
 * @desc：直播里 动态效果
 */
public class DynamicEvent {

    private String dynamicUrl;
    /**
     * If the chained setters are never called, the count stays at one and giftimg stays an empty
     * string.
     */
    private int count = 1;
    private String giftimg= "";

    public DynamicEvent(String dynamicUrl){
        this.dynamicUrl=dynamicUrl;
    }

    public DynamicEvent setGiftimg(String giftimg) {
        this.giftimg = giftimg;
        return this;
    }

    public String getGiftimg() {
        return giftimg;
    }

    public DynamicEvent setCount(int count) {
        this.count = count;
        return this;
    }

    public String getDynamicUrl() {
        return dynamicUrl;
    }

    public void setDynamicUrl(String dynamicUrl) {
        this.dynamicUrl = dynamicUrl;
    }

    public int getCount() {
        return count;
    }
}
