/*
 * Implements the public RTC API over an ILavaRtcEngine: audio effect mixing, beauty processing,
 * ear monitoring, device mute flags, log upload and live-stream tasks. Many methods first check
 * mRtcEngine and return 30005 when it is null; otherwise they forward to the engine, log through
 * Trace and report the call and its result code through PluginManager. Effect calls look up an
 * RtcAudioTask by the caller's id and pass its engine taskId, converting volumes between SDK and
 * engine scales. Beauty level changes are reported after a delay, and only if the level has not
 * changed since. Live-stream calls build a precheck code from login and role state and hand it to
 * LiveTaskHelper with the room server URL and token.
 */
package com.netease.lava.nertc.impl;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.impl.live.LiveTaskHelper;
import com.netease.lava.nertc.interact.UploadFileRequest;
import com.netease.lava.nertc.interact.UploadType;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.api.ApiEvent;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.voiceengine.IHardwareEarback;
import java.util.HashMap;

/**
 * NERtc SDK服务接口类
 */
public class NERtcImpl extends NERtcEx
        implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    /**
     * Null means the SDK is uninitialized; the methods below map that state to error code 30005
     * before touching the engine.
     */
    private ILavaRtcEngine mRtcEngine;
    private NERtcOption mOption;
    private NERtcServerAddresses mServerAddress;
    /**
     * Passed unchanged to every LiveTaskHelper call as the room server credential.
     */
    private String mRoomServerToken;

    private String mDumpPath; // 音频dump路径
    /**
     * Read only by uploadSdkInfo, which uploads the file at mDumpPath as well as the logs when
     * this is true.
     */
    private boolean mCalledAudioDump = false; // 为true时上传时附带音频dump

    /**
     * Cached value returned by isPlayoutDeviceMute; set only after the engine accepts the change,
     * so a failed call leaves the previous state.
     */
    private boolean mPlayoutMute = false;  // 记录设置的PlayoutMute状态
    private boolean mRecordMute = false;   // 记录设置的RecordMute状态

    private RtcAudioTask mAudioEarBackTask;
    /**
     * Active audio effects, keyed by the caller's effect id; each value holds the engine taskId,
     * the caller-facing externalId and the last volumes and pause flag set.
     */
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<>();

    /**
     * Starts as a non-null empty object, so the live-stream methods can call isP2pMode and
     * getRoomID without a null check.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();
    private IHardwareEarback mHardwareEarback;

    /**
     * Latest requested level per beauty type, shared between setBeautyEffect and the delayed
     * report tasks; all access is guarded by synchronizing on this map, and Float.MAX_VALUE marks
     * a level that has already been reported.
     */
    private volatile HashMap<NERtcBeautyEffectType, Float> mBeautyEffectValues = new HashMap<>();

    // 延迟上报美颜设置，期间值未再变化时才上报
    private class BeautyEffectReportTask implements Runnable {

        private NERtcBeautyEffectType type;
        private float value;
        private ApiEvent event;

        public BeautyEffectReportTask(NERtcBeautyEffectType type, float value, int code) {
            this.type = type;
            this.value = value;
            // The event payload and result code are captured now, so later calls cannot change
            // what this task reports.
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", type.getValue());
            map.put("value", value);
            event = new ApiEvent("setBeautyEffect", code, map);
            event.markLocalTime();
            event.setDisableFrequency(true);
        }

        @Override
        public void run() {
            synchronized (mBeautyEffectValues) {
                // setBeautyEffect stores the type before posting the task, so the lookup finds an
                // entry; the 1e-6 tolerance compares floats that should be equal.
                if (Math.abs(value - mBeautyEffectValues.get(type)) < 0.000001f) {
                    // Marking the entry as reported stops a second queued task with the same level
                    // from reporting again. Setting 0.7 twice within the window therefore yields
                    // one event.
                    mBeautyEffectValues.put(type, Float.MAX_VALUE);
                    PluginManager.reportEvent(event);
                }
            }
        }
    }

    @Override
    public int resumeEffect(int effectId) {
        Trace.i("NERtcImpl", "resumeEffect: " + effectId);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "resumeEffect failed sdk uninitialized !");
            ret = 30005;
        } else {
            // The int id widens to the long key that the map uses.
            RtcAudioTask task = mAudioEffectTasks.get(effectId);
            if (task == null) {
                Trace.e("NERtcImpl", "resumeEffect failed, effectId does not exist");
                ret = 30003;
            } else {
                // The paused flag is cleared whatever code the engine returns.
                ret = mRtcEngine.resumeMixTask(task.taskId);
                task.paused = false;
            }
        }

        // The call is reported in every branch, including the uninitialized and unknown-id
        // failures.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", effectId);
        PluginManager.reportApiEvent("resumeEffect", ret, map);
        return ret;
    }

    /**
     * Pauses each stored effect through its externalId and returns the first nonzero code seen;
     * later failures do not replace it, and an empty map returns 0.
     */
    @Override
    public int pauseAllEffects() {
        Trace.i("NERtcImpl", "pauseAllEffects");
        int ret = 0;
        for (int i = 0; i < mAudioEffectTasks.size(); i++) {
            int tmp = pauseEffect(mAudioEffectTasks.valueAt(i).externalId);
            // Keeps the first error only, so a failure does not stop the remaining effects from
            // being processed.
            if (tmp != 0 && ret == 0) {
                ret = tmp;
            }
        }

        PluginManager.reportApiEvent("pauseAllEffects", ret);
        return ret;
    }

    /**
     * Mirror of pauseAllEffects: resumes each effect through resumeEffect, which also reports each
     * effect on its own, and returns the first nonzero code.
     */
    @Override
    public int resumeAllEffects() {
        Trace.i("NERtcImpl", "resumeAllEffects");
        int ret = 0;
        for (int i = 0; i < mAudioEffectTasks.size(); i++) {
            int tmp = resumeEffect(mAudioEffectTasks.valueAt(i).externalId);
            if (tmp != 0 && ret == 0) {
                ret = tmp;
            }
        }

        PluginManager.reportApiEvent("resumeAllEffects", ret);
        return ret;
    }

    /**
     * Returns 30005 when uninitialized and 30003 for an unknown id. This method reports no API
     * event.
     */
    @Override
    public int setEffectSendVolume(int soundId, int volume) {
        Trace.i("NERtcImpl", "setEffectSendVolume: " + soundId + " volume: " + volume);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setEffectSendVolume failed sdk uninitialized !");
            return 30005;
        }
        RtcAudioTask task = mAudioEffectTasks.get(soundId);
        if (task == null) {
            Trace.e("NERtcImpl", "setEffectSendVolume failed, effectId does not exist");
            return 30003;

        }
        // The engine receives the converted engine-scale value, while the task keeps the caller's
        // SDK-scale value.
        mRtcEngine.setMixSendVolume(task.taskId, sdkVolumeToLavaVolume(volume));
        task.sendVolume = volume;
        return 0;
    }

    /**
     * Reads the volume back from the engine and converts it to the SDK scale, rather than
     * returning the cached task.sendVolume. For errors it returns the codes 30005 or 30003, which
     * share the return value with volumes.
     */
    @Override
    public int getEffectSendVolume(int soundId) {
        Trace.i("NERtcImpl", "getEffectSendVolume: " + soundId);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "getEffectSendVolume failed sdk uninitialized !");
            return 30005;
        }
        RtcAudioTask task = mAudioEffectTasks.get(soundId);
        if (task == null) {
            Trace.e("NERtcImpl", "getEffectSendVolume failed, effectId does not exist");
            return 30003;
        }
        return lavaVolumeToSdkVolume(mRtcEngine.getMixSendVolume(task.taskId));
    }

    /**
     * Same flow as setEffectSendVolume, applied to local playback volume.
     */
    @Override
    public int setEffectPlaybackVolume(int soundId, int volume) {
        Trace.i("NERtcImpl", "setEffectPlaybackVolume: " + soundId + " volume: " + volume);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setEffectPlaybackVolume failed sdk uninitialized !");
            return 30005;
        }
        RtcAudioTask task = mAudioEffectTasks.get(soundId);
        if (task == null) {
            Trace.e("NERtcImpl", "setEffectPlaybackVolume failed, effectId does not exist");
            return 30003;
        }
        mRtcEngine.setMixPlayVolume(task.taskId, sdkVolumeToLavaVolume(volume));
        task.playbackVolume = volume;
        return 0;
    }

    /**
     * Same flow as getEffectSendVolume, reading the playback volume from the engine.
     */
    @Override
    public int getEffectPlaybackVolume(int soundId) {
        Trace.i("NERtcImpl", "getEffectPlaybackVolume: " + soundId);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "getEffectPlaybackVolume failed sdk uninitialized !");
            return 30005;
        }
        RtcAudioTask task = mAudioEffectTasks.get(soundId);
        if (task == null) {
            Trace.e("NERtcImpl", "getEffectPlaybackVolume failed, effectId does not exist");
            return 30003;
        }
        return lavaVolumeToSdkVolume(mRtcEngine.getMixPlayVolume(task.taskId));
    }

    @Override
    public int startBeauty() {
        Trace.i("NERtcImpl", "startBeauty");
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "startBeauty failed sdk uninitialized !");
            ret = 30005;
        } else {
            // Default config endpoint, replaced only when a server address object with a non-empty
            // sdkConfigServer is set.
            String sdkConfigServer = "https://config.example/sdk/getSdkConfig.action";
            if (this.mServerAddress != null && !TextUtils.isEmpty(this.mServerAddress.sdkConfigServer)) {
               sdkConfigServer = this.mServerAddress.sdkConfigServer;
            }
            // The auth request is sent before startBeauty, with the app key and platform name;
            // only the startBeauty result becomes the return code.
            mRtcEngine.authBeautyRequest(GlobalRef.appKey, sdkConfigServer, "Android");
            ret = mRtcEngine.startBeauty(GlobalRef.applicationContext);
        }
        PluginManager.reportApiEvent("startBeauty", ret);
        return ret;
    }

    /**
     * The engine call returns nothing here, so the reported code is 0 whenever the engine exists.
     */
    @Override
    public void stopBeauty() {
        Trace.i("NERtcImpl", "stopBeauty");

        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "stopBeauty failed sdk uninitialized !");
            ret = 30005;

        } else {
            mRtcEngine.stopBeauty();
            ret = 0;
        }
        PluginManager.reportApiEvent("stopBeauty", ret);
    }

    /**
     * Only logs and forwards; no result code is produced or reported.
     */
    @Override
    public void enableBeauty(boolean enable) {
        Trace.i("NERtcImpl", "enableBeauty");

        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "enableBeauty failed sdk uninitialized !");
        } else {
            mRtcEngine.enableBeauty(enable);
        }

    }

    /**
     * Every path, failures included, records the level and schedules a delayed report, so the
     * result code reaches the report only through BeautyEffectReportTask.
     */
    @Override
    public int setBeautyEffect(NERtcBeautyEffectType beautyType, float level) {
        Trace.i("NERtcImpl", "setBeautyEffect: " + beautyType + " effect level: " + level);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setBeautyEffect failed sdk uninitialized!");
            // A null type is replaced with the unknown type so it can still serve as a map key and
            // build the report event without a null dereference.
            if (beautyType == null) {
                beautyType = NERtcBeautyEffectType.kNERtcBeautyUnknownType;
            }
            ret = 30005;
        } else if (beautyType == null) {
            Trace.e("NERtcImpl", "setBeautyEffect failed beautyType is null!");
            beautyType = NERtcBeautyEffectType.kNERtcBeautyUnknownType;
            ret = 30003;
        } else {
            ret = mRtcEngine.setBeautyProperty(beautyType.getValue(), level);
            // The engine's raw code is translated to an SDK code before being returned and
            // reported.
            ret = engineCodeToRtcCode(ret);
        }

        synchronized (mBeautyEffectValues) {
            // Records the level before posting the task, so the task compares against this or any
            // later value.
            mBeautyEffectValues.put(beautyType, Float.valueOf(level));
        }
        postOnMiscThreadDelay(new BeautyEffectReportTask(beautyType, level, ret), 2000);

        return ret;
    }

    @Override
    public int addBeautyFilter(String filterPath) {
        Trace.i("NERtcImpl", "addBeautyFilter path: " + filterPath);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "addBeautyFilter failed sdk uninitialized !");
            ret = 30005;
        } else {
            ret = mRtcEngine.addBeautyFilter(filterPath);
        }

        PluginManager.reportApiEvent("addBeautyFilter", ret);
        return ret;
    }

    @Override
    public void removeBeautyFilter() {
        Trace.i("NERtcImpl", "removeBeautyFilter");
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "removeBeautyFilter failed sdk uninitialized !");
            ret = 30005;
        } else {
            mRtcEngine.removeBeautyFilter();
            ret = 0;
        }
        PluginManager.reportApiEvent("removeBeautyFilter", ret);
    }

    /**
     * Unlike the other beauty calls, this forwards the engine's code and reports no API event.
     */
    @Override
    public int setBeautyFilterLevel(float level) {
        Trace.i("NERtcImpl", "setBeautyFilterLevel: " + level);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setBeautyFilterStrength failed sdk uninitialized !");
            ret = 30005;
        } else {
            ret = mRtcEngine.setBeautyFilterStrength(level);
        }
        return ret;
    }

    @Override
    public int addBeautySticker(String bundlePath) {
        Trace.i("NERtcImpl", "addBeautySticker path: " + bundlePath);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "addBeautySticker failed sdk uninitialized !");
            ret = 30005;
        } else {
            ret = mRtcEngine.addBeautySticker(bundlePath);
        }
        PluginManager.reportApiEvent("addBeautySticker", ret);
        return ret;
    }

    @Override
    public void removeBeautySticker() {
        Trace.i("NERtcImpl", "removeBeautySticker");
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "removeBeautySticker failed sdk uninitialized !");
            ret = 30005;
        } else {
            mRtcEngine.removeBeautySticker();
            ret = 0;
        }
        PluginManager.reportApiEvent("removeBeautySticker", ret);
    }

    @Override
    public int addBeautyMakeup(String bundlePath) {
        Trace.i("NERtcImpl", "addBeautyMakeup path: " + bundlePath);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "addBeautyMakeup failed sdk uninitialized !");
            ret = 30005;
        } else {
            ret = mRtcEngine.addBeautyMakeup(bundlePath);
        }
        PluginManager.reportApiEvent("addBeautyMakeup", ret);

        return ret;
    }

    @Override
    public void removeBeautyMakeup() {
        Trace.i("NERtcImpl", "removeBeautyMakeup");
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "removeBeautyMakeup failed sdk uninitialized !");
            ret = 30005;
        } else {
            mRtcEngine.removeBeautyMakeup();
            ret = 0;
        }
        PluginManager.reportApiEvent("removeBeautyMakeup", ret);
    }

    /**
     * 开启耳返
     *
     * @param enable 是否开启耳返
     * @param volume 耳返音量
     * @return 0 方法调用成功, 其它 方法调用失败
     */
    @Override
    public int enableEarback(boolean enable, int volume) {
        Trace.i("NERtcImpl", "enableEarback: " + enable + " volume: " + volume);

        int ret = 0;
        if (mHardwareEarback != null && mHardwareEarback.isEarBackSupported()) {
            if (enable) {
                Trace.i("NERtcImpl", "enableHWEarback: " + enable + " volume: " + volume);
                mHardwareEarback.startHardwareEarBack();
            } else {
                mHardwareEarback.stopHardwareEarBack();
            }
            return 0;
        } else if (mRtcEngine != null) {
            if (enable) {
                if (mAudioEarBackTask == null) {
                    RtcAudioTask task = new RtcAudioTask();
                    // Type 2 marks this mix task as the earback task.
                    task.type = 2;
                    task.playbackVolume = volume;
                    // 没有插耳机时，先标志为暂停
                    task.paused = !isWiredHead();
                    // The mix task is created and added to the engine only when a wired headset is
                    // present. A paused task is still stored, so a later enable does not create a
                    // second one.
                    if (!task.paused) {
                        // The task is added to the engine only when creation returned 0, but
                        // mAudioEarBackTask is set even on failure.
                        ret = createAudioMixingTask(task, "enableEarback failed: ");
                        if (ret == 0) {
                            mRtcEngine.addMixTask(task.taskId);
                        }
                    }

                    mAudioEarBackTask = task;
                    Trace.i("NERtcImpl", "enableEarback success , and wired head : " + isWiredHead());
                }
            } else {
                // Disabling with no existing task still succeeds with code 0.
                if (mAudioEarBackTask != null) {
                    mRtcEngine.removeMixTask(mAudioEarBackTask.taskId);
                    mAudioEarBackTask = null;
                }
                Trace.i("NERtcImpl", "disableEarback success");
            }
        } else {
            ret = 30005;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", enable);
        map.put("volume", volume);
        PluginManager.reportApiEvent("enableEarback", ret, map);
        return ret;
    }

    /**
     * 设置耳返音量
     *
     * @param volume 音量
     * @return 0 方法调用成功, 其它 方法调用失败
     */
    @Override
    public int setEarbackVolume(int volume) {
        Trace.i("NERtcImpl", "setEarbackVolume: " + volume);

        int ret = 0;
        if (mHardwareEarback != null && mHardwareEarback.isEarBackSupported()) {
            mHardwareEarback.setEarBackVolume(volume);
        } else if (mAudioEarBackTask == null || mRtcEngine == null) {
            ret = 30005;
            Trace.e("NERtcImpl", "setEarbackVolume failed AudioMixing not started");
        } else {
            mRtcEngine.setMixPlayVolume(mAudioEarBackTask.taskId, sdkVolumeToLavaVolume(volume));
        }

        return ret;
    }

    /**
     * 设置是否关闭音频输出
     *
     * @param muted true:关闭声音播放
     * @return 0 方法调用成功
     */
    @Override
    public int setPlayoutDeviceMute(boolean muted) {
        Trace.i("NERtcImpl", "setPlayoutDeviceMute: " + muted);

        int ret;
        if (mRtcEngine != null) {
            // The flag is updated on the raw engine code 0, before the code is translated for the
            // caller.
            ret = mRtcEngine.setPlayoutDeviceMute(muted);
            if (ret == 0) {
                mPlayoutMute = muted;
            }
            ret =  engineCodeToRtcCode(ret);
        } else {
            ret = 30005;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", muted);
        PluginManager.reportApiEvent("setPlayoutDeviceMute", ret, map);
        return ret;
    }

    /**
     * 获取是否关闭音频输出
     * @return 是否已关闭音频输出
     */
    @Override
    public boolean isPlayoutDeviceMute() {
        // Counts the call and returns the cached flag without asking the engine, so it reflects
        // only successful calls through setPlayoutDeviceMute.
        ApiCounter.addCount(ApiCounter.INDEX_isPlayoutDeviceMute);
        return mPlayoutMute;
    }

    /**
     * 设置是否关闭音频采集
     *
     * @param muted true:关闭录音
     * @return 0 方法调用成功
     */
    @Override
    public int setRecordDeviceMute(boolean muted) {
        Trace.i("NERtcImpl", "setRecordDeviceMute: " + muted);

        // Same flow as setPlayoutDeviceMute, applied to the capture device and mRecordMute.
        int ret;
        if (mRtcEngine != null) {
            ret = mRtcEngine.setRecordDeviceMute(muted);
            if (ret == 0) {
                mRecordMute = muted;
            }
            ret = engineCodeToRtcCode(ret);
        } else {
            ret = 30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", muted);
        PluginManager.reportApiEvent("setRecordDeviceMute", ret, map);
        return ret;
    }

    /**
     * 获取是否关闭音频采集
     * @return 是否已关闭音频采集
     */
    @Override
    public boolean isRecordDeviceMute() {
        // Returns the cached capture flag, updated only by successful setRecordDeviceMute calls.
        ApiCounter.addCount(ApiCounter.INDEX_isRecordDeviceMute);
        return mRecordMute;
    }

    /**
     * Dereferences mOption, so the option must be set before the call. It always reports 0 and
     * does not wait for the uploads.
     */
    @Override
    public void uploadSdkInfo() {
        Trace.i("NERtcImpl", "uploadSdkInfo");

        // Logs are always committed; the audio dump is added only after an audio dump call set the
        // flag.
        UploadFileRequest.commit(mOption.logDir, UploadType.LOG, GlobalRef.channelId, GlobalRef.localUid);
        if (mCalledAudioDump) {
            UploadFileRequest.commit(mDumpPath, UploadType.AUDIO_DUMP, GlobalRef.channelId, GlobalRef.localUid);
        }
        PluginManager.reportApiEvent("uploadSdkInfo", 0);
    }

    /*
     * 直播相关接口
     */

    private String getRoomServerUrl() {
        if (mServerAddress != null && mServerAddress.roomServer != null) {
            return mServerAddress.roomServer;
        } else {
            return "https://rooms.example/v2/sdk/rooms";
        }
    }

    /**
     * Checks run in order (invalid status, then p2p mode, then audience role), and the first match
     * sets preCheck: 30005 for the first two, 403 for audience. The code is not returned early; it
     * goes to LiveTaskHelper along with the request.
     */
    @Override
    public int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo,
                                 AddLiveTaskCallback callback) {
        int preCheck = 0;
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "addLiveStreamTask  ERR_INVALID_OPERATION");
            preCheck = 30005;
        } else if (rtcLoginParam.isP2pMode()) {
            Trace.e("NERtcImpl", "addLiveStreamTask  p2p mode");
            preCheck = 30005;
        } else if (isAudience()) {
            Trace.e("NERtcImpl", "addLiveStreamTask  role error , , current is audience");
            preCheck = 403;
        }

        return LiveTaskHelper.addLiveStreamTask(getRoomServerUrl(),
                preCheck, mRoomServerToken, rtcLoginParam.getRoomID(), taskInfo, callback);
    }

    /**
     * Same precheck order and codes as addLiveStreamTask, followed by the update request through
     * LiveTaskHelper.
     */
    @Override
    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo,
                                    UpdateLiveTaskCallback callback) {
        int preCheck = 0;
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "updateLiveStreamTask  ERR_INVALID_OPERATION");
            preCheck = 30005;
        } else if (rtcLoginParam.isP2pMode()) {
            Trace.e("NERtcImpl", "updateLiveStreamTask  p2p mode");
            preCheck = 30005;
        } else if (isAudience()) {
            Trace.e("NERtcImpl", "updateLiveStreamTask  role error , current is audience ");
            preCheck = 403;
        }
        return LiveTaskHelper.updateLiveStreamTask(getRoomServerUrl(),
                preCheck, mRoomServerToken,rtcLoginParam.getRoomID(), taskInfo, callback);
    }

    /**
     * Unlike add and update, no isValidStatus check is made; only p2p mode (30005) and the
     * audience role (403) set preCheck.
     */
    @Override
    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback callback) {
        int preCheck = 0;
        if (rtcLoginParam.isP2pMode()) {
            Trace.e("NERtcImpl", "removeLiveStreamTask  p2p mode");
            preCheck = 30005;
        } else if (isAudience()) {
            Trace.e("NERtcImpl", "removeLiveStreamTask  error , current is audience");
            preCheck = 403;
        }
        return LiveTaskHelper.removeLiveStreamTask(getRoomServerUrl(),
                preCheck, mRoomServerToken,rtcLoginParam.getRoomID(), taskId, callback);

    }
}
