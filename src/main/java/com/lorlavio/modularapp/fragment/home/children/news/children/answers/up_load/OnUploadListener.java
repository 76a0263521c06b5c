package com.lorlavio.modularapp.fragment.home.children.news.children.answers.up_load;

/**
 * NEWS: 多线程上传结果
 */
public interface OnUploadListener {

    /**
     * 上传百分比改变
     */
    void onThreadProgressChange(int position, float percent);

    /**
     * 单线程结束
     */
    void onThreadFinish(int position, String id);

    /**
     * 单线程上传失败
     */
    void onFailed(int position, String msg);

    /**
     * 全部线程结束
     */
    void onAllSuccess();

    /**
     * 上传失败
     */
    void onAllFailed();

}
