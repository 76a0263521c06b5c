/*
 * Adds a user id to the shared course record, builds a one-line summary for display, and marks
 * itself as a Course row, ordinal 0, in a multi-type list.
 */
package com.lorlavio.modularapp.bean;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.database.bean.CurriculumInfo;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.modularapp.R;

public class SearchCourseInfo extends CurriculumInfo implements MultiItemEntity {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    //返回层次  播放次数  共几个视频
    public String getLevelSelectCountVideoCount(Context context) {
        // Joins level, the view count formatted by StringUtils.numberOfConversion, and
        // getVideoCount with "  |  " separators; each count is followed by two localized strings.
        return this.getLevel() + "  |  " +
                StringUtils.numberOfConversion(this.getViewNum())+context.getString(R.string.time)+context.getString(R.string.watch) + "  |  " +
                this.getVideoCount()+context.getString(R.string.a)+context.getString(R.string.video);

    }

    @Override
    public int getItemType() {
        return SearchType.Course.ordinal();
    }
}
