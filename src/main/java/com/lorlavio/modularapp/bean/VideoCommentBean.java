/*
 * Holds one comment on a short video together with its replies, for a comment list built on
 * CourseCommentMultipleItem. It only stores values and adds no logic beyond a fixed item type.
 */
package com.lorlavio.modularapp.bean;

import com.lorlavio.lib_common.bean.CourseCommentMultipleItem;

import java.io.Serializable;
import java.util.List;

public class VideoCommentBean extends CourseCommentMultipleItem implements Serializable {

    private String commentId;
    private String commentContent;
    /**
     * Dates are numeric longs here, unlike the string dates in SearchVideoInfo; this class does no
     * conversion.
     */
    private long createDate;
    private String headUrl;
    private String commentName;
    private long updateDate;
    private String commentUserId;
    private String smallVideoId;
    /**
     * Replies are held exactly as given; this class never creates the list, so it stays null until
     * setReplyRsps or reflective deserialisation supplies one.
     */
    private List<VideoReplyBean> replyRsps;

    @Override
    public int getItemType() {
        return 0;
    }


    /**
     * Stored and returned as a raw int; no codes are defined or checked here.
     */
    private int vipStatus;

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getSmallVideoId() {
        return smallVideoId;
    }

    public void setSmallVideoId(String smallVideoId) {
        this.smallVideoId = smallVideoId;
    }

    public List<VideoReplyBean> getReplyRsps() {
        return replyRsps;
    }

    public void setReplyRsps(List<VideoReplyBean> replyRsps) {
        this.replyRsps = replyRsps;
    }


}
