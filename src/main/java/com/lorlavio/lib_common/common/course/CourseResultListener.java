/*
 * Callback pair for course requests: failures by action and code, results as raw JSON whose
 * handler may throw JSONException.
 */
package com.lorlavio.lib_common.common.course;

import org.json.JSONException;

public  interface  CourseResultListener{
    public void onError(String action, int errCode, String errMsg);

    public void onResult(String action, int code, String json) throws JSONException;
}
