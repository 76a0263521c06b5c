package com.lorlavio.modularapp.bean;

/**
 * A rating filter tab: its title, the number of stars it filters (0 for all) and, once known, how
 * many ratings it holds.
 */
public class RatingTabEntity {

    private final String title;
    private final int state;
    private Integer count;

    public RatingTabEntity(String title, int state) {
        this.title = title;
        this.state = state;
    }

    public String getTabTitle() {
        return count == null ? title : title + "(" + count + ")";
    }

    public int getState() {
        return state;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
