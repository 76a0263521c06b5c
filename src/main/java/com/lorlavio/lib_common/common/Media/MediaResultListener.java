/*
 * Callback pair reporting media outcomes as tag, code and message.
 */
package com.lorlavio.lib_common.common.Media;

public interface MediaResultListener {

    void  onResult(String tag,int code,String msg);

    void  onError(String tag,int code,String msg);
}
