/*
 * Receives each signing request's outcome, keyed by method name and status code.
 */
package com.lorlavio.lib_common.common.signing;

public interface SigningResultListener<T> {
    void onError(String methodName, int errorTps, String errorInfo);
    void onResult(String methodName, int resultTps, String data);
}
