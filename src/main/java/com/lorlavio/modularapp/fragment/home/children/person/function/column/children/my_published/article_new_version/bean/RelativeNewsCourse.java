/*
 * Read-only related-course row that returns TYPE_VIEW_COURSE as its item type. It is the article
 * row's counterpart in the same multi-type list.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean;

import com.lorlavio.modularapp.util.CommonUtil;

/**
 * Related course entry. The price is stored raw and converted through CommonUtil.coinrmb when read.
 */
public class RelativeNewsCourse implements RelativeNews {

    /**
     * isCharge and level are plain ints that are returned unchanged.
     */
    private int isCharge;
    private int level;
    /**
     * Held as an int but read as a double. getPrice passes it through CommonUtil.coinrmb on every
     * call, so callers only ever see the converted value.
     */
    private int price;
    private String qualificationName;
    private String scenesId;
    private String spUrl;
    private String spcolumnName;
    private String title;
    private String titleUrl;

    public int getIsCharge() {
        return isCharge;
    }

    public int getLevel() {
        return level;
    }

    public double getPrice() {
        return CommonUtil.coinrmb(price);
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
        return TYPE_VIEW_COURSE;
    }
}
