package com.lorlavio.modularapp.download;

import com.lorlavio.lib_common.database.entity.DownloadEntity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadCourseInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadInfo;

/**
 * @desc：下载回调
 */
public interface IDownloadCallbackV2 {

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
     * 下载删除 指定删除info
     */
    void onDownloadInfoDelete(DownloadInfo downloadInfo);

    /**
     * 下载等待中
     *
     * @param downloadInfo
     */
    void onDownloadWait(DownloadInfo downloadInfo);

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

    /**
     * 下载课程信息
     */
    void onDownloadCourse(DownloadCourseInfo downloadCourseInfo);

    /**
     * 仅wifi模式下的下载消息
     */
    void sendOnlyWifiDownloadMsg();

}
