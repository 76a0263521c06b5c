package com.lorlavio.lib_common.common.integralshopping;

/**
 * One listener serves every request. Switch on TAG, the method name, before parsing bean.
 */
public interface IntegralResultListener<T> {
    /**
     * 返回结果以及服务id
     * @param TAG 服务标签  大写
     * @param status 服务器返回的状态  或-200/-300
     * @param bean 如果status=-200为网络请求出错引起  如果status=-300为服务器返回结果解析异常
     */
    void onError(String TAG,int status,String bean);


    /**
     * 返回结果以及服务id
     * @param TAG 服务标签  大写
     * @param status 服务器返回的状态
     * @param bean 返回的数据 请根据TAG自行解析
     */
    void onResult(String TAG,int status,String bean);
}
