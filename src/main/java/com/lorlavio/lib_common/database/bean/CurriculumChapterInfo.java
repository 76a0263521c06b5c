/*
 * Extends ChapterInfo with the course id the chapter belongs to, read by Gson from either
 * chapterCourseId or courseId.
 */
package com.lorlavio.lib_common.database.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 课程的章节
 */
public class CurriculumChapterInfo extends ChapterInfo {
    @SerializedName(value = "chapterCourseId", alternate = "courseId")
    private String chapterCourseId;

    public String getChapterCourseId() {
        return chapterCourseId;
    }

    public void setChapterCourseId(String chapterCourseId) {
        this.chapterCourseId = chapterCourseId;
    }
}
