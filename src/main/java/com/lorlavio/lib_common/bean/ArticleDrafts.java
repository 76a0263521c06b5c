/*
 * Read-only holder for a stored article draft: every field has a getter and none has a setter, so
 * whatever fills it must write the fields directly.
 */
package com.lorlavio.lib_common.bean;

/**
 * A saved article draft, as the editor restores it.
 */
public class ArticleDrafts {
    private String typeName;
    private String marketName;
    private String updateDate;
    private String createDate;
    /**
     * Kept as text rather than a boolean, so callers compare its string value.
     */
    private String isCharge;
    /**
     * Three separate int prices are held; no conversion or check happens here.
     */
    private int priceValue;
    private int originPriceValue;
    private int vipPriceValue;
    private int articleCommentState;

    public String getTypeName() {
        return typeName;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public int getPriceValue() {
        return priceValue;
    }

    public int getOriginPriceValue() {
        return originPriceValue;
    }

    public int getVipPriceValue() {
        return vipPriceValue;
    }

    public int getArticleCommentState() {
        return articleCommentState;
    }
}
