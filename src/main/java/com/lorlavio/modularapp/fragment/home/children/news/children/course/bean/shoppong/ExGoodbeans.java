/*
 * Holds one points-shop goods item as plain fields with getters and setters and no logic of its
 * own. The same class serves a goods listing and an order record: the order fields orderId,
 * status, timeToPay, freight, payRmb and welfare stay null or zero when an item is not an order.
 * The class and its nested WelfareBean are both Serializable, so a whole item can be written out,
 * for example as an Intent extra. Adding a field whose type is not Serializable would make that
 * write fail.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import java.io.Serializable;

/**
 * A goods item of the points shop as the order and detail pages carry it: the goods, its prices,
 * and for an order record its order, status, freight and gift (welfare).
 */
public class ExGoodbeans implements Serializable {
    private String goodsId;
    private String spuId;
    private String skuId;
    private String name;
    private String coverUrl;
    private String dtlList;
    /**
     * The prices, like payRmb, are doubles, so an amount such as 0.1 is stored inexactly; round it
     * for display or comparison rather than testing it with ==.
     */
    private double costPrice;
    private double marketPrice;
    private double sellPrice;
    /**
     * score, lowestNum, limits and validDays are ints that read 0 when never set, so a missing
     * value looks the same as a real zero.
     */
    private int score;
    private String createTime;
    private int lowestNum;
    private int limits;
    private int validDays;
    private String orderId;
    private double payRmb;
    private int status;
    /**
     * timeToPay is a long; nothing in this class converts it or gives it a unit.
     */
    private long timeToPay;
    private double freight;
    /**
     * welfare is null unless set, so check it before calling getWelfare().getName().
     */
    private WelfareBean welfare;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDtlList() {
        return dtlList;
    }

    public void setDtlList(String dtlList) {
        this.dtlList = dtlList;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLowestNum() {
        return lowestNum;
    }

    public void setLowestNum(int lowestNum) {
        this.lowestNum = lowestNum;
    }

    public int getLimits() {
        return limits;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayRmb(double payRmb) {
        this.payRmb = payRmb;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimeToPay() {
        return timeToPay;
    }

    public void setTimeToPay(long timeToPay) {
        this.timeToPay = timeToPay;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public WelfareBean getWelfare() {
        return welfare;
    }

    public void setWelfare(WelfareBean welfare) {
        this.welfare = welfare;
    }

    /**
     * Static, so it can be created and serialized without an enclosing ExGoodbeans; it holds only
     * a name and has no setter.
     */
    public static class WelfareBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
