/*
 * Reports a change in network connection type. The constructor converts the ConnectionType to a
 * text label through getNetwork and stores it with the caller's time. extraJson writes both values
 * into a report routed to CycleEventReporter.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect.ConnectionType;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkChangeEvent extends AbsEvent {

    public static void commit(ConnectionType state,long time) {
        PluginManager.reportEvent(new NetworkChangeEvent(state, time));
    }

    private String state;
    /**
     * Time supplied by the caller and written under "time". getTime is not overridden, so the
     * event's own timestamp stays the base one.
     */
    private long timeMs;

    private NetworkChangeEvent(ConnectionType state, long time) {
        this.state = getNetwork(state);
        this.timeMs = time;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("state", state);
        jsonObject.put("time", timeMs);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    public static String getNetwork(ConnectionType state){
        // Switching on a null state throws NullPointerException, so callers must pass a value. For
        // example, CONNECTION_WIFI maps to "WIFI".
        switch(state){
            case CONNECTION_2G:
                return "2G";
            case CONNECTION_3G:
                return "3G";
            case CONNECTION_4G:
                return "4G";
            case CONNECTION_WIFI:
                return "WIFI";
            case CONNECTION_NONE:
                return "NONE";
            case CONNECTION_VPN:
                return "VPN";
            case CONNECTION_BLUETOOTH:
                return "BLUETOOTH";
            case CONNECTION_ETHERNET:
                return "ETHERNET";
            // Any constant without its own case is labelled UNKNOWN.
            default:
                return "UNKNOWN";
        }
    }
}
