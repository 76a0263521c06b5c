/*
 * Reports the arrival of the first packet from a remote media stream. Each commit overload
 * supplies either a source id or a caller timestamp, never both. When the timestamp is positive,
 * it replaces the base event time in both getTime and getTimeNS, so the two getters agree.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPacketRecvEvent extends AbsEvent {

    public static void commit(int mediaType, long remoteId, String sourceID) {
        // Passes 0 as the timestamp, so both time getters fall back to the base event time.
        PluginManager
                .reportEvent(new FirstPacketRecvEvent(mediaType, remoteId, sourceID, 0));
    }

    public static void commit(int mediaType, long remoteId, long timestampMs) {
        PluginManager
                .reportEvent(new FirstPacketRecvEvent(mediaType, remoteId, null, timestampMs));
    }

    private int mediaType;
    private long remoteId;
    private String sourceID;
    private long timestampMs;

    private FirstPacketRecvEvent(int mediaType, long remoteId, String sourceID, long timestampMs) {
        this.mediaType = mediaType;
        this.remoteId = remoteId;
        this.sourceID = sourceID;
        this.timestampMs = timestampMs;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("media_type", mediaType);
        jsonObject.put("pull_uid", remoteId);
        if (!StringUtils.isEmpty(sourceID)) {
            jsonObject.put("source_id", sourceID);
        }
    }

    @Override
    public long getTime() {
        // A zero or negative timestamp means none was supplied, so the base time is used.
        if (timestampMs <= 0) {
            return super.getTime();
        } else {
            return timestampMs;
        }
    }

    @Override
    public long getTimeNS() {
        if (timestampMs > 0) {
            // Converts milliseconds to nanoseconds, e.g. 1500 ms becomes 1,500,000,000 ns.
            return timestampMs * 1000000L;
        } else {
            return super.getTimeNS();
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
