package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

/**
 * One step of an order's delivery record: its text and when it happened.
 */
public class LogisticsrecordBean {
    private String content;
    private String msgTime;

    public String getContent() {
        return content;
    }

    public String getMsgTime() {
        return msgTime;
    }
}
