/*
 * Mutable holder for a shared article's id, URL and name. All three fields start as null and
 * change only through the setters, which accept any value, null included, without checks.
 */
package com.lorlavio.modularapp.im.main.model;

/**
 * 分享资讯
 */

public class ShareArticleBean {

    private String articleId;
    private String articleUrl;
    private String articleName;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }
}
