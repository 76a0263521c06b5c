/*
 * Reports the time until the first video frame from a remote user is rendered. Callers build it
 * through the public constructor, and reportClass routes it to CycleEventReporter.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.base.util.StringUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstVideoToRenderEvent extends AbsEvent {


    private final long remoteUid;
    private final String sourceId;
    private final long elapsedTime;

    public FirstVideoToRenderEvent(long remoteUid, String sourceID, long elapsedTime) {
        this.remoteUid = remoteUid;
        this.sourceId = sourceID;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        // remote_uid goes out as a string while elapsed_time stays numeric, and source_id is added
        // only when non-empty.
        jsonObject.put("remote_uid", String.valueOf(remoteUid));
        jsonObject.put("elapsed_time", elapsedTime);
        if (!StringUtils.isEmpty(sourceId)) {
            jsonObject.put("source_id", sourceId);
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
