// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload), a cloud service not served on Maven Central: part of a small working replacement that stores uploads on this machine (see VODUploadClientImpl). Called members only.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    private final String filePath;

    public UploadFileInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
