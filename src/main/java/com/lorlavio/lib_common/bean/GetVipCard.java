/*
 * Read-only view of the user's membership card: status, name and end time in both a raw and a
 * formatted form.
 */
package com.lorlavio.lib_common.bean;

import java.io.Serializable;

/**
 * The user's membership card.
 */
public class GetVipCard implements Serializable {
    private int status;
    private String endTime;
    private String vipName;
    private String endTimeFormat;

    public int getStatus() {
        return status;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getVipName() {
        return vipName;
    }

    public String getEndTimeFormat() {
        return endTimeFormat;
    }
}
