/*
 * Read-only related-article row. getItemType returns TYPE_VIEW_ARTICLE, so a multi-type list picks
 * the article layout rather than the course one.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean;

/**
 * Related article entry.
 */
public class RelativeNewsArticle implements RelativeNews {

    /**
     * An int flag rather than a boolean; the class itself gives its values no meaning.
     */
    private int isVipOnly;
    private String qualificationName;
    private String scenesId;
    private String spUrl;
    private String spcolumnName;
    private String title;
    private String titleUrl;

    public int getIsVipOnly() {
        return isVipOnly;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public String getScenesId() {
        return scenesId;
    }

    public String getSpUrl() {
        return spUrl;
    }

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    @Override
    public int getItemType() {
        return TYPE_VIEW_ARTICLE;
    }
}
