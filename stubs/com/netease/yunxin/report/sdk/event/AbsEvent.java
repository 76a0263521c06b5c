// Stand-in for the NetEase RTC kit parts (com.netease.yunxin), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.yunxin.report.sdk.event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsEvent {
    private final long time = System.currentTimeMillis();
    private final long timeNS = System.nanoTime();
    private long cid;
    private long uid;

    public abstract void extraJson(JSONObject json) throws JSONException;

    public abstract Class reportClass();

    public boolean canReport() {
        return true;
    }

    public String tag() {
        return getClass().getSimpleName();
    }

    public String uniqueKey() {
        return null;
    }

    public long getTime() {
        return time;
    }

    public long getTimeNS() {
        return timeNS;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
