/*
 * Wraps the SKU list of one goods item; skuList is null until it is filled. Each SkuListBean is
 * Serializable on its own but the wrapper is not, so single SKUs can be passed along while writing
 * out the wrapper fails.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import java.io.Serializable;
import java.util.List;

/**
 * The SKUs (specifications) of one goods item, as GET_SKU_LIST returns them.
 */
public class ExSKUbeans {
    private List<SkuListBean> skuList;

    public List<SkuListBean> getSkuList() {
        return skuList;
    }

    public static class SkuListBean implements Serializable {
        private String skuId;
        private String attrs;
        private String imgUrl;
        /**
         * Unlike the doubles in ExGoodbeans, these prices are Strings and must be parsed before
         * any arithmetic; Double.parseDouble throws on null or non-numeric text.
         */
        private String costPrice;
        private String marketPrice;
        private String sellPrice;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getAttrs() {
            return attrs;
        }

        public void setAttrs(String attrs) {
            this.attrs = attrs;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }
    }
}
