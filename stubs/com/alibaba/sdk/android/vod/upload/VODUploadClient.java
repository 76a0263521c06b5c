// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload), a cloud service not served on Maven Central: part of a small working replacement that stores uploads on this machine (see VODUploadClientImpl). Called members only.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

public interface VODUploadClient {

    void init(VODUploadCallback callback);

    void setRegion(String region);

    void setPartSize(long partSize);

    void setTemplateGroupId(String templateGroupId);

    void setStorageLocation(String storageLocation);

    void setRecordUploadProgressEnabled(boolean enabled);

    void setTranscodeMode(boolean transcode);

    void addFile(String filePath, VodInfo vodInfo);

    void clearFiles();

    void start();

    void stop();

    void resume();

    void resumeWithAuth(String uploadAuth);

    void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress);

    VodUploadStateType getStatus();
}
