/*
 * Reports an API call's result or error text, tagged with the api and an int refresh direction.
 */
package com.lorlavio.lib_common.common.response;

public interface ResponseResultListener {
    void onResult(String api,int refreshDirection, String result);
    void onError(String api,int refreshDirection, String errorMsg);
}
