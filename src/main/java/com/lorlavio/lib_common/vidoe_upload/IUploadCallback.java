package com.lorlavio.lib_common.vidoe_upload;

import com.lorlavio.lib_common.database.entity.UploadVideoEntity;

/**
 * Upload events. FriendsUploadManager delivers all of them on its handler thread.
 */
public interface IUploadCallback {
    /**
     * 文件开始上传
     * @param fileNode
     */
    void onUploadStarted(UploadVideoEntity fileNode);

    /**
     * The file has been queued but processing has not reached it yet.
     */
    void onUploadWait(UploadVideoEntity fileNode);
    /**
     * 文件上传成功
     * @param fileNode
     */
    void onUploadSucceed(UploadVideoEntity fileNode);

    /**
     * 文件上传失败
     * @param fileNode
     * @param code
     * @param msg
     */
    void onUploadFailed(UploadVideoEntity fileNode, String code, String msg);

    /**
     * 文件上传进度回调
     * @param fileNode
     * @param uploadedSize
     * @param totalSize
     */
    void onUploadProgress(UploadVideoEntity fileNode, long uploadedSize, long totalSize);

    void haveUploaded(UploadVideoEntity fileNode);
}
