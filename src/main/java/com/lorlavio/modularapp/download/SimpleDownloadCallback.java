/*
 * Gives every method of the deprecated IDownloadCallback an empty body, so a listener can extend
 * it and override only the download stages it handles while every other call does nothing.
 */
package com.lorlavio.modularapp.download;

import com.lorlavio.lib_common.database.entity.DownloadEntity;

/**
 * @desc：下载回调
 */
@Deprecated
public class SimpleDownloadCallback implements IDownloadCallback {
    @Override
    public void haveDownload(DownloadEntity downloadEntity) {

    }

    @Override
    public void onDownloadDelete(DownloadEntity downloadEntity) {

    }

    @Override
    public void onDownloadWait(DownloadEntity downloadEntity) {

    }

    @Override
    public void onDownloadStarted(DownloadEntity downloadEntity) {

    }

    /**
     * Progress reports are dropped here unless a subclass overrides this method.
     */
    @Override
    public void onDownloadProgress(DownloadEntity downloadEntity, long soFarBytes, long totalBytes) {

    }

    @Override
    public void onDownloadFailed(DownloadEntity downloadEntity, String taskId, String e) {

    }

    @Override
    public void onDownloadSucceed(DownloadEntity downloadEntity) {

    }
}
