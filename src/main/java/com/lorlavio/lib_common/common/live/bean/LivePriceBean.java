package com.lorlavio.lib_common.common.live.bean;

/**
 * Price of a live course and whether the user paid it.
 */
public class LivePriceBean {
    private String csTabId;
    private int price;
    private int originPrice;
    private int isPayed;

    public String getCsTabId() {
        return csTabId;
    }

    public int getPrice() {
        return price;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public int getIsPayed() {
        return isPayed;
    }
}
