/*
 * Reports toggles and settings of media functions. The commit overloads turn an on/off flag into
 * "1" or "0", or take the operation string directly, and extraJson shapes the value field
 * according to the function name. uniqueKey joins every field, so events with the same name,
 * operation, value and uid share a key.
 */
package com.netease.lava.nertc.reporter.function;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionEvent extends AbsEvent {

    public static String FUNCTION_AUDIO = "set_mic";
    public static String FUNCTION_VIDEO = "set_camera";
    public static String FUNCTION_PUB_SUB_AUDIO = "pub_second_audio";
    public static String FUNCTION_SUB_SUB_AUDIO = "set_second_audio_sub";
    public static String FUNCTION_VIDEO_SUB = "set_video_sub";
    public static String FUNCTION_AUDIO_SUB = "set_audio_sub";
    public static String FUNCTION_ON_ERROR = "on_error";
    public static String FUNCTION_ON_DISCONNECT = "on_disconnect";

    private static String FUNCTION_VALUE_ON = "1";
    private static String FUNCTION_VALUE_OFF = "0";

    /**
     * Passes no uid, so for the subscription names the nested value object gets no uid entry.
     */
    public static void commit(String type, boolean on,String value) {
        String oper;
        if (on) {
            oper = FUNCTION_VALUE_ON;
        } else {
            oper = FUNCTION_VALUE_OFF;
        }
        PluginManager.reportEvent(new FunctionEvent(type, oper,value,null));
    }

    public static void commit(String type, boolean on,String value ,Long uid) {
        String oper;
        if (on) {
            oper = FUNCTION_VALUE_ON;
        } else {
            oper = FUNCTION_VALUE_OFF;
        }
        PluginManager.reportEvent(new FunctionEvent(type, oper,value,uid));
    }

    /**
     * Passes oper through unchanged, so the operation is not limited to "1" or "0".
     */
    public static void commit(String type, String oper,String value) {
        PluginManager.reportEvent(new FunctionEvent(type, oper,value,null));
    }

    private String name;
    private String operation;
    private String value;
    private Long uid;

    private FunctionEvent(String name, String operation,String value,Long uid) {
        this.name = name;
        this.operation = operation;
        this.value = value;
        this.uid = uid;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("name",name);
        jsonObject.put("oper", operation);
        // An audio subscription reports only the uid in a nested object and drops value entirely.
        if(FUNCTION_AUDIO_SUB.equals(name)){
            JSONObject sub = new JSONObject();
            sub.put("uid",uid);
            jsonObject.put("value", sub);
        }else if(FUNCTION_VIDEO_SUB.equals(name)){
            JSONObject sub = new JSONObject();
            sub.put("uid",uid);
            // The type is added only when the operation is "1". For example, uid 7 with oper "0"
            // gives {"uid":7}, while oper "1" with value "high" gives {"uid":7,"type":"high"}.
            if(FUNCTION_VALUE_ON.equals(operation)){
                sub.put("type",value);
            }
            jsonObject.put("value",sub);
        }else{
            // Every other name writes value as a plain string and leaves it out when null.
            if(value!=null){
                jsonObject.put("value", value);
            }
        }
    }

    @Override
    public String uniqueKey() {
        // String concatenation turns a null value into "null" and a null uid into "". For example,
        // ("set_mic","1",null,null) yields "set_mic1null".
        return name+operation+value+(uid!=null?uid.toString():"");
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

}
