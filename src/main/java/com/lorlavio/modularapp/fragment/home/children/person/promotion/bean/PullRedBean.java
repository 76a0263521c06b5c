package com.lorlavio.modularapp.fragment.home.children.person.promotion.bean;

/**
 * The red-envelope money the user has earned by inviting.
 */
public class PullRedBean {

    private double money;

    public double getMoney() {
        return money;
    }
}
