// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload), a cloud service not served on Maven Central: part of a small working replacement that stores uploads on this machine (see VODUploadClientImpl). Called members only.
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

public class VodInfo {

    private String title;
    private String desc;
    private Integer cateId;
    private Boolean isProcess;
    private String coverUrl;
    private List<String> tags;
    private Boolean isShowWaterMark;
    private Integer priority;
    private String userData;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public void setIsProcess(Boolean isProcess) {
        this.isProcess = isProcess;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
        this.isShowWaterMark = isShowWaterMark;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
