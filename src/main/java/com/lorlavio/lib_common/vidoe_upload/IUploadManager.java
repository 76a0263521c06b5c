package com.lorlavio.lib_common.vidoe_upload;

import com.lorlavio.lib_common.database.entity.UploadVideoEntity;

import java.util.List;

/**
 * Queue-based upload contract. Start and resume enqueue files, which are processed in FIFO order,
 * one at a time.
 */
public interface IUploadManager {

    /**
     * 开始上传一个文件
     *
     * @param fileNode
     */
    void startUploadVideo(UploadVideoEntity fileNode);

    /**
     * 继续上传一个文件
     *
     * @param fileNode
     */
    void resume(UploadVideoEntity fileNode);

    /**
     * 暂停一个文件的上传
     *
     * @param fileNode
     */
    void pause(UploadVideoEntity fileNode);


    /**
     * 注册回调
     *
     * @param callback
     */
    void registerObserver(IUploadCallback callback);

    /**
     * 解注册回调
     *
     * @param callback
     */
    void unregisterObserver(IUploadCallback callback);

    /**
     * Removes every registered observer, not only the caller's.
     */
    void unregisterAll();

    /**
     * 获取已上传记录
     */
    void getList(Callback<List<UploadVideoEntity>> successed);

    /**
     * 删除上传记录
     *
     * @param key
     */
    void deleteUploadRecord(String key);

    /**
     * 删除上传记录
     *
     * @param uuid
     */
    void deleteUploadRecordByUUID(String uuid);

}
