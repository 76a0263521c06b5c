package com.lorlavio.modularapp.fragment.home.children.news.stock_picker;

/**
 * A stock picker (a named stock selection); isVipWatch 1 means only members may open it.
 */
public class StockNode {
    private String pickerId;
    private String name;
    private String remark;
    private int isVipWatch;

    public String getPickerId() {
        return pickerId;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public int getIsVipWatch() {
        return isVipWatch;
    }
}
