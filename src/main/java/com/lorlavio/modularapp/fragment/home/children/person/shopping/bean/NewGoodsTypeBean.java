package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

import java.io.Serializable;

/**
 * A goods category of the points shop; catId 0 is all goods.
 */
public class NewGoodsTypeBean implements Serializable {

    private int catId;
    private String name;

    public int getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
