package com.lorlavio.lib_common.bean;

/**
 * An article with the author as a reader page shows it.
 */
public class ArticleInfo extends com.lorlavio.lib_common.common.article.ArticleInfo {
    private String userName;
    private String userImg;
    private String spColumnId;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setSpColumnId(String spColumnId) {
        this.spColumnId = spColumnId;
    }
}
