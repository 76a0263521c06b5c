package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

import java.util.List;

/**
 * A district of the address picker with its streets.
 */
public class DistrictBean {

    private String id;
    private String name;
    private List<DistrictforBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictforBean> getCityList() {
        return cityList;
    }
}
