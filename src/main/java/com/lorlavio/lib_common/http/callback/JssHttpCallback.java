package com.lorlavio.lib_common.http.callback;

/**
 * Outcome of one JssHttpClient request, with the caller's tag.
 */
public interface JssHttpCallback {
    void onResult(Object tag, String result);

    void onError(Object tag, int code, String msg);
}
