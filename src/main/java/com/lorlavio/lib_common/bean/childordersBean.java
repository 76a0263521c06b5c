/*
 * Holds one item of an order with its delivery details: name, an int status code, carrier name,
 * tracking number and cover link, all read-only.
 */
package com.lorlavio.lib_common.bean;

/**
 * One item of an order and its delivery.
 */
public class childordersBean {
    private String name;
    private int status;
    private String exCompany;
    private String expressNo;
    private String coverUrl;

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getExCompany() {
        return exCompany;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
