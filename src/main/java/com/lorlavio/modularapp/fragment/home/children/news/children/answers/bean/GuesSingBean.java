package com.lorlavio.modularapp.fragment.home.children.news.children.answers.bean;

/**
 * A stake that can be picked in a guess. Id 5 is the empty slot for an amount of the user's own,
 * id 6 that slot once an amount is entered.
 */
public class GuesSingBean {
    private int id;
    private int sum;

    public int getId() {
        return id;
    }

    public int getSum() {
        return sum;
    }

    public GuesSingBean(int id, int sum) {
        this.id = id;
        this.sum = sum;
    }

    public String getSumText() {
        return id == 5 ? "自定义" : String.valueOf(sum);
    }
}
