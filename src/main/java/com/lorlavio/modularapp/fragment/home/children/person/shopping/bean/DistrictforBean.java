package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

/**
 * A street, the fourth level of the address picker.
 */
public class DistrictforBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
