/*
 * Holds the two goods lists of the points shop; either list is null when the source lacks it. Both
 * kinds share every field through the abstract GoodsBean and differ only in the row type that
 * getItemType returns: 1 for exchange goods and 3 for card goods. That value is what lets one list
 * show both kinds with different rows.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import com.lorlavio.lib_common.bean.membership_list_bean.BaseMembershipListBean;

import java.io.Serializable;
import java.util.List;

/**
 * The points shop's goods (GET_INTEGRAL_LIST): exchange goods and card goods. Each item is a row
 * of the shop panel; the goods lists also parse single items of it.
 */
public class MycommodityBean {
    private List<ExGoodsBean> exGoods;
    private List<CardGoodsBean> cardGoods;

    public List<ExGoodsBean> getExGoods() {
        return exGoods;
    }

    public List<CardGoodsBean> getCardGoods() {
        return cardGoods;
    }

    /**
     * Abstract, so only the two subclasses can be created, and getItemType is left to them. There
     * are no setters, so code outside can only read the fields.
     */
    public abstract static class GoodsBean implements BaseMembershipListBean, Serializable {
        private String goodsId;
        private String spuId;
        private String name;
        private String coverUrl;
        private String dtlList;
        /**
         * Prices are doubles here as in ExGoodbeans, so the same care about inexact amounts
         * applies; ints such as score and isWrap read 0 when absent.
         */
        private double costPrice;
        private double marketPrice;
        private double sellPrice;
        private int score;
        private String createTime;
        private int lowestNum;
        private int validDays;
        private int isWrap;

        public String getGoodsId() {
            return goodsId;
        }

        public String getSpuId() {
            return spuId;
        }

        public String getName() {
            return name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDtlList() {
            return dtlList;
        }

        public double getCostPrice() {
            return costPrice;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public double getSellPrice() {
            return sellPrice;
        }

        public int getScore() {
            return score;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getLowestNum() {
            return lowestNum;
        }

        public int getValidDays() {
            return validDays;
        }

        public int getIsWrap() {
            return isWrap;
        }
    }

    /**
     * An exchange goods item (list row type 1).
     */
    public static class ExGoodsBean extends GoodsBean {
        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * A card (coupon) goods item (list row type 3).
     */
    public static class CardGoodsBean extends GoodsBean {
        @Override
        public int getItemType() {
            return 3;
        }
    }
}
