package com.lorlavio.lib_common.bean;

import java.util.List;

/**
 * One promotion activity: its pictures and its banner picture.
 */
public class PromotionListBean {
    private List<String> photoList;
    private String photoBar;

    public List<String> getPhotoList() {
        return photoList;
    }

    public String getPhotoBar() {
        return photoBar;
    }
}
