/*
 * Read-only exchange record: every field has a getter and none has a setter, so values are fixed
 * when the object is built. Points (score) and money (payRmb, freight) are kept in separate
 * fields. The flags isThrdGoods and isWrap are ints rather than booleans.
 */
package com.lorlavio.modularapp.fragment.home.children.news.stock_picker;

import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.ExGoodbeans;

/**
 * A points shop exchange record: the order, its goods and SKU, what was paid (points, money and
 * freight), its status (0 unpaid, -1/-2 cancelled) and whether it is third-party or wrap goods.
 */
public class StockSynthesizeNode {
    private String orderId;
    private String goodsId;
    private String skuId;
    private String name;
    private String coverUrl;
    private int score;
    private double payRmb;
    private double freight;
    private int payType;
    private int num;
    /**
     * Holds the status codes the class comment lists; nothing here maps them to text.
     */
    private int status;
    /**
     * A long, unlike the string createTime, so it carries a numeric value rather than formatted
     * text.
     */
    private long timeToPay;
    private String createTime;
    private int isThrdGoods;
    private int isWrap;
    /**
     * Reuses the welfare type nested in ExGoodbeans, so a change to that class changes what this
     * record carries.
     */
    private ExGoodbeans.WelfareBean welfare;

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getScore() {
        return score;
    }

    public double getPayRmb() {
        return payRmb;
    }

    public double getFreight() {
        return freight;
    }

    public int getPayType() {
        return payType;
    }

    public int getNum() {
        return num;
    }

    public int getStatus() {
        return status;
    }

    public long getTimeToPay() {
        return timeToPay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsThrdGoods() {
        return isThrdGoods;
    }

    public int getIsWrap() {
        return isWrap;
    }

    public ExGoodbeans.WelfareBean getWelfare() {
        return welfare;
    }
}
