/*
 * Receives the single outcome of a whole batch of uploads.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers.up_load;

public interface OnAllThreadResultListener {

    void onSuccess();

    void onFailed();

}
