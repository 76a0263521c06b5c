/*
 * Carries a single type string that is fixed at construction, since only a getter is exposed.
 */
package com.lorlavio.modularapp.event;

/**
 * @desc：更改关注精品课的分类
 */
public class ChangerAttentionGoodLessonTypeEvent {

    String type;
    public ChangerAttentionGoodLessonTypeEvent(String type){
        this.type=type;
    }

    public String getType() {
        return type;
    }
}
