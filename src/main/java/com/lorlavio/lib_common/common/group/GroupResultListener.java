/*
 * Receives group request outcomes by method name; onResult may throw IOException, which
 * GroupService catches.
 */
package com.lorlavio.lib_common.common.group;

import java.io.IOException;

public interface GroupResultListener<T> {
    void onResult(String methodName, int status, String data) throws IOException;

    void onError(String methodName ,int errorCode , String errorMsg);
}
