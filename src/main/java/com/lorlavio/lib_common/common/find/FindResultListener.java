/*
 * Receives request outcomes, either a result or an error, tagged with the requesting method's
 * name.
 */
package com.lorlavio.lib_common.common.find;

public interface FindResultListener<T> {
    void onResult(String methodName , int status  ,String data  );
    void onError(String methodName ,int errorCode , String errorMsg);
}
