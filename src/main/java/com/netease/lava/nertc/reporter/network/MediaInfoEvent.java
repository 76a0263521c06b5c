/*
 * Reports ICE connection information along with a user id and an error code. reportClass routes it
 * to ImmediatelyEventReporter rather than the cycle reporter.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaInfoEvent extends AbsEvent {

    public static void commit(String iceMessage, long userId, int errCode) {
        PluginManager.reportEvent(new MediaInfoEvent(iceMessage, userId, errCode));
    }


    private int errCode;
    private long userId;
    private String iceMessage;


    private MediaInfoEvent(String iceMessage, long userId, int errCode) {
        this.iceMessage = iceMessage;
        this.userId = userId;
        this.errCode = errCode;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        // iceMessage must be JSON object text. It is parsed here, when the event is serialised, so
        // a parse failure surfaces as a JSONException from extraJson rather than from commit.
        jsonObject.put("iceMessage", new JSONObject(iceMessage));
        jsonObject.put("user_id", userId);
        jsonObject.put("err_code", errCode);
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

}
