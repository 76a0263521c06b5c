/*
 * Cloud-drive video record that adds creation time, status, validity period and reference count,
 * all as strings, to CentreVideoInfo. The creation time can be read back reformatted, and the list
 * item type comes from a field with a default of 0.
 */
package com.lorlavio.modularapp.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 云盘视频信息
 */

public class CloudVideoInfo extends CentreVideoInfo implements Serializable {

    @SerializedName(value = "createTime",alternate = "creationTime")
    private String createTime;
    private String status;//状态
    private String lease;//有效期
    private String refTimes;//引用次数

    public String getRefTimes() {
        return refTimes;
    }

    public void setRefTimes(String refTimes) {
        this.refTimes = refTimes;
    }

    public String getCreateTime() {
        return createTime;
    }


    /**
     * @param format 目标时间格式
     * @return 按 yyyy-MM-dd 解析后以目标格式输出的创建时间，无法解析时返回原值
     */
    public String getCreateTimeEx(String format) {
        // Parses the stored value as yyyy-MM-dd and reformats it, so with format "MM/dd" the
        // result shows month and day. If the value is null or empty, fails to parse or parses to
        // null, the raw string is returned.
        if (!TextUtils.isEmpty(createTime)) {
            try {
                Date date = DateUtils.parseDate(createTime, "yyyy-MM-dd");
                if (date != null) {
                    return DateUtils.formatDate(date, format);
                }
            } catch (Exception e) {
                return this.createTime;
            }
        }
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLease() {
        return lease;
    }

    public void setLease(String lease) {
        this.lease = lease;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Defaults to 0, and Gson can fill it from an "itemType" JSON field; it replaces the parent's
     * fixed 0.
     */
    private int itemType = 0;

    @Override
    public int getItemType() {
        return itemType;
    }
}
