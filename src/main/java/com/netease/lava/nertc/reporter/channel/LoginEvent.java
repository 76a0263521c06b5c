/*
 * Builds the report for a channel login attempt: the static commit method constructs a LoginEvent
 * from the caller's session flags, timings and signalling details and passes it straight to
 * PluginManager.reportEvent. The constructor stamps the event time and turns the connection type
 * into a network string at that moment, so both reflect when commit ran, not when the event is
 * serialized. Later, extraJson merges those stored values with device and app details read through
 * GlobalRef.applicationContext, which must therefore be set by then.
 */
package com.netease.lava.nertc.reporter.channel;

import android.os.Build;

import com.netease.lava.nertc.base.CommonUtil;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.compat.CompatDeviceInfo;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.network.NetworkChangeEvent;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEvent extends AbsEvent {

    /**
     * Only SDK_MODE_DEFAULT is written by extraJson, so the sdk_mode key does not vary with any
     * argument.
     */
    public static final int SDK_MODE_DEFAULT = 0;
    public static final int SDK_MODE_AUDIO = 1;

    private String  server;
    private boolean isMeetingMode;
    private boolean isAudioRecord;
    private boolean isVideoRecord;
    private boolean isHostSpeaker;
    private int recordType;
    private int  result;
    /**
     * Written as time_elapsed only when non-zero, whereas signalTimeElapsed below is always
     * written, even as 0.
     */
    private long elapsed;
    private long signalTimeElapsed;
    private String network;
    private long time;
    private int channelProfile; //0通信 1直播
    private int cameraType;
    private final int serverType;
    private final long rtt;
    private final boolean isSwitch;
    private final boolean is1v1Mode;

    private final String desc;
    private final int subCode;
    private String extraInfo;

    /**
     * The only way to create a LoginEvent, since the constructor is private; each call reports
     * exactly one event and keeps no reference to it. Argument order must match the constructor
     * exactly, because neighbours share types (elapsed, signalElapsed and rtt are all long, and
     * many ints sit side by side), so a swap still compiles.
     */
    public static void commit(String server,
                              boolean isMeetingMode,
                              boolean isAudioRecord,
                              boolean isVideoRecord,
                              boolean isHostSpeaker,
                              int recordType,
                              int  result,
                              long elapsed,
                              long signalElapsed,
                              NetworkMonitorAutoDetect.ConnectionType type,
                              int channelProfile,
                              int cameraType,
                              int serverType,
                              long rtt,
                              boolean isSwitch,
                              boolean is1v1Mode,
                              String desc,
                              int subCode,
                              String extraInfo){
        PluginManager.reportEvent(new LoginEvent(server, isMeetingMode, isAudioRecord, isVideoRecord, isHostSpeaker,
                recordType, result, elapsed, signalElapsed, type, channelProfile, cameraType, serverType, rtt,
                isSwitch, is1v1Mode, desc, subCode, extraInfo));
    }

    private LoginEvent(String server,
                      boolean isMeetingMode,
                      boolean isAudioRecord,
                      boolean isVideoRecord,
                      boolean isHostSpeaker,
                      int recordType,
                      int  result,
                      long elapsed,
                      long signalElapsed,
                      NetworkMonitorAutoDetect.ConnectionType type,
                      int channelProfile,
                      int cameraType,
                      int serverType,
                      long rtt,
                       boolean isSwitch,
                       boolean is1v1Mode,
                       String desc,
                       int subCode,
                       String extraInfo){
        this.server = server;
        this.isMeetingMode = isMeetingMode;
        this.isAudioRecord = isAudioRecord;
        this.isVideoRecord = isVideoRecord;
        this.isHostSpeaker = isHostSpeaker;
        this.recordType = recordType;
        this.result = result;
        this.elapsed = elapsed;
        this.signalTimeElapsed = signalElapsed;
        // The timestamp is taken here, at construction, so a delayed serialization still reports
        // when commit ran.
        this.time = PluginManager.getEventTimestamp();
        // The connection type is converted to its string form now, and only the string is kept.
        this.network = NetworkChangeEvent.getNetwork(type);
        this.channelProfile = channelProfile;
        this.cameraType = cameraType;
        this.serverType = serverType;
        this.rtt = rtt;
        this.isSwitch = isSwitch;
        this.is1v1Mode = is1v1Mode;
        this.desc = desc;
        this.subCode = subCode;
        this.extraInfo = extraInfo;
    }

    /**
     * Names ImmediatelyEventReporter, as LogoutEvent, ReLoginEvent and CrashEvent also do, while
     * SwitchChannelEvent and UserCustomEvent name CycleEventReporter.
     */
    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject object) throws JSONException {
        // Device fields are looked up on each serialization rather than stored; manufacturer,
        // emulator, compat_info and os_extra_info all come from this one instance.
        CompatDeviceInfo compatDeviceInfo = CompatDeviceInfo.getInstance(GlobalRef.applicationContext);
        object.put("sdk_ver", "4.2.140");
        object.put("platform", "AOS");
        object.put("os_ver", android.os.Build.VERSION.SDK_INT);
        object.put("manufacturer", compatDeviceInfo.getManufacturer());
        object.put("model", Build.MODEL);
        object.put("device_id", DeviceUtils.getDeviceId(GlobalRef.applicationContext));
        object.put("app_key",GlobalRef.appKey);
        // A 1v1 session overrides the meeting flag: is1v1Mode true gives meeting_mode 2 even when
        // isMeetingMode is also true; otherwise meeting mode gives 1 and plain mode gives 0.
        if(is1v1Mode){
            object.put("meeting_mode",2);
        }else {
            object.put("meeting_mode",(isMeetingMode ? 1 : 0));
        }
        object.put("a_record", isAudioRecord);
        object.put("v_record", isVideoRecord);
        object.put("record_type", recordType);
        object.put("host_speaker", isHostSpeaker);
        object.put("server_ip", server);
        object.put("result", result);
        object.put("time",time);
        if (elapsed != 0) object.put("time_elapsed", elapsed);
        object.put("signalling_time",signalTimeElapsed);
        object.put("network", network);
        object.put("channel_profile", channelProfile);
        object.put("emulator", compatDeviceInfo.isEmulator());
        object.put("sdk_mode", SDK_MODE_DEFAULT);
        object.put("compat_info",compatDeviceInfo.toString());
        object.put("camera_type",cameraType);
        object.put("signalling_rtt",rtt);
        object.put("server_type",serverType);
        object.put("app_name",CommonUtil.getAppName(GlobalRef.applicationContext));
        object.put("pkg_name",CommonUtil.getPkgName(GlobalRef.applicationContext));
        // isSwitch maps to login_type, giving 1 when true and 0 otherwise.
        object.put("login_type",isSwitch ? 1 : 0);

        // putOpt skips a null desc, extraInfo or os_extra_info, so those keys are absent rather
        // than null; sub_code is an int, so it is always present, even when 0.
        object.putOpt("desc",desc);
        object.putOpt("sub_code",subCode);
        object.putOpt("extra_info",extraInfo);
        object.putOpt("os_extra_info", compatDeviceInfo.getOsExtraInfo());
    }
}
