package com.lorlavio.modularapp.bean;

/**
 * Rating counts of a course: all, and per number of stars.
 */
public class RatingCountInfo {

    private int count;
    private int five;
    private int four;
    private int three;
    private int two;
    private int one;

    public int getCount() {
        return count;
    }

    public int getFive() {
        return five;
    }

    public int getFour() {
        return four;
    }

    public int getThree() {
        return three;
    }

    public int getTwo() {
        return two;
    }

    public int getOne() {
        return one;
    }
}
