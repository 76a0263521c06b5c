/*
 * Joins a real-time channel in two stages: a server request for the channel's config, then a join
 * on the native engine. joinChannelImpl resets the per-join state and posts a cancelable task on
 * the room thread. That task POSTs the channel request, parses the reply and reduces the HTTP and
 * server results to one code. On success, processGetChannelInfoSuccess estimates the server clock
 * offset, merges local overrides (proxy, QoS flags, forced servers, relay, recording) into the
 * RtcConfig and calls joinRoom or switchChannel. On failure, processGetChannelInfoFailedWhenJoin
 * commits a login event and reports onJoinChannel on the UI thread. The volatile mStatus and the
 * task's cancel flag are checked after the request and again just before the engine call.
 */
package com.netease.lava.nertc.impl;
import android.text.TextUtils;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCAudioSDKAPIConfig;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioAdapter;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioProcessAdapter;
import com.netease.lava.nertc.interact.ChannelRequest;
import com.netease.lava.nertc.interact.NtpRequest;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcLogTrace;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiEvent;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcNetworkProxy;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;

/**
 * Besides the join path, the class is registered as the engine sink and as a stats, audio-device,
 * network, focus and stats-report observer; the fields below hold both user settings and the state
 * of the current join.
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver
        , ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver
        , CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    private String forwardIP;
    private String mAppkey;
    private NERtcLavaAudioAdapter.NERtcAudioFrameWrapper mAudioFrameObserver;
    private NERtcLavaAudioProcessAdapter.NERtcAudioProcessObserverWrapper mAudioProcessObserver;
    private NERtcCallback mCallback;
    private RTCCompatParam mCompatParam;
    private String mMediaServer;
    private RTCRecordParam mRecordParam;
    private String mRoomServerToken;
    private ILavaRtcEngine mRtcEngine;
    private NERtcServerAddresses mServerAddress;
    private int mServerRecordMode;
    private String mSwitchChannelName;
    private String userCustomExtraInfo;
    /**
     * Copied field by field into rtcConfig.networkProxy on each successful channel lookup; while
     * null, no proxy is set.
     */
    private NERtcNetworkProxy mNetworkProxy = null;
    private int mCameraType = 1;
    private boolean mLiveMode = false;
    private boolean mServerRecordAudio = false;
    private boolean mServerRecordVideo = false;
    private boolean mServerRecordSpeaker = false;
    private boolean mAutoSubscribeAudio = true;
    private boolean mASLEnable = true;
    /**
     * Cleared at the start of every join.
     */
    private boolean mUserLeaveOnP2P = false;
    private RtcLogTrace mRtcLogTrace = null;
    private int mVideoPubMode = 1;
    private int mChannelProfile = 0;
    /**
     * -1 marks no device seen yet; joinChannelImpl resets this and the output route to -1 and the
     * two report strings to null on each join.
     */
    private int currentAudioDevice = -1;
    private int rtcAudioOutputRoute = -1;
    private String reportAudioInputDevice = null;
    private String reportAudioOutputDevice = null;
    /**
     * Reset to -1 at the start of every join.
     */
    private volatile int oldRole = -1;
    private int serverType = 0;
    private boolean useQuicConfig = true;
    private RTCAudioProcessingParam mCompatAPMParams = null;
    private boolean userEnable1V1Mode = false;
    /**
     * Kept across joins and pushed to the engine on every successful lookup;
     * sdk.audio.codec.bitrate in the private parameters writes into it.
     */
    private RTCAudioSDKAPIConfig audioAPIConfig = new RTCAudioSDKAPIConfig();

    /**
     * Held so the pending lookup can be checked through isCanceled() both after the HTTP request
     * and inside processGetChannelInfoSuccess.
     */
    private CancelableTask joinChannelTask;

    private RtcUserInfo mUserSelf = new RtcUserInfo();

    private volatile boolean mFailOverLeave = false;

    // 1: idle, 4: reconnecting
    private volatile int mStatus = 1;

    /**
     * Filled in stages: room name and user in joinChannelImpl, the 1v1 flag in getChannelInfo,
     * room and device IDs after a good reply, and the server time offset and server-assigned uid
     * in processGetChannelInfoSuccess.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    /**
     * Replaced with the parsed server config on each successful lookup and then changed in place
     * by the local overrides before the engine join.
     */
    private RtcConfig rtcConfig;


    /**
     * A forced media server replaces the first TURN entry; if no forced QUIC server is set, the
     * QUIC signal list is emptied as well.
     */
    private String mForceMediaServer;
    private String mForceQuicServer;

    private RtcParameters mRtcParameters;


    /**
     * Splits the stored private parameters by prefix. Keys starting with engine. or lava. go to
     * both the report set and the engine set. Keys starting with sdk. go only to the report set.
     * Any other prefix is dropped. When report is false, nothing is sent to the reporter, but the
     * engine set is still applied.
     */
    private void setConfigEngineParameters(boolean report) {
        if (mRtcParameters == null) {
            return;
        }
        Set<String> keys = mRtcParameters.keys();
        if (keys.isEmpty()) {
            return;
        }
        JSONObject customs = new JSONObject();
        JSONObject engines = new JSONObject();
        // Each key has its own try block, so a value that fails to read or convert skips only that
        // key.
        for (String key : keys) {
            try {
                if (key.startsWith("engine.") || key.startsWith("lava.")) {
                    customs.put(key, mRtcParameters.getObject(key));
                    engines.put(key, mRtcParameters.getObject(key));
                } else if (key.startsWith("sdk.")) {
                    customs.put(key, mRtcParameters.getObject(key));
                    // The bitrate is stored in audioAPIConfig in every case. It is pushed to the
                    // engine at once only when in a channel; otherwise the next successful lookup
                    // applies it through updateAudioApiConfig.
                    if (key.equals("sdk.audio.codec.bitrate")) {
                        audioAPIConfig.setAudioCodecBitrate(mRtcParameters.getInteger(key));
                        if (isInChannel()) {
                            mRtcEngine.updateAudioApiConfig(audioAPIConfig);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        if (customs.length() > 0 && report) {
            PluginManager.reportApiEvent("setPrivateParameter ",
                    new ApiEvent("setPrivateParameter",
                            0, customs));
        }

        if (engines.length() > 0) {
            if (mRtcEngine != null) {
                // The engine receives all engine. and lava. keys as one JSON string, e.g.
                // {"engine.x":1,"lava.y":true}.
                mRtcEngine.setPrivateParameter(engines.toString());
            }
        }
    }


    //join
    private void joinChannelImpl(String token, String channelName, long l) {
        oldRole = -1;
        mUserLeaveOnP2P = false;
        mFailOverLeave = false;
        mUserSelf.userId = l;

        checkPermissionInternal(GlobalRef.applicationContext);

        mSwitchChannelName = null;

        PluginManager.configReportInfo(null, 0L, l);

        // Posts the state change with codes 2 and 5 before any network work starts.
        postConnectStateChange(2, 5);

        GlobalRef.localUid = l;

        this.rtcLoginParam.setRoomName(channelName);
        this.rtcLoginParam.setUserID(l);
        this.rtcLoginParam.setUserName(String.valueOf(l));

        mMediaServer = null;
        // Both the retry index and the try count restart at zero for each join.
        tryServerIndex = 0;
        tryCount = 0;
        // QUIC is assumed on until a server compat config says otherwise.
        useQuicConfig = true;
        currentAudioDevice = -1;
        rtcAudioOutputRoute = -1;
        reportAudioInputDevice = null;
        reportAudioOutputDevice = null;

        joinChannelTask = new CancelableTask("joinChannelImpl") {
            @Override
            public void action() {
                HttpStack.HttpStackResponse response = null;

                int code = 0;
                String error = null;
                //real http code
                int httpCode = 0;

                // Blocking HTTP call on the room thread; the elapsed time below is measured from
                // mCallJoinTimeMs to the moment the reply arrives.
                response = getChannelInfo(token, channelName, l);
                mSignalTimeElapsed = System.currentTimeMillis() - mCallJoinTimeMs;

                Trace.i("NERtcImpl", "joinChannel response: " + response);

                RtcServerConfigParser parser = null;
                // Three outcomes are reduced to one code. No response gives 408. HTTP 200 gives
                // the server code from parseConfigCode. Any other HTTP status gives 500, and the
                // real status is kept in httpCode. For example, HTTP 503 yields code 500 with
                // httpCode 503.
                if (response == null) {
                    Trace.e("NERtcImpl", "joinChannel request error response is null ");
                    error = "joinChannel request error response is null";
                    code = 408;
                } else if (response.code == 200) {
                    parser = parserChannelInfo(response);
                    code = parseConfigCode(parser);
                    error = parser != null ? parser.getError() : null;
                } else {
                    Trace.e("NERtcImpl", "joinChannel request error http failed -> "
                            + response.code);
                    error = "joinChannel request error http failed ";
                    code = 500;
                    httpCode = response.code;
                }

                // A canceled task returns here without a callback, a state change or a login
                // event, even if the request failed.
                if (isCanceled()) {
                    Trace.w("NERtcImpl", "joinChannelImpl but task cancel: " + getTaskId());
                    return;
                }

                // A null parser can occur with code 0 only through the HTTP-200 branch when
                // parsing threw; parseConfigCode turns that into 500, so this test also covers a
                // config that was never built.
                if (parser == null
                        || code != 0) {
                    //失败
                    String headers = "response is null";
                    if (response != null) {
                        headers = response.headers;
                    }
                    // The status is set to idle before the failure is reported, so any later
                    // success path for this join stops at its own status check.
                    mStatus = 1;

                    String errMsg = "[ERR_MSG]:" + error + " [CNAME]:" + channelName + " [UID]:" + l + " [HTTP_MSG]:" + error
                            + " [HEADER]:" + headers;
                    processGetChannelInfoFailedWhenJoin(channelName, code, httpCode, errMsg);
                } else {
                    // The server-assigned numeric channel becomes the room ID and the channel ID
                    // used by reporting before the engine join is prepared.
                    GlobalRef.channelId = parser.getConfig().channel;
                    rtcLoginParam.setRoomID(GlobalRef.channelId);

                    rtcLoginParam.setDeviceID(DeviceUtils.getDeviceId(GlobalRef.applicationContext));
                    PluginManager.configReportInfo(null, GlobalRef.channelId, l);
                    // The task itself is passed in so that cancellation can still be seen during
                    // the long setup before joinRoom.
                    processGetChannelInfoSuccess(channelName, l, parser, false, this);
                }
            }
        };

        postOnRoomThread(joinChannelTask);
    }

    private HttpStack.HttpStackResponse getChannelInfo(String token, String channelName,
                                                       long l) {
        int scene = getAudioScenario();
        // scenario 3 is requested from the server as scenario 1
        if (scene == 3) {
            scene = 1;
        }

        // 1v1 mode is requested only when the user enabled it and the compat switch, which
        // defaults to true, allows it.
        boolean configInfo = Compat.adaptBoolean(CompatibleKey.KEY_1V1_MODEL_ENABLE, true);
        Trace.i("NERtcImpl", "config enable 1v1 : " + configInfo + ", user setting : " + userEnable1V1Mode);
        rtcLoginParam.setEnable1V1Mode(userEnable1V1Mode && configInfo);

        // The channel request is built from the appkey, live mode, scenario and channel profile,
        // and from the inverse of the P2P flag.
        ChannelRequest channelRequest = new ChannelRequest(token, channelName, l, mAppkey,
                !rtcLoginParam.isP2pMode(), mLiveMode, scene,
                mChannelProfile, rtcLoginParam.isEnable1V1Mode());

        // A custom channel server is used only when both the address set and its channelServer are
        // non-null.
        if (mServerAddress != null) {
            if (mServerAddress.channelServer != null) {
                channelRequest.setCustomServer(mServerAddress.channelServer);
            }
        }

        NetworkMonitorAutoDetect.ConnectionType currentConnectionType = NetworkMonitor.getInstance()
                .getCurrentConnectionType();

        HashMap<String, String> headerMap = new HashMap<>();
        // The forwarding header is sent only for a non-empty forwardIP.
        if (!TextUtils.isEmpty(forwardIP)) {
            headerMap.put("X-Forwarded-For", forwardIP);
        }

        HttpStack.HttpStackResponse response = channelRequest.doPost(GlobalRef.applicationContext,
                currentConnectionType, headerMap, 5000);
        return response;
    }

    private HttpStack.HttpStackResponse getNtpTimeInfo() {
        NtpRequest ntpRequest = new NtpRequest();
        HttpStack.HttpStackResponse response = ntpRequest.doPost(10000);
        return response;
    }


    /**
     * Returns null instead of throwing when the body cannot be parsed; callers treat null as a
     * failed lookup.
     */
    public RtcServerConfigParser parserChannelInfo(HttpStack.HttpStackResponse response) {
        RtcServerConfigParser parser = null;
        try {
            parser = new RtcServerConfigParser(response.result);
        } catch (Exception e) {
            Trace.e("NERtcImpl", "joinChannel response parse failed " + e.getMessage());
        }
        return parser;
    }

    /**
     * Maps the server's reply code to the join result: null parser gives 500, 200 gives 0
     * (success), and every other value, including 600, 403 and 414, is returned unchanged.
     */
    private int parseConfigCode(RtcServerConfigParser parser) {
        int code;
        if (parser == null) {
            code = 500;
        } else if (parser.getCode()
                == 200) {
            code = 0;
        } else if (parser.getCode() == 600) {
            code = 600;
        } else if (parser.getCode() == 403) {
            code = 403;
        } else if (parser.getCode() == 414) {
            code = 414;
        } else {
            code = parser.getCode();
        }
        return code;
    }

    /**
     * Written from the room thread after each successful lookup and read elsewhere, hence
     * volatile.
     */
    private volatile long ntpTimeOffset;
    private long mCallJoinTimeMs;


    private long mSignalTimeElapsed;


    /**
     * Both counters are zeroed at join start and again after a successful lookup.
     */
    private int tryServerIndex = 0;
    private int tryCount = 0;


    /**
     * Runs on the room thread for both join and switch. It applies the server config to the engine
     * and ends with joinRoom, or with switchChannel when isSwitch is set. It returns early when
     * idle or reconnecting, when there is no engine, or when the task was canceled.
     */
    private void processGetChannelInfoSuccess(String cname, long l,
                                              RtcServerConfigParser parser, boolean isSwitch
            , CancelableTask task) {
        if (mStatus == 4
                ||
                mStatus == 1 ||
                mRtcEngine == null) {
            Trace.w("NERtcImpl", "get channel info success , but stats is :" + mStatus);
            return;
        }

        if (task != null && task.isCanceled()) {
            Trace.w("NERtcImpl", "get channel info success , but task cancel , task : "
                    + task.getTaskId());
            return;
        }


        rtcConfig = parser.getConfig();

        // A switch keeps the server token path only when the server enables switchChannelOn;
        // otherwise only the plain token is passed to the engine.
        boolean useServerToken = true;
        if (isSwitch && !parser.getConfig().switchChannelOn) {
            useServerToken = false;
        }
        tryServerIndex = 0;
        tryCount = 0;

        long currentTimeMillis = System.currentTimeMillis();
        //网络传输延时
        long networkDelay = (currentTimeMillis - rtcConfig.t1) - (rtcConfig.t3 - rtcConfig.t2);

        long timeStamp = rtcConfig.t3 + (networkDelay / 2);
        ntpTimeOffset = currentTimeMillis - timeStamp;

        PluginManager.setServerStartTime(timeStamp);
        this.rtcLoginParam.setServerTimeOffset(timeStamp - currentTimeMillis);

        mRoomServerToken = rtcConfig.roomServerToken;

        // A uid of 0 means the server assigns one, and it is then copied into every place that
        // holds the local uid.
        if (l == 0) {
            l = rtcConfig.userId;
            GlobalRef.localUid = l;
            mUserSelf.userId = l;
            this.rtcLoginParam.setUserID(l);
            this.rtcLoginParam.setUserName(String.valueOf(l));

            PluginManager.configReportInfo(null, GlobalRef.channelId, l);
        }

        // Encryption type is always forced to 0; SRTP settings, if any, are applied separately
        // through setEncrypt.
        rtcConfig.encrypt_type = 0;

        if (mNetworkProxy != null) {
            RtcConfig.NetworkProxy networkProxy = new RtcConfig.NetworkProxy();
            networkProxy.scheme = mNetworkProxy.scheme;
            networkProxy.userName = mNetworkProxy.userName;
            networkProxy.userPassword = mNetworkProxy.userPassword;
            networkProxy.host = mNetworkProxy.host;
            networkProxy.port = mNetworkProxy.port;
            rtcConfig.networkProxy = networkProxy;
        }

        // Pushes the stored audio config, including any bitrate set while out of channel, before
        // the audio profile is updated.
        mRtcEngine.updateAudioApiConfig(audioAPIConfig);

        updateAudioRecordFlag();
        updateEngineAudioProfileParam(null);

        if (StringUtils.isNotEmpty(rtcConfig.compat)) {
            try {
                JSONObject object = new JSONObject(rtcConfig.compat);
                JSONObject qos = object.getJSONObject("qos.conf");
                // When auto-subscribe for audio is off, the server's turn_on_asl is overwritten
                // with false and the compat string is rewritten. ASL ends up on only if
                // auto-subscribe is on and the server flag is true; a missing flag counts as
                // false.
                if (!mAutoSubscribeAudio) {
                    qos.put("turn_on_asl", false);
                    rtcConfig.compat = object.toString();
                }
                mASLEnable = mAutoSubscribeAudio && qos.optBoolean("turn_on_asl", false);
            } catch (Exception e) {
                Trace.e("NERtcImpl", "parse rtcConfig.compat failed");
            }

            mCompatParam = mRtcEngine != null ? mRtcEngine.convertCompatParam(rtcConfig.compat) : null;
            // QUIC stays on unless the converted compat has a QoS section that turns it off.
            useQuicConfig = mCompatParam == null || mCompatParam.getQosCompat() == null
                    || mCompatParam.getQosCompat().isTurnOnQuic();

        }

        Trace.i("NERtcImpl", "turnOnQuic : " + useQuicConfig);

        //测试转发
        if (mForceMediaServer == null) {
            if (Compat.contains(CompatibleKey.KEY_NET_SERVER_TURN)) {
                mForceMediaServer = Compat.adaptString(CompatibleKey.KEY_NET_SERVER_TURN, null);
            }
        }

        if (mForceMediaServer != null) {
            rtcConfig.turn.get(0).clear();
            rtcConfig.turn.get(0).add(mForceMediaServer);
            Trace.w("NERtcImpl", "force set media server for test , server " + mForceMediaServer);

            if (mForceQuicServer == null) {
                rtcConfig.signalQuicList.clear();
            }
        }


        // A forced QUIC server replaces the whole signal list and turns QUIC back on, whatever the
        // compat said.
        if (mForceQuicServer != null) {
            if (rtcConfig.signalQuicList == null) {
                rtcConfig.signalQuicList = new ArrayList<>();
            }
            rtcConfig.signalQuicList.clear();
            rtcConfig.signalQuicList.add(mForceQuicServer);
            Trace.w("NERtcImpl", "force set quic server for test , server " + mForceQuicServer);
            useQuicConfig = true;
        }


        if (rtcConfig.logTrace != null) {
            mRtcLogTrace = rtcConfig.logTrace;
        }

        if (mRtcEngine == null) {
            return;
        }


        // With the server token, updateServerParam(true) runs and the relay servers are set up.
        // Each relay address gains a turn: prefix if it lacks one, e.g. host:3478 becomes
        // turn:host:3478. The relay password is uid/channel, e.g. 42/7.
        if (useServerToken) {
            updateServerParam(true);

            if (rtcConfig.relayAddrs != null
                    && rtcConfig.relayToken != null) {
                RTCIceServerParam relayParam = new RTCIceServerParam();
                relayParam.setUsername(rtcConfig.relayToken);
                relayParam.setPassword(l + "/" + rtcConfig.channel);
                List<String> relayServer = new ArrayList<>();
                for (String s : rtcConfig.relayAddrs) {
                    if (!s.startsWith("turn:")) {
                        s = "turn:" + s;
                    }
                    relayServer.add(s);
                }
                Trace.w("NERtcImpl", "relay server " + relayServer);
                relayParam.setUrls(relayServer);
                mRtcEngine.updateRelayServerURL(relayParam);
            }

        } else {
            mRtcEngine.updateServerToken(rtcConfig.token);
        }
        // A new record param is built on each lookup from the current server-record settings;
        // caller is always false and layout always null.
        mRecordParam = new RTCRecordParam();
        mRecordParam.setHost(mServerRecordSpeaker);
        mRecordParam.setRecordType(mServerRecordMode);
        mRecordParam.setSupportAudioRecord(mServerRecordAudio);
        mRecordParam.setSupportVideoRecord(mServerRecordVideo);
        mRecordParam.setCaller(false);
        mRecordParam.setLayout(null);
        mRtcEngine.setRecordParam(mRecordParam);

        // The stats interval is set to 2000 before joining.
        mRtcEngine.setStatsInterval(2000);

        if (rtcConfig.srtp != null) {
            mRtcEngine.setEncrypt(rtcConfig.srtp);
        }

        mRtcEngine.setLiveStreamEnable(mLiveMode);
        mRtcEngine.setChannelProfile(mChannelProfile);
        mRtcEngine.setVideoPubMode(mVideoPubMode);
        if (mCompatParam != null) {
            mCompatAPMParams = mCompatParam.getAudioCompat();
        }

        // Bluetooth SCO is enabled for any nonzero Bluetooth profile.
        mRtcEngine.setAudioBlueToothSCO(audioAPIConfig.getBluetoothProfile() != 0);

        Trace.i("NERtcImpl", "processGetChannelInfoSuccess , cname " + cname);
        // Checked again because the setup above takes time: a leave that set the status to idle or
        // reconnecting, or a cancel, must stop the engine join.
        if (mStatus == 4 || mStatus == 1 || mRtcEngine == null) {
            Trace.w("NERtcImpl", "get channel info success to join or switch, but stats is :" + mStatus);
            return;
        }


        if (task != null && task.isCanceled()) {
            Trace.w("NERtcImpl", "get channel info success to join or switch , but task cancel");
            return;
        }

        int code;
        if (isSwitch) {
            mSwitchChannelName = cname;
            code = mRtcEngine.switchChannel(rtcConfig.channel, this.mSwitchChannelName, useServerToken);
        } else {
            code = mRtcEngine.joinRoom(rtcLoginParam);
        }


        // Only a normal join reports the engine failure, with the engine code converted and state
        // codes 5 and 11, and only when a callback is set. A failed switch only clears the pending
        // channel name.
        if (code != 0) {
            mSwitchChannelName = null;
            Trace.e("NERtcImpl", "joinRoom failed : " + code);
            long channel = rtcConfig.channel;
            postOnUI(() -> {
                if (!isSwitch) {
                    // The volatile-free field is read once into a local so that the null check and
                    // the call use the same callback.
                    NERtcCallback callback = mCallback;
                    if (callback != null) {
                        callback.onJoinChannel(engineCodeToRtcCode(code),
                                channel,
                                0L,
                                mUserSelf.userId);
                        postConnectStateChange(5, 11);
                    }
                }
            });

        } else {
            // Audio frame and processing observers registered before the join are attached only
            // after the engine accepted it.
            if (mAudioFrameObserver != null) {
                mRtcEngine.setAudioFrameFilter(mAudioFrameObserver);
            }

            if (mAudioProcessObserver != null) {
                mRtcEngine.setAudioProcessObserver(mAudioProcessObserver);
            }
        }

    }

    /**
     * Reports a failed channel lookup. It sets the status to idle, commits a login event carrying
     * the code, the HTTP status, the message and the signal time, and then reports onJoinChannel
     * on the UI thread.
     */
    private void processGetChannelInfoFailedWhenJoin(String cname, int code, int httpCode, String error0) {
        NetworkMonitorAutoDetect.ConnectionType currentConnectionType = NetworkMonitor.getInstance()
                .getCurrentConnectionType();
        mStatus = 1;
        LoginEvent.commit(mMediaServer,
                !rtcLoginParam.isP2pMode(),
                mServerRecordAudio,
                mServerRecordVideo,
                mServerRecordSpeaker,
                mServerRecordMode,
                code,
                mSignalTimeElapsed,
                mSignalTimeElapsed,
                currentConnectionType,
                mChannelProfile,
                mCameraType,
                serverType,
                0L
                , false, rtcLoginParam.isEnable1V1Mode(), error0, httpCode, userCustomExtraInfo);

        postOnUI(() -> {
            NERtcCallback callback = mCallback;
            if (callback != null) {
                callback.onJoinChannel(code,
                        rtcLoginParam.getRoomID(),
                        0L, mUserSelf.userId);
            }
            // Unlike the engine-failure path, the state change with codes 5 and 10 is posted even
            // when no callback is set.
            postConnectStateChange(5, 10);
        });
    }

}
