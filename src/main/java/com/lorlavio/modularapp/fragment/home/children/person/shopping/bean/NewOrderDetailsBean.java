/*
 * Holds one points-shop order as read-only fields with two nested parts. GoodsInfoBean carries the
 * item's name, cover and money paid. ReceiverInfoBean carries the receiver's name and address,
 * split into province, city, area, street and addr. The outer bean adds the order id, status code,
 * creation time, points spent, and delivery company and tracking number.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

/**
 * An order of the points shop: the goods, the receiver, the points used, the delivery and the status.
 */
public class NewOrderDetailsBean {

    private String orderId;
    private int status;
    /**
     * A raw long, unlike the string times of other beans; formatting is left to the caller.
     */
    private long createTime;
    private int score;
    private String expressCompany;
    private String expressNo;
    /**
     * The getters return the nested objects themselves, so callers share the same instances.
     */
    private GoodsInfoBean goodsInfo;
    private ReceiverInfoBean receiverInfo;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getScore() {
        return score;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public ReceiverInfoBean getReceiverInfo() {
        return receiverInfo;
    }

    /**
     * Who receives the order and where.
     */
    public static class ReceiverInfoBean {

        private String name;
        private String province;
        private String city;
        private String area;
        private String street;
        private String addr;

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getStreet() {
            return street;
        }

        public String getAddr() {
            return addr;
        }
    }

    /**
     * The goods of the order and what was paid for it.
     */
    public static class GoodsInfoBean {

        private String name;
        private String coverUrl;
        /**
         * A double for money, beside the outer int score for points, so an order records both.
         */
        private double payRmb;

        public String getName() {
            return name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public double getPayRmb() {
            return payRmb;
        }
    }
}
