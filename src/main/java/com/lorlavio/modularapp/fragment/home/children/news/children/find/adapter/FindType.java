/*
 * Defines the integer view-type constants that both find adapters use to register layouts and
 * choose how each row is bound.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.find.adapter;

import com.netease.nim.uikit.common.ui.recyclerview.entity.MultiItemEntity;

public class FindType implements MultiItemEntity {

    public static final int Column = 5;//专栏
    public static final int Article = 1;//文章
    public static final int Course = 3;//课程
    public static final int Live = 4;//直播
    public static final int Video = 2;//视频

    @Override
    public int getItemType() {
        return 0;
    }
}
