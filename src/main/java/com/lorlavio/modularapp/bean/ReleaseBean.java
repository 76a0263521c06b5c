/*
 * Models one dynamic: the author's id, nick and head image, the text, an attachment held in image
 * or video, counts, and the like and comment lists. Almost every top-level field is read-only.
 * isFollow and most fields of the nested like and comment entries have setters, so those can be
 * changed after loading. Lists are returned as held, not copied, and any of them may be null when
 * it was never filled.
 */
package com.lorlavio.modularapp.bean;

import java.util.List;

/**
 * A circle dynamic: its text, images or video, likes and comments, and the author.
 */
public class ReleaseBean {

    private String dynamicId;
    private String userId;
    private String nick;
    private String headImage;
    private String content;
    private String createTime;
    /**
     * A bare int. Nothing here ties its value to whether image or video is filled, so check the
     * object you read for null before use.
     */
    private int attachmentType;
    private int status;
    /**
     * Kept apart from likeList and commentList, and with no setters. Adding to either list in
     * place leaves likeCount and commentCount as loaded.
     */
    private int likeCount;
    private int commentCount;
    /**
     * The one top-level field with a setter, read through isIsFollow, so a follow toggle can
     * update this object without reloading it.
     */
    private boolean isFollow;
    private ImageBean image;
    private VideoBean video;
    private List<LikeListBean> likeList;
    private List<CommentListBean> commentList;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public int getStatus() {
        return status;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public ImageBean getImage() {
        return image;
    }

    public VideoBean getVideo() {
        return video;
    }

    public List<LikeListBean> getLikeList() {
        return likeList;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    /**
     * Wraps the image list one level down; getImageList returns null if no images were set.
     */
    public static class ImageBean {
        private List<String> imageList;

        public List<String> getImageList() {
            return imageList;
        }
    }

    public static class VideoBean {
        private String videoId;
        private String thumbUrl;

        public String getVideoId() {
            return videoId;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }
    }

    /**
     * Unlike the outer class, both fields have setters, so a like entry can be built in code and
     * added to the list from getLikeList.
     */
    public static class LikeListBean {
        private String userId;
        private String nick;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }

    /**
     * Everything here is settable except commentId, headImage and createTime, so a comment built
     * in code has those three null until reloaded. toUserId and toUserNick name a second user next
     * to the author and may stay null.
     */
    public static class CommentListBean {
        private String commentId;
        private String userId;
        private String nick;
        private String headImage;
        private String toUserId;
        private String toUserNick;
        private String content;
        private String createTime;

        public String getCommentId() {
            return commentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getToUserId() {
            return toUserId;
        }

        public String getToUserNick() {
            return toUserNick;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public void setToUserNick(String toUserNick) {
            this.toUserNick = toUserNick;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
