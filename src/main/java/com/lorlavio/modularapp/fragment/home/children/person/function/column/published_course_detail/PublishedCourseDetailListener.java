/*
 * Contract that a published-course detail screen offers its parts: report watched video and watch
 * time, receive the loaded detail bean, give the column id, and change the playing video along
 * with a haveRead flag.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.VideoRSpBean;

public interface PublishedCourseDetailListener {
    /**
     * 视频播放历史
     * @param videoRSpBean
     */
    void playHistory(VideoRSpBean videoRSpBean);

    long getWatchTheTime();

    /**
     * 结果数据
     * @param detailBean
     */
    void onResultDate(MyPublishedCourseDetailBean detailBean);

    /**
     * 获取专栏id
     * @return
     */
    String getSpcolumnId();

    /**
     * 改变当前播放视频
     * @param videoRSpBean
     */
    void onChang(VideoRSpBean videoRSpBean, boolean haveRead);
}
