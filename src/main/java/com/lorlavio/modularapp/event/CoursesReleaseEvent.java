/*
 * Carries one boolean release flag that is set in the constructor and exposed read-only.
 */
package com.lorlavio.modularapp.event;

/**
 * @desc：课程发表
 */
public class CoursesReleaseEvent {

    private boolean isRelease;

    public CoursesReleaseEvent(boolean isRelease){
        this.isRelease = isRelease;
    }

    public boolean isRelease() {
        return isRelease;
    }
}
