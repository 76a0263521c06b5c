/*
 * Reports a logout: commit wraps the integer reason in a new LogoutEvent and passes it to
 * PluginManager.reportEvent, and extraJson later writes reason as its only extra key.
 */
package com.netease.lava.nertc.reporter.channel;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutEvent extends AbsEvent {
    private int reason;

    public static void commit(int reason){
        PluginManager.reportEvent(new LogoutEvent(reason));
    }

    private LogoutEvent(int reason){
        this.reason = reason;
    }


    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject object) throws JSONException {
        object.put("reason", reason);
    }
}
