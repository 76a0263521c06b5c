package com.lorlavio.lib_common.bean;

/**
 * A paged answer: the common status, msg and content, plus the total count and the page index.
 */
public class PageCommonBean<T> extends CommonBean<T> {
    private int total;
    private int pageIndex;

    public int getTotal() {
        return total;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
