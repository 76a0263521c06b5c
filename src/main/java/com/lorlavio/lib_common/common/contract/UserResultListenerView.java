/*
 * Callback pair, each method taking a method tag, a status and text.
 */
package com.lorlavio.lib_common.common.contract;

public interface UserResultListenerView {
    void  onResult(String method,int status,String content);
    void onError(String method, int status, String msg);
}
