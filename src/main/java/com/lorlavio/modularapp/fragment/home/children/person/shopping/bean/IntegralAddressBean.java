/*
 * Holds one saved address as read-only fields: the receiver's name and mobile, the province, city
 * and area names alongside their codes, the free-text addr, and isDefault as an int flag.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

/**
 * A shipping address of the user: region names and codes, street, details and whether it is the default (isDefault 1).
 */
public class IntegralAddressBean {

    private String addressId;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String addr;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    /**
     * streetCode has no name field beside it, unlike the three levels above, so the street is kept
     * only as a code.
     */
    private String streetCode;
    private int isDefault;

    public String getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddr() {
        return addr;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
