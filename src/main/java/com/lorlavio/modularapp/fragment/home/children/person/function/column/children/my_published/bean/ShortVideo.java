/*
 * A plain data holder for a short video entry: each private field has a matching getter and setter
 * that store and return the value unchanged, with no validation.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.bean;

public class ShortVideo {

    /**
     * Identifiers and text fields stay null until set; the int counters and uiPos default to 0.
     */
    private String smallVideoId;
    /**
     * approvalTime is kept as a String while publishTime below is a long, so the two times use
     * different types and the class converts neither.
     */
    private String approvalTime;
    private String marketId;
    private String title;
    private String titleUrl;
    private int vipPrice;
    private String typeId;
    /**
     * The counters collectNum, readNum, commentNum and praiseNum are plain ints with no lower
     * bound; a setter stores whatever number it receives.
     */
    private int collectNum;
    /**
     * uiPos is stored beside the server-style fields but nothing here ties it to them; it is just
     * an int that defaults to 0.
     */
    private int uiPos;

    private String mediaId;
    private int readNum;
    private int commentNum;
    private int praiseNum;
    private String describ;
    /**
     * A long, so it defaults to 0L when never set.
     */
    private long publishTime;

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getUiPos() {
        return uiPos;
    }

    public void setUiPos(int uiPos) {
        this.uiPos = uiPos;
    }

    public String getSmallVideoId() {
        return smallVideoId;
    }

    public void setSmallVideoId(String smallVideoId) {
        this.smallVideoId = smallVideoId;
    }

    public String getApprovalTime() {
        return approvalTime;
    }

    public void setApprovalTime(String approvalTime) {
        this.approvalTime = approvalTime;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getDescrib() {
        return describ;
    }

    public void setDescrib(String describ) {
        this.describ = describ;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
