/*
 * Callback pair reporting login outcomes as tag, code and message.
 */
package com.lorlavio.lib_common.common.Login;

public interface  LoginResultListener  {
     void  onResult(String tag,int code,String msg);
     void  onError(String tag,int code,String msg);
}
