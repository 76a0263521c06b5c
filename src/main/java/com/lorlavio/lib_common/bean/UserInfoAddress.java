/*
 * Holds the user's address as four strings, from country down to area.
 */
package com.lorlavio.lib_common.bean;

/**
 * Where the user lives.
 */
public class UserInfoAddress {
    /**
     * country has no setter, so an edit can change province, city and area but keeps the country
     * as loaded.
     */
    private String country;
    private String province;
    private String city;
    private String area;

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
