package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

import java.io.Serializable;

/**
 * A goods category of the store; id 0 is all goods.
 */
public class GoodsTypeBean implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
