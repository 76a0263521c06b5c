package com.lorlavio.modularapp.bean;

import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsMultiple;

/**
 * The goods shown at the top of a live room: how many goods there are, how many are for sale, and
 * the first one.
 */
public class GoodsTopBean {

    private int nums;
    private int swNums;
    private GoodsMultiple first;

    public int getNums() {
        return nums;
    }

    public int getSwNums() {
        return swNums;
    }

    public GoodsMultiple getFirst() {
        return first;
    }
}
