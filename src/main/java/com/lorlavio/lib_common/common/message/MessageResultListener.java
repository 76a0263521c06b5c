/*
 * Receives each outcome tagged with the method name, a status code and text.
 */
package com.lorlavio.lib_common.common.message;

public interface MessageResultListener {

    void onResult(String method,int code,String content);

    void onError(String method,int code,String content);

}
