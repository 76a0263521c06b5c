/*
 * Callback pair reporting short-video outcomes as tag, code and message.
 */
package com.lorlavio.lib_common.common.SmallVideo;

public interface SmallVideoResultListener<T> {

    void onResult(String tag,int code,String msg);

    void onError(String tag,int code,String msg);
}
