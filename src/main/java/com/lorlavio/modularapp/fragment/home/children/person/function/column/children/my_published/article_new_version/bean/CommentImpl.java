/*
 * Server fields (ids, author, text, date, VIP status and replies) sit beside client-side fields
 * set later: the article bean, page index, uiPost and expand state. getReplyList and getExpandFlag
 * create their object on first use, so they never return null. getItemType returns COMMENT, so a
 * multi-type list can tell these rows from CommentReplyImpl rows.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean;

import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix;
import com.ctetin.expandabletextviewlibrary.model.StatusType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A top-level comment on an article, with its replies. The list fragment sets the article, the
 * page it came from, and each reply's link back to this comment.
 */
public class CommentImpl implements Comment {
    private String articleId;
    private String commentId;
    private String commentUserId;
    private String commentName;
    private String commentContent;
    private String headUrl;
    private String createDate;
    private int vipStatus;
    /**
     * Gson maps the JSON key replyRsps onto replyList; if the key changes, replies stop being
     * read.
     */
    @SerializedName("replyRsps")
    private List<CommentReplyImpl> replyList = new ArrayList<>();

    private MyArticlePublishedDetailBean articleBean;
    private int pageIndex;
    private int uiPost;
    /**
     * transient keeps Gson and Java serialization from writing or reading the expand state, so a
     * new or restored comment starts with null here.
     */
    private transient ExpandFlag expandFlag;

    public String getArticleId() {
        return articleId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public List<CommentReplyImpl> getReplyList() {
        // If the field is null, an empty list is stored and returned. Callers can then loop or add
        // without a null check. The list returned is the field itself, so additions stay on the
        // comment.
        if (replyList == null) {
            replyList = new ArrayList<>();
        }
        return replyList;
    }

    public MyArticlePublishedDetailBean getArticleBean() {
        return articleBean;
    }

    public void setArticleBean(MyArticlePublishedDetailBean articleBean) {
        this.articleBean = articleBean;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setUiPost(int uiPost) {
        this.uiPost = uiPost;
    }

    /**
     * The expanded or collapsed state of the comment text, kept with the item so a recycled row
     * shows it the same way again.
     */
    public ExpandFlag getExpandFlag() {
        // Created lazily because the field is transient. The same instance is returned afterwards,
        // so a status set through it lasts as long as this comment object.
        if (expandFlag == null) {
            expandFlag = new ExpandFlag();
        }
        return expandFlag;
    }

    @Override
    public int getItemType() {
        return COMMENT;
    }

    /**
     * A non-static inner class, so each flag reads the commentContent of its own comment; getTitle
     * follows later setCommentContent calls.
     */
    public class ExpandFlag implements ExpandableStatusFix {
        /**
         * Starts collapsed (STATUS_CONTRACT) until the expandable text view sets another status
         * through setStatus.
         */
        private StatusType status = StatusType.STATUS_CONTRACT;

        public String getTitle() {
            return commentContent;
        }

        @Override
        public void setStatus(StatusType status) {
            this.status = status;
        }

        @Override
        public StatusType getStatus() {
            return status;
        }
    }
}
