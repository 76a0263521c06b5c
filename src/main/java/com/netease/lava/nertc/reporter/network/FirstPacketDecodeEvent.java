/*
 * Reports the decoding of the first packet from a remote media stream. Of the two commit
 * overloads, the shorter one passes a null source id. The event uses the caller's timestamp as its
 * own time and writes the remote user id, elapsed time and auto-subscribe flag into a report
 * routed to CycleEventReporter.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPacketDecodeEvent extends AbsEvent {

    public static void commit(int mediaType, long timeMs, long remoteId, long elapsedTime,
            boolean autoSub) {
        PluginManager.reportEvent(new FirstPacketDecodeEvent(mediaType, timeMs,
                remoteId, null, elapsedTime, autoSub));
    }

    public static void commit(int mediaType, long timestampMs, long remoteId,
            String sourceID, long elapsedTime, boolean autoSub) {
        PluginManager.reportEvent(new FirstPacketDecodeEvent(mediaType, timestampMs, remoteId,
                sourceID, elapsedTime, autoSub));
    }

    private int mediaType;
    private long timeMs;
    private boolean autoSub;
    private long remoteId;
    private String sourceId;
    /**
     * Written to elapsed_time exactly as the caller passes it, since the event does no timing of
     * its own.
     */
    private final long elapsedTime;

    private FirstPacketDecodeEvent(int mediaType, long timeMs, long remoteId,
            String sourceId,
            long elapsedTime, boolean autoSub) {
        this.mediaType = mediaType;
        this.timeMs = timeMs;
        this.remoteId = remoteId;
        this.sourceId = sourceId;
        this.elapsedTime = elapsedTime;
        this.autoSub = autoSub;
    }

    /**
     * Always returns the caller's timeMs and replaces the base event time, even when the caller
     * passed 0.
     */
    @Override
    public long getTime() {
        return timeMs;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("media_type", mediaType);
        jsonObject.put("pull_uid", remoteId);
        // source_id is left out when null or empty, which is always the case for the first commit
        // overload.
        if (!StringUtils.isEmpty(sourceId)) {
            jsonObject.put("source_id", sourceId);
        }
        jsonObject.put("elapsed_time", elapsedTime);
        jsonObject.put("auto_sub", autoSub);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
