package com.lorlavio.modularapp.fragment.home.children.news.stock_picker;

/**
 * A points record: type 0 spent, otherwise earned; the points, what for and when.
 */
public class SubsidiaryNode {
    private int type;
    private int score;
    private String note;
    private String createTime;

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public String getNote() {
        return note;
    }

    public String getCreateTime() {
        return createTime;
    }
}
