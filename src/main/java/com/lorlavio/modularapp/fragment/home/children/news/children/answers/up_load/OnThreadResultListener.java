/*
 * Receives progress, success and failure for one file's upload task.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers.up_load;

public interface OnThreadResultListener {

    void onProgressChange(float percent);

    void onSucceed(String successMsg);

    void onFailed(String failedMsg);

}
