/*
 * Holds one gift bundled with a live course as read-only values: goods name, spName, a day count,
 * and two image links.
 */
package com.lorlavio.lib_common.common.live.bean;

/**
 * A gift that comes with a live course.
 */
public class LiveGiveBean {
    private String goodsName;
    private String spName;
    private int days;
    private String headUrl;
    private String coverUrl;

    public String getGoodsName() {
        return goodsName;
    }

    public String getSpName() {
        return spName;
    }

    public int getDays() {
        return days;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
