/*
 * Callback pair reporting a request's result or error with HTTP code and text.
 */
package com.lorlavio.lib_common.common.live;

import org.json.JSONException;

public interface LiveResultListener<T> {

    void onResult(String requestId, int httpCode, String s) throws JSONException;

    void onError(String requestId, int httpCode, String s);
}
