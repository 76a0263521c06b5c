package com.lorlavio.modularapp.download;

import com.lorlavio.lib_common.database.entity.DownloadEntity;

/**
 * @desc：下载回调
 */
@Deprecated
public interface IDownloadCallback {

    /**
     * 下载队列中已拥有下载对象
     *
     * @param downloadEntity
     */
    void haveDownload(DownloadEntity downloadEntity);


    /**
     * 下载删除
     *
     * @param downloadEntity
     */
    void onDownloadDelete(DownloadEntity downloadEntity);

    /**
     * 下载等待中
     *
     * @param downloadEntity
     */
    void onDownloadWait(DownloadEntity downloadEntity);

    /**
     * 开始下载
     *
     * @param downloadEntity
     */
    void onDownloadStarted(DownloadEntity downloadEntity);

    /**
     * 下载进度
     *
     * @param downloadEntity
     * @param soFarBytes
     * @param totalBytes
     */
    void onDownloadProgress(DownloadEntity downloadEntity, long soFarBytes, long totalBytes);

    /**
     * 下载失败
     *
     * @param downloadEntity
     * @param taskId
     * @param e
     */
    void onDownloadFailed(DownloadEntity downloadEntity, String taskId, String e);

    /**
     * 下载成功
     *
     * @param downloadEntity
     */
    void onDownloadSucceed(DownloadEntity downloadEntity);

}
