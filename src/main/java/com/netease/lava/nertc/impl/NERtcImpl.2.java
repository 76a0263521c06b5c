/*
 * Implements the engine's teardown, channel join and switch, client role change, and cross-channel
 * media relay. A volatile status (1 not joined, 2 joining, 3 joined) gates most calls: joinChannel
 * moves it from 1 to 2, and resetParam during release sets it back to 1. Relay start and update
 * fill the shared mMediaRelayInfo list from HTTP channel-info lookups. These run inside cancelable
 * tasks on the room thread, guarded by synchronizing on that list, and report progress to the
 * extended callback on the UI thread. The join, switch, role and relay calls each report their
 * result code through PluginManager.reportApiEvent and return that same code.
 */
package com.netease.lava.nertc.impl;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCAudioSDKAPIConfig;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.LooperUtils;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.impl.audio.ExternalAudioSourceConfig;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioAdapter;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioProcessAdapter;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.stats.AppStatusChange;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.NERtcNetworkProxy;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.video.NV21ToBitmap;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.ForegroundMonitor;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * NERtc引擎实现类
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    private NERtcServerAddresses mServerAddress;

    private Handler mUIHandler = null;

    private ILavaRtcEngine mRtcEngine = null;

    /**
     * State of the local user. setClientRole reads its audio map and its default video and
     * screen-share entries to find local streams that are running.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();

    // rtc engine状态：1 未加入，2 加入中，3 已加入
    private volatile int mStatus = 1;

    private boolean mFrontCamera = true;
    private boolean mLocalFrontPreviewMirror = true;

    private NERtcStatsObserver mStatsObserver;

    private RtcParameters mRtcParameters;

    private RTCCompatParam mCompatParam;

    private RtcCameraParam mCameraParam;

    private NERtcCallback mCallback;

    private boolean mLiveMode = false;
    private boolean mAutoStartVideo = false;
    private boolean mAutoStartAudio = true;
    private boolean mAutoSubscribeAudio = true;
    private boolean mAutoSubscribeVideo = false;
    private boolean mASLEnable = true;
    /**
     * Kept boxed so it can hold a third state besides true and false; resetParam puts it back to
     * null.
     */
    private Boolean mAutoSubscribeAllAudio = null;
    private boolean mPlayoutMute = false;
    private boolean mRecordMute = false;

    private int mChannelProfile = 0;

    /**
     * These three integers start at -1, and resetParam returns them to -1.
     */
    private int mAudioProfileInt = -1;
    private int mAudioScenarioInt = -1;
    private int mAudioScenarioWhitChannelProfile = -1;
    private boolean mIsAudioLevelCallback = false;
    private RTCAudioProfileParam mAudioProfile;
    private RTCAudioProfileParam mAudioProfileWhitChannelProfile;

    // 是否断网离会
    private volatile boolean mFailOverLeave = false;
    private boolean mIsExternalVideoSource = false;
    private boolean mIsExternalVideoSourceSetFormat = false;

    private String mForceMediaServer = null;
    private String mForceQuicServer = null;

    private int currentAudioDevice = -1;
    private int rtcAudioOutputRoute = -1;

    /**
     * Only logged here, next to the current role, by setClientRole; resetParam returns it to -1.
     */
    private volatile int oldRole = -1;
    private NERtcNetworkProxy mNetworkProxy = null;

    private long mPreConnectionTimeMs;
    private long mCallJoinTimeMs;
    private long mSignalTimeElapsed;

    private boolean userEnable1V1Mode = false;

    private TelephonyManager mTelephonyManager;
    private MyPhoneStateListener myPhoneStateListener;

    private EglBase mEglBase;
    private Handler mEglHandler;

    private NERtcLavaAudioAdapter.NERtcAudioFrameWrapper mAudioFrameObserver;

    private NERtcLavaAudioProcessAdapter.NERtcAudioProcessObserverWrapper mAudioProcessObserver;

    /**
     * Holds the current room name and user role. Relay tasks read it on the room thread, and
     * resetParam replaces it with a fresh instance so that no room name or role survives a
     * release.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    //用来校准设备和NTP服务器的时间
    private volatile long ntpTimeOffset = 0L;
    /**
     * Starts at Long.MAX_VALUE, and resetParam restores that value.
     */
    private volatile long lastNtpTimeOffset = Long.MAX_VALUE;

    private volatile Long[] ntpTimeOffsetFactors = null;

    private boolean enableNtpUpdater = false;

    /**
     * Set to true only inside the start task, when the engine's startMediaRelay returns 0. Cleared
     * when a stop maps to code 0, or by resetParam. Start requires it to be false; update and stop
     * require it to be true, and otherwise return 30110.
     */
    private boolean channelMediaRelayStarted = false;

    /**
     * Kept so that stopChannelMediaRelay can cancel a start that is still fetching channel info.
     */
    private CancelableTask startMediaRelayTask;
    private CancelableTask updateMediaRelayTask;

    /**
     * Destination list passed to the engine. It also serves as the lock for every read and write
     * of the list, and for the final cancel check before startMediaRelay.
     */
    ArrayList<RTCMediaRelayParam> mMediaRelayInfo = new ArrayList<>();

    private ExternalAudioSourceConfig externalAudioSourceConfig;
    private ExternalAudioSourceConfig externalSubAudioSourceConfig;

    private RTCAudioSDKAPIConfig audioAPIConfig = new RTCAudioSDKAPIConfig();

    @Override
    public void release() {
        // Drops the audio observers and frees the NV21 converter on the calling thread. The rest
        // of the teardown always runs on the main thread: directly if already there, otherwise
        // through ThreadUtils.runOnUiThreadBlocking.
        Trace.w("NERtcImpl", "release start");
        mAudioFrameObserver = null;
        mAudioProcessObserver = null;
        NV21ToBitmap.getInstance().release();
        if (isMainThread()) {
            releaseInternal();
        } else {
            ThreadUtils.runOnUiThreadBlocking(this::releaseInternal);
        }
    }

    private void releaseInternal() {
        // NTP updates, network monitoring and foreground monitoring stop first, so their callbacks
        // do not reach the engine while it is torn down.
        stopUpdateNtp();
        NetworkMonitor.getInstance().removeObserver(this);
        NetworkMonitor.getInstance().stopMonitoring();
        ForegroundMonitor.getInstance().removeObserver(foregroundOb);
        ForegroundMonitor.getInstance().stopMonitor();

        clearReconnectRunnable();
        clearAllUsers(true);
        clearAudioMixingTask();
        if (mRtcEngine != null) {
            releaseExternalCapturer();
            // Inside the engine-present branch, the room is left before dispose, while mRtcEngine
            // is still set.
            Compat.unInit();   //取消Compat初始化
            if (isInChannel()) {
                leaveRoomInternal(0);
            }

            // The mute flags are cleared on the engine itself; the matching mRecordMute and
            // mPlayoutMute fields are cleared later, in resetParam.
            mRtcEngine.setRecordDeviceMute(false);
            mRtcEngine.setPlayoutDeviceMute(false);

            mRtcEngine.setVideoFrameFilter(null);
            mRtcEngine.dispose();
            mRtcEngine = null;
        }

        releaseEglHandler();

        resetParam();
        // Shared threads are disposed and plugins uninstalled only after resetParam has run.
        SharedThread.disposeAll();
        PluginManager.unInstall();
        if (mTelephonyManager != null && myPhoneStateListener != null) {
            // 0 即 LISTEN_NONE，取消监听
            mTelephonyManager.listen(myPhoneStateListener, 0);
            // Nulling both fields means a second release skips this branch.
            mTelephonyManager = null;
            myPhoneStateListener = null;
        }
        Trace.w("NERtcImpl", "release finish");
        // The trace is disposed last, after the final log line.
        disposeTrace();
    }

    private void releaseEglHandler() {
        // With no handler there is nothing to post, and mEglBase is not touched here.
        if (mEglHandler == null) {
            return;
        }
        Trace.i("NERtcImpl", "release egl handler start");
        // A local copy is needed because the field is nulled right after posting, while the lambda
        // still has to quit this handler's looper.
        final Handler eglHandler = mEglHandler;
        // EglBase is released on the EGL thread itself, before its looper quits; this happens
        // after releaseEglHandler returns.
        eglHandler.post(() -> {
            if (mEglBase != null) {
                mEglBase.release();
                mEglBase = null;
            }
            LooperUtils.quitSafely(eglHandler);
            Trace.i("NERtcImpl", "release egl handler end");
        });
        mEglHandler = null;
    }

    private void resetParam() {
        // Restores the session fields to their declared defaults so that a later setup starts
        // clean. mUserSelf, mMediaRelayInfo and the EGL objects are not touched here.
        mStatus = 1;

        mForceMediaServer = null;
        mForceQuicServer = null;
        mCallback = null;
        mRtcParameters = null;
        mCompatParam = null;
        mCameraParam = null;

        mFrontCamera = true;
        mLocalFrontPreviewMirror = true;

        if (mUIHandler != null) {
            // A null token removes every pending callback and message on the UI handler, so no
            // queued UI work runs after release.
            mUIHandler.removeCallbacksAndMessages(null);
        }

        mStatsObserver = null;

        mFailOverLeave = false;

        mNetworkProxy = null;
        mAutoStartAudio = true;
        mAutoStartVideo = false;
        mPlayoutMute = false;
        mRecordMute = false;
        mLiveMode = false;
        mAutoSubscribeAudio = true;
        mAutoSubscribeVideo = false;
        mAutoSubscribeAllAudio = null;
        mASLEnable = true;
        mIsAudioLevelCallback = false;
        currentAudioDevice = -1;
        rtcAudioOutputRoute = -1;
        mIsExternalVideoSource = false;
        mIsExternalVideoSourceSetFormat = false;
        mAudioProfile = null;
        mAudioScenarioInt = -1;
        mAudioProfileInt = -1;
        mAudioScenarioWhitChannelProfile = -1;
        mAudioProfileWhitChannelProfile = null;
        mChannelProfile = 0;
        mPreConnectionTimeMs = 0;
        mCallJoinTimeMs = 0;
        mSignalTimeElapsed = 0;
        oldRole = -1;
        userEnable1V1Mode = false;
        mServerAddress = null;

        channelMediaRelayStarted = false;

        externalAudioSourceConfig = null;
        externalSubAudioSourceConfig = null;
        rtcLoginParam = new RTCLoginParam();
        ntpTimeOffset = 0L;
        lastNtpTimeOffset = Long.MAX_VALUE;
        ntpTimeOffsetFactors = null;
        enableNtpUpdater = false;

        // A new instance is created rather than the old one being mutated, so later code never
        // sees settings from the last session.
        audioAPIConfig = new RTCAudioSDKAPIConfig();
    }


    /**
     * 加入房间
     *
     * @param channelName 房间名，不支持null 及 ""（空字符串）
     */
    @Override
    public int joinChannel(String token, String channelName, long uid) {
        // The token is logged only as null or hidden. Invalid input is not thrown: it is mapped to
        // a code, reported and returned.
        Trace.i("NERtcImpl", "joinChannel token: " + (token == null ? "null" : "<hidden>")
                + " channelName: " + channelName + " uid: " + uid + " negative: " + GlobalRef.enableNegativeUid);

        int ret = 0;
        // The uid is normalized before any check, so the reported local_uid is the checked value
        // even when the join is rejected.
        long finalUid = checkUid(uid);

        //检查参数
        if (TextUtils.isEmpty(channelName)) {
            // Checks run in order: an empty name gives 30003; a status other than 1, or no engine,
            // gives 30005.
            ret = 30003;
        } else if (mStatus != 1) {
            Trace.e("NERtcImpl", "joinChannel error: statue illegal!");
            ret = 30005;
        } else if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "joinChannel error: engine is null");
            ret = 30005;
        } else {
            cancelAllCancelableTask();
            // Status becomes 2 only on this path, so a second call before the join finishes sees
            // status 2 and gets 30005.
            mStatus = 2;
            mCallJoinTimeMs = System.currentTimeMillis();
            joinChannelImpl(token, channelName, finalUid);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("cname", channelName);
        map.put("local_uid", finalUid);
        map.put("join_info", getInsParam());
        // The event is reported for both rejected and started joins. Return 0 means the join was
        // started, not that it completed.
        PluginManager.reportApiEvent("joinChannel", ret, map);

        return ret;
    }


    /**
     * 开始跨房间连麦流程
     * @param configuration 需要连麦的房间名和token
     */
    @Override
    public int startChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration configuration) {
        // An active relay makes start return 30110 at once, reported with no parameters and before
        // the other checks.
        if (channelMediaRelayStarted) {
            PluginManager.reportApiEvent("startChannelMediaRelay", 30110, null);
            return 30110;
        }
        int ret = 0;
        Map<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> mDstConfig = configuration.getDstMediaInfo();

        // Checks in order: no destinations gives 30003; status other than 3 (joined) or no engine
        // gives 30005.
        if (mDstConfig.isEmpty()) {
            ret = 30003;
        } else if (mStatus != 3) {
            Trace.e("NERtcImpl", "startChannelMediaRelay error: statue illegal!");
            ret = 30005;
        } else if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "startChannelMediaRelay error: engine is null");
            ret = 30005;
        } else {
            synchronized (mMediaRelayInfo) {
                // Emptied before the task is queued, so only destinations from this call are
                // collected.
                mMediaRelayInfo.clear();
            }
            // Runs on the room thread. It posts state 1 for the current room, then fetches each
            // destination's channel info one at a time. A null response maps to 408, a non-200
            // response to 500, and otherwise the code comes from parseConfigCode. For example,
            // with two destinations where one request returns HTTP 404, that room gets state 3
            // with event 100 and code 500, and the relay starts with the other room only.
            startMediaRelayTask = new CancelableTask("startChannelMediaRelay") {
                @Override
                public void action() {

                    // The callback is read once, when the task runs, and reused for every posted
                    // notification.
                    final NERtcCallbackEx ex = getCallbackEx();
                    postOnUI(() -> {
                        if (ex != null) {
                            ex.onMediaRelayStatesChange(1, rtcLoginParam.getRoomName());
                            ex.onMediaRelayReceiveEvent(1, 0, rtcLoginParam.getRoomName());
                        }
                    });
                    for (String channelKey : mDstConfig.keySet()) {
                        int ret = 0;
                        final NERtcMediaRelayParam.ChannelMediaRelayInfo info = mDstConfig.get(channelKey);
                        final HttpStack.HttpStackResponse response = getChannelInfo(info.getChannelToken(), info.getChannelName(), tryGetLocalUid(info.getChannelUid()));
                        Trace.i("NERtcImpl", "startChannelMediaRelay get response: " + response);
                        RtcServerConfigParser parser = null;
                        if (response == null) {
                            Trace.e("NERtcImpl", "startChannelMediaRelay request error response is null ");
                            ret = 408;
                        } else if (response.code != 200) {
                            Trace.e("NERtcImpl", "startChannelMediaRelay request error http failed -> " + response.code);
                            ret = 500;
                        } else {
                            parser = parserChannelInfo(response);
                            ret = parseConfigCode(parser);
                        }

                        // Checked after each lookup, since a lookup can take long while stop or
                        // leave happens. Returning here drops the collected params and leaves
                        // channelMediaRelayStarted false.
                        if (isCanceled() || mStatus != 3) {
                            Trace.w("NERtcImpl", "start media relay get channel info success , but task cancel");
                            return;
                        }

                        if (parser != null && ret == 0) {
                            final RTCMediaRelayParam param = new RTCMediaRelayParam();
                            param.setRoomID(parser.getConfig().channel);
                            param.setRoomName(info.getChannelName());
                            param.setToken(parser.getConfig().token);
                            param.setUserID(tryGetLocalUid(info.getChannelUid()));
                            synchronized (mMediaRelayInfo) {
                                mMediaRelayInfo.add(param);
                            }
                        } else {
                            // Copied to a final local so the UI lambda keeps this room's code
                            // after ret changes on the next iteration.
                            final int failCode = ret;
                            postOnUI(() -> {
                                if (ex != null) {
                                    ex.onMediaRelayStatesChange(3, info.getChannelName());
                                    ex.onMediaRelayReceiveEvent(100, failCode, info.getChannelName());
                                }
                            });
                        }

                    }

                    if (isCanceled() || mStatus != 3) {
                        Trace.w("NERtcImpl", "pending start media relay get channel info success , but task cancel");
                        return;
                    }
                    synchronized (mMediaRelayInfo) {
                        // Cancel is rechecked under the lock because stopChannelMediaRelay cancels
                        // this task while holding the same lock. A stop that takes the lock first
                        // therefore prevents the start.
                        if (!isCanceled() && mRtcEngine.startMediaRelay(mMediaRelayInfo) == 0) {
                            channelMediaRelayStarted = true;
                        }
                    }
                }
            };

            // Queuing is the only success signal here: ret stays 0, and the real outcome arrives
            // through callbacks and the started flag.
            postOnRoomThread(startMediaRelayTask);


        }

        HashMap<String, Object> map = new HashMap<>();
        String cnames = "";
        // Keys are joined with a trailing space in keySet order, so keys a and b give "a b ". The
        // string is reported even when the call was rejected.
        for (String key : mDstConfig.keySet()) {
            cnames = cnames + key + " ";
        }
        map.put("cnames", cnames);
        PluginManager.reportApiEvent("startChannelMediaRelay", ret, map);

        return ret;
    }

    /**
     * 更新正在连麦的跨房间连麦信息
     * @param configuration 需要连麦的房间名和token
     */
    @Override
    public int updateChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration configuration){
        // Update is allowed only while a relay is active; otherwise it returns 30110 and reports
        // with no parameters.
        if (!channelMediaRelayStarted) {
            PluginManager.reportApiEvent("updateChannelMediaRelay", 30110, null);
            return 30110;
        }
        int ret = 0;
        final Map<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> newRelay = configuration.getDstMediaInfo();

        if (newRelay.isEmpty()) {
            ret = 30003;
        } else if (mStatus != 3) {
            Trace.e("NERtcImpl", "updateChannelMediaRelay error: statue illegal!");
            ret = 30005;
        } else if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "updateChannelMediaRelay error: engine is null");
            ret = 30005;
        } else {

            // Unlike start, the callback is captured on the caller's thread, at call time.
            final NERtcCallbackEx callbackEx = getCallbackEx();

            synchronized (mMediaRelayInfo) {
                // Clearing the list means the new destinations replace the whole previous set, not
                // just add to it.
                mMediaRelayInfo.clear();
            }
            updateMediaRelayTask = new CancelableTask("updateChannelMediaRelay") {
                @Override
                public void action() {

                    postOnUI(() -> {
                        if (callbackEx != null) {
                            callbackEx.onMediaRelayStatesChange(1, rtcLoginParam.getRoomName());
                            callbackEx.onMediaRelayReceiveEvent(1, 0, rtcLoginParam.getRoomName());
                        }
                    });
                    // Each destination is looked up and its errors are mapped exactly as in start:
                    // 408 for no response, 500 for a non-200 status, otherwise the parser's code.
                    for (String channelKey : newRelay.keySet()) {
                        int ret = 0;
                        final NERtcMediaRelayParam.ChannelMediaRelayInfo info = newRelay.get(channelKey);
                        final HttpStack.HttpStackResponse response = getChannelInfo(info.getChannelToken(), info.getChannelName(), tryGetLocalUid(info.getChannelUid()));
                        Trace.i("NERtcImpl", "updateChannelMediaRelay get response: " + response);
                        RtcServerConfigParser parser = null;
                        if (response == null) {
                            Trace.e("NERtcImpl", "updateChannelMediaRelay request error response is null ");
                            ret = 408;
                        } else if (response.code != 200) {
                            Trace.e("NERtcImpl", "updateChannelMediaRelay request error http failed -> " + response.code);
                            ret = 500;
                        } else {
                            parser = parserChannelInfo(response);
                            ret = parseConfigCode(parser);
                        }

                        // Leaving the room or cancelling during a lookup aborts the update before
                        // the engine is called.
                        if (isCanceled() || mStatus != 3) {
                            Trace.w("NERtcImpl", "update media relay get channel info success , but task cancel");
                            return;
                        }

                        if (parser != null && ret == 0) {
                            final RTCMediaRelayParam param = new RTCMediaRelayParam();
                            param.setRoomID(parser.getConfig().channel);
                            param.setRoomName(info.getChannelName());
                            param.setToken(parser.getConfig().token);
                            param.setUserID(tryGetLocalUid(info.getChannelUid()));
                            synchronized (mMediaRelayInfo) {
                                mMediaRelayInfo.add(param);
                            }
                        } else {
                            final int failCode = ret;
                            postOnUI(() -> {
                                if (callbackEx != null) {
                                    callbackEx.onMediaRelayStatesChange(3, info.getChannelName());
                                    callbackEx.onMediaRelayReceiveEvent(100, failCode, info.getChannelName());
                                }
                            });
                        }

                    }

                    if (isCanceled() || mStatus != 3) {
                        Trace.w("NERtcImpl", "pending update media relay get channel info success , but task cancel");
                        return;
                    }
                    synchronized (mMediaRelayInfo) {
                        // The engine's return value is ignored, so channelMediaRelayStarted is
                        // left as it was.
                        mRtcEngine.updateMediaRelay(mMediaRelayInfo);
                    }
                }
            };

            postOnRoomThread(updateMediaRelayTask);


        }

        HashMap<String, Object> map = new HashMap<>();
        String cnames = "";
        for (String key : newRelay.keySet()) {
            cnames = cnames + key + " ";
        }
        map.put("cnames", cnames);
        PluginManager.reportApiEvent("updateChannelMediaRelay", ret, map);

        return ret;
    }

    /**
     * 停止跨房间连麦
     */
    @Override
    public int stopChannelMediaRelay() {
        // Clearing the list and cancelling the start task under the list lock ensures a running
        // start task either has already passed its last check or will see the cancel.
        synchronized (mMediaRelayInfo) {
            mMediaRelayInfo.clear();
            if (startMediaRelayTask != null) {
                startMediaRelayTask.cancel();
            }
        }
        int code;
        if (channelMediaRelayStarted) {

            // The engine's code is mapped to an RTC code. The flag is cleared only on 0, so after
            // a failed stop the relay still counts as started and stop can be called again.
            code = engineCodeToRtcCode(mRtcEngine.stopMediaRelay());

            if (code == 0) {
                channelMediaRelayStarted = false;
            }
            PluginManager.reportApiEvent("stopChannelMediaRelay", code, null);
            return code;
        }
        // Without an active relay, the result is 30110, even when a pending start task was just
        // cancelled above.
        PluginManager.reportApiEvent("stopChannelMediaRelay", 30110, null);
        return 30110;
    }

    @Override
    public int setClientRole(int role) {
        // Acts only when the requested role differs from the stored one; repeating the current
        // role returns 0 and is still reported. Roles other than 0 and 1 give 30003.
        Trace.i("NERtcImpl", "setClientRole : " + role + " , current Role : " + rtcLoginParam.getUserRole() + " , old : " + oldRole);
        int ret = 0;

        if (rtcLoginParam.getUserRole() != role) {
            // 参数错误控制
            if (role != 1 && role != 0) {
                ret = 30003;
            } else {
                // The role is stored first; the engine is told about it only when isValidStatus
                // allows. Otherwise only the stored value changes.
                rtcLoginParam.setUserRole(role);

                // Switching to role 1 stops every started local audio stream, then the default
                // camera video, then the screen share. For example, a user with the mic on gets
                // stopLocalAudioInternal for that audio type.
                if (role == 1) {
                    for (int i = 0; i < mUserSelf.audioMap.size(); i++) {
                        RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
                        // Null entries in the audio map are skipped.
                        if (audioInfo != null) {
                            if (audioInfo.isAudioStarted) {
                               stopLocalAudioInternal(audioInfo.audioType, "setClientRole");
                            }
                        }
                    }
                    if (getVideoInfo(mUserSelf, "video-default").isVideoStarted) {
                        stopLocalVideoInternal("setClientRole");
                    }
                    if (getVideoInfo(mUserSelf, "screen-share-default").isVideoStarted) {
                        stopLocalScreenInternal("setClientRole");
                    }
                }

                // Runs for both roles, after any streams have been stopped.
                updateAudioRecordFlag();

                if (isValidStatus()) {
                    ret = engineCodeToRtcCode(mRtcEngine.changeUserRole(role));
                }
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("role", role);
        PluginManager.reportApiEvent("setClientRole", ret, map);

        return ret;
    }

    @Override
    public int switchChannel(String token, String channelName) {
        int result = 0;

        // Checks run in order and the first match wins: empty name 30003, not joined 30109, not
        // audience 403, same room 30100, 1v1 mode 30004. For example, a non-audience user asking
        // for the current room gets 403, not 30100.
        if (TextUtils.isEmpty(channelName)) {
            result = 30003;
        } else if (mStatus != 3) {
            result = 30109;
        } else if (!isAudience()) {
            result = 403;
        } else if (channelName.equals(rtcLoginParam.getRoomName())) {
            result = 30100;
        } else if (userEnable1V1Mode) {
            result = 30004;
        }
        Trace.i("NERtcImpl", "switchChannel , name : " + channelName + " , ret : " + result);

        if (result == 0) {
            // The existing GlobalRef.localUid is reused; no new uid is checked or assigned.
            switchChannelImpl(token, channelName, GlobalRef.localUid);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("cname", channelName);
        PluginManager.reportApiEvent("switchChannel", result, map);

        return result;
    }


    /**
     * Registered for foreground changes; each change is forwarded to plugins as an AppStatusChange
     * event. releaseInternal removes it before stopping the monitor.
     */
    private ForegroundMonitor.Observer foregroundOb = new ForegroundMonitor.Observer() {
        @Override
        public void onForegroundChanged(boolean isForeground) {
            PluginManager.reportEvent(new AppStatusChange(isForeground));
            Trace.i("NERtcImpl", "onForegroundChanged: " + isForeground);
        }
    };
}
