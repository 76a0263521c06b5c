/*
 * Mutable holder for a simple name, a theme name and an int rest time, all set by the constructor
 * and each changeable through its own setter.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion;

public class ImLessonEvs {


    private String simpleName;

    private String themeName;

    private int restTime;


    /**
     * There is no no-argument constructor, so every instance starts with all three values given.
     */
    public ImLessonEvs(String simpleName, String themeName, int restTime) {
        this.simpleName = simpleName;
        this.themeName = themeName;
        this.restTime = restTime;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }
}
