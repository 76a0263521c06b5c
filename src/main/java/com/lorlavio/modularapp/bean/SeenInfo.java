/*
 * Holds one viewing-history record. The Gson annotations accept both camel-case and snake_case
 * keys for the user id and the seen time, and getSeenTimeEx reformats the stored time string for
 * display.
 */
package com.lorlavio.modularapp.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.utils.DateUtils;

import java.util.Date;

public class SeenInfo {
    private String seenId;
    @SerializedName(value = "userId",alternate = {"user_id"})
    private String user_id;
    @SerializedName(value = "seenTime",alternate = {"seen_time"})
    private String seen_time;
    private String id;
    private String title;
    private String titleUrl;
    /**
     * Stored as a raw int; no codes are defined or checked here.
     */
    private int type;

    private String spcolumnId;

    private String author;

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSeenId() {
        return seenId;
    }

    public void setSeenId(String seenId) {
        this.seenId = seenId;
    }

    public String getSeen_time() {
        return seen_time;
    }

    /**
     * Parses seen_time with the fixed layout yyyy-MM-dd HH:mm:ss and formats the result with the
     * caller's pattern. Several cases return seen_time unchanged: a null or empty value, a parse
     * that yields null, or any exception thrown during parsing or formatting. The caller therefore
     * gets no exception from here but may get null back.
     */
    public String getSeenTimeEx(String pattern) {
        if (!TextUtils.isEmpty(seen_time)) {
            try {
                Date date   =   DateUtils.parseDate(seen_time, "yyyy-MM-dd HH:mm:ss");
                if (date != null) {
                    return DateUtils.formatDate(date, pattern);
                }
            } catch (Exception e) {
                return seen_time;
            }
        }
        return seen_time;

    }

    public void setSeen_time(String seen_time) {
        this.seen_time = seen_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
