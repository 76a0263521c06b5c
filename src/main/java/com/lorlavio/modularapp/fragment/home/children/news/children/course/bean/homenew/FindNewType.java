/*
 * Holds int codes for kinds of home-feed items as public constants, and implements a
 * MultiItemEntity interface. Codes 1–10, 21, 22 and 88 match keys in HomeNewDataMultiple's
 * DATA_TYPE table. Codes 36, 37, 41, 42 and 61 have no entry there.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import com.netease.nim.uikit.common.ui.recyclerview.entity.MultiItemEntity;

public class FindNewType implements MultiItemEntity {
    public final static int Article=1;
    public final static int Video=2;
    public final static int Course=3;
    public final static int Live=4;
    public final static int CourseSudoku=36;
    public final static int Livelist=41;
    public final static int LiveSudoku=42;
    public final static int speciallis=37;
    public final static int banner=5;
    public final static int imagetext=6;
    public final static int special=7;
    public final static int details=8;
    public final static int recommend=9;
    public final static int teacher=10;
    public final static int Header=88;
    public final static int link=21;
    public final static int webpage=22;
    public final static int imagenictext=61;
    /**
     * Returns 0 for every instance, and 0 is none of the codes declared above.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
