/*
 * Holds one good sold in a live room as read-only values: id, name, price, an int wrap flag, a
 * score, its cover link and a Welfare gift object.
 */
package com.lorlavio.lib_common.bean;

/**
 * A physical good sold in a live room.
 */
public class physicalgoodsBean {
    private String goodsId;
    private String name;
    /**
     * The price is a double, so display code may need to round it.
     */
    private double sellPrice;
    private int isWrap;
    private int score;
    private String coverUrl;
    private Welfare welfare;

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public int getIsWrap() {
        return isWrap;
    }

    public int getScore() {
        return score;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Welfare getWelfare() {
        return welfare;
    }

    /**
     * The gift that comes with the good.
     */
    public static class Welfare {
        /**
         * The gift's name is its only field. The welfare field is null when not filled, so check
         * it before calling getName.
         */
        private String name;

        public String getName() {
            return name;
        }
    }
}
