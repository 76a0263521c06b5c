package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import java.io.Serializable;

/**
 * A course card (a topic that groups courses) of the find page: its id, titles and picture.
 */
public class CourseCardBean implements Serializable {
    private String cardId;
    private String title;
    private String smallTitle;
    private String photoUrl;

    public String getCardId() {
        return cardId;
    }

    public String getTitle() {
        return title;
    }

    public String getSmallTitle() {
        return smallTitle;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
