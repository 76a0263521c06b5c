/*
 * Adds a user id to the shared course record and builds a one-line course summary for display.
 */
package com.lorlavio.modularapp.bean;

import android.content.Context;

import com.lorlavio.lib_common.database.bean.CurriculumInfo;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.modularapp.R;

public class RecommendCurriculumInfo extends CurriculumInfo {

    private String userId;

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }


    //返回层次  播放次数  共几个视频
    public String getLevelSelectCountVideoCount(Context context) {
        // Joins level, view count and video count with "  |  " separators. The view count is first
        // formatted by StringUtils.numberOfConversion, and each count is followed by two localized
        // strings from resources.
        return this.getLevel() + "  |  " +
                StringUtils.numberOfConversion(this.getViewNum())+context.getString(R.string.time)+context.getString(R.string.watch) + "  |  " +
                this.getVideoCounts()+context.getString(R.string.a)+context.getString(R.string.video);

    }
}
