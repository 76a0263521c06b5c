/*
 * Callback pair reporting payment outcomes as tag, code and message.
 */
package com.lorlavio.lib_common.common.Pay;

public interface PayResultListener {

    void  onResult(String tag,int code,String msg);
    void  onError(String tag,int code,String msg);
}
