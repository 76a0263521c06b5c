package com.lorlavio.lib_common.common.guessing;

/**
 * 服务请求结果处理监听
 */
public interface GuessingResultListener<T> {

    /**
     * 请求成功返回数据
     */
    void onResult(String title, int code, String content);

    /**
     * 请求失败数据
     */
    void onError(String title, int code, String message);
}
