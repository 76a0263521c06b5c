/*
 * Callback contract for a download: a prepare signal, then success with the file path or failure
 * with the cause.
 */
package com.lorlavio.modularapp.im.main.fragment;

public interface AndroidDownloadManagerListener {
    void onSuccess(String filePath);

    void onFailed(Throwable throwable);

    void onPrepare();
}
