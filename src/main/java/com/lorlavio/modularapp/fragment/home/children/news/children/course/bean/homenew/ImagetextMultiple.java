/*
 * Image-text feed row whose constructor fixes its item type to 6. It carries a list of
 * ImagetextListBean children that starts empty, not null, until setImagetextListBeans replaces it.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ImagetextMultiple extends HomeNewDataMultiple implements MultiItemEntity {

    private List<ImagetextListBean> imagetextListBeans=new ArrayList<>();

    public List<ImagetextListBean> getImagetextListBeans() {
        return imagetextListBeans;
    }

    public void setImagetextListBeans(List<ImagetextListBean> imagetextListBeans) {
        this.imagetextListBeans = imagetextListBeans;
    }
    public ImagetextMultiple() {
        setScenesId(6);
    }
}
