/*
 * Local row for one chapter of a course, tied to that course through two values, the int
 * courseDbId and the string courseId, which the setters store as given without checking that they
 * match. compareTo orders chapters by chapterNumber alone, so a list of them can be sorted into
 * reading order with Collections.sort.
 */
package com.lorlavio.lib_common.database.entity;

import androidx.room.Entity;

/**
 * Row of chapter_entity: a chapter of a downloaded course.
 */
@Entity(tableName = "chapter_entity")
public class ChapterEntity implements Comparable<ChapterEntity> {
    private int id;
    private int courseDbId;
    private String courseId;
    private String chapterId;
    private String chapterName;
    private int chapterNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseDbId() {
        return courseDbId;
    }

    public void setCourseDbId(int courseDbId) {
        this.courseDbId = courseDbId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    /**
     * Chapters sort by number.
     */
    @Override
    public int compareTo(ChapterEntity o) {
        // Integer.compare cannot overflow the way subtraction can. For example, chapter 3 against
        // chapter 1 gives a positive result, so 1 sorts first. Equal numbers give 0, and a stable
        // sort such as Collections.sort keeps such chapters in their input order.
        return Integer.compare(chapterNumber, o.chapterNumber);
    }
}
