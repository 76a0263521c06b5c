/*
 * Reports a state code for one audio or video device. The private constructor means commit is the
 * only way to build the event, and it passes the event straight to PluginManager. extraJson then
 * picks the JSON shape from the audio flag.
 */
package com.netease.lava.nertc.reporter.device;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStateEvent extends AbsEvent {

    public static void commit(String deviceId, int state,boolean audio) {
        PluginManager.reportEvent(new DeviceStateEvent(deviceId,state,audio));
    }

    private String deviceId;
    private int deviceState;
    private boolean audio;

    private DeviceStateEvent(String deviceId, int state,boolean audio) {
        this.audio = audio;
        this.deviceId = deviceId;
        this.deviceState = state;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        // An audio device goes out as one object under a_device, e.g. {"device_id":"d1","code":2}.
        // A video device goes out as a one-element array under v_device, e.g.
        // [{"device_id":"d1","code":2}].
        if(audio){
            JSONObject aDevice = new JSONObject();
            aDevice.put("device_id", deviceId);
            aDevice.put("code", deviceState);
            jsonObject.put("a_device",aDevice);
        }else{
            JSONArray array = new JSONArray();
            JSONObject oDevice = new JSONObject();
            oDevice.put("device_id", deviceId);
            oDevice.put("code", deviceState);
            array.put(oDevice);
            jsonObject.put("v_device",array);
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

}
