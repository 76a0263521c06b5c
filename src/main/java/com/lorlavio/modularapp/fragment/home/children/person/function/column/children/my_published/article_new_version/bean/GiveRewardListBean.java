package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean;

/**
 * One cell of the reward amounts list (raw fragment_give_reward_list): an amount in 金石 with its
 * label, or the "others" cell that asks for a custom amount.
 */
public class GiveRewardListBean {
    private int sum;
    private String sumText;
    private boolean others;

    public int getSum() {
        return sum;
    }

    public String getSumText() {
        return sumText;
    }

    public boolean isOthers() {
        return others;
    }
}
