/*
 * Gives every method of IDownloadCallbackV2 an empty body, so a listener can subclass it and
 * override only the stages it cares about, such as progress or success, while all other calls do
 * nothing.
 */
package com.lorlavio.modularapp.download;

import com.lorlavio.lib_common.database.entity.DownloadEntity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadCourseInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadInfo;

/**
 * @desc：下载回调
 */
public class SimpleDownloadCallbackV2 implements IDownloadCallbackV2 {
    @Override
    public void haveDownload(DownloadEntity downloadEntity) {

    }

    @Override
    public void onDownloadDelete(DownloadEntity downloadEntity) {

    }

    /**
     * Removing a single DownloadInfo is a separate hook from onDownloadDelete, which takes a
     * DownloadEntity, so overriding one does not cover the other.
     */
    @Override
    public void onDownloadInfoDelete(DownloadInfo downloadInfo) {

    }

    @Override
    public void onDownloadWait(DownloadInfo downloadInfo) {

    }

    @Override
    public void onDownloadStarted(DownloadEntity downloadEntity) {

    }

    @Override
    public void onDownloadProgress(DownloadEntity downloadEntity, long soFarBytes, long totalBytes) {

    }

    @Override
    public void onDownloadFailed(DownloadEntity downloadEntity, String taskId, String e) {

    }

    @Override
    public void onDownloadSucceed(DownloadEntity downloadEntity) {

    }

    @Override
    public void onDownloadCourse(DownloadCourseInfo downloadCourseInfo) {

    }

    @Override
    public void sendOnlyWifiDownloadMsg() {

    }
}
