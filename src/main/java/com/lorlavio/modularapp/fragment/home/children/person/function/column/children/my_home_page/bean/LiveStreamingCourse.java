/*
 * Describes one live course row for a multi-type list. getItemType tells the list adapter whether
 * the row is a group header or a child entry. The two time getters turn raw millisecond strings
 * from JSON into HH:mm text for display.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LiveStreamingCourse implements MultiItemEntity {
    public static final int GROUP_BEAN = 0;
    public static final int CHILD_BEAN = 1;

    @SerializedName("courseId")
    private String courseId ;
    @SerializedName("userId")
    private String userId ;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns "00:00" for a null, empty or non-digit startTime, e.g. "abc" or "-5". Otherwise it
     * parses the digits as milliseconds and formats them with a new HH:mm formatter per call,
     * because SimpleDateFormat instances are not thread-safe to share. A digit string beyond long
     * range makes Long.valueOf throw NumberFormatException.
     */
    public String getLiveStartTime() {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm", Locale.getDefault());
        if (!TextUtils.isEmpty(liveStartTime) && TextUtils.isDigitsOnly(liveStartTime)){
            return TimeUtils.millis2String(Long.valueOf(liveStartTime),simpleDateFormat);
        }else {
            return "00:00";
        }
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    /**
     * Same rules as getLiveStartTime, applied to endTime.
     */
    public String getLiveEndTime() {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm", Locale.getDefault());
        if (!TextUtils.isEmpty(liveEndTime) && TextUtils.isDigitsOnly(liveEndTime)){
            return TimeUtils.millis2String(Long.valueOf(liveEndTime),simpleDateFormat);
        }else {
            return "00:00";
        }
    }

    public void setLiveEndTime(String liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getCourseTheme() {
        return courseTheme;
    }

    public void setCourseTheme(String courseTheme) {
        this.courseTheme = courseTheme;
    }

    @SerializedName("startTime")
    private String liveStartTime ;
    @SerializedName("endTime")
    private String liveEndTime ;
    @SerializedName("name")
    private String courseTheme ;

    public String getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(String liveDate) {
        this.liveDate = liveDate;
    }

    private String liveDate ;



    /**
     * Defaults to CHILD_BEAN. The implicit no-arg constructor runs this initializer when Gson
     * builds the object, so only rows flagged with setItemType(GROUP_BEAN) are headers.
     */
    private int itemType=CHILD_BEAN;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
