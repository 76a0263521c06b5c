/*
 * Implements part of the RTC engine's public API. It checks arguments and the volatile mStatus
 * value, forwards accepted calls to the ILavaRtcEngine in mRtcEngine, and records settings in
 * rtcLoginParam or the local RtcUserInfo when the engine cannot take them yet. Most public methods
 * finish by passing their name, result code and arguments to PluginManager.reportApiEvent, so
 * rejected calls are reported as well as successful ones. Channel switching runs as a
 * CancelableTask on the room thread, and snapshots come back asynchronously through
 * IVideoSnapShot. leaveChannel cancels pending tasks, moves mStatus to 4, and tears down relay,
 * external capture and stats.
 */
package com.netease.lava.nertc.impl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoSnapShot;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.SwitchChannelEvent;
import com.netease.lava.nertc.reporter.custom.UserCustomEvent;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.video.NV21ToBitmap;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import com.netease.lava.webrtc.NetworkMonitor;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Acts as the engine's sink and observer for engine events, stats, audio devices, network changes,
 * camera area focus and stats reports, and also serves the public NERtcEx calls. Several fields
 * below are read both by API calls and by tasks on the room thread.
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    /**
     * Wall-clock start of the current join or switch attempt. switchChannelImpl subtracts it to
     * get mSignalTimeElapsed.
     */
    private long mCallJoinTimeMs;
    private RtcCameraParam mCameraParam;
    private boolean mIsExternalVideoSource;
    private ILavaRtcEngine mRtcEngine;
    private long mSignalTimeElapsed;
    private NERtcStatsObserver mStatsObserver;
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Connection state shared across threads, so it is volatile. It starts at 1, and the code
     * below moves it to 4 on leave and to 6 while a channel switch is running.
     */
    private volatile int mStatus = 1;
    /**
     * Set by every enableLocalAudio call, whether or not audio can be started at that moment.
     */
    private boolean mAutoStartAudio = true;
    private boolean mIsAudioLevelCallback = false;

    /**
     * Holds login options such as media priority, preemptive mode and the audio subscribe list.
     * The setters here write it before, or instead of, any engine call.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    /**
     * Starts at Long.MAX_VALUE, so the first getNtpTimeOffset call with an engine present almost
     * always finds a change and reports the factors.
     */
    private volatile long lastNtpTimeOffset = Long.MAX_VALUE;

    @Override
    public int setLocalMediaPriority(int priority, boolean isPreemptive) {
        Trace.i("NERtcImpl", "setLocalMediaPriority , priority : " + priority + ", isPreemptive: " + isPreemptive);
        // The checks run in a fixed order. Any mStatus other than 1 gives 30005 before the
        // priority is looked at. Otherwise only the exact values 50 and 100 are accepted, and
        // anything else, for example 75, gives 30003. Nothing reaches the engine; the values are
        // only stored in rtcLoginParam.
        int code = 0;
        if (mStatus != 1) {
            Trace.e("NERtcImpl", "setLocalMediaPriority , illegal status : " + mStatus);
            code = 30005;
        } else if (priority == 50 || priority == 100) {
            rtcLoginParam.setMediaPriority(priority);
            rtcLoginParam.setPreemptiveMode(isPreemptive);
        } else {
            Trace.e("NERtcImpl", "setLocalMediaPriority , illegal agrument : " + priority);
            code = 30003;
        }
        // The call is reported whether it was accepted or rejected.
        HashMap<String, Object> params = new HashMap<>();
        params.put("priority", priority);
        params.put("preemptive", isPreemptive);
        PluginManager.reportApiEvent("setLocalMediaPriority", code, params);
        return code;
    }

    // 控制NTP时间同步的开关 false-关闭 true-开启
    private boolean enableNtpUpdater = false;

    @Override
    public void setStreamAlignmentProperty(boolean enable) {
        Trace.i("NERtcImpl", "setStreamAlignmentProperty " + enable);
        // NTP updating is started or stopped only when the requested value differs from the stored
        // flag, so repeated calls with the same value do nothing beyond the warning and the
        // report.
        int code = 0;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setStreamAlignmentProperty sdk uninitialized");
            code = 30005;
        } else if (enable == enableNtpUpdater) {
            Trace.w("NERtcImpl", "setStreamAlignmentProperty enable status not change");
        } else if (enable) {
            startUpdateNtp();
        } else {
            stopUpdateNtp();
        }
        // This assignment runs on every path, including when mRtcEngine is null.
        enableNtpUpdater = enable;
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        PluginManager.reportApiEvent("setStreamAlignmentProperty", code, params);
    }

    private volatile long ntpTimeOffset;
    /**
     * Most recent factors read from the engine; they are joined into the reported
     * "ntpTimeOffsetList" string.
     */
    private volatile Long[] ntpTimeOffsetFactors;

    @Override
    public long getNtpTimeOffset() {
        // Returns the cached ntpTimeOffset, whether or not an engine is present. With an engine,
        // it reports the offset, the offset factors and the RTT factors only when the offset
        // differs from the value seen on the previous call.
        if (mRtcEngine != null) {
            ntpTimeOffsetFactors = mRtcEngine.getNTPOffsetFactors();
            boolean isValueChanged = lastNtpTimeOffset != ntpTimeOffset;
            if (isValueChanged) {
                HashMap<String, Object> params = new HashMap<>();
                // Joins the factors with commas and no trailing separator. For example, factors
                // {3, 5, 8} become "3,5,8", and a null array leaves the empty string.
                String ntpOffsetFactors = "";
                if (ntpTimeOffsetFactors != null) {
                    String curSplit = "";
                    for (long value : ntpTimeOffsetFactors) {
                        ntpOffsetFactors += curSplit;
                        ntpOffsetFactors += value;
                        curSplit = ",";
                    }
                }
                Long[] rttFactors = mRtcEngine.getRttFactors();

                String rtt = "";
                if (rttFactors != null) {
                    String curSplit = "";
                    for (long value : rttFactors) {
                        rtt += curSplit;
                        rtt += value;
                        curSplit = ",";
                    }
                }
                params.put("ntpTimeOffsetList", ntpOffsetFactors);
                params.put("ntpTimeOffset", ntpTimeOffset);
                params.put("rtt", rtt);
                PluginManager.reportApiEvent("ntpTimeOffset", 0, params);
            }
            // Updated only on the engine path, so a call without an engine does not reset change
            // detection.
            lastNtpTimeOffset = ntpTimeOffset;
        } else {
            PluginManager.reportApiEvent("ntpTimeOffset", 30005);
        }
        return ntpTimeOffset;
    }

    @Override
    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        Trace.i("NERtcImpl", "startAudioRecording , path : " + filePath + " , sampleRate : " + sampleRate + ", quality:" + quality);
        int code = 0;
        // An empty path is rejected with 30003 before the status is checked. The engine result is
        // returned as it comes, without the engineCodeToRtcCode mapping used by
        // stopAudioRecording.
        if (StringUtils.isEmpty(filePath)) {
            code = 30003;
        } else if (!isValidStatus()) {
            code = 30005;
        } else {
            code = mRtcEngine.startAudioRecording(filePath, sampleRate, quality);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("filePath", filePath);
        params.put("sampleRate", sampleRate);
        params.put("quality", quality);
        PluginManager.reportApiEvent("startAudioRecording", code, params);
        return code;
    }

    @Override
    public int stopAudioRecording() {
        Trace.i("NERtcImpl", "stopAudioRecording ");
        int code;
        if (!isValidStatus()) {
            code = 30005;
        } else {
            code = engineCodeToRtcCode(mRtcEngine.stopAudioRecording());
        }
        PluginManager.reportApiEvent("stopAudioRecording", code);
        return code;
    }

    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        int code;
        // The status check comes first, so an invalid status combined with a bad volume still
        // returns 30005. Volume must be within 0..100 inclusive and uid must not be negative; for
        // example, volume 101 returns 30003.
        if (!isValidStatus()) {
            code = 30005;
        } else if (volume < 0 || volume > 100 || uid < 0) {
            code = 30003;
        } else {
            code = engineCodeToRtcCode(mRtcEngine.adjustUserPlaybackSignalVolume(uid, volume));
        }
        // The log level depends on the outcome: info for 0, and error with the status and code
        // otherwise.
        if (code == 0) {
            Trace.i("NERtcImpl", "adjustUserPlaybackSignalVolume , uid: " + uid + " , volume: " + volume);
        } else {
            Trace.e("NERtcImpl", "adjustUserPlaybackSignalVolume error , status " + mStatus + ", uid: " + uid + " , volume: " + volume + ", ret : " + code);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("volume", volume);
        PluginManager.reportApiEvent("adjustUserPlaybackSignalVolume", code, params);
        return code;
    }

    @Override
    public int reportCustomEvent(String eventName, String label, HashMap<String, Object> map) {
        // Only the event name is required. The result is 0 when PluginManager.reportEvent returns
        // a positive value and -1 otherwise.
        if (TextUtils.isEmpty(eventName)) {
            return 30003;
        }
        return PluginManager.reportEvent(new UserCustomEvent(eventName, label, map)) > 0 ? 0 : -1;
    }

    @Override
    public int setAudioSubscribeOnlyBy(long[] uids) {
        Trace.i("NERtcImpl", "setAudioSubscribeOnlyBy ,  " + Arrays.toString(uids));
        int code;
        if (!isValidStatus()) {
            code = 30005;
        } else {
            // The list goes into rtcLoginParam before the engine call, so it is kept even if the
            // engine then returns an error.
            rtcLoginParam.setAudioSubscribeOnlyBy(uids);
            code = engineCodeToRtcCode(mRtcEngine.setAudioSubscribeOnlyBy(uids));
        }
        HashMap<String, Object> params = new HashMap<>();
        // Arrays.toString gives "null" for a null array and "[]" for an empty one.
        params.put("uidArray", Arrays.toString(uids));
        PluginManager.reportApiEvent("setAudioSubscribeOnlyBy", code, params);
        return code;
    }

    @Override
    public int enableLocalSubStreamAudio(boolean enable) {
        Trace.i("NERtcImpl", "enableLocalSubStreamAudio: " + enable + " , role : " + rtcLoginParam.getUserRole());
        int code = 0;
        // The substream (index 1) is started or stopped at once only when mStatus is 3 and an
        // engine exists. In any other state, only the wanted flag is written into the local user's
        // audio info for index 1, and the code stays 0.
        if (mStatus == 3 && mRtcEngine != null) {
            if (enable) {
                code = startLocalAudio(1);
            } else {
                code = stopLocalAudio(1);
            }
        } else {
            getAudioInfo(mUserSelf, 1).isAudioStarted = enable;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        PluginManager.reportApiEvent("enableLocalSubStreamAudio", code, params);
        return code;
    }

    @Override
    public int subscribeRemoteSubStreamAudio(long uid, boolean subscribe) {
        Trace.i("NERtcImpl", "subscribeRemoteSubStreamAudio uid: " + uid + " subscribe: " + subscribe);
        // All validation and the engine call happen in subscribeRemoteAudioStreamInternal, using
        // audio stream index 1.
        int code = subscribeRemoteAudioStreamInternal(uid, 1, subscribe);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("subscribe", subscribe);
        PluginManager.reportApiEvent("subscribeRemoteSubStreamAudio", code, params);
        return code;
    }

    /**
     * Most recently posted switch task. It is assigned after posting, so the task can already be
     * running when this field is set.
     */
    private CancelableTask switchChannelTask;

    private void switchChannelImpl(final String token, final String channelName, final long localUid) {
        // Restarts the timer and sets mStatus to 6 on the caller's thread before the task is
        // queued. Media priority is reset to 100 and preemptive mode is turned off for the new
        // channel.
        mCallJoinTimeMs = System.currentTimeMillis();
        // Kept so a failure path can restore the status that was in place before 6.
        final int orgStatus = mStatus;
        mStatus = 6;
        rtcLoginParam.setMediaPriority(100);
        rtcLoginParam.setPreemptiveMode(false);
        CancelableTask task = new CancelableTask("switchChannelImpl") {
            @Override
            public void action() {
                // The blocking HTTP request runs on the room thread. mSignalTimeElapsed measures
                // from the mCallJoinTimeMs set above until the response arrives.
                HttpStack.HttpStackResponse response = getChannelInfo(token, channelName, localUid);
                mSignalTimeElapsed = System.currentTimeMillis() - mCallJoinTimeMs;
                Trace.i("NERtcImpl", "switchChannelImpl response: " + response);

                int code = 0;
                RtcServerConfigParser configParser = null;
                // A null response gives code 408, a non-200 HTTP status gives 500, and a 200
                // response takes its code from the parsed config.
                if (response == null) {
                    code = 408;
                    Trace.e("NERtcImpl", "switchChannelImpl request error response is null ");
                } else if (response.code != 200) {
                    Trace.e("NERtcImpl", "switchChannelImpl request error http failed -> " + response.code);
                    code = 500;
                } else {
                    configParser = parserChannelInfo(response);
                    code = parseConfigCode(configParser);
                }
                String errorMsg = configParser == null ? null : configParser.getError();
                // The task stops here after the request if it was cancelled, so a cancelled switch
                // neither changes state nor reports an event.
                if (isCanceled()) {
                    Trace.w("NERtcImpl", "try switch channel , task cancel ");
                    return;
                }

                long cid = 0;
                // On success the parsed config and this task are handed to
                // processGetChannelInfoSuccess, and the reported cid comes from the config. Every
                // other outcome reports cid 0.
                if (configParser != null && code == 0) {
                    processGetChannelInfoSuccess(channelName, localUid, configParser,true, this);
                    cid = configParser.getConfig().channel;
                } else {
                    if (mRtcEngine == null) {
                        mStatus = orgStatus;
                        Trace.e("NERtcImpl", "switchChannelImpl engine is null");
                        return;
                    }
                    // Status may have changed to 4 or 1 while the request ran. In that case the
                    // status is kept and no switch is made.
                    if (mStatus == 4 || mStatus == 1) {
                        Trace.w("NERtcImpl", "try switch channel , but stats is :" + mStatus);
                        return;
                    }
                    // When channel info could not be used, the engine is asked to switch directly
                    // with channelName.
                    int ret = mRtcEngine.switchChannel(0, channelName, false);
                    if (ret != 0) {
                        // mStatus is restored only if it is still 6, so a state set by another
                        // thread during the switch is not overwritten.
                        if (mStatus == 6) {
                            mStatus = orgStatus;
                        }
                        Trace.e("NERtcImpl", "switchChannelImpl err -> " + ret);
                        onError(ret, true);
                    }
                }
                // The early returns above skip this report. Only the success path and the
                // direct-switch path reach it.
                SwitchChannelEvent switchChannelEvent = new SwitchChannelEvent(cid, code, channelName, errorMsg);
                PluginManager.reportEvent(switchChannelEvent);
            }
        };
        postOnRoomThread(task);
        switchChannelTask = task;
    }

    @Override
    public int takeLocalSnapshot(final NERtcVideoStreamType streamType, final NERtcTakeSnapshotCallback callback) {
        Trace.i("NERtcImpl", "takeLocalSnapshot streamType: " + streamType + " callback: " + callback);
        // Returns 0 once the request reaches the engine. The image or the failure code arrives
        // later through the callback.
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "takeLocalSnapshot failed rtcEngine is null");
            return 30005;
        }
        // A main stream type maps to "video-default". Every other stream type maps to
        // "screen-share-default".
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
        // Either an active preview or a started stream is enough to allow a local snapshot.
        if (!mUserSelf.isVideoPreview && !videoInfo.isVideoStarted) {
            Trace.e("NERtcImpl", "takeLocalSnapshot video not started!");
            return 30005;
        }
        // Uid 0 tells the engine to use the local user's source.
        mRtcEngine.takeSnapshot(0, videoInfo.sourceId, new IVideoSnapShot() {
            @Override
            public void onSnapShot(ByteBuffer data, int width, int height, int degree) {
                snapshot(data, width, height, degree, callback, true);
            }
        });
        return 0;
    }

    @Override
    public int takeRemoteSnapshot(long userId, final NERtcVideoStreamType streamType, final NERtcTakeSnapshotCallback callback) {
        Trace.i("NERtcImpl", "takeRemoteSnapshot uid: " + userId + " streamType: " + streamType + " callback: " + callback);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "takeRemoteSnapshot failed rtcEngine is null");
            return 30005;
        }
        // Unlike the local case, the remote stream must already exist and be started; a preview
        // does not count.
        RtcUserInfo.VideoInfo videoInfo = findVideoInfo(userId, parseVideoType(streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default"));
        if (videoInfo == null || !videoInfo.isVideoStarted) {
            Trace.e("NERtcImpl", "takeRemoteSnapshot video not started!");
            return 30005;
        }
        mRtcEngine.takeSnapshot(userId, videoInfo.sourceId, new IVideoSnapShot() {
            @Override
            public void onSnapShot(ByteBuffer data, int width, int height, int degree) {
                snapshot(data, width, height, degree, callback, false);
            }
        });
        return 0;
    }

    /**
     * Runs in the engine's snapshot callback. It converts the NV21 frame to a Bitmap and rotates
     * it when needed. Any exception, for example from data.array() on a buffer without an
     * accessible backing array, is caught and reported to the caller as code 30001 with a null
     * bitmap.
     */
    private void snapshot(ByteBuffer data, int width, int height, int degree, NERtcTakeSnapshotCallback callback, boolean isLocal) {
        try {
            // The converter singleton is initialised with the application context on each snapshot
            // before it is used.
            NV21ToBitmap.getInstance().init(GlobalRef.applicationContext);
            Bitmap bitmap = NV21ToBitmap.getInstance().nv21ToBitmap(data.array(), width, height);
            // A rotation of 90 on a 640x480 frame yields a 480x640 bitmap. The log line below
            // still prints the unrotated width and height.
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            }
            Trace.i("NERtcImpl", (isLocal ? "takeLocalSnapshot" : "takeRemoteSnapshot") + " success bitmap: " + bitmap + " width: " + width + " height: " + height);
            callback.onTakeSnapshotResult(0, bitmap);
        } catch (Exception e) {
            Trace.e("NERtcImpl", (isLocal ? "takeLocalSnapshot" : "takeRemoteSnapshot") + " failed: " + e.getMessage());
            callback.onTakeSnapshotResult(30001, null);
        }
    }

    @Override
    public int setLocalCanvasWatermarkConfigs(NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config) {
        Trace.i("NERtcImpl", "setLocalCanvasWatermarkConfigs streamType: " + streamType + " config: " + config);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setLocalCanvasWatermarkConfigs failed rtcEngine is null");
            return 30005;
        }
        // A null config passes these checks and is handed to the view as null. At most 10 text
        // watermarks and 4 image watermarks are accepted; 11 text entries, for example, return
        // 30003.
        if (config != null) {
            if (config.textWatermarks != null && config.textWatermarks.length > 10) {
                Trace.e("NERtcImpl", "setLocalCanvasWatermarkConfigs failed textWatermarks len > 10");
                return 30003;
            }
            if (config.imageWatermarks != null && config.imageWatermarks.length > 4) {
                Trace.e("NERtcImpl", "setLocalCanvasWatermarkConfigs failed imageWatermarks len > 4");
                return 30003;
            }
        }
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
        // Watermarks can only be applied when the stream's renderer is an NERtcVideoView. Any
        // other renderer, or none, returns 30003.
        if (!(videoInfo.videoRender instanceof NERtcVideoView)) {
            Trace.e("NERtcImpl", "setLocalCanvasWatermarkConfigs failed streamType: " + streamType + " canvas not set!");
            return 30003;
        }
        ((NERtcVideoView) videoInfo.videoRender).setWatermarkConfig(config);
        return 0;
    }

    @Override
    public int setRemoteCanvasWatermarkConfigs(long uid, NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config) {
        Trace.i("NERtcImpl", "setRemoteCanvasWatermarkConfigs uid: " + uid + " streamType: " + streamType + " config: " + config);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setRemoteCanvasWatermarkConfigs failed rtcEngine is null");
            return 30005;
        }
        // The same limits as the local variant apply, with the same handling of a null config.
        if (config != null) {
            if (config.textWatermarks != null && config.textWatermarks.length > 10) {
                Trace.e("NERtcImpl", "setRemoteCanvasWatermarkConfigs failed textWatermarks len > 10");
                return 30003;
            }
            if (config.imageWatermarks != null && config.imageWatermarks.length > 4) {
                Trace.e("NERtcImpl", "setRemoteCanvasWatermarkConfigs failed imageWatermarks len > 4");
                return 30003;
            }
        }
        RtcUserInfo.VideoInfo videoInfo = findVideoInfo(uid, parseVideoType(streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default"));
        // A stream that cannot be found for this uid is rejected the same way as a renderer that
        // is not an NERtcVideoView.
        if (videoInfo == null || !(videoInfo.videoRender instanceof NERtcVideoView)) {
            Trace.e("NERtcImpl", "setRemoteCanvasWatermarkConfigs failed streamType: " + streamType + " canvas not set!");
            return 30003;
        }
        ((NERtcVideoView) videoInfo.videoRender).setWatermarkConfig(config);
        return 0;
    }

    /**
     * An interval of 0 is passed to the engine together with the cleared flag and observer, so
     * stats state is reset on both sides.
     */
    private void clearStatsInternal() {
        mIsAudioLevelCallback = false;
        if (mRtcEngine != null) {
            mRtcEngine.setAudioLevelCallbackInterval(0);
        }
        mStatsObserver = null;
    }

    @Override
    public int leaveChannel() {
        Trace.w("NERtcImpl", "leaveChannel");
        int code;
        // Without an engine the call reports 30005 and changes nothing.
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "leaveChannel failed rtcEngine is null");
            code = 30005;
        } else {
            // 取消所有定时任务
            cancelAllCancelableTask();
            // 停止NTP更新
            stopUpdateNtp();
            // These cleanups run even when mStatus is already 1. The room teardown below runs only
            // for other states.
            mCameraParam = null;
            if (mStatus != 1) {
                uploadLogTraceInfoOnce();
                // mStatus is set to 4 before the engine leaves, so a switch task still running
                // sees 4 and returns without switching.
                mStatus = 4;
                Trace.i("NERtcImpl", "leaveChannel call mRtcEngine.leaveRoom");
                int engineRet;
                mRtcEngine.stopMediaRelay();
                if (mIsExternalVideoSource) {
                    // 释放外部捕获
                    releaseExternalCapturer();
                }
                engineRet = leaveRoomInternal(0);
                // If the engine fails to leave, mStatus goes straight to 1 and the leave
                // completion is delivered on the UI thread with code engineCodeToRtcCode(0).
                if (engineRet != 0) {
                    Trace.w("NERtcImpl", "leaveChannel modify status: " + mStatus);
                    mStatus = 1;
                    postOnUI(() -> dealLeaveRoom(engineCodeToRtcCode(0), true, false));
                }
                // Stats are cleared whether the engine leave succeeded or failed.
                clearStatsInternal();
                Trace.w("NERtcImpl", "leaveChannel call mRtcEngine.leaveRoom return: " + engineRet);
            }
            // Screen-cast mode on the hardware encoder is turned off on every path that has an
            // engine. The returned code is engineCodeToRtcCode(0) regardless of engineRet.
            HardwareVideoEncoder.setScreenCast(false);
            code = engineCodeToRtcCode(0);
        }
        PluginManager.reportApiEvent("leaveChannel", code);
        return code;
    }

    @Override
    public int enableLocalAudio(boolean enable) {
        Trace.i("NERtcImpl", "enableLocalAudio: " + enable + " , role : " + rtcLoginParam.getUserRole());
        // The wish is stored first. The main audio stream (index 0) is started or stopped at once
        // only when mStatus is 3 and an engine exists; otherwise the call returns 0 and only
        // mAutoStartAudio changes.
        mAutoStartAudio = enable;
        int code = 0;
        if (mStatus == 3 && mRtcEngine != null) {
            if (enable) {
                code = startLocalAudio(0);
            } else {
                code = stopLocalAudio(0);
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        PluginManager.reportApiEvent("enableLocalAudio", code, params);
        return code;
    }
}
