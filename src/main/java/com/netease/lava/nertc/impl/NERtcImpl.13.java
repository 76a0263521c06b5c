/*
 * Builds the engine configuration from per-device compatibility entries, and tracks audio route
 * changes so they can be pushed to the engine and reported to plugins. setCompat reads each
 * compatibility key only when it is present. Its video part follows one of two codec paths, chosen
 * by the hardware-encode, hardware-decode and H.265 flags held on this instance. The audio-device
 * callback maps a device code to an output route, sends it to the engine and reports input and
 * output device names through PluginManager. When the device itself changes, it also toggles the
 * ear-back mixing task and notifies the user callback. The UI helpers either run a runnable inline
 * on the main thread or queue it through mUIHandler.
 */
package com.netease.lava.nertc.impl;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioSDKAPIConfig;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatDeviceInfo;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.device.AudioDeviceEvent;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Set;

/**
 * One object acts as the engine sink and as several observers, so the route, report and ear-back
 * fields below are shared by the audio-device callbacks in this class.
 */
public class NERtcImpl extends NERtcEx
        implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback  {

    /**
     * May be null. Every use below checks for null first, except createAudioMixingTask, which
     * relies on the check already made in enableEarBackInternal.
     */
    private ILavaRtcEngine mRtcEngine;

    /**
     * Only its AEC, AGC and NS enable flags are read here. They decide whether setCompat writes
     * the compatibility-supplied processing type or 0 into the engine config.
     */
    private RTCAudioSDKAPIConfig audioAPIConfig = new RTCAudioSDKAPIConfig();

    private Handler mUIHandler;

    /**
     * These three flags pick the codec blocks in setCompat. With H.265 off, the encode and decode
     * compat keys fill in detailed hardware codec settings. With H.265 on, hardware coding is
     * forced on and only the per-codec H.264 and H.265 switches are set. They must hold their
     * final values before setCompat runs.
     */
    private boolean mHWEncode = false;
    private boolean mHWDecode = false;
    private boolean mH265Enabled = true;

    /**
     * Its paused flag records whether its mix task is currently removed from the engine.
     * enableEarBackInternal compares against it so that it never adds or removes the same task
     * twice.
     */
    private RtcAudioTask mAudioEarBackTask;

    /**
     * Last device code seen by onAudioDeviceChanged. The initial -1 makes the first callback with
     * a real device code count as a change.
     */
    private int currentAudioDevice = -1;

    // audioDeviceChanged
    private int rtcAudioOutputRoute = -1;
    /**
     * Last names sent to plugins. Because they start as null, the first non-null name of each kind
     * is always reported.
     */
    private String reportAudioInputDevice = null;
    private String reportAudioOutputDevice = null;

    /**
     * The user's choice. setCompat ANDs it with the compatibility flag before passing it to the
     * engine config.
     */
    private boolean userEnable1V1Mode = false;

    /**
     * Copies compatibility overrides into config. When a key is absent, its setter is simply not
     * called, so the config keeps whatever value it already had. The exceptions are the codec
     * blocks, which turn hardware coding off when their type key is missing, and the 1v1 mode,
     * which is written on every call.
     */
    private void setCompat(RTCEngineConfig config) {
        CompatDeviceInfo compatDeviceInfo = CompatDeviceInfo.getInstance(GlobalRef.applicationContext);
        // With the key present, an enabled AEC takes the compatibility value (fallback 2), while a
        // disabled AEC forces 0. AGC and NS below follow the same pattern with their own
        // fallbacks.
        if (Compat.contains(CompatibleKey.KEY_AUDIO_AEC_TYPE)) {
            if (audioAPIConfig.isEnableAEC()) {
                config.setAudioAecType(Compat.adaptInt(CompatibleKey.KEY_AUDIO_AEC_TYPE, 2));
            } else {
                config.setAudioAecType(0);
            }
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_AGC_TYPE)) {
            if (audioAPIConfig.isEnableAGC()) {
                config.setAudioAgcType(Compat.adaptInt(CompatibleKey.KEY_AUDIO_AGC_TYPE, 1));
            } else {
                config.setAudioAgcType(0);
            }
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_NS_TYPE)) {
            if (audioAPIConfig.isEnableNS()) {
                config.setAudioNsType(Compat.adaptInt(CompatibleKey.KEY_AUDIO_NS_TYPE, 2));
            } else {
                config.setAudioNsType(0);
            }
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_NS_LEVEL)) {
            config.setAudioNsLevel(Compat.adaptInt(CompatibleKey.KEY_AUDIO_NS_LEVEL, 2));
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_IO_MODE)) {
            config.setAudioLayer(Compat.adaptInt(CompatibleKey.KEY_AUDIO_IO_MODE, 0));
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_MODE)) {
            config.setAudioModeType(Compat.adaptInt(CompatibleKey.KEY_AUDIO_MODE, -1));
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_RECORDER_SOURCE)) {
            config.setAudioSource(Compat.adaptInt(CompatibleKey.KEY_AUDIO_RECORDER_SOURCE, -1));
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_PLAYOUT_STREAM_TYPE)) {
            config.setAudioStreamType(Compat.adaptInt(CompatibleKey.KEY_AUDIO_PLAYOUT_STREAM_TYPE, -1));
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_PREPROCESS_GAIN)) {
            config.setPreProcessGainNear(Compat.adaptFloat(CompatibleKey.KEY_AUDIO_PREPROCESS_GAIN, 1.0f));
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_NOISE_GATE_NEAR)) {
            config.setNoiseGateThresholdNear(Compat.adaptInt(CompatibleKey.KEY_AUDIO_NOISE_GATE_NEAR, 0));
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_NOISE_GATE_FAR)) {
            config.setNoiseGateThresholdFar(Compat.adaptInt(CompatibleKey.KEY_AUDIO_NOISE_GATE_FAR, 0));
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_NOISEIN_TYPE)) {
            config.setNoiseinType(Compat.adaptInt(CompatibleKey.KEY_AUDIO_NOISEIN_TYPE, 1));
        }

        // Only an entry equal to 1 turns the submodules on. Any other value, including the
        // fallback 0, turns them off.
        if (Compat.contains(CompatibleKey.KEY_AUDIO_APM_SUBMODULES_ENABLE)) {
            int apmEnable = Compat.adaptInt(CompatibleKey.KEY_AUDIO_APM_SUBMODULES_ENABLE, 0);
            config.setAudio3ASubmodules(apmEnable == 1);
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_AEC_NLP_VALUE)) {
            config.setAudioApmAecNlpValue(Compat.adaptFloat(CompatibleKey.KEY_AUDIO_AEC_NLP_VALUE, 0.0f));
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_FAR_FIXED_GAIN)) {
            config.setAudioFarFixedGain(Compat.adaptFloat(CompatibleKey.KEY_AUDIO_FAR_FIXED_GAIN, 1.0f));
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_APM_SAGC_TYPE)) {
            config.setAudioApmSagcType(Compat.adaptInt(CompatibleKey.KEY_AUDIO_APM_SAGC_TYPE, 1));
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_APM_CNG_LEVEL)) {
            config.setAudioApmCngLevel(Compat.adaptInt(CompatibleKey.KEY_AUDIO_APM_CNG_LEVEL, 1));
        }

        if (Compat.contains(CompatibleKey.KEY_VIDEO_CAMERA_FPS)) {
            config.setFpsPerRes(Compat.adaptString(CompatibleKey.KEY_VIDEO_CAMERA_FPS, null));
        }

        // codec type 1 means hardware codec
        if (mHWEncode && !mH265Enabled) {
            // Without an encode-type entry, hardware encoding is switched off even though
            // mHWEncode is true. With encode type 0, the tuning keys are skipped and
            // setVideoHwEncode(false) runs. Only type 1 applies the encoder name, color formats,
            // profile, level and keyframe settings.
            if (Compat.contains(CompatibleKey.KEY_VIDEO_ENCODE_TYPE)) {
                int encodeType = Compat.adaptInt(CompatibleKey.KEY_VIDEO_ENCODE_TYPE, 0);
                if (encodeType == 1) {
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_NAME)) {
                        config.setHwEncoderName(Compat.adaptString(CompatibleKey.KEY_VIDEO_HW_ENCODER_NAME, null));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_SURFACE_COLOR_FORMAT)) {
                        config.setHwSurfaceEnColorFormat(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_SURFACE_COLOR_FORMAT, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_YUV_COLOR_FORMAT)) {
                        config.setHwYuvEnColorFormat(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_YUV_COLOR_FORMAT, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_PROFILE)) {
                        config.setHwProfile(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_PROFILE, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_LEVEL)) {
                        config.setHwLevel(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_LEVEL, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_INIT_DROPFRAME_COUNT)) {
                        config.setInitHwDecoderDropFrame(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_INIT_DROPFRAME_COUNT, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_KEYFRAME_INTERVAL_SEC)) {
                        config.setHwKeyFrameIntervalSec(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_KEYFRAME_INTERVAL_SEC, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_FORCE_KEYFRAME_INTERVAL_MS)) {
                        config.setHwForceKeyFrameIntervalMs(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_FORCE_KEYFRAME_INTERVAL_MS, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_BR_ADJUSTER)) {
                        config.setHwEncoderBrAdjuster(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_BR_ADJUSTER, -1));
                    }
                }
                config.setVideoHwEncode(encodeType == 1);
            } else {
                config.setVideoHwEncode(false);
            }
        }

        // Mirrors the encode block for decoding. The last key is applied only when
        // compatDeviceInfo's vendor check also passes.
        if (mHWDecode && !mH265Enabled) {
            if (Compat.contains(CompatibleKey.KEY_VIDEO_DECODE_TYPE)) {
                int decodeType = Compat.adaptInt(CompatibleKey.KEY_VIDEO_DECODE_TYPE, 0);
                if (decodeType == 1) {
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_DECODER_NAME)) {
                        config.setHwDecoderName(Compat.adaptString(CompatibleKey.KEY_VIDEO_HW_DECODER_NAME, null));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_DECODER_COLOR_FORMAT)) {
                        config.setHwDeColorForamt(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_DECODER_COLOR_FORMAT, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_HW_DECODER_TEXTURE)) {
                        config.setHwDecoderUseTexture(Compat.adaptBoolean(CompatibleKey.KEY_HW_DECODER_TEXTURE, false));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_DECODER_INIT_DROPFRAME_COUNT)) {
                        config.setInitHwDecoderDropFrame(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_DECODER_INIT_DROPFRAME_COUNT, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_DECODER_TYPE_NAME)) {
                        config.setDecoderTypeName(Compat.adaptString(CompatibleKey.KEY_VIDEO_HW_DECODER_TYPE_NAME, null));
                    }
                    if (compatDeviceInfo.isHardWareVendorMediaTek() && Compat.contains(CompatibleKey.KEY_VIDEO_HW_DECODER_MTK_SETVIDEOTALK)) {
                        config.setMTKVideoTalk(Compat.adaptBoolean(CompatibleKey.KEY_VIDEO_HW_DECODER_MTK_SETVIDEOTALK, false));
                    }

                }
                config.setVideoHwDecode(decodeType == 1);
            } else {
                config.setVideoHwDecode(false);
            }
        }

        // In this mode, hardware encoding is enabled unconditionally. The compat entries only
        // decide the per-codec switches: H.264 is on only when the encode type is exactly 1, and a
        // missing key means off.
        if (mHWEncode && mH265Enabled) {
            config.setVideoHwEncode(true);
            if (Compat.contains(CompatibleKey.KEY_VIDEO_ENCODE_TYPE)) {
                int encodeType = Compat.adaptInt(CompatibleKey.KEY_VIDEO_ENCODE_TYPE, 0);
                if (encodeType == 1) {
                    config.setCompatConfigForVideoH264HWEncode(true);
                } else {
                    config.setCompatConfigForVideoH264HWEncode(false);
                }
            } else {
                config.setCompatConfigForVideoH264HWEncode(false);
            }

            // H.265 hardware encoding needs all three of the following: a compat type of 1, API
            // level 24 or higher, and a CPU hardware name containing the vendor substring tested
            // here. A null name from getDeviceCpuName turns it off.
            if (Compat.contains(CompatibleKey.KEY_VIDEO_H265_ENCODE_TYPE)) {
                if (Compat.adaptInt(CompatibleKey.KEY_VIDEO_H265_ENCODE_TYPE, 0) == 1) {
                    String cpuName = getDeviceCpuName();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && cpuName != null && cpuName.contains("Qualcomm")) {
                        config.setCompatConfigForVideoH265HWEncode(true);
                    } else {
                        config.setCompatConfigForVideoH265HWEncode(false);
                    }
                } else {
                    config.setCompatConfigForVideoH265HWEncode(false);
                }
            } else {
                config.setCompatConfigForVideoH265HWEncode(false);
            }
            if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_BR_ADJUSTER)) {
                config.setHwEncoderBrAdjuster(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_BR_ADJUSTER, -1));
            }
        }

        // Decoding follows the encode rules, with one difference at the H.265 step. There, the CPU
        // name must be non-null and must not start with "MT".
        if (mHWDecode && mH265Enabled) {
            config.setVideoHwDecode(true);
            if (Compat.contains(CompatibleKey.KEY_VIDEO_DECODE_TYPE)) {
                int decodeType = Compat.adaptInt(CompatibleKey.KEY_VIDEO_DECODE_TYPE, 0);
                if (decodeType == 1) {
                    config.setCompatConfigForVideoH264HWDecode(true);
                } else {
                    config.setCompatConfigForVideoH264HWDecode(false);
                }
            } else {
                config.setCompatConfigForVideoH264HWDecode(false);
            }

            if (Compat.contains(CompatibleKey.KEY_VIDEO_H265_DECODE_TYPE)) {
                if (Compat.adaptInt(CompatibleKey.KEY_VIDEO_H265_DECODE_TYPE, 0) == 1) {
                    String cpuName = getDeviceCpuName();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && cpuName != null && !cpuName.startsWith("MT")) {
                        config.setCompatConfigForVideoH265HWDecode(true);
                    } else {
                        config.setCompatConfigForVideoH265HWDecode(false);
                    }
                } else {
                    config.setCompatConfigForVideoH265HWDecode(false);
                }
            } else {
                config.setCompatConfigForVideoH265HWDecode(false);
            }
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_APM_HOW_LING_ENABLE)) {
            config.setHowlingEnable(Compat.adaptInt(CompatibleKey.KEY_AUDIO_APM_HOW_LING_ENABLE, 0) == 1);
        }

        if (Compat.contains(CompatibleKey.KEY_VIDEO_CAMERA_TYPE)) {
            config.setCameraType(Compat.adaptInt(CompatibleKey.KEY_VIDEO_CAMERA_TYPE, 1));
        }

        if (Compat.contains(CompatibleKey.KEY_VIDEO_CAMERA_HIGH_QUALITY)) {
            config.setCameraHighQuality(Compat.adaptBoolean(CompatibleKey.KEY_VIDEO_CAMERA_HIGH_QUALITY, false));
        }

        if (Compat.contains(CompatibleKey.KEY_VIDEO_FACEBEAUTY_PROCESSOR_TYPE)) {
            config.setVideoFaceBeautyProcessorType(Compat.adaptInt(CompatibleKey.KEY_VIDEO_FACEBEAUTY_PROCESSOR_TYPE, 0));
        }
        // Unlike the keys above, this flag is read even when no entry exists. Its fallback of true
        // then leaves the decision to the user setting alone. For example, a compat value of false
        // with a user value of true gives false.
        boolean isEnable = Compat.adaptBoolean(CompatibleKey.KEY_1V1_MODEL_ENABLE, true);
        Trace.i("NERtcImpl", "Compat config enable 1v1 : " + isEnable + ", user setting : " + userEnable1V1Mode);
        config.set1V1Mode(isEnable && userEnable1V1Mode);
    }

    /**
     * Reads /proc/cpuinfo line by line and returns the trimmed text after the first colon on the
     * first line containing "Hardware". It returns null when no such line exists or when reading
     * throws IOException. try-with-resources closes both readers on every path.
     */
    private String getDeviceCpuName() {
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader localBufferedReader = new BufferedReader(fr)) {
            String line;
            while ((line = localBufferedReader.readLine()) != null) {
                if (line.contains("Hardware") && line.split(":")[1] != null) {
                    return line.split(":")[1].trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called on the main looper, the runnable runs immediately and synchronously. Called from any
     * other thread, it is posted to mUIHandler. If mUIHandler is null off the main thread, the
     * runnable is not run at all.
     */
    private void postOnUI(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else if (mUIHandler != null) {
            mUIHandler.post(runnable);
        }
    }

    /**
     * Cancels only pending posts of this exact runnable. Nothing happens when mUIHandler is null,
     * and a runnable already run inline by postOnUI cannot be affected.
     */
    private void removeCallbacksOnUI(Runnable runnable) {
        if (mUIHandler != null) {
            mUIHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Unlike the single-argument overload, this one always goes through the handler, even on the
     * main thread, so the runnable runs no sooner than delayMillis later. Nothing happens when
     * mUIHandler is null.
     */
    private void postOnUI(Runnable runnable, int delayMillis) {
        if (mUIHandler != null) {
            mUIHandler.postDelayed(runnable, delayMillis);
        }
    }

    @Override
    public void onAudioDeviceChanged(int device, Set<Integer> availableDevices, boolean hasExternalMic) {
        boolean changed = (currentAudioDevice != device);
        currentAudioDevice = device;

        // device: 0 speaker, 1 wired headset, 2 earpiece, 3 bluetooth
        int outputRoute = -1;
        // The mapping is 0 to 0, 2 to 1, 1 to 2, and 3 to either 5 or 3 depending on the engine's
        // A2DP state. Any other code keeps -1, which still counts as a route change if the
        // previous route differed.
        if (device == 0) {
            outputRoute = 0;
        } else if (device == 2) {
            outputRoute = 1;
        } else if (device == 1) {
            outputRoute = 2;
        } else if (device == 3) {
            ILavaRtcEngine engine = mRtcEngine;
            boolean inA2DP = engine != null && engine.isBlueToothInA2DP();
            outputRoute = inA2DP ? 5 : 3;
        }

        boolean routeChanged = (rtcAudioOutputRoute != outputRoute);
        rtcAudioOutputRoute = outputRoute;

        Trace.i("NERtcImpl", "onAudioDeviceChanged, audio device：" + device + " , output route: " + outputRoute +
                " , external mic : " + hasExternalMic);
        if (routeChanged) {
            ILavaRtcEngine engine = mRtcEngine;
            if (engine != null) {
                engine.setAudioOutputDevice(outputRoute);
            }
            reportAudioDeviceChange(device, hasExternalMic);
        }

        if (changed) {
            // Ear-back is recomputed on every device change and is enabled only when isWiredHead()
            // returns true.
            enableEarBackInternal(isWiredHead());
            NERtcCallbackEx callbackEx = getCallbackEx();
            if (callbackEx != null) {
                callbackEx.onAudioDeviceChanged(device);
            }
        }
    }

    /**
     * Returns early when the task or the engine is missing, or when the task is already in the
     * requested state. On enable, a new engine mix task is created and its id stored before it is
     * added. If creation fails, paused stays unchanged, so a later call tries again. On disable,
     * the task is removed by its stored id.
     */
    private void enableEarBackInternal(boolean enable) {
        if (mAudioEarBackTask == null) {
            return;
        }
        if (mRtcEngine == null) {
            return;
        }
        if (mAudioEarBackTask.paused == !enable) {
            return;
        }
        Trace.i("NERtcImpl", "enableEarBackInternal , enable : " + enable);
        if (enable) {
            int code = createAudioMixingTask(mAudioEarBackTask, "enableEarBackInternal failed: ");
            if (code != 0) {
                return;
            }
            mRtcEngine.addMixTask(mAudioEarBackTask.taskId);
        } else {
            mRtcEngine.removeMixTask(mAudioEarBackTask.taskId);
        }
        mAudioEarBackTask.paused = !enable;
    }

    /**
     * Passes the task's fields to the engine, converting both the send and playback volumes with
     * sdkVolumeToLavaVolume. A negative result is logged after the given prefix and returned,
     * narrowed to int. A non-negative result becomes task.taskId, and the method returns 0.
     * mRtcEngine must be non-null.
     */
    private int createAudioMixingTask(RtcAudioTask task, String log) {
        long ret = mRtcEngine.createAudioMixTask(task.type, task.path, task.sendEnabled, sdkVolumeToLavaVolume(task.sendVolume),
                task.playbackEnabled, sdkVolumeToLavaVolume(task.playbackVolume), task.currentTimestampMs, task.sendWitchAudioType);
        if (ret < 0) {
            Trace.e("NERtcImpl", log + ret);
            return (int) ret;
        } else {
            task.taskId = ret;
            return 0;
        }
    }

    /**
     * Input depends on hasExternalMic for wired headsets and for Bluetooth outside A2DP. In A2DP
     * mode, input always uses the built-in mic. Each name is reported only when it differs from
     * the last one reported, with event type 0 for input and 1 for output. For example, switching
     * from speaker to earpiece keeps "BuiltInMic" and sends only the output event. Unknown codes
     * leave both names null, so nothing is reported.
     */
    private void reportAudioDeviceChange(int device, boolean hasExternalMic) {
        String inputDevice = null;
        String outputDevice = null;
        if (device == 0) {
            inputDevice = "BuiltInMic";
            outputDevice = "BuiltInSpeaker";
        } else if (device == 2) {
            inputDevice = "BuiltInMic";
            outputDevice = "BuiltInReceiver";
        } else if (device == 1) {
            inputDevice = hasExternalMic ? "HeadsetMic" : "BuiltInMic";
            outputDevice = "Headphones";
        } else if (device == 3) {
            ILavaRtcEngine engine = mRtcEngine;
            boolean inA2DP = engine != null && engine.isBlueToothInA2DP();
            if (inA2DP) {
                inputDevice = "BuiltInMic";
                outputDevice = "BluetoothA2DP";
            } else {
                inputDevice = hasExternalMic ? "BluetoothHFP" : "BuiltInMic";
                outputDevice = "BluetoothHFP";
            }
        }
        if (inputDevice != null && !inputDevice.equals(reportAudioInputDevice)) {
            reportAudioInputDevice = inputDevice;
            PluginManager.reportEvent(new AudioDeviceEvent(0, "InputDeviceChange", inputDevice));
        }
        if (outputDevice != null && !outputDevice.equals(reportAudioOutputDevice)) {
            reportAudioOutputDevice = outputDevice;
            PluginManager.reportEvent(new AudioDeviceEvent(1, "OutputDeviceChange", outputDevice));
        }
    }

    @Override
    public void onVolumeChange(int volume, int maxVolume) {
        if (volume >= 0 && maxVolume > 0) {
            PluginManager.reportEvent(new AudioDeviceEvent(5, "SystemVolumeChange", String.valueOf(volume * 100 / maxVolume)));
        }
    }

}
