/*
 * Forwards camera, speakerphone, voice-effect, audio-dump and screen-sharing calls to the engine
 * held in mRtcEngine. Most setters log the call, start from 30005 when there is no engine, and run
 * camera work only when mStatus is 1 or 3. Where they return an engine result, they usually pass
 * it through engineCodeToRtcCode before reporting the API name, code and arguments to
 * PluginManager. Camera settings made before the default video stream starts are also stored in
 * mCameraParam, and equalizer gains build up in voiceBandGains. A screen capture either starts at
 * once or, when mStatus is 5, mFailOverLeave is set or the role is nonzero, is cached on the
 * screen-share video info and marked started.
 */
package com.netease.lava.nertc.impl;
import android.content.Intent;
import android.media.projection.MediaProjection;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcReverbParam;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import com.netease.lava.webrtc.NetworkMonitor;
import java.io.File;
import java.util.HashMap;

/**
 * Implements CameraVideoCapturer.AreaFocusCallback, which is why the exposure and focus setters
 * can hand this object to setFocusAndMeteringCallback.
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback,
        ILavaRTCStatsReportCallback {

    /**
     * Every call here forwards to this engine. When it is null, setters return 30005 (reverb only
     * once its values pass validation) and getters return 0 or false without touching the camera.
     */
    private ILavaRtcEngine mRtcEngine;
    /**
     * Local user's state: per-stream video info looked up through getVideoInfo by the keys
     * "video-default" and "screen-share-default", plus the requested speakerphone setting.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Read without a lock by several methods, hence volatile. Camera calls proceed only when it is
     * 1 or 3, and startScreenCapture defers capture when it is 5.
     */
    private volatile int mStatus = 1;
    /**
     * Directory in which startAudioDump creates nertc_audio.dump.
     */
    private String mDumpPath;
    /**
     * Set by startAudioDump even when no engine exists and the call returns 30005.
     */
    private boolean mCalledAudioDump = false;
    /**
     * While true, startScreenCapture caches the request instead of starting capture, whatever
     * mStatus is.
     */
    private volatile boolean mFailOverLeave = false;
    /**
     * One gain per equalizer band, indices 0 to 9. setLocalVoiceEqualization changes one slot and
     * sends all ten, so gains build up across calls until resetLocalVoiceEffect swaps in a zeroed
     * array.
     */
    private int[] voiceBandGains = new int[10];

    /**
     * Created lazily by the camera setters. It holds zoom, torch, exposure and focus values only
     * when they were set while the default video stream was not started, and stays null if none
     * were.
     */
    private RtcCameraParam mCameraParam;
    /**
     * Volatile for the same reason as mStatus. startScreenCapture reads the user role from it and
     * starts capture at once only for role 0.
     */
    volatile private RTCLoginParam rtcLoginParam = new RTCLoginParam();

    @Override
    public void setCameraZoomFactor(int factor) {
        Trace.i("NERtcImpl", "setCameraZoomFactor: " + factor);
        // Stays 30005 unless the engine, status and camera checks all pass. It is only reported,
        // because this method returns nothing.
        int code = 30005;
        if (mRtcEngine != null) {
            try {
                if (mStatus == 1 || mStatus == 3) {
                    if (mRtcEngine.getCamera() != null) {
                        // Success is assumed before setZoom runs, so an exception from setZoom or
                        // getVideoInfo turns the code into -1 in the catch.
                        code = 0;
                        mRtcEngine.getCamera().setZoom(factor);
                        // While the default video stream is not started the zoom is also stored;
                        // once it has started, only the live camera changes.
                        if (!getVideoInfo(mUserSelf, "video-default").isVideoStarted) {
                            if (mCameraParam == null) {
                                mCameraParam = new RtcCameraParam();
                            }
                            mCameraParam.zoomValue = factor;
                        }
                    }
                }
            } catch (Exception e) {
                code = -1;
                Trace.w("NERtcImpl", "setCameraZoomFactor: " + factor + " failed: " + e.getMessage());
            }
        }

        final HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("factor", factor);
        PluginManager.reportApiEvent("setCameraZoomFactor", code, reportInfo);
    }

    @Override
    public int getCameraCurrentZoom() {
        // Returns 0 when the engine or camera is missing, the status is not 1 or 3, or the camera
        // throws. A result of 0 therefore cannot tell failure from a real zoom of 0.
        ApiCounter.addCount(ApiCounter.INDEX_getCameraCurrentZoom);
        if (mRtcEngine != null) {
            try {
                if (mStatus == 1 || mStatus == 3) {
                    if (mRtcEngine.getCamera() != null) {
                        return mRtcEngine.getCamera().getCurrentZoom();
                    }
                }
            } catch (Exception e) {
                Trace.w("NERtcImpl", "getCameraCurrentZoom failed: " + e.getMessage());
            }
        }
        return 0;
    }

    @Override
    public int getCameraMaxZoom() {
        ApiCounter.addCount(ApiCounter.INDEX_getCameraMaxZoom);
        if (mRtcEngine != null) {
            try {
                if (mStatus == 1 || mStatus == 3) {
                    if (mRtcEngine.getCamera() != null) {
                        return mRtcEngine.getCamera().getMaxZoom();
                    }
                }
            } catch (Exception e) {
                Trace.w("NERtcImpl", "getCameraMaxZoom failed: " + e.getMessage());
            }
        }
        // Same fallback as getCameraCurrentZoom: any failed check or caught exception ends here
        // with 0.
        return 0;
    }

    @Override
    public boolean isCameraTorchSupported() {
        ApiCounter.addCount(ApiCounter.INDEX_isCameraTorchSupported);
        if (mRtcEngine != null) {
            try {
                if (mStatus == 1 || mStatus == 3) {
                    if (mRtcEngine.getCamera() != null) {
                        boolean result = mRtcEngine.getCamera().isCameraTorchSupported();
                        Trace.i("NERtcImpl", "isCameraTorchSupported: " + result);
                        return result;
                    }
                }
            } catch (Exception e) {
                Trace.w("NERtcImpl", "call isCameraTorchSupported failed: " + e.getMessage());
            }

        }
        // Reached on every failure, including a caught exception. This warning is logged in that
        // case too, and the answer is false.
        Trace.w("NERtcImpl", "call isCameraTorchSupported failed,camera not started ");
        return false;
    }

    @Override
    public int setCameraTorchOn(boolean isFlashOn) {
        Trace.i("NERtcImpl", "setCameraTorchOn: " + isFlashOn);
        int code = 30005;
        if (mRtcEngine != null) {
            try {
                if (mStatus == 1 || mStatus == 3) {
                    if (mRtcEngine.getCamera() != null) {
                        if (!getVideoInfo(mUserSelf, "video-default").isVideoStarted) {
                            if (mCameraParam == null) {
                                mCameraParam = new RtcCameraParam();
                            }
                            // The stored flag is written before setFlash, so it is kept even when
                            // setFlash returns an error code.
                            mCameraParam.isFlashOn = isFlashOn;
                        }

                        // The camera's own code is returned and reported without mapping; -1
                        // replaces it only when an exception is caught.
                        code = mRtcEngine.getCamera().setFlash(isFlashOn);
                    }
                }
            } catch (Exception e) {
                code = -1;
                Trace.w("NERtcImpl", "setCameraTorchOn: " + isFlashOn + " failed: " + e.getMessage());
            }
        }

        final HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("on", isFlashOn);
        PluginManager.reportApiEvent("setCameraTorchOn", code, reportInfo);

        return code;
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        ApiCounter.addCount(ApiCounter.INDEX_isCameraExposurePositionSupported);
        if (mRtcEngine != null) {
            try {
                if (mStatus == 1 || mStatus == 3) {
                    if (mRtcEngine.getCamera() != null) {
                        boolean result = mRtcEngine.getCamera().isCameraExposurePositionSupported();
                        Trace.i("NERtcImpl", "isCameraExposurePositionSupported: " + result);
                        return result;
                    }
                }
            } catch (Exception e) {
                Trace.w("NERtcImpl", "call isCameraExposurePositionSupported failed: " + e.getMessage());
            }
        }

        Trace.w("NERtcImpl", "call isCameraExposurePositionSupported failed,camera not started ");
        return false;
    }

    @Override
    public int setCameraExposurePosition(float x, float y) {
        Trace.i("NERtcImpl", "setCameraExposurePosition: " + x + "," + y);
        int code = 30005;
        if (mRtcEngine != null) {
            try {
                if (mStatus == 1 || mStatus == 3) {
                    if (mRtcEngine.getCamera() != null) {
                        code = 0;
                        // This object is registered as the camera's focus and metering callback
                        // before each request. Code is set to 0 first, so an exception in either
                        // call yields -1.
                        mRtcEngine.getCamera().setFocusAndMeteringCallback(this);
                        mRtcEngine.getCamera().setMeteringAreas(x, y);
                        if (!getVideoInfo(mUserSelf, "video-default").isVideoStarted) {
                            if (mCameraParam == null) {
                                mCameraParam = new RtcCameraParam();
                            }
                            mCameraParam.exposureX = x;
                            mCameraParam.exposureY = y;
                        }
                    }
                }
            } catch (Exception e) {
                code = -1;
                Trace.w("NERtcImpl", "setCameraExposurePosition failed: " + e.getMessage());
            }
        } else {
            // Only this setter logs when the engine is missing. The code stays 30005.
            Trace.w("NERtcImpl", "setCameraExposurePosition: " + x + "," + y + " failed,camera not started");
        }

        final HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("x", x);
        reportInfo.put("y", y);
        PluginManager.reportApiEvent("setCameraExposurePosition", code, reportInfo);
        return code;
    }

    @Override
    public boolean isCameraFocusSupported() {
        ApiCounter.addCount(ApiCounter.INDEX_isCameraFocusSupported);
        if (mRtcEngine != null) {
            try {
                if (mStatus == 1 || mStatus == 3) {
                    if (mRtcEngine.getCamera() != null) {
                        boolean result = mRtcEngine.getCamera().isCameraFocusSupported();
                        Trace.i("NERtcImpl", "isCameraFocusSupported: " + result);
                        return result;
                    }
                }
            } catch (Exception e) {
                Trace.w("NERtcImpl", "call isCameraFocusSupported failed: " + e.getMessage());
            }
        }

        Trace.w("NERtcImpl", "call isCameraFocusSupported failed,camera not started ");
        return false;
    }

    @Override
    public int setCameraFocusPosition(float x, float y) {
        Trace.i("NERtcImpl", "setCameraFocusPosition: " + x + "," + y);
        int code = 30005;
        if (mRtcEngine != null) {
            try {
                // Status and camera are tested in one condition, so a failed check logs a warning.
                // A missing engine is silent and still returns 30005.
                if ((mStatus == 1 || mStatus == 3) && mRtcEngine.getCamera() != null) {
                    code = 0;
                    mRtcEngine.getCamera().setFocusAndMeteringCallback(this);
                    mRtcEngine.getCamera().setFocusAreas(x, y);
                    if (!getVideoInfo(mUserSelf, "video-default").isVideoStarted) {
                        if (mCameraParam == null) {
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.focusX = x;
                        mCameraParam.focusY = y;
                    }
                } else {
                    Trace.w("NERtcImpl", "setCameraFocusPosition: " + x + "," + y + " failed,camera not started");
                }
            } catch (Exception e) {
                code = -1;
                Trace.w("NERtcImpl", "setCameraFocusPosition failed: " + e.getMessage());
            }
        }

        final HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("x", x);
        reportInfo.put("y", y);
        PluginManager.reportApiEvent("setCameraFocusPosition", code, reportInfo);
        return code;
    }

    @Override
    public boolean isSpeakerphoneOn() {
        // False without an engine; otherwise the engine's answer.
        return mRtcEngine != null && mRtcEngine.isSpeakerphoneOn();
    }

    @Override
    public int setSpeakerphoneOn(boolean speakerphone) {
        Trace.i("NERtcImpl", "setSpeakerphoneOn: " + speakerphone);
        int result = 30005;
        if (mRtcEngine != null) {
            // The requested value is stored before the engine call, so mUserSelf keeps it even
            // when the engine returns an error.
            mUserSelf.isSpeakerphoneOn = speakerphone;
            result = mRtcEngine.setSpeakerphoneOn(speakerphone);
            result = engineCodeToRtcCode(result);
        }

        final HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("enable", speakerphone);
        PluginManager.reportApiEvent("setSpeakerphoneOn", result, reportInfo);

        return result;
    }

    @Override
    public int setAudioFocusMode(int audioFocusMode) {
        Trace.i("NERtcImpl", "setAudioFocusMode: " + audioFocusMode);
        if (mRtcEngine == null) {
            return 30005;
        }
        // Unlike the neighbouring setters, this result is not reported through PluginManager.
        int result = mRtcEngine.setAudioFocusMode(audioFocusMode);
        result = engineCodeToRtcCode(result);
        return result;
    }

    @Override
    public int startAudioDump() {
        Trace.i("NERtcImpl", "startAudioDump");
        int code = 30005;
        if (mRtcEngine != null) {
            // mDumpPath is the parent directory: a dump path D gives D/nertc_audio.dump, passed to
            // the engine as an absolute path.
            File dump = new File(mDumpPath, "nertc_audio.dump");
            int result = mRtcEngine.startAudioDump(dump.getAbsolutePath(), 0L);
            code = engineCodeToRtcCode(result);
        }
        // Set whether or not the engine existed.
        mCalledAudioDump = true;
        PluginManager.reportApiEvent("startAudioDump", code);
        return code;
    }

    @Override
    public int stopAudioDump() {
        Trace.i("NERtcImpl", "stopAudioDump");
        int result = 30005;
        if (mRtcEngine != null) {
            result = mRtcEngine.stopAudioDump();
            result = engineCodeToRtcCode(result);
        }

        PluginManager.reportApiEvent("stopAudioDump", result);

        return result;
    }

    @Override
    public int setAudioEffectPreset(int preset) {
        Trace.i("NERtcImpl", "setAudioEffectPreset:" + preset);
        int code = 30005;
        if (mRtcEngine != null) {
            // The preset goes to the engine without a range check here; its result is mapped
            // before it is reported.
            code = mRtcEngine.setAudioEffectPreset(preset);
            code = engineCodeToRtcCode(code);
        }

        final HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("preset", preset);
        PluginManager.reportApiEvent("setAudioEffectPreset", code, reportInfo);
        return code;

    }

    @Override
    public int setVoiceBeautifierPreset(int preset) {
        Trace.i("NERtcImpl", "setVoiceBeautifierPreset:" + preset);
        int code = 30005;
        if (mRtcEngine != null) {
            code = mRtcEngine.setVoiceBeautifierPreset(preset);
            code = engineCodeToRtcCode(code);
        }

        final HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("preset", preset);
        PluginManager.reportApiEvent("setVoiceBeautifierPreset", code, reportInfo);
        return code;
    }

    @Override
    public int setLocalVoicePitch(double pitch) {
        Trace.i("NERtcImpl", "setLocalVoicePitch:" + pitch);
        int code = 30005;
        if (mRtcEngine != null) {
            // The pitch is forwarded without a range check.
            code = mRtcEngine.setLocalVoicePitch(pitch);
        }

        final HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("pitch", pitch);
        PluginManager.reportApiEvent("setLocalVoicePitch", code, reportInfo);
        return code;
    }

    @Override
    public int setLocalVoiceEqualization(int type, int gain) {
        Trace.i("NERtcImpl", "setLocalVoiceEqualization: frequency : " + type + ", gain:" + gain);
        int code = 30005;
        if (mRtcEngine != null) {
            // Only indices 0 to 9 are valid. For example, type 3 with gain 5 and then type 7 with
            // gain -2 sends [0,0,0,5,0,0,0,-2,0,0] on the second call. An out-of-range type gives
            // 30003, but only when an engine exists; without one the result stays 30005.
            if (type >= 0 && type < 10) {
                // The slot is updated before the engine call, so the gain stays in the array even
                // if the engine rejects it.
                voiceBandGains[type] = gain;
                code = mRtcEngine.setLocalVoiceEqualizations(voiceBandGains);
                code = engineCodeToRtcCode(code);
            } else {
                code = 30003;
            }
        }
        final HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("frequency", type);
        reportInfo.put("gain", gain);
        PluginManager.reportApiEvent("setLocalVoiceEqualization", code, reportInfo);
        return code;
    }

    /**
     * Restores neutral voice settings: both presets 0, pitch 1.0, reverb values that sit at or
     * inside the limits setLocalVoiceReverbParam checks (roomSize and decayTime at their 0.1
     * floor), and a fresh zeroed gain array. Engine return codes are ignored.
     */
    private void resetLocalVoiceEffect() {
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.setAudioEffectPreset(0);
        mRtcEngine.setVoiceBeautifierPreset(0);
        mRtcEngine.setLocalVoicePitch(1.0d);
        mRtcEngine.setLocalVoiceReverbParam(0F, 1F, 1F, 0.1F, 0.1F, 0F);
        // A new array replaces the old one, so later single-band calls start from every band at
        // zero gain.
        voiceBandGains = new int[10];
        mRtcEngine.setLocalVoiceEqualizations(voiceBandGains);
    }

    @Override
    public int setLocalVoiceReverbParam(NERtcReverbParam param) {
        if (param != null) {
            Trace.i("NERtcImpl", "setLocalVoiceReverbParam: wetg : " + param.wetGain + ", dryg:"
                    + param.dryGain + ", damp:" + param.damping + ",roomsize:" + param.roomSize + ",decaytime:" + param.decayTime + ", predelay:" + param.preDelay);
        }
        // Starts as 30003, so a null or out-of-range param is reported as such. Validation runs
        // before the engine check, so invalid input gives 30003 even with no engine.
        int code = 30003;
        // every value has to lie inside its allowed range
        if (param != null
                && !(param.wetGain < 0F || param.wetGain > 1F)
                && !(param.dryGain < 0F || param.dryGain > 1F)
                && !(param.damping < 0F || param.damping > 1F)
                && !(param.roomSize < 0.1 || param.roomSize > 2F)
                && !(param.decayTime < 0.1 || param.decayTime > 20F)
                && !(param.preDelay < 0F || param.preDelay > 1F)) {
            // Reached only when all six values are in range; for example, roomSize 0.05 fails the
            // 0.1 floor and never gets here. The engine's code is then returned unmapped, or 30005
            // when there is no engine.
            if (mRtcEngine != null) {
                code = mRtcEngine.setLocalVoiceReverbParam(param.wetGain, param.dryGain, param.damping, param.roomSize,
                        param.decayTime, param.preDelay);
            } else {
                code = 30005;
            }
        }
        final HashMap<String, Object> reportInfo = new HashMap<>();
        // With a null param the report carries an empty map.
        if (param != null) {
            reportInfo.put("wetg", param.wetGain);
            reportInfo.put("dryg", param.dryGain);
            reportInfo.put("damp", param.damping);
            reportInfo.put("roomsize", param.roomSize);
            reportInfo.put("decaytime", param.decayTime);
            reportInfo.put("predelay", param.preDelay);
        }
        PluginManager.reportApiEvent("setLocalVoiceReverbParam", code, reportInfo);
        return code;
    }

    @Override
    public int setupLocalSubStreamVideoCanvas(IVideoRender render) {
        Trace.i("NERtcImpl", "setupLocalSubStreamVideoCanvas: " + render);
        int code = 30005;
        if (mRtcEngine != null) {
            // The local render is bound under the screen-share stream key. Mirroring is turned off
            // only when binding succeeded and a render was given.
            int ret = setLocalRender("screen-share-default", render);
            if (ret == 0 && render != null) {
                render.setMirror(false);
            }
            code = engineCodeToRtcCode(ret);
        }

        final HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("setup", render != null);
        reportInfo.put("render", hashCodeStr(render));
        PluginManager.reportApiEvent("setupLocalSubStreamVideoCanvas", code, reportInfo);
        return code;
    }

    @Override
    public int setupRemoteSubStreamVideoCanvas(IVideoRender render, long userID) {
        Trace.i("NERtcImpl", "setupRemoteSubStreamVideoCanvas uid: " + userID + " render: " + render);
        int code = 30005;
        if (mRtcEngine != null) {
            // Binds the render to the given remote user's screen-share stream. A null render is
            // still passed through and reported with setup set to false.
            int ret = setRemoteRender(userID, "screen-share-default", render);
            code = engineCodeToRtcCode(ret);
        }
        final HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("uid", userID);
        reportInfo.put("setup", render != null);
        reportInfo.put("render", hashCodeStr(render));
        PluginManager.reportApiEvent("setupRemoteSubStreamVideoCanvas", code, reportInfo);
        return code;
    }

    @Override
    public int startScreenCapture(NERtcScreenConfig config, Intent data, MediaProjection.Callback callback) {
        Trace.i("NERtcImpl", "startScreenCapture profile: " + config + " intent: " + data + " callback: " + callback + " current Role: " + rtcLoginParam.getUserRole());
        int code = 0;
        // Looked up before the engine check. Its isVideoStarted flag blocks a second start,
        // whether the first one really started capture or was only cached.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "startScreenCapture sdk uninitialized");
            return 30005;
        }
        if (videoInfo.isVideoStarted) {
            Trace.w("NERtcImpl", "startScreenCapture cancel because has already startScreenCapture");
            return 30005;
        }
        // The config passes through checkVideoEncodeConfig before either the start path or the
        // cache path uses it.
        checkVideoEncodeConfig(config);

        // 状态判断机制两个
        // a. mStatus 表示状态机停留在 Failover 状态
        // b. mFailOverLeave 表示是否 failOverLeave 过了
        if (mStatus != 5 && !mFailOverLeave
                && rtcLoginParam.getUserRole() == 0) {
            // Capture starts now only if mStatus is not 5, mFailOverLeave is false and the user
            // role is 0. The internal result is then mapped to an RTC code.
            code = startLocalScreenInternal(config, data, callback,
                    "startScreenCapture");
            code = engineCodeToRtcCode(code);
        } else {
            Trace.w("NERtcImpl", "startScreenCapture but is fail over so cache it!");
            // Deferred path: the intent, callback and config are stored on the screen-share video
            // info, which is marked started, and the code stays 0. For example, with mStatus 5 the
            // call returns 0, and a second call returns 30005.
            videoInfo.isVideoStarted = true;
            videoInfo.screenIntent = data;
            videoInfo.screenCallback = callback;
            videoInfo.screenConfig = config;
        }

        final HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("screenProfile", config.videoProfile);
        PluginManager.reportApiEvent("startScreenCapture", code, reportInfo);
        return code;
    }

    @Override
    public void stopScreenCapture() {
        Trace.i("NERtcImpl", "stopScreenCapture");
        // Reported with no extra info map.
        int code = stopScreenCaptureInternal();

        PluginManager.reportApiEvent("stopScreenCapture", code, null);
    }

    private int stopScreenCaptureInternal() {
        // Cleared first and unconditionally, even with no engine or no active capture.
        HardwareVideoEncoder.setScreenCast(false);
        if (mRtcEngine != null) {
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
            if (videoInfo.isVideoStarted) {
                // The flag is cleared before stopping, so a capture that was only cached is also
                // marked stopped here, and this flag no longer blocks a later startScreenCapture.
                videoInfo.isVideoStarted = false;
                return stopLocalScreenInternal("stopScreenCaptureInternal");
            }
        }
        // 30005 covers both a missing engine and a screen-share stream that was never started.
        return 30005;
    }

}
