package com.lorlavio.lib_common.bean;

/**
 * An article in the author's published list, with its market and type names.
 */
public class MyArticlePublishedListBean extends com.lorlavio.lib_common.common.article.ArticleInfo {
    private String marketName;
    private String typeName;

    public String getMarketName() {
        return marketName;
    }

    public String getTypeName() {
        return typeName;
    }
}
