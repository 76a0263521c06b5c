package com.lorlavio.modularapp.im.main.fragment.newVersion;

/**
 * Event with the number of messages that mention the user.
 */
public class ImMessagenumberLessonEvs {

    private final int restTime;

    public ImMessagenumberLessonEvs(int restTime) {
        this.restTime = restTime;
    }

    public int getRestTime() {
        return restTime;
    }
}
