/*
 * Callback pair carrying result or error text with an int tag.
 */
package com.lorlavio.lib_common.common.megagame;

public interface MegaGameResultListener<T> {

    void onResult(String result, int tag, String content);

    void onError(String error, int tag, String message);
}
