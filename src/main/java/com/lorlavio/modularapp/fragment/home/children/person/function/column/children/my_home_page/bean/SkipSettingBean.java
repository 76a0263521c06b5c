/*
 * Holds four on/off settings read from the JSON keys course, video, article and live. Each is an
 * int where OPEN is 1 and CLOSE is 0, with one isWatch check per key.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean;

import com.google.gson.annotations.SerializedName;

public class SkipSettingBean {
    public static final int CLOSE=0;
    public static final int OPEN=1;
    @SerializedName("course")
    private int course ;
    @SerializedName("video")
    private int video ;
    @SerializedName("article")
    private int article ;
    @SerializedName("live")
    private int live ;

    public int getCourse() {
        return course;
    }

    /**
     * True only for exactly 1, the value of OPEN. 0, an absent key and any other number such as 2
     * all give false. The other three isWatch methods follow the same rule.
     */
    public boolean isWatchCourse(){
        return course==1;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public int getVideo() {
        return video;
    }

    public boolean isWatchVideo(){
        return video==1;
    }
    public void setVideo(int video) {
        this.video = video;
    }

    public int getArticle() {
        return article;
    }
    public boolean isWatchArticle(){
        return article==1;
    }
    public void setArticle(int article) {
        this.article = article;
    }

    public int getLive() {
        return live;
    }
    public boolean isWatchLive(){
        return live==1;
    }
    public void setLive(int live) {
        this.live = live;
    }
}
