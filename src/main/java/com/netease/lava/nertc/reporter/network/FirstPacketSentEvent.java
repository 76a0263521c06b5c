/*
 * Reports the first packet sent for a local media type, optionally tagged with a source id,
 * through CycleEventReporter. The one-argument commit sends no source id.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPacketSentEvent extends AbsEvent {

    public static void commit(int mediaType, String sourceId) {
        PluginManager.reportEvent(new FirstPacketSentEvent(mediaType, sourceId));
    }

    public static void commit(int mediaType) {
        PluginManager.reportEvent(new FirstPacketSentEvent(mediaType,null));
    }

    /**
     * Media type code, written unchanged to media_type.
     */
    private int mediaType;
    private String sourceId;

    private FirstPacketSentEvent(int mediaType, String sourceId) {
        this.mediaType = mediaType;
        this.sourceId = sourceId;
    }


    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("media_type",mediaType);
        // source_id is left out when null or empty, so the one-argument commit produces only
        // media_type.
        if(!StringUtils.isEmpty(sourceId)){
            jsonObject.put("source_id", sourceId);
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
