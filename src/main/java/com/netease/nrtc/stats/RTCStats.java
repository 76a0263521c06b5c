/*
 * Wraps a string-keyed map of stat values held by reference, so later changes to that map show up
 * in toJson. toJson copies each entry into a new JSONObject, and create builds an instance from a
 * raw Map within the package.
 */
package com.netease.nrtc.stats;

import com.netease.nrtc.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RTCStats {

    private final Map<String, Object> values;

    public RTCStats() {
        this(new HashMap<String, Object>());
    }

    public RTCStats(Map<String, Object> values) {
        Preconditions.checkNotNull(values);
        this.values = values;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
        return jsonObject;
    }

    static RTCStats create(Map map) {
        return new RTCStats(map);
    }

}
