/*
 * Callback pair tagged by action: error code and message, or raw JSON result.
 */
package com.lorlavio.lib_common.common.discount;

public interface DiscountResultListener<T> {

    public void onError(String action, int errCode, String errMsg);


    public void onResult(String action, int code, String json);
}
