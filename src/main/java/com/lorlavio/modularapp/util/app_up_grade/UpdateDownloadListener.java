/*
 * Callbacks a download reports to: start, progress percentage, completion with bytes written,
 * failure, and pause with current progress and size.
 */
package com.lorlavio.modularapp.util.app_up_grade;

/**
 * description：Update下载监听
 */
public interface UpdateDownloadListener {

    void onStarted();

    void onProgressChanged(int progress, String downloadUrl);

    void onFinished(float completeSize, String downloadUrl);

    void onFailure();

    void onPaused(int progress, int completeSize, String downloadUrl);
}
