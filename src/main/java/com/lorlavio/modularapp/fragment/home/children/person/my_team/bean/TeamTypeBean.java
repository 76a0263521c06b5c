package com.lorlavio.modularapp.fragment.home.children.person.my_team.bean;

/**
 * A kind of team member, with how many the user has of it.
 */
public class TeamTypeBean {

    private int type;
    private String name;
    private int nums;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getNums() {
        return nums;
    }
}
