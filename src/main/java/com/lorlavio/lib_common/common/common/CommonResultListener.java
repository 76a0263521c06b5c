/*
 * Receives each CommonService outcome, tagged with the name of the request method.
 */
package com.lorlavio.lib_common.common.common;

public interface CommonResultListener {
    void onResult(String method, int status, String content);
    void onError(String method, int status, String msg);
}
