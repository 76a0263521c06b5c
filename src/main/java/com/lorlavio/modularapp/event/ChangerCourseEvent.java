/*
 * Holds one RecommendCurriculumInfo, which the constructor sets and the setter can replace.
 */
package com.lorlavio.modularapp.event;

import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;

/**
 * @desc：课程变更
 */
public class ChangerCourseEvent {

    /**
     * This field is package-private, so classes in the event package can read or assign it
     * directly without the accessors.
     */
    RecommendCurriculumInfo curriculumInfo;
    public ChangerCourseEvent(RecommendCurriculumInfo curriculumInfo){
        this.curriculumInfo=curriculumInfo;
    }

    public RecommendCurriculumInfo getCurriculumInfo() {
        return curriculumInfo;
    }

    public void setCurriculumInfo(RecommendCurriculumInfo curriculumInfo) {
        this.curriculumInfo = curriculumInfo;
    }
}
