/*
 * Holds one collected item in private fields with getters only. Besides what CollectBean has, it
 * carries a type number and an author, and its time getter is getCreatTime, spelled as its field.
 */
package com.lorlavio.modularapp.bean;

/**
 * A collected item; type 1 is an article, 2 a course.
 */
public class CollectInfo {

    private String id;
    private String spcolumnId;
    private String title;
    private String titleUrl;
    private String author;
    private String creatTime;
    /**
     * Only 1 and 2 are described; other values get no meaning here.
     */
    private int type;
    private int isCharge;
    private int isBuy;
    private double price;
    private double vipPrice;
    private double originPrice;

    public String getId() {
        return id;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public int getType() {
        return type;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public double getPrice() {
        return price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public double getOriginPrice() {
        return originPrice;
    }
}
