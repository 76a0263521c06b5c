/*
 * Mutable pair of buy and collection flags for a live-room product; both start as false and are
 * set separately through their setters.
 */
package com.lorlavio.modularapp.event;

/**
 * @desc：直播间商品的操作 购买 收藏
 */
public class LiveGoodsEvent {

    private boolean isBuy;
    private boolean isCollection;

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }
}
