/*
 * Holds one device the account signed in on. Its sn, model and name share their names with
 * PhoneBean's fields, and loginTime is kept as a string.
 */
package com.lorlavio.lib_common.bean;

/**
 * A device the account signed in on.
 */
public class SignInDevicesBean {
    private String sn;
    private int clientType;
    private String model;
    private String loginTime;
    private String name;

    public String getSn() {
        return sn;
    }

    public int getClientType() {
        return clientType;
    }

    public String getModel() {
        return model;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getName() {
        return name;
    }
}
