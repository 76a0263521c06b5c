/*
 * Serializable holder for one list of LiveGoodsCourseBean items, stored by reference; getCourse
 * returns null until a list is set.
 */
package com.lorlavio.lib_common.common.live.bean;

import java.io.Serializable;
import java.util.List;

public class LiveGoodsBean implements Serializable {
    private List<LiveGoodsCourseBean> course;

    public List<LiveGoodsCourseBean> getCourse() {
        return course;
    }

    public void setCourse(List<LiveGoodsCourseBean> course) {
        this.course = course;
    }
}
