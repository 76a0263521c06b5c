package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

import java.util.List;

/**
 * A city of the address picker with its districts; a hot city also names its province.
 */
public class CityBean {

    private String id;
    private String name;
    private String provinceId;
    private List<DistrictBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public List<DistrictBean> getCityList() {
        return cityList;
    }
}
