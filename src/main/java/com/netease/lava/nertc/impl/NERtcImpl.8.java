/*
 * Forwards the SDK's audio calls to the lava engine held in mRtcEngine, turns the engine's results
 * into SDK codes, and reports every public call with its arguments through
 * PluginManager.reportApiEvent. A null engine means the SDK is not initialized, and such calls
 * return 30005. Bad arguments return 30003. The single background-music track lives in
 * mAudioMixingTask, and sound effects live in mAudioEffectTasks, keyed by the caller's effect id.
 * Both kinds follow the same path: build an RtcAudioTask, create it, register its taskId with
 * addMixTask, then start it on the mixer. Stopping removes the engine task and drops the local
 * reference.
 */
package com.netease.lava.nertc.impl;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioAdapter;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.HashMap;

/**
 * 网络电话SDK入口
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {


    /**
     * Engine all calls here go through. When null, every method below either fails with 30005 or
     * does nothing.
     */
    private ILavaRtcEngine mRtcEngine;

    /**
     * Handler for the GL thread. When it is null, postOnGLThread silently drops the runnable.
     */
    private Handler mEglHandler;

    private NERtcStatsObserver mStatsObserver;

    /**
     * Set to the requested enable flag by enableAudioVolumeIndication, even if the engine call
     * that follows fails.
     */
    private boolean mIsAudioLevelCallback = false;

    /**
     * The one active mixing track, or null when none is playing. The mixing getters and setters
     * check it before touching the engine.
     */
    private RtcAudioTask mAudioMixingTask;

    /**
     * Effect tasks keyed by the caller's effect id, widened from int to long. A present entry
     * means the task was created and added to the engine.
     */
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<>();

    @Override
    public void postOnGLThread(Runnable runnable) {
        if (mEglHandler != null) {
            mEglHandler.post(runnable);
        }
    }

    @Override
    public void setStatsObserver(NERtcStatsObserver observer) {
        this.mStatsObserver = observer;
    }

    @Override
    public int enableAudioVolumeIndication(boolean enable, int interval) {
        Trace.i("NERtcImpl", "enableAudioVolumeIndication: " + enable + " interval: " + interval);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "enableAudioVolumeIndication failed sdk uninitialized !");
            ret = 30005;
        } else {
            // The interval floor applies only when enabling. For example, enable with 50 gives
            // 30003 and the engine is never called, while disable with 50 passes.
            if (enable && interval < 100) {
                ret = 30003;
                Trace.e("NERtcImpl", "enableAudioVolumeIndication: invalid param interval: " + interval);
            } else {
                mIsAudioLevelCallback = enable;
                if (enable) {
                    int code = mRtcEngine.setAudioLevelCallbackInterval(interval);
                    ret = engineCodeToRtcCode(code);
                } else {
                    // Disabling always sends 0 to the engine, whatever interval the caller passed.
                    int code = mRtcEngine.setAudioLevelCallbackInterval(0); // 关闭音量回调
                    ret = engineCodeToRtcCode(code);
                }
            }
        }

        // Reported for every outcome, including the uninitialized and invalid-interval cases.
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        params.put("interval", interval);
        PluginManager.reportApiEvent("enableAudioVolumeIndication", ret, params);
        return ret;
    }

    @Override
    public int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat requestFormat) {
        Trace.i("NERtcImpl", "setRecordingAudioFrameParameters: " + requestFormat);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setRecordingAudioFrameParameters failed sdk uninitialized");
            ret = 30005;
        } else {
            int engineCode;
            // A null format is not an error. It sends a format flagged as reset, which asks the
            // engine to drop any earlier recording-frame request.
            if (requestFormat == null) {
                RTCAudioFrameRequestFormat reset = new RTCAudioFrameRequestFormat();
                reset.setReset(true);
                engineCode = mRtcEngine.setRecordingAudioFrameParameters(reset);
            } else {
                engineCode = mRtcEngine.setRecordingAudioFrameParameters(NERtcLavaAudioAdapter.wrapReqFormat(requestFormat));
            }
            ret = engineCodeToRtcCode(engineCode);
        }

        // With a null format the event is reported with no arguments.
        HashMap<String, Object> args = null;
        if (requestFormat != null) {
            args = new HashMap<>();
            args.put("channels", requestFormat.getChannels());
            args.put("sampleRate", requestFormat.getSampleRate());
            args.put("mode", requestFormat.getOpMode());
        }

        PluginManager.reportApiEvent("setRecordingAudioFrameParameters", ret, args);
        return ret;
    }

    @Override
    public int setPlaybackAudioFrameParameters(NERtcAudioFrameRequestFormat requestFormat) {
        Trace.i("NERtcImpl", "setPlaybackAudioFrameParameters: " + requestFormat);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setPlaybackAudioFrameParameters failed sdk uninitialized");
            ret = 30005;
        } else {
            int engineCode;
            // As with recording, null sends a reset request for playback frames instead of
            // failing.
            if (requestFormat == null) {
                RTCAudioFrameRequestFormat reset = new RTCAudioFrameRequestFormat();
                reset.setReset(true);
                engineCode = mRtcEngine.setPlaybackAudioFrameParameters(reset);
            } else {
                engineCode = mRtcEngine.setPlaybackAudioFrameParameters(NERtcLavaAudioAdapter.wrapReqFormat(requestFormat));
            }
            ret = engineCodeToRtcCode(engineCode);
        }

        HashMap<String, Object> args = null;
        if (requestFormat != null) {
            args = new HashMap<>();
            args.put("channels", requestFormat.getChannels());
            args.put("sampleRate", requestFormat.getSampleRate());
            args.put("mode", requestFormat.getOpMode());
        }
        PluginManager.reportApiEvent("setPlaybackAudioFrameParameters", ret, args);
        return ret;
    }

    @Override
    public int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat requestFormat) {
        Trace.i("NERtcImpl", "setMixedAudioFrameParameters: " + requestFormat);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setPlaybackAudioFrameParameters failed sdk uninitialized");
            ret = 30005;
        } else {
            int engineCode;
            // Null resets the mixed-frame format, in the same way as the recording and playback
            // setters.
            if (requestFormat == null) {
                RTCAudioFrameRequestFormat reset = new RTCAudioFrameRequestFormat();
                reset.setReset(true);
                engineCode = mRtcEngine.setMixedAudioFrameParameters(reset);
            } else {
                engineCode = mRtcEngine.setMixedAudioFrameParameters(NERtcLavaAudioAdapter.wrapReqFormat(requestFormat));
            }
            ret = engineCodeToRtcCode(engineCode);
        }
        HashMap<String, Object> args = null;
        if (requestFormat != null) {
            args = new HashMap<>();
            args.put("channels", requestFormat.getChannels());
            args.put("sampleRate", requestFormat.getSampleRate());
            args.put("mode", requestFormat.getOpMode());
        }
        PluginManager.reportApiEvent("setMixedAudioFrameParameters", ret, args);
        return ret;
    }

    /**
     * Maps the SDK's 0-100 volume to the engine's 0-255 scale using integer division, so 50
     * becomes 50*255/100 = 127.
     */
    private int sdkVolumeToLavaVolume(int vol /* 0-100 */) {
        return vol * 255 / 100;
    }

    /**
     * Inverse of sdkVolumeToLavaVolume, truncating on the way back, so 127 becomes 12700/255 = 49.
     * A round trip of 50 therefore reads back as 49, while 100 maps to 255 and back to 100
     * exactly.
     */
    private int lavaVolumeToSdkVolume(int volume) {
        return volume * 100 / 255;
    }

    /**
     * Removes any current mixing task from the engine and always clears the field, even when the
     * engine is null.
     */
    private void stopAudioMixingInternal() {
        Trace.i("NERtcImpl", "stopAudioMixingInternal");
        if (mAudioMixingTask != null && mRtcEngine != null) {
            mRtcEngine.removeMixTask(mAudioMixingTask.taskId);
        }
        mAudioMixingTask = null;
    }

    @Override
    public int startAudioMixing(NERtcCreateAudioMixingOption option) {
        // The caller's option object is changed in place when its path decodes to something
        // different, so the caller sees the decoded path afterwards.
        if (option != null) {
            String path = option.path;
            String decode = CommonUtils.tryDecodeUrl(path);
            if (!TextUtils.equals(path, decode)) {
                Trace.w("NERtcImpl", "startAudioMixing url decode:" + decode);
                option.path = decode;
            }
        }
        // 如果已经有了,先关闭
        stopAudioMixingInternal();
        Trace.i("NERtcImpl", "startAudioMixing : " + option);
        int ret;
        HashMap<String, Object> args = null;
        if (option == null || TextUtils.isEmpty(option.path)) {
            Trace.e("NERtcImpl", "startAudioMixing illegal argument !");
            ret = 30003;
        } else {
            if (mRtcEngine == null) {
                Trace.e("NERtcImpl", "startAudioMixing failed sdk uninitialized !");
                ret = 30005;
            } else if (mAudioMixingTask != null) {
                Trace.e("NERtcImpl", "startAudioMixing failed the previous audioMixing is not stopped yet");
                ret = 30005;
            } else {
                RtcAudioTask task = new RtcAudioTask();
                task.type = 0;
                task.path = option.path;
                task.settingLoopCount = option.loopCount;
                task.loopCount = option.loopCount;
                // A loop count of zero or less means loop without end. For example, 0 or -1 gives
                // looped true, while 3 gives false with loopCount 3.
                task.looped = option.loopCount <= 0;
                task.playbackEnabled = option.playbackEnabled;
                task.playbackVolume = option.playbackVolume;
                task.sendEnabled = option.sendEnabled;
                task.sendVolume = option.sendVolume;
                task.currentTimestampMs = option.startTimeStamp;
                // The send audio type is stored as its enum ordinal, so reordering that enum
                // changes the value sent.
                task.sendWitchAudioType = option.sendWithAudioType.ordinal();
                ret = createAudioMixingTask(task, "startAudioMixing failed :");
                // Only a non-negative result from task creation goes on to registration. A
                // negative result is returned and reported as is.
                if (ret >= 0) {
                    int code = mRtcEngine.addMixTask(task.taskId);
                    // The task becomes the current track only after the engine accepts it. On a
                    // non-zero engine code, that raw code is returned and mAudioMixingTask stays
                    // null.
                    if (code == 0) {
                        mAudioMixingTask = task;
                        startAudioForMixerInternal(task);
                        Trace.i("NERtcImpl", "startAudioMixing success");
                        ret = 0;
                    } else {
                        Trace.i("NERtcImpl", "startAudioMixing failed mRtcEngine.addMixTask return: " + code);
                        ret = code;
                    }
                }
                // Arguments are reported only once option and path are valid. Early failures
                // report null.
                args = new HashMap<>();
                args.put("loopCount", option.loopCount);
                args.put("playbackEnabled", option.playbackEnabled);
                args.put("playbackVolume", option.playbackVolume);
                args.put("sendEnabled", option.sendEnabled);
                args.put("sendVolume", option.sendVolume);
                args.put("sendType", option.sendWithAudioType.ordinal());
                args.put("startTime", option.startTimeStamp);
                args.put("path", option.path);
            }
        }

        PluginManager.reportApiEvent("startAudioMixing", ret, args);
        return ret;
    }

    @Override
    public int stopAudioMixing() {
        Trace.i("NERtcImpl", "stopAudioMixing");
        int ret;
        // A missing track and a missing engine both return 30005, so the caller cannot tell them
        // apart.
        if (mAudioMixingTask == null || mRtcEngine == null) {
            Trace.i("NERtcImpl", "stopAudioMixing failed AudioMixing not started");
            ret = 30005;
        } else {
            // Unlike stopAudioMixingInternal, this also calls stopAudioForMixerInternal on the
            // task before dropping it.
            mRtcEngine.removeMixTask(mAudioMixingTask.taskId);
            stopAudioForMixerInternal(mAudioMixingTask);
            mAudioMixingTask = null;
            ret = 0;
        }
        PluginManager.reportApiEvent("stopAudioMixing", ret, null);
        return ret;
    }

    @Override
    public int pauseAudioMixing() {
        Trace.i("NERtcImpl", "pauseAudioMixing");
        int ret;
        if (mAudioMixingTask == null || mRtcEngine == null) {
            Trace.e("NERtcImpl", "pauseAudioMixing failed AudioMixing not started");
            ret = 30005;
        } else {
            // The engine's return value is ignored. Success is reported whenever a track exists,
            // and the paused flag is set to match.
            mRtcEngine.pauseMixTask(mAudioMixingTask.taskId);
            ret = 0;
            mAudioMixingTask.paused = true;
        }
        PluginManager.reportApiEvent("pauseAudioMixing", ret, null);
        return ret;
    }

    @Override
    public int resumeAudioMixing() {
        Trace.i("NERtcImpl", "resumeAudioMixing");
        int ret = 0;
        if (mAudioMixingTask == null || mRtcEngine == null) {
            Trace.e("NERtcImpl", "resumeAudioMixing failed AudioMixing not started");
            ret = 30005;
        } else {
            // The paused flag is cleared whether or not the engine call succeeds, because its
            // return value is not checked.
            mRtcEngine.resumeMixTask(mAudioMixingTask.taskId);
            mAudioMixingTask.paused = false;
        }
        PluginManager.reportApiEvent("resumeAudioMixing", ret, null);
        return ret;
    }

    @Override
    public int setAudioMixingSendVolume(int volume) {
        Trace.i("NERtcImpl", "setAudioMixingSendVolume: " + volume);
        if (mAudioMixingTask != null && mRtcEngine != null) { // 当前在播放
            // The engine gets the 0-255 value, while the task keeps the caller's 0-100 value for
            // later use.
            mRtcEngine.setMixSendVolume(mAudioMixingTask.taskId, sdkVolumeToLavaVolume(volume));
            try {
                mAudioMixingTask.sendVolume = volume;
            } catch (Exception ignored) {
                Trace.e("NERtcImpl", "setAudioMixingSendVolume on exception");
            }
            return 0;
        } else {
            Trace.e("NERtcImpl", "setAudioMixingSendVolume failed AudioMixing not started");
            return 30005;
        }
    }

    @Override
    public int getAudioMixingSendVolume() {
        if (mAudioMixingTask != null && mRtcEngine != null) {
            // Reads the volume back from the engine rather than from the task, so the result may
            // be one below what was set (50 reads back as 49).
            int vol = mRtcEngine.getMixSendVolume(mAudioMixingTask.taskId);
            return lavaVolumeToSdkVolume(vol);
        } else {
            return 30005;
        }
    }

    @Override
    public int setAudioMixingPlaybackVolume(int volume) {
        Trace.i("NERtcImpl", "setAudioMixingPlaybackVolume: " + volume);
        if (mAudioMixingTask != null && mRtcEngine != null) {
            // Same split as the send volume: the engine gets the 0-255 scale, and the task stores
            // the 0-100 input.
            mRtcEngine.setMixPlayVolume(mAudioMixingTask.taskId, sdkVolumeToLavaVolume(volume));
            try {
                mAudioMixingTask.playbackVolume = volume;
            } catch (Exception ignored) {
                Trace.e("NERtcImpl", "setAudioMixingPlaybackVolume on exception");
            }
            return 0;
        } else {
            Trace.e("NERtcImpl", "setAudioMixingPlaybackVolume failed AudioMixing not started");
            return 30005;
        }
    }

    @Override
    public int getAudioMixingPlaybackVolume() {
        if (mAudioMixingTask != null && mRtcEngine != null) {
            int vol = mRtcEngine.getMixPlayVolume(mAudioMixingTask.taskId);
            return lavaVolumeToSdkVolume(vol);
        } else {
            return 30005;
        }
    }

    @Override
    public long getAudioMixingDuration() {
        if (mAudioMixingTask != null && mRtcEngine != null) {
            // The engine value is returned unchanged. With no active track, 30005 is returned as a
            // long.
            long duration = mRtcEngine.getMixDuration(mAudioMixingTask.taskId);
            return duration;
        } else {
            return 30005L;
        }
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        if (mAudioMixingTask != null && mRtcEngine != null) {
            // The position comes straight from the engine's current timestamp for the task, with
            // no change of scale.
            long statmp = mRtcEngine.getMixCurrentTimestamp(mAudioMixingTask.taskId);
            return statmp;
        } else {
            return 30005L;
        }
    }

    @Override
    public int setAudioMixingPosition(long timestampMs) {
        Trace.i("NERtcImpl", "setAudioMixingPosition: " + timestampMs);
        if (mAudioMixingTask != null && mRtcEngine != null) {
            // Always returns 0 once a track exists. The seek result is not checked.
            mRtcEngine.seekMixTask(mAudioMixingTask.taskId, timestampMs);
            return 0;
        } else {
            Trace.e("NERtcImpl", "setAudioMixingPosition failed AudioMixing not started");
            return 30005;
        }
    }

    @Override
    public int playEffect(int effectId, NERtcCreateAudioEffectOption option) {
        // Decodes the path in place on the caller's option, as startAudioMixing does.
        if (option != null) {
            String path = option.path;
            String decode = CommonUtils.tryDecodeUrl(path);
            if (!TextUtils.equals(path, decode)) {
                Trace.w("NERtcImpl", "startAudioMixing url decode:" + decode);
                option.path = decode;
            }
        }
        Trace.i("NERtcImpl", "playEffect: " + effectId + " option: " + option);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "playEffect failed sdk uninitialized !");
            ret = 30005;
        } else {
            // A known id means the effect was already created, so playing it again resumes that
            // task instead of building a new one.
            RtcAudioTask task = mAudioEffectTasks.get(effectId);
            // The option is needed only for a new effect. An unknown id with a null option gives
            // 30003.
            if (task == null && option == null) {
                Trace.e("NERtcImpl", "playEffect illegal argument !");
                ret = 30003;
            } else if (task == null) { // 如果不存在这个rtc任务
                task = new RtcAudioTask();
                task.type = 0;
                task.path = option.path;
                task.settingLoopCount = option.loopCount;
                task.loopCount = option.loopCount;
                // Loop rule as for mixing: a loop count of zero or less means loop without end.
                task.looped = option.loopCount <= 0;
                task.playbackEnabled = option.playbackEnabled;
                task.playbackVolume = option.playbackVolume;
                task.sendEnabled = option.sendEnabled;
                task.sendVolume = option.sendVolume;
                ret = createAudioMixingTask(task, "playEffect failed: ");
                // Here only a result of exactly 0 registers the task. Any other creation result is
                // returned, and the id is not stored.
                if (ret == 0) {
                    // Recording the effect id on the task lets stopAllEffects find each effect's
                    // id while walking the map by index.
                    task.externalId = effectId;
                    mRtcEngine.addMixTask(task.taskId);
                    startAudioForMixerInternal(task);
                    Trace.i("NERtcImpl", "playEffect " + effectId + " success");
                    mAudioEffectTasks.put(effectId, task);
                }
            } else { // 如果已经存在rtc的任务，恢复播放
                // Resuming restores the configured loop count, so a replay starts counting loops
                // afresh. Any option passed on this path is ignored.
                task.loopCount = task.settingLoopCount;
                ret = mRtcEngine.resumeMixTask(task.taskId);
            }
        }

        HashMap<String, Object> args = new HashMap<>();
        args.put("id", effectId);
        PluginManager.reportApiEvent("playEffect", ret, args);
        return ret;
    }

    @Override
    public int stopEffect(int effectId) {
        Trace.i("NERtcImpl", "stopEffect: " + effectId);
        // The map entry is dropped only when removal returns 0. On failure, the task stays and a
        // later stopEffect can retry.
        int code = removeEffectMixTask(effectId);
        if (code == 0) {
            mAudioEffectTasks.remove(effectId);
        }

        HashMap<String, Object> args = new HashMap<>();
        args.put("id", effectId);
        PluginManager.reportApiEvent("stopEffect", code, args);
        return code;
    }

    @Override
    public int stopAllEffects() {
        Trace.i("NERtcImpl", "stopAllEffects");
        // The map is walked by index without removing entries during the loop. It is then cleared
        // in one step, so indices stay valid.
        for (int i = 0; i < mAudioEffectTasks.size(); i++) {
            RtcAudioTask task = mAudioEffectTasks.valueAt(i);
            removeEffectMixTask(task.externalId);
        }
        // Cleared whatever removeEffectMixTask returned for each effect. The method always reports
        // and returns 0.
        mAudioEffectTasks.clear();
        PluginManager.reportApiEvent("stopAllEffects", 0);
        return 0;
    }

    @Override
    public int pauseEffect(int effectId) {
        Trace.i("NERtcImpl", "pauseEffect: " + effectId);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "pauseEffect failed sdk uninitialized !");
            ret = 30005;
        } else {
            RtcAudioTask task = mAudioEffectTasks.get(effectId);
            if (task == null) {
                Trace.e("NERtcImpl", "pauseEffect failed, effectId does not exist");
                ret = 30003;
            } else {
                // The engine's pause code is returned directly, without passing through
                // engineCodeToRtcCode. The paused flag is set even when that code is non-zero.
                ret = mRtcEngine.pauseMixTask(task.taskId);
                task.paused = true;
            }
        }

        HashMap<String, Object> args = new HashMap<>();
        args.put("id", effectId);
        PluginManager.reportApiEvent("pauseEffect", ret, args);
        return ret;
    }

}
