/*
 * Holds a live course sold in a live room, with its buyer count and int price. lessonsList is the
 * one settable field and stays null until a caller sets it after loading the lessons.
 */
package com.lorlavio.lib_common.common.live.bean;

import java.util.List;

/**
 * A live course sold in a live room, with its lessons once loaded.
 */
public class LiveGoodsCourseBean {
    private String csTabId;
    private String title;
    private String coverUrl;
    private int payPersons;
    private int price;
    private List<LiveGoodsLessonsBean> lessonsList;

    public String getCsTabId() {
        return csTabId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getPayPersons() {
        return payPersons;
    }

    public int getPrice() {
        return price;
    }

    public List<LiveGoodsLessonsBean> getLessonsList() {
        return lessonsList;
    }

    /**
     * Lets the course be filled in place once its lessons arrive, without rebuilding the bean.
     */
    public void setLessonsList(List<LiveGoodsLessonsBean> lessonsList) {
        this.lessonsList = lessonsList;
    }
}
