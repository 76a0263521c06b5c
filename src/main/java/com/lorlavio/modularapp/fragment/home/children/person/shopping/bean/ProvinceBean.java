package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

import java.util.List;

/**
 * A province of the address picker with its cities.
 */
public class ProvinceBean {

    private String id;
    private String name;
    private List<CityBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
