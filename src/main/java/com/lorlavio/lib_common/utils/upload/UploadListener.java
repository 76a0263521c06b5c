package com.lorlavio.lib_common.utils.upload;

/**
 * Per-file results arrive through FileNode. UploadUtil calls onComplete after the last file, or at
 * once for an empty list.
 */
public interface UploadListener {

    /**
     * 上传成功
     */
    void onSucceed(FileNode fileNode);

    /**
     * 上传失败
     *
     * @param filePath
     * @param code
     * @param message
     */
    void onFailed(String filePath, String code, String message);

    /**
     * 进度
     *
     * @param uploadedSize
     * @param totalSize
     */
    void onProgress(long uploadedSize, long totalSize);

    /**
     * 全部完成
     */
    void onComplete();
}
