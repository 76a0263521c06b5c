/*
 * Carries a user-defined monitoring event keyed by name and customIdentify, with an optional map
 * of extra parameters. It is reported through CycleEventReporter, and canReport allows it out only
 * when both uid and cid are positive.
 */
package com.netease.lava.nertc.reporter.custom;

import com.netease.yunxin.report.sdk.event.AbsFrequencyEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCustomEvent extends AbsFrequencyEvent {

    private final String name; //对应监控id
    private final String customIdentify; //SDK内唯一标识
    private final HashMap<String,Object> param; //其他参数

    public UserCustomEvent(String name, String customIdentify, HashMap<String, Object> param){
        this.name = name;
        this.customIdentify = customIdentify;
        this.param = param;
    }


    @Override
    public void extraJson(JSONObject object) throws JSONException {
        object.putOpt("name",name);
        object.putOpt("customIdentify",customIdentify);
        //序列化param
        if(this.param != null && !this.param.isEmpty()){
            JSONObject paramObject = new JSONObject();
            for (Map.Entry<String,Object> entry:this.param.entrySet()){
                paramObject.putOpt(entry.getKey(),entry.getValue());
            }
            object.putOpt("param",paramObject.toString());
        }
    }

    @Override
    public boolean canReport() {
        return getUid() > 0 && getCid() > 0;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public String tag() {
        return TAG;
    }

    private static final String TAG = "User_Custom_Event";
}
