package com.lorlavio.lib_common.bean;

/**
 * The device as requests report it in the g-device header.
 */
public class PhoneBean {
    private String name;
    private String model;
    private String sn;

    public void setName(String name) {
        this.name = name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
