package com.lorlavio.modularapp.fragment.home.children.news.children.answers.bean;

/**
 * An amount of 金石 that can be picked to admire (tip) someone. Id 6 is the slot for an amount of
 * the user's own.
 */
public class AdmireSumBean {
    private int id;
    private int sum;

    public int getId() {
        return id;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public AdmireSumBean(int id, int sum) {
        this.id = id;
        this.sum = sum;
    }

    public String getSumText() {
        return id == 6 ? "自定义" : sum + "金石";
    }
}
