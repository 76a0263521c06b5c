/*
 * A plain data holder for an article draft, with one private field and a getter and setter pair
 * for each value; no setter checks or converts what it is given.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.bean;

public class ArticleDraftBean {
    private String articleAbstracts;
    private String articleCommentState;
    private String articleContent;
    private String articleId;
    private String articleMarketId;
    private String articleTitle;
    /**
     * Starts as an empty string rather than null, so getArticleTypeId returns "" until a value is
     * set. The setter still accepts null, which replaces this default.
     */
    private String articleTypeId = "";
    private String createDate;
    private String marketName;
    /**
     * Like articleTypeId, this starts as "" so reading it before any set gives an empty string;
     * every other String field here starts as null.
     */
    private String titleUrl = "";
    private String typeName;
    private String updateDate;
    /**
     * Only the String fields articleTypeId and titleUrl have an initial value; spcolumnId and the
     * others stay null until their setters run.
     */
    private String spcolumnId;
    /**
     * The three prices are plain ints that default to 0 when never set. They are stored and
     * returned as given, with no unit, rounding or range check, so a negative value passes through
     * unchanged.
     */
    private int price;

    /**
     * originPrice and vipPrice are independent of price; setting one never updates the others.
     */
    private int originPrice;
    private int vipPrice;

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public String getArticleAbstracts() {
        return articleAbstracts;
    }

    public void setArticleAbstracts(String articleAbstracts) {
        this.articleAbstracts = articleAbstracts;
    }

    public String getArticleCommentState() {
        return articleCommentState;
    }

    public void setArticleCommentState(String articleCommentState) {
        this.articleCommentState = articleCommentState;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleMarketId() {
        return articleMarketId;
    }

    public void setArticleMarketId(String articleMarketId) {
        this.articleMarketId = articleMarketId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleTypeId() {
        return articleTypeId;
    }

    public void setArticleTypeId(String articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }


}
