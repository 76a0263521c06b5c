/*
 * Reports a call's outcome by method name, status code and text.
 */
package com.lorlavio.lib_common.common.shopping;

public interface ShoppingResultListener<T> {
    void onError(String methodName, int errorTps, String errorInfo);
    void onResult(String methodName, int resultTps, String data);
}
