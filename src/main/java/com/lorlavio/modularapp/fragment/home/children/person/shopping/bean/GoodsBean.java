package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

/**
 * A goods item of the store: its cover, title, money price and golden stone price.
 */
public class GoodsBean {

    private String goodId;
    private String title;
    private String coverImgUrl;
    private double price;
    private int goldPrice;

    public String getGoodId() {
        return goodId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public double getPrice() {
        return price;
    }

    public int getGoldPrice() {
        return goldPrice;
    }
}
