/*
 * Reports a re-login on a channel through the same commit-then-serialize path as LoginEvent: the
 * static commit builds an event through the private constructor and passes it to
 * PluginManager.reportEvent, and extraJson later writes the stored fields. Unlike LoginEvent, it
 * adds no device, time or app details and has no 1v1 case, so meeting_mode is only 0 or 1. The
 * reason codes below record what triggered the re-login.
 */
package com.netease.lava.nertc.reporter.channel;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ReLoginEvent extends AbsEvent{

    public static final int RE_LOGIN_REASON_UNKNOWN = -1; //未知
    public static final int RE_LOGIN_REASON_FOR_FAIL_OVER_LEAVE = 10; //重登
    public static final int RE_LOGIN_REASON_FOR_SIGNAL_RESTART = 11; //signal socket 抖动


    private String server;
    private boolean isMeetingMode;
    //‘a_record’
    private boolean isAudioRecord;
    //‘v_record’
    private boolean isVideoRecord;
    //‘record_type’
    private int recordType;
    //‘host_speaker’
    private boolean isHostSpeaker;
    //‘result’
    private int result;
    private int serverType;
    private long rtt;
    /**
     * Caller-supplied network description, written verbatim as network_info; unlike LoginEvent's
     * network, it involves no conversion from a connection type.
     */
    private String lastNetworkInfo;
    /**
     * The constructor always assigns reason from its argument, so a caller wanting the unknown
     * code must pass RE_LOGIN_REASON_UNKNOWN explicitly.
     */
    private int reason = RE_LOGIN_REASON_UNKNOWN;



    private ReLoginEvent(String server,
                         boolean isMeetingMode,
                         boolean isAudioRecord,
                         boolean isVideoRecord,
                         boolean isHostSpeaker,
                         int recordType,
                         int result,
                         int serverType,
                         long rtt,
                         int reason,
                         String lastNetworkInfo){
        this.server = server;
        this.isMeetingMode = isMeetingMode;
        this.isAudioRecord = isAudioRecord;
        this.isVideoRecord = isVideoRecord;
        this.isHostSpeaker = isHostSpeaker;
        this.recordType = recordType;
        this.result = result;
        this.serverType = serverType;
        this.rtt = rtt;
        this.reason = reason;
        this.lastNetworkInfo = lastNetworkInfo;
    }

    /**
     * Argument order differs from LoginEvent.commit: serverType, rtt and reason follow result
     * here, and there are no timing or connection-type arguments.
     */
    public static void commit(String server,
                              boolean isMeetingMode,
                              boolean isAudioRecord,
                              boolean isVideoRecord,
                              boolean isHostSpeaker,
                              int recordType,
                              int result,
                              int serverType,
                              long rtt,
                              int reason,
                              String lastNetworkInfo){
        PluginManager.reportEvent(new ReLoginEvent(server, isMeetingMode, isAudioRecord, isVideoRecord,isHostSpeaker,
                recordType, result, serverType, rtt, reason, lastNetworkInfo));
    }


    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject object) throws JSONException {
        object.put("meeting_mode", (isMeetingMode ? 1 : 0));
        object.put("a_record", isAudioRecord);
        object.put("v_record", isVideoRecord);
        object.put("record_type", recordType);
        object.put("host_speaker", isHostSpeaker);
        // org.json's put removes the key when the value is null, so a null server or
        // lastNetworkInfo leaves server_ip or network_info out of the payload.
        object.put("server_ip", server);
        object.put("result", result);
        object.put("reason",reason);
        object.put("server_type",serverType);
        object.put("signalling_rtt",rtt);
        object.put("network_info",lastNetworkInfo);
    }
}
