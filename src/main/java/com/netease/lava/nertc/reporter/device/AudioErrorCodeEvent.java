/*
 * Reports an audio error code, with an optional message, through CycleEventReporter.
 */
package com.netease.lava.nertc.reporter.device;

import android.text.TextUtils;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioErrorCodeEvent extends AbsEvent {
    private final int errorCode;
    private final String errorMsg;

    public AudioErrorCodeEvent(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("audioErrorCode", errorCode);
        // A null or empty message leaves out the err_msg key, while audioErrorCode is always
        // written, so the body may hold only the code.
        if (!TextUtils.isEmpty(errorMsg)) {
            jsonObject.put("err_msg", errorMsg);
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

}
