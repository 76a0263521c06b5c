// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload), a cloud service not served on Maven Central: every upload reports failure.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {

    private static final String NOT_REACHABLE = "VOD upload service not reachable";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private VodUploadStateType status = VodUploadStateType.INIT;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setRegion(String region) {
    }

    @Override
    public void setPartSize(long partSize) {
    }

    @Override
    public void setTemplateGroupId(String templateGroupId) {
    }

    @Override
    public void setStorageLocation(String storageLocation) {
    }

    @Override
    public void setRecordUploadProgressEnabled(boolean enabled) {
    }

    @Override
    public void setTranscodeMode(boolean transcode) {
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath));
    }

    @Override
    public void clearFiles() {
        files.clear();
    }

    @Override
    public void start() {
        status = VodUploadStateType.STARTED;
        final List<UploadFileInfo> queued = new ArrayList<>(files);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (status != VodUploadStateType.STARTED) {
                    return;
                }
                status = VodUploadStateType.FAILURE;
                for (UploadFileInfo info : queued) {
                    if (callback != null) {
                        callback.onUploadFailed(info, "NetworkError", NOT_REACHABLE);
                    }
                }
            }
        });
    }

    @Override
    public void stop() {
        status = VodUploadStateType.STOPPED;
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void resumeWithAuth(String uploadAuth) {
        start();
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
    }

    @Override
    public VodUploadStateType getStatus() {
        return status;
    }
}
