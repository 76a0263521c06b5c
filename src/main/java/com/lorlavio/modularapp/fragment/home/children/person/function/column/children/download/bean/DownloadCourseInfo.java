/*
 * Models one downloadable course with its chapters, and turns the state of every video under those
 * chapters into a single HTML status line. setChapterList copies this course's id into each
 * chapter, so the id should be set before the chapters are attached. getDownloadStatus walks
 * chapters and then videos, summing sizes and counting status codes, and picks one label by a
 * fixed precedence. equals and hashCode read the courseId field directly, so an instance's
 * identity changes once getCourseId fills in an id.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.modularapp.R;

import java.util.List;
import java.util.Objects;

public class DownloadCourseInfo extends DownloadInfo {
    private String courseId;
    private String courseName;
    private String spcolumnId;
    private String spcolumnUserName;
    private String qualificationName;
    private String courseUrl;
    private String headUrl;
    private String spcolumnName;

    private List<DownloadChapterInfo> chapterList;
    private boolean showList = false;

    public List<DownloadChapterInfo> getChapterList() {
        return chapterList;
    }

    /**
     * Each chapter gets getCourseId(), so if courseId is still empty a generated identity-hash id
     * is stored and pushed to the chapters. A null list throws NullPointerException in the loop
     * before anything is assigned.
     */
    public void setChapterList(List<DownloadChapterInfo> chapterList) {
        for (DownloadChapterInfo downloadChapterInfo : chapterList) {
            downloadChapterInfo.setCourseId(getCourseId());
        }
        this.chapterList = chapterList;
    }

    public boolean isShowList() {
        return showList;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    /**
     * An empty id is replaced by this object's identity hash code and kept. After the first call,
     * equals and hashCode use the generated id.
     */
    public String getCourseId() {
        if (TextUtils.isEmpty(courseId)) {
            courseId = String.valueOf(System.identityHashCode(this));
        }
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public String getSpcolumnUserName() {
        return spcolumnUserName;
    }

    public void setSpcolumnUserName(String spcolumnUserName) {
        this.spcolumnUserName = spcolumnUserName;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }

    @Override
    public int getItemType() {
        // Course rows report item type 0, while DownloadVideoInfo reports 3.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DownloadCourseInfo that = (DownloadCourseInfo) o;
        // Compares the raw field, not getCourseId, so two instances whose ids were never set or
        // generated are equal, because both are null.
        return Objects.equals(courseId, that.courseId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(courseId);
    }

    /**
     * Returns markup rather than plain text: a status label, then the downloaded and total sizes,
     * then the video count. Chapters or video lists that are null or empty add nothing.
     */
    public String getDownloadStatus(Context context) {
        long offset = 0;
        long totalLength = 0;
        int videoNum = 0;
        int downloading = 0;
        int finish = 0;
        int pause = 0;
        int waiting = 0;
        int error = 0;
        if (chapterList != null && !chapterList.isEmpty()) {
            for (DownloadChapterInfo chapterInfo : chapterList) {
                List<DownloadVideoInfo> videoInfoList = chapterInfo.getVideoList();
                if (videoInfoList != null && !videoInfoList.isEmpty()) {
                    // Every video counts toward videoNum, even one whose status is none of the
                    // five codes below and so lands in no bucket.
                    videoNum += videoInfoList.size();
                    for (DownloadVideoInfo downloadVideoInfo : videoInfoList) {
                        offset += downloadVideoInfo.getOffset();
                        totalLength += downloadVideoInfo.getTotalLength();
                        // status codes: 1 downloading, 4 completed, 2 paused, 0 waiting, 3 failed
                        if (downloadVideoInfo.getDownloadStatus() == 1) {
                            downloading += 1;
                        } else if (downloadVideoInfo.getDownloadStatus() == 4) {
                            finish += 1;
                        } else if (downloadVideoInfo.getDownloadStatus() == 2) {
                            pause += 1;
                        } else if (downloadVideoInfo.getDownloadStatus() == 0) {
                            waiting += 1;
                        } else if (downloadVideoInfo.getDownloadStatus() == 3) {
                            error += 1;
                        }
                    }
                }
            }
        }
        String status = "";
        // Any downloading wins, then all finished, then all paused, then any waiting, then any
        // failed. For example, statuses 4, 4, 2 give finish 2 and pause 1 of 3 videos, so no label
        // is added. With no videos, finish equals videoNum (0), so the successful label shows.
        if (downloading > 0) {
            status += context.getString(R.string.is_downloading);
        } else if (finish == videoNum) {
            status += context.getString(R.string.download_successful);
        } else if (pause == videoNum) {
            // The font tag turns the paused label red when the text is rendered as HTML.
            status += "<font color='#F50000'>"+context.getString(R.string.has_suspended)+"</font >"  ;
        } else if (waiting > 0) {
            status += context.getString(R.string.wait_for_the_download);
        } else if (error > 0) {
            status += context.getString(R.string.fail_to_download);
        }
        // The &nbsp; entities only become spaces when the result is rendered as HTML.
        status += "&nbsp;&nbsp;&nbsp;";
        // Example: offsets 100 and 200 against totals 300 and 300 give convertFileSize(300) /
        // convertFileSize(600), then 2 and the number_video_download text.
        status += StringUtils.convertFileSize(offset) + "&nbsp;/&nbsp;" + StringUtils.convertFileSize(totalLength)
                + "&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;" + videoNum + context.getString(R.string.number_video_download);
        return status;
    }
}
