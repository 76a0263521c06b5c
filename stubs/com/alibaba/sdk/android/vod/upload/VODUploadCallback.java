// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload), a cloud service not served on Maven Central: part of a small working replacement that stores uploads on this machine (see VODUploadClientImpl). Called members only.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

public abstract class VODUploadCallback {

    public abstract void onUploadSucceed(UploadFileInfo info);

    public abstract void onUploadFailed(UploadFileInfo info, String code, String message);

    public abstract void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize);

    public abstract void onUploadTokenExpired();

    public abstract void onUploadRetry(String code, String message);

    public abstract void onUploadRetryResume();

    public abstract void onUploadStarted(UploadFileInfo info);
}
