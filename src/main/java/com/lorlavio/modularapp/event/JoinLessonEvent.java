/*
 * Groups JoinLessonInfo records passed as varargs and keeps the array the call produced, which the
 * getter returns as the same reference.
 */
package com.lorlavio.modularapp.event;

/**
 * @desc：加入课程  直播互动区  课程报名  更改状态
 */
public class JoinLessonEvent {

    private JoinLessonInfo[] joinLessonInfos;
    public JoinLessonEvent(JoinLessonInfo... joinLessonInfos){
        this.joinLessonInfos=joinLessonInfos;
    }

    public JoinLessonInfo[] getJoinLessonInfos() {
        return joinLessonInfos;
    }

    // true if any of the lessons is joined
    public boolean isJoin(){
        // A null array and an empty one, as from new JoinLessonEvent(), both give false, and the
        // first joined entry ends the scan with true.
        if(joinLessonInfos!=null){
            for (JoinLessonInfo lessonInfo : joinLessonInfos) {
                if (lessonInfo.isJoin()) {
                    return true;
                }
            }
            return false;
        }
        return  false;
    }

}
