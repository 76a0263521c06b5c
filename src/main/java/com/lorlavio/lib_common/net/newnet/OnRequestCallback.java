package com.lorlavio.lib_common.net.newnet;

/**
 * 二次封装okhttp 回调处理
 */
public interface OnRequestCallback {

    /***
     * 请求失败
     */
    void  onErrorResponse(String errorMsg);

    /***
     * 请求成功
     * @param content
     */
    void onResponse(String content);
}
