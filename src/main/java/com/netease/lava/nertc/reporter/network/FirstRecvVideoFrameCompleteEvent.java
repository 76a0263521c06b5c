/*
 * Reports the first complete video frame received from a remote user. There is no commit helper,
 * so callers create it through the public constructor.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.base.util.StringUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstRecvVideoFrameCompleteEvent extends AbsEvent {


    private final long remoteUid;
    private final String sourceID;

    public FirstRecvVideoFrameCompleteEvent(long remoteUid, String sourceID) {
        this.remoteUid = remoteUid;
        this.sourceID = sourceID;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        // The uid is written as a string, e.g. 12345 becomes "12345", and source_id is added only
        // when non-empty.
        jsonObject.put("remote_uid", String.valueOf(remoteUid));
        if (!StringUtils.isEmpty(sourceID)) {
            jsonObject.put("source_id", sourceID);
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
