/*
 * Group row of a course comment list that Gson fills from either of two JSON key sets, holding the
 * commenter, the text, the rating, the timestamp and the nested child replies. It joins the
 * multi-type list as item type 0. getCreateTimeEx reformats the stored timestamp for display and
 * falls back to the raw string when that fails.
 */
package com.lorlavio.lib_common.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseCommentGroup extends CourseCommentMultipleItem {
    /**
     * Gson reads either the value key or the alternate key into this field and writes the value
     * key when serializing; the same pairing holds for the annotated fields below.
     */
    @SerializedName(alternate = "headUrl", value = "user_avatar")
    private String user_avatar;
    @SerializedName(alternate = "commentName", value = "user_name")
    private String user_name;
    @SerializedName(alternate = "vipStatus", value = "vip_status")
    private int vip_status;
    @SerializedName(alternate = "createTime", value = "create_time")
    private String create_time;
    @SerializedName(alternate = "commentContent", value = "comment_words")
    private String comment_words;
    @SerializedName(alternate = "level", value = "rating_bar")
    private int rating_bar;
    /**
     * watch_state is also filled from a JSON key named content.
     */
    @SerializedName(alternate = "content", value = "watch_state")
    private String watch_state;
    /**
     * These two have no annotation, so they map only to JSON keys spelled exactly commentUserId
     * and commentId.
     */
    private String commentUserId;
    private String commentId;
    /**
     * Starts as an empty list, so it stays non-null when the JSON has neither a children nor a
     * courseRspList key.
     */
    @SerializedName(alternate = "courseRspList", value = "children")
    private List<CourseCommentChild> children = new ArrayList<>();

    public List<CourseCommentChild> getChildren() {
        return children;
    }

    public void setChildren(List<CourseCommentChild> children) {
        this.children = children;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getVip_status() {
        return vip_status;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Parses create_time with the pattern yyyy-MM-dd HH:mm:ss and reformats it with the caller's
     * pattern. An empty or null time, a null parse result or any exception returns create_time
     * unchanged.
     */
    public String getCreateTimeEx(String format){
        if(!TextUtils.isEmpty(create_time)){
            try {
                Date date= DateUtils.parseDate(create_time,"yyyy-MM-dd HH:mm:ss");
                if(date!=null){
                    return  DateUtils.formatDate(date,format);
                }
            } catch (Exception e) {
                return create_time;
            }
        }
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getComment_words() {
        return comment_words;
    }

    public void setComment_words(String comment_words) {
        this.comment_words = comment_words;
    }

    public int getRating_bar() {
        return rating_bar;
    }

    public void setRating_bar(int rating_bar) {
        this.rating_bar = rating_bar;
    }

    public String getWatch_state() {
        return watch_state;
    }

    public void setWatch_state(String watch_state) {
        this.watch_state = watch_state;
    }


    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }


    /**
     * 0 equals COURSE_COMMENT_GROUP, which marks this as a group row for the adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
