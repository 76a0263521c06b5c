/*
 * Extends the shared course record with a single download-state int that Gson fills from the JSON
 * key downState or its alternate courseDownloadState.
 */
package com.lorlavio.modularapp.bean;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.database.bean.CurriculumInfo;

public class MyCourseDraftsInfo extends CurriculumInfo {

    //大部分情况下，使用@SerializedName标注的字段设置属性名字，用来与解析的json字符串中的key进行匹配，
    //可以使用循环对它们赋值。而拥有alternate属性的@SerializedName注解在解析json字符串时可以按照这个名字进行匹配。
    @SerializedName(value = "downState", alternate = {"courseDownloadState"})
    private int courseDownloadState;

    /**
     * Returns 0 when neither JSON key was present, since the int keeps its default.
     */
    public int getCourseDownloadState() {
        return courseDownloadState;
    }

    public void setCourseDownloadState(int courseDownloadState) {
        this.courseDownloadState = courseDownloadState;
    }
}
