package com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean;

/**
 * Description : 提现Fragment的所需常量类
 */
public class WithDrawCanstant {
    /**
     * 提现状态：审核中
     */
    public static final int WITH_DRAW_STATE_AFFIRMING = 0;
    /**
     * 提现状态：未审核
     */
    public static final int WITH_DRAW_STATE_UNAFFIRMED = 1;
    /**
     * 提现状态：已审核
     */
    public static final int WITH_DRAW_STATE_AFFIRMED = 2;
}
