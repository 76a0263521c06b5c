/*
 * Carries one csTableId string, which is set at construction and can be replaced through
 * setCsTableId before the event is handled.
 */
package com.lorlavio.modularapp.event;

/**
 * @desc：显示精品课弹窗
 */
public class LessonEvent {

    private String csTableId;
    public LessonEvent(String csTableId){
        this.csTableId=csTableId;
    }

    public String getCsTableId() {
        return csTableId;
    }

    public void setCsTableId(String csTableId) {
        this.csTableId = csTableId;
    }
}
