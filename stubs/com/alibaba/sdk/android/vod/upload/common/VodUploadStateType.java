// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload), a cloud service not served on Maven Central: every upload reports failure.
package com.alibaba.sdk.android.vod.upload.common;

public enum VodUploadStateType {
    INIT, STARTED, PAUSED, STOPPED, FAILURE
}
