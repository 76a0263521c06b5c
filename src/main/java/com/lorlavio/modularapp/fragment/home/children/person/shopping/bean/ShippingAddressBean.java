/*
 * Holds one shipping address as seven string fields with getters only; nothing in the class
 * assigns them, so each stays null until something outside fills the fields.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

/**
 * The user's default shipping address.
 */
public class ShippingAddressBean {

    private String addressId;
    private String addressee;
    private String phoneNumber;
    /**
     * Province, city and area are kept as separate strings beside the free-text address line, so
     * each part can be shown or changed on its own.
     */
    private String province;
    private String city;
    private String area;
    private String address;

    public String getAddressId() {
        return addressId;
    }

    public String getAddressee() {
        return addressee;
    }

    public String getPhoneNumber() {
        return phoneNumber;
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

    public String getAddress() {
        return address;
    }
}
