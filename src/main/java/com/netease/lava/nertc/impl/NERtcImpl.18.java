/*
 * Part of the engine wrapper: it keeps per-user audio and video state in RtcUserInfo records and
 * turns subscribe, mute, restart and external-frame requests into calls on mRtcEngine. The local
 * user lives in mUserSelf and remote users in mUserSparseArray, keyed by the uid after checkUid.
 * When isValidStatus() is false, mute requests are recorded in that state without calling the
 * engine. A Timer task takes NTP-style t1/t2/t3 samples, derives delay and offset, and feeds them
 * to the engine, while network-type changes trigger an engine reconnect and report events. Helpers
 * run work inline when already on the room or misc thread, and post it otherwise.
 */
package com.netease.lava.nertc.impl;

import android.content.Context;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCRenderFpsInfo;
import com.netease.lava.api.model.RTCStatsReportCommonInfo;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.TimerCancelableTask;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.interact.RtcLogTrace;
import com.netease.lava.nertc.interact.RtcNtpParser;
import com.netease.lava.nertc.interact.UploadFileRequest;
import com.netease.lava.nertc.interact.UploadType;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.reporter.network.NetworkChangeEvent;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {
    /**
     * Pending cancelable operations; cancelAllCancelableTask clears and cancels all four together.
     */
    private CancelableTask joinChannelTask;
    private CancelableTask switchChannelTask;
    private CancelableTask startMediaRelayTask;
    private CancelableTask updateMediaRelayTask;
    private NERtcServerAddresses mServerAddress;
    private String mSessionId;
    private String mAppkey;
    /**
     * Written by the NTP timer thread and read elsewhere, hence volatile; it holds the engine's
     * combined offset after each accepted sample.
     */
    private volatile long ntpTimeOffset;
    private NERtcOption mOption;
    private TimerCancelableTask updateNtpTimeTask;
    private Timer updateNtpTimer;
    /**
     * Local user's state; the audio and video entries here drive restartMedia, restorePhone and
     * the local mute and push paths.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid; lookups pass the uid through checkUid first, so negative ids map
     * to the same key they were stored under.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    /**
     * Starts at 1; restorePhone treats 1 as a state with nothing to restore, and network recovery
     * reconnects only at 3.
     */
    private volatile int mStatus = 1;

    /**
     * Only role value 1 counts as audience; every other role is treated as able to publish.
     */
    private boolean isAudience() {
        return rtcLoginParam.getUserRole() == 1;
    }

    /**
     * Each local audio entry is stopped before it is started again, and its mute state is
     * re-applied afterwards so a restart does not unmute a muted stream.
     */
    private void restartMedia(String msg) {
        // 观众模式下不处理该方法
        if (isAudience()) {
            Trace.w("NERtcImpl", msg + " restartMedia error audience");
            return;
        }
        RtcUserInfo.AudioInfo audioInfo;
        for (int i = 0; i < mUserSelf.audioMap.size(); i++) {
            audioInfo = mUserSelf.audioMap.valueAt(i);
            if (audioInfo != null) {
                stopLocalAudioInternal(audioInfo.audioType, "restartMedia#" + msg);  // 重启音频需要先关闭
                startLocalAudioInternal(audioInfo.audioType, "restartMedia#" + msg); // 准备开启音频
                tryMuteAudioInternal(audioInfo.audioType);
            }
        }

        // Camera and screen share restart only if they were running, so a restart never turns on a
        // source the user left off.
        RtcUserInfo.VideoInfo defVideoInfo = getVideoInfo(mUserSelf, "video-default");
        if (defVideoInfo.isVideoStarted) {
            stopLocalVideoInternal("restartMedia#" + msg);
            startLocalVideoInternal("restartMedia#" + msg);
        }

        RtcUserInfo.VideoInfo defScreenInfo = getVideoInfo(mUserSelf, "screen-share-default");
        if (defScreenInfo.isVideoStarted) {
            stopLocalScreenInternal("restartMedia#" + msg);
            // Screen capture restarts with the config, intent and callback kept from the first
            // start, since a restart cannot ask for a new one.
            startLocalScreenInternal(defScreenInfo.screenConfig, defScreenInfo.screenIntent, defScreenInfo.screenCallback, "restartMedia#" + msg);
        }

        // Video mute is re-applied once at the end, after both video sources have restarted.
        tryMuteVideoInternal();
    }

    /**
     * When the caller is already on the room thread the runnable runs synchronously before this
     * returns; otherwise it is queued behind earlier room work.
     */
    private void postOnRoomThread(Runnable runnable) {
        Thread nowThread = Thread.currentThread();
        Thread roomThread = SharedThread.getRoom().getHandler().getLooper().getThread();
        if (roomThread == nowThread) {
            runnable.run();
        } else {
            SharedThread.getRoom().getHandler().post(runnable);
        }
    }

    private void postOnMiscThreadDelay(Runnable runnable, long delayMills) {
        Thread nowThread = Thread.currentThread();
        // A caller already on the misc thread that asks for no delay runs the task synchronously.
        Thread miscThread = SharedThread.getMisc().getHandler().getLooper().getThread();
        if (miscThread == nowThread && delayMills <= 0) {
            runnable.run();
        } else {
            // From any other thread, or with a positive delay, the task is queued, so even a zero
            // delay runs only after the caller returns.
            SharedThread.getMisc().getHandler().postDelayed(runnable, delayMills);
        }
    }

    /**
     * Positive ids pass unchanged, and when negative uids are disabled so does everything else.
     */
    public static long checkUid(long userId) {
        if (userId > 0) {
            return userId;
        }

        // Keeps only the low 32 bits as an unsigned value: -1 becomes 4294967295, and 0 stays 0.
        if (GlobalRef.enableNegativeUid) {
            return 0L + (0xffffffffL & userId);
        }

        return userId;
    }

    /**
     * 启动 ntp 时间更新定时器
     */
    private void startUpdateNtp() {
        // A timer task that runs a burst of sampling rounds at most 2 seconds apart, and one round
        // per later timer tick.
        TimerCancelableTask newUpdateNtpTask = new TimerCancelableTask("UpdateNtp") {
            @Override
            public void action() {
                // ntpUpdateCount sets how many rounds remain; cancel() ends the loop at the next
                // check.
                while (ntpUpdateCount > 0 && !isCanceled()) {
                    HttpStack.HttpStackResponse response = getNtpTimeInfo();
                    RtcNtpParser rtcNtpParser = new RtcNtpParser();
                    // The count drops before the response is checked, so failed requests also use
                    // up rounds, and a failed or invalid reply skips the sleep, so the next
                    // request follows at once.
                    ntpUpdateCount--;
                    if (response == null) {
                        Trace.e("NERtcImpl", "getNtp request error response is null ");
                        continue;
                    }
                    if (response.code != 200) {
                        Trace.e("NERtcImpl", "getNtp request error http failed -> " + response);
                        continue;
                    }

                    rtcNtpParser.parse(response.result);

                    // A sample is used only if all three timestamps are positive.
                    boolean validNtpTime = (rtcNtpParser.t1 > 0 && rtcNtpParser.t2 > 0 && rtcNtpParser.t3 > 0);
                    if (!validNtpTime) {
                        continue;
                    }

                    long localTime = System.currentTimeMillis();

                    // Round trip minus the server's processing time. Example: t1=1000, t2=1500,
                    // t3=1510, local=1100 gives delay = 100 - 10 = 90.
                    long delay = (localTime - rtcNtpParser.t1) - (rtcNtpParser.t3 - rtcNtpParser.t2);
                    // Local clock minus the server's send time moved forward by half the round
                    // trip; with the numbers above, offset = 1100 - (1510 + 45) = -455.
                    long offset = localTime - (rtcNtpParser.t3 + delay / 2);

                    if (mRtcEngine != null) {
                        int ret = mRtcEngine.addNTPOffsetFactor(delay, offset);
                        if (ret != 0) {
                            Trace.w("NERtcImpl", "startUpdateNtp, addNTPOffsetFactor failed: " + ret);
                        }

                        // The engine combines samples, so ntpTimeOffset takes the engine's value
                        // rather than this single offset.
                        ntpTimeOffset = mRtcEngine.getNTPOffset();
                        Long[] rttFactors = mRtcEngine.getRttFactors();
                        // When this round trip is below the last recorded RTT factor and fewer
                        // than 5 rounds remain, the count goes back up to 5, extending the burst
                        // while samples are good.
                        if (rttFactors != null && rttFactors.length >= 5) {
                            Long rtt = delay;
                            int compare = rtt.compareTo(rttFactors[rttFactors.length - 1]);
                            if (compare < 0 && ntpUpdateCount < 5) {
                                ntpUpdateCount = 5;
                            }
                        }
                    }

                    // Checked after the engine update and before sleeping, so a canceled task does
                    // not wait 2 seconds to exit.
                    if (isCanceled()) {
                        Trace.w("NERtcImpl", "startUpdateNtp task canceled when loop, task id: " + getTaskId());
                        return;
                    }

                    try {
                        Thread.sleep(2000L);  // 偿试发包更新ntp data
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (isCanceled()) {
                    Trace.w("NERtcImpl", "startUpdateNtp task canceled, task id: " + getTaskId());
                } else {
                    // After a completed burst, each later timer tick does a single round.
                    ntpUpdateCount = 1;
                    Trace.i("NERtcImpl", "startUpdateNtp after update ntp, new offset: " + ntpTimeOffset + ", task id: " + getTaskId() + " , canceled: " + isCanceled());
                }
            }
        };

        // Any earlier timer and task are cancelled before the new ones start, so only one sampling
        // loop runs at a time.
        if (updateNtpTimer != null) {
            updateNtpTimer.cancel();
        }

        if (updateNtpTimeTask != null) {
            updateNtpTimeTask.cancel();
        }

        // The first run does up to 10 rounds.
        ntpUpdateCount = 10;  // 前期偿试连续更新n次ntp信息
        updateNtpTimer = new Timer();
        // Runs immediately, then every 2 minutes (2 * 60 * 1000 ms).
        updateNtpTimer.schedule(newUpdateNtpTask, 0, 2 * 60 * 1000);
        updateNtpTimeTask = newUpdateNtpTask;
    }

    /**
     * 停止 ntp 时间更新定时器
     */
    private void stopUpdateNtp() {
        // With no timer it returns early, so enableNtpUpdater is cleared only when a timer
        // existed.
        if (updateNtpTimer == null) {
            return;
        }
        updateNtpTimer.cancel();
        updateNtpTimer = null;

        if (updateNtpTimeTask != null) {
            updateNtpTimeTask.cancel();
            updateNtpTimeTask = null;
        }

        enableNtpUpdater = false;
    }

    @Override
    public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {
        // The enum ordinal is the number passed on to RtcConnectionType and to the app callback.
        int engineConnectType = connectionType.ordinal();
        Trace.i("NERtcImpl", "onConnectionTypeChanged connectionType: " + engineConnectType +
                "  " + RtcConnectionType.toString(engineConnectType));

        if (connectionType != NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE) {
            // Reconnect is attempted only while status is 3; at any other status the change is
            // just logged.
            if (mStatus == 3) {
                if (mRtcEngine != null) {
                    Trace.w("NERtcImpl", "onConnectionTypeChanged to: " + RtcConnectionType.toString(engineConnectType) + " so call engine reconnect");
                    int ret = mRtcEngine.reconnect();
                    if (ret == 0) {
                        Trace.i("NERtcImpl", "reconnect success");
                    } else {
                        Trace.e("NERtcImpl", "reconnect failed: " + ret);
                    }
                }
            } else {
                Trace.w("NERtcImpl", "onConnectionTypeChanged to: " + RtcConnectionType.toString(engineConnectType) + " but stats not joined , stats : " + mStatus);
            }
        }

        // Losing the network stores a timestamp; when a network returns, the stored loss is
        // reported first with that time and then the new type, and the stored time is cleared.
        if (connectionType != NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE) {
            if (mPreConnectionTimeMs != 0L) {
                NetworkChangeEvent.commit(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE, mPreConnectionTimeMs);
                mPreConnectionTimeMs = 0L;
            }

            NetworkChangeEvent.commit(connectionType, PluginManager.getEventTimestamp());
        } else {
            mPreConnectionTimeMs = PluginManager.getEventTimestamp();
        }

        // The app is told of every change, including the change to no connection.
        NERtcCallbackEx callbackEx = getCallbackEx();
        if (callbackEx != null) {
            callbackEx.onConnectionTypeChanged(engineConnectType);
        }
    }

    /**
     * 恢复phone状态
     *
     * @param phoneState 电话状态，2 表示通话结束后恢复音频
     */
    private void restorePhone(int phoneState) {
        // Runs through postOnUI with 2000; it returns early when there is no engine or status is
        // 1.
        postOnUI(() -> {
            if (mRtcEngine == null || mStatus == 1) {
                Trace.w("NERtcImpl", "PhoneState Listener , status warring , " + mStatus);
                return;
            }
            // Turning the speakerphone off and then on re-applies the route, but only if the user
            // wanted it on and no wired headset is present.
            if (mUserSelf.isSpeakerphoneOn && !isWiredHead()) {
                Trace.i("NERtcImpl", "PhoneState Listener , reset setSpeakerphone On ");
                mRtcEngine.setSpeakerphoneOn(false);
                mRtcEngine.setSpeakerphoneOn(true);
            }

            // Only audio type 0 is considered, and it restarts only after a phoneState of 2 and if
            // it had been started.
            RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
            if (audioInfo.isAudioStarted && phoneState == 2) {
                Trace.i("NERtcImpl", "PhoneState Listener , call off, start audioDevice");
                startLocalAudioInternal(audioInfo.audioType, "restorePhone");
                tryMuteAudioInternal(audioInfo.audioType);
            }

            // A currentAudioDevice value of 3 triggers the engine's Bluetooth reconnect.
            if (currentAudioDevice == 3) {
                Trace.i("NERtcImpl", "PhoneState Listener , call off, try restart bluetooth");
                mRtcEngine.reconnectBlueTooth();
            }
        }, 2000);
    }

    /**
     * Returns 30005 with no engine and 30003 for an unknown effectId; otherwise it removes the
     * engine mix task before stopping the mixer input and returns 0.
     */
    private int removeEffectMixTask(int effectId) {
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "removeEffectMixTask failed sdk uninitialized !");
            return 30005;
        }

        RtcAudioTask task = mAudioEffectTasks.get(effectId);
        if (task == null) {
            Trace.e("NERtcImpl", "removeEffectMixTask failed, effectId does not exist");
            return 30003;
        }
        mRtcEngine.removeMixTask(task.taskId);
        stopAudioForMixerInternal(task);

        return 0;
    }

    @Override
    public RTCStatsReportCommonInfo getCommonInfo() {
        RTCStatsReportCommonInfo commonInfo = new RTCStatsReportCommonInfo();

        if (mServerAddress != null && mServerAddress.statisticsServer != null) {
            commonInfo.serverUrl = mServerAddress.statisticsServer;
        } else {
            commonInfo.serverUrl = "https://stats.example/statics/report/common/form";
        }
        commonInfo.deviceId = DeviceUtils.getDeviceId(GlobalRef.applicationContext);
        commonInfo.sessionId = mSessionId;
        commonInfo.appKey = mAppkey;
        commonInfo.sdkVersion = "4.2.140";
        commonInfo.platform = "Android";

        return commonInfo;
    }

    @Override
    public RTCRenderFpsInfo[] getRenderFpsInfo() {
        // Returns null when there are no remote users, when any entry throws, or when no video is
        // subscribed; otherwise one entry per subscribed video stream.
        int users = mUserSparseArray.size();
        if (users == 0) {
            return null;
        }

        // Sized for about two streams per user (camera and screen).
        List<RTCRenderFpsInfo> infos = new ArrayList<>(users * 2);
        RtcUserInfo userInfo;
        for (int i = 0; i < users; i++) {
            try {
                userInfo = mUserSparseArray.valueAt(i);

                for (RtcUserInfo.VideoInfo videoInfo : userInfo.videoMap.values()) {
                    if (!videoInfo.isVideoSubscribed) {
                        continue;
                    }

                    RTCRenderFpsInfo fpsInfo = new RTCRenderFpsInfo();
                    fpsInfo.uid = userInfo.userId;
                    fpsInfo.videoType = videoInfo.videoType;
                    fpsInfo.toRenderFps = videoInfo.toRenderFps;
                    fpsInfo.renderFps = videoInfo.renderFps;
                    infos.add(fpsInfo);
                }
            } catch (Throwable throwable) {
                Trace.w("NERtcImpl", "getRenderFpsInfo failed: " + throwable.getMessage());
                return null;
            }
        }

        if (infos.isEmpty()) {
            return null;
        }

        RTCRenderFpsInfo[] rtn = new RTCRenderFpsInfo[infos.size()];
        infos.toArray(rtn);
        return rtn;
    }

    private long mPreConnectionTimeMs;

    private String mDumpPath;

    private ILavaRtcEngine mRtcEngine;

    /**
     * Each field is copied and set to null before cancel() runs, so the field no longer points at
     * a task that is being cancelled.
     */
    private void cancelAllCancelableTask() {
        clearReconnectRunnable();
        CancelableTask temp = joinChannelTask;
        joinChannelTask = null;
        if (temp != null) {
            temp.cancel();
        }

        temp = switchChannelTask;
        switchChannelTask = null;
        if (temp != null) {
            temp.cancel();
        }

        temp = startMediaRelayTask;
        startMediaRelayTask = null;
        if (temp != null) {
            temp.cancel();
        }

        temp = updateMediaRelayTask;
        updateMediaRelayTask = null;
        if (temp != null) {
            temp.cancel();
        }
    }

    /**
     * Uploads the log directory, and the dump path if an audio dump was started, tagged with the
     * trace's cid and uid; requires mOption to be set whenever a trace exists.
     */
    private void uploadLogTraceInfoOnce() {
        if (mRtcLogTrace != null) {
            UploadFileRequest.commit(mOption.logDir, UploadType.LOG, mRtcLogTrace.getCid(), mRtcLogTrace.getUid());

            if (mCalledAudioDump) {
                UploadFileRequest.commit(mDumpPath, UploadType.AUDIO_DUMP, mRtcLogTrace.getCid(), mRtcLogTrace.getUid());
            }
        }

        // Clearing the trace and dump flag makes a second call upload nothing until a new trace is
        // set.
        mRtcLogTrace = null;
        mCalledAudioDump = false;
    }

    /**
     * Volatile because the role is read from several threads, for example by restartMedia through
     * isAudience.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    // 是否启动同步ntp时间功能
    private boolean enableNtpUpdater = false;
    /**
     * The remaining NTP sampling rounds, shared between startUpdateNtp and its timer task.
     */
    private int ntpUpdateCount = 10;

    /**
     * Ignores uids not yet in mUserSparseArray; it marks the stream started and subscribes once
     * per sourceId.
     */
    private void userVideoStart(long uid, String sourceId, int pubProfile, String tag) {
        RtcUserInfo userInfo = mUserSparseArray.get(uid);
        if (userInfo == null) {
            Trace.e("NERtcImpl", tag + " user video start error,user not joined");
            return;
        }

        // Only the screen-share id selects the screen slot; any other sourceId goes to the default
        // video slot but is still stored as its sourceId.
        boolean isScreen = "screen-share-default".equals(sourceId);
        final RtcUserInfo.VideoInfo videoInfo = getVideoInfo( userInfo, isScreen ?
                "screen-share-default" : "video-default" );
                videoInfo.isVideoStarted = true;
        videoInfo.pubProfile = pubProfile;
        videoInfo.sourceId = sourceId;

        //对方为screen类型时 sub = pub
        if(isScreen){
            // A screen stream is subscribed at the profile it is published with; camera video
            // keeps its own subProfile.
            videoInfo.subProfile = pubProfile;
        }

        //防止重复订阅
        String subscribedFlagKey = "User_Video_Start_Subscribed_Flag_" + sourceId;
        // The flag key includes the sourceId, so camera and screen from one user are tracked
        // separately.
        if (userInfo.hasFlag(subscribedFlagKey)) {
            Trace.w("NERtcImpl", tag + " user video start, but had subscribed , uid "+uid+", id: "+sourceId);
            return;
        }

        int ret = subscribeVideoInner(uid, sourceId,videoInfo.subProfile);
        // The flag is set only on success, so a failed subscribe is retried on the next start
        // event.
        if (ret == 0) {
            userInfo.markFlag(subscribedFlagKey, true);
            FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO_SUB, true, "ret : " + ret, uid);
        }
    }

    /**
     * Records start and the ASL setting for the audio type; with ASL enabled it does no explicit
     * subscribe.
     */
    private void userAudioStart(long uid, int audioType, boolean enable, String tag) {
        RtcUserInfo userInfo = mUserSparseArray.get(uid);
        if (userInfo == null) {
            Trace.e("NERtcImpl", tag + "user audio start error,user not joined");
            return;
        }

        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(userInfo, audioType);
        audioInfo.isAudioStarted = true;
        audioInfo.aslEnable = enable;

        if (enable) {
            return;
        }

        //防止重复订阅
        String subscribedFlagKey = "User_Audio_Start_Subscribed_Flag_" + audioType;
        // One flag per audioType blocks repeat subscribes; like video, the flag is set only when
        // the subscribe returns 0.
        if (userInfo.hasFlag(subscribedFlagKey)) {
            return;
        }

        int ret = subscribeAudioInner(uid, audioInfo, false);
        if (ret == 0) {
            userInfo.markFlag(subscribedFlagKey, true);
            Trace.i("NERtcImpl", tag + ": " + uid + " sdk subscribeAudio");
            FunctionEvent.commit(audioType == 0 ?
                    FunctionEvent.FUNCTION_AUDIO_SUB : FunctionEvent.FUNCTION_SUB_SUB_AUDIO, true, null, uid);
        }
    }

    /**
     * Each missing permission is logged, and the report carries either the list or a fixed all-ok
     * message.
     */
    private void checkPermissionInternal(Context context) {
        List<String> checkResult = ILavaRtcEngine.checkPermission(context);
        boolean isEmpty = checkResult.isEmpty();
        HashMap<String, Object> params = new HashMap<>();
        for (String permission : checkResult) {
            Trace.e("NERtcImpl", "Permission miss : " + permission);
        }
        params.put("miss", isEmpty ? "all permission is ok" : checkResult);
        PluginManager.reportApiEvent("checkPermission", 0, params);
    }

    private boolean mAutoSubscribeAudio = true;
    private boolean mASLEnable = true;


    private RtcLogTrace mRtcLogTrace = null;

    // 是否调用了 startAudioDump，为了重复调用处理
    private boolean mCalledAudioDump = false;

    /**
     * Effect mix tasks keyed by effectId, used by removeEffectMixTask.
     */
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<>();

    /**
     * -1 before any device is known; restorePhone compares it against 3.
     */
    private int currentAudioDevice = -1;


    /**
     * Returns 30005 for an invalid status and 30105 for an unknown user; the SDK state is left as
     * it is.
     */
    int subscribeRemoteAudioStreamInternal(long userId, int audioType, boolean subscribe) {
        userId = checkUid(userId);
        RtcUserInfo userInfo = mUserSparseArray.get(userId);  //这里直接读取，可能会读的比较早

        int code = 0;
        if (!isValidStatus()) {
            code = 30005;
            Trace.e("NERtcImpl", "subscribeRemoteAudioStreamInternal invalid status :" + mStatus);
        } else {  //不把SDK设为失败态，只是返回错误码
            if (userInfo == null) {
                code = 30105;
                Trace.e("NERtcImpl", "subscribeRemoteAudioStreamInternal, but user not found, uid: " + userId
                        + " subscribe: " + subscribe + ", type: " + audioType);
            } else {
                RtcUserInfo.AudioInfo audioInfo = getAudioInfo(userInfo, audioType);

                // With ASL on, the request only changes the engine's ASL blacklist: unsubscribing
                // adds the user and subscribing removes them.
                if (mASLEnable) {
                    audioInfo.inAslBlackList = !subscribe;  //订阅操作导致从黑名单列表中移除
                    code = mRtcEngine.updateAslBlackLst(userId, audioType, subscribe);
                } else if (mAutoSubscribeAudio) {
                    code = 30004;
                    Trace.e("NERtcImpl", "subscribeRemoteAudioStreamInternal but auto sub ");
                } else if (audioInfo.isAudioSubscribed != subscribe) { //旧订阅状态，防止重复调用
                    // For audio the remote has not started, only the wanted state is saved, and no
                    // engine call is made.
                    if (audioInfo.isAudioStarted) {
                        FunctionEvent.commit(FunctionEvent.FUNCTION_AUDIO_SUB, subscribe, "ret :" + code, userId);
                        code = subscribe ? subscribeAudioInner(userId, audioInfo, true)
                                : unsubscribeAudioInner(userId, audioInfo, true);
                    }
                    audioInfo.isAudioSubscribed = subscribe;
                }
            }
        }

        return code;
    }

    /**
     * Returns the code of the last non-null entry, or -1 if none; isSubAux is passed only when
     * subscribing and isSubSub only when unsubscribing.
     */
    int subscribeSingleUserAllAudio(RtcUserInfo userInfo, boolean subscribe, boolean isSubAux, boolean isSubSub) {
        int code = -1;
        for (int i = 0; i < userInfo.audioMap.size(); i++) {
            RtcUserInfo.AudioInfo audioInfo = userInfo.audioMap.valueAt(i);
            if (audioInfo == null) {
                continue;
            }
            code = subscribe ? subscribeAudioInner(userInfo.userId, audioInfo, isSubAux) : unsubscribeAudioInner(userInfo.userId, audioInfo, isSubSub);
        }
        return code;
    }

    /**
     * A repeat request returns 0 and does not call the engine.
     */
    private int muteLocalAudioStreamInternal(boolean mute, int audioType) {
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, audioType);

        // 重复调用
        if (audioInfo.isAudioMuted == mute) {
            Trace.w("NERtcImpl", "muteLocalAudioStreamInternal cancel because has already mute , type: " + audioType + ", mute:" + mute);
            return 0;
        }

        // The wanted state is saved first, so a request made while the status is invalid is kept,
        // and 0 is returned.
        audioInfo.isAudioMuted = mute;

        int code = 0;

        if (isValidStatus()) {
            int engineCode = mute ? mRtcEngine.muteAudio(audioType) : mRtcEngine.unMuteAudio(audioType);
            code = engineCodeToRtcCode(engineCode);
        } else {
            Trace.w("NERtcImpl", "cache muteLocalAudioStreamInternal , status : " + isValidStatus() + " , audio start :" + audioInfo.isAudioStarted + ", mute:" + mute + " , type: " + audioType);
        }

        return code;
    }

    /**
     * Returns 30005 when there is no engine, the frame is null, or local audio of that type is not
     * started or is muted; otherwise the engine's return value.
     */
    private int pushExternalAudioFrameInternal(NERtcAudioExternalFrame frame, int audioType) {
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, audioType);

        if (!(mRtcEngine == null || frame == null || !audioInfo.isAudioStarted || audioInfo.isAudioMuted)) {
            return mRtcEngine.pushExternalAudioFrame(frame.audioData, frame.samplesPerChannel,
                    frame.sampleRate, frame.numberOfChannels, frame.syncTimestamp, audioType);
        } else {
            return 30005;
        }
    }
}
