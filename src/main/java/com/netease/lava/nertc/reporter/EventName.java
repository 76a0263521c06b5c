/*
 * Names the event types used when reporting events, as string constants grouped as general
 * categories, session and first-packet milestones, and a custom-event key.
 */
package com.netease.lava.nertc.reporter;

/**
 * Fields declared in an interface are implicitly public, static and final, so these act as
 * constants shared by any class that uses them.
 */
public interface EventName {
    /**
     * Its value matches the names of the ApiEvent and CallbackEvent classes used when reporting
     * events.
     */
    public String API_EVENT = "apiEvent";
    public String CALLBACK_EVENT = "callbackEvent";
    public String STATIC = "static";
    public String AUDIO_DUMP = "audioDump";
    public String AUDIO_ERROR_CODE = "audioErrorCode";
    public String APP_STATUS_CHANGE = "appStatusChange";
    public String NETWORK_CHANGE = "networkChange";
    public String DEVICE_ABNORMAL = "deviceAbnormal";
    public String FUNCTION = "function";
    public String API_COUNTER = "apiCounter";

    /**
     * From here on the names cover session lifecycle and media milestones such as first packet
     * sent, first packet received and first frame.
     */
    public String LOGIN = "login";
    public String LOGOUT = "logout";
    public String SWITCH_CHANNEL = "switchChannel";
    public String RELOGIN = "relogin";
    public String FIRST_PACKET_SENT = "firstPacketSent";
    public String FIRST_PACKET_RECV = "recvFirstPackage";
    public String FIRST_PACKET_DECODE = "recvFirstFrame";           // 收到第一帧音视频完整帧

    public String RECV_FIRST_COMPLETE_VIDEO_FRAME = "recvFirstCompleteFrame";       // 收到第一帧视频完整帧
    public String FIRST_IMAGE_TO_RENDER = "firstImageToRender";         // 第一帧视频渲染到UI界面
    public String STATS_AUDIO_DEVICE_EVENT = "audioDeviceEvent";
    public String HEARTBEAT_EVENT = "heartbeat";
    public String STATS_CHANGE_EVENT = "statsChange";
    public String LOG_FILE = "logFile";
    public String MEDIA_INFO_MESSAGE = "mediaInfoMessage";
    public String CRASH_EVENT = "crash";

    /**
     * A separate key for events that carry custom content.
     */
    public String USER_CUSTOM_EVENT = "userCustomEvent";
}
