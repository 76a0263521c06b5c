/*
 * Connects the public engine API to a native engine held as a long handle. Java keeps the pieces
 * the native side is handed but does not store here: the audio device manager, proxy video sinks
 * keyed by user and source, the EGL context, the external capturer and the external audio render
 * format. initialize must run first; it checks the native library version, sets WebRTC audio
 * statics, EGL and hardware codec factories on the config, and then creates the native engine.
 * Most public methods then check the handle and forward to a native method, returning -100000 when
 * no engine exists. Device callbacks from audio record, audio track, camera and audio routing are
 * turned into calls on the sink or the audio device observer, and dispose tears all of this down
 * in a fixed order.
 */
package com.netease.lava.impl;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.util.LongSparseArray;

import com.netease.lava.api.IAudioFrameFilter;
import com.netease.lava.api.IAudioProcessObserver;
import com.netease.lava.api.ILavaAudioProcessObserver;
import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCAudioFrameObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoCapturer;
import com.netease.lava.api.IVideoFrameFilter;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.IVideoSnapShot;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCAudioSDKAPIConfig;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.api.model.RTCQosCompatParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.api.model.RTCServerParam;
import com.netease.lava.api.model.RTCSocksProxyOptions;
import com.netease.lava.api.model.RTCVideoCompatParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.audio.AudioDeviceCompatibility;
import com.netease.lava.audio.AudioDeviceUtils;
import com.netease.lava.audio.LavaAudioDeviceManager;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.base.util.FileUtil;
import com.netease.lava.base.util.NativeLibLoader;
import com.netease.lava.base.util.NativeVersion;
import com.netease.lava.base.util.SystemPermissionUtils;
import com.netease.lava.beauty.NERtcBeauty;
import com.netease.lava.video.VideoCompatHelper;
import com.netease.lava.video.VideoHwHelper;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.CompatVideoCodecInfo;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.HardwareVideoDecoderFactory;
import com.netease.lava.webrtc.HardwareVideoEncoderFactory;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.Size;
import com.netease.lava.webrtc.SurfaceViewRenderer;
import com.netease.lava.webrtc.VideoSink;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioManager;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioRecord;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioTrack;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

/**
 * Singleton engine that also receives the audio routing, WebRTC audio record and track, and camera
 * event callbacks it registers during initialize. Those callbacks are forwarded to the sink or to
 * the audio device observer whenever one is set.
 */
public class LavaRtcEngineImpl extends ILavaRtcEngine
        implements LavaAudioDeviceManager.AudioManagerEvents, WebRtcAudioRecord.WebRtcAudioRecordStateCallback,
        WebRtcAudioTrack.WebRtcAudioTrackStateCallback, CameraVideoCapturer.CameraEventsHandler {
    private static final String TAG = "LavaRtcEngine";
    /**
     * Handle of the native engine, where 0 means no engine exists. checkEngineInitialized compares
     * it with 0 before each forwarded call, and dispose writes 0 before releasing the native
     * object. It is volatile, so a write on one thread is seen by later reads on other threads.
     */
    private volatile long mNativeRtcEngine = 0;
    /**
     * The JVM initializes this holder on the first getInstance call. The single instance, and with
     * it the library loading in the constructor, is therefore created lazily and at most once.
     */
    private static class SingletonHolder {
        static LavaRtcEngineImpl instance = new LavaRtcEngineImpl();
    }
    /**
     * Key in mRenderSparseArray for the loopback proxy. Using -1 keeps it apart from
     * LOCAL_USER_ID, so loopback and local video each get their own "video-default" proxy.
     */
    private final int LOOP_BACK_ID = -1;
    /**
     * Key under which the local camera and screen-share proxies are stored. The log names
     * "0_video-default" and "0_screen-share-default" begin with this value, matching the
     * uid_sourceId pattern used for remote renders.
     */
    private final int LOCAL_USER_ID = 0;

    /**
     * Created in initialize and released in dispose. joinRoom starts it, and leaveRoom and
     * dealLeaveRoom stop it. The speaker, Bluetooth and audio-mode methods act through it and
     * become no-ops, or return a fixed value, while it is null.
     */
    private LavaAudioDeviceManager mAudioDeviceManager;
    /**
     * Target of the device state calls made by the camera and audio record/track callbacks below.
     * dispose sets it to null, so any callback arriving after that is dropped.
     */
    private ILavaRTCEngineSink mSink;
    /**
     * Two-level registry of proxy sinks: the outer key is the user id and the inner key is the
     * source id, such as "video-default". Native code is always handed the proxy, and app renders
     * are attached as its target. A render can therefore be set before or after the stream starts.
     */
    private LongSparseArray<HashMap<String, ProxyVideoRender>> mRenderSparseArray =
            new LongSparseArray<>();
    /**
     * When non-null, startVideo skips the camera permission check, and setVideoConfig derives the
     * profile from this capturer's quality instead of taking it from the caller.
     */
    private LavaExternalVideoCapturer mExternalVideoCapturer;
    /**
     * True only when initialize created the trace itself. dispose returns the trace only in that
     * case and then resets this to false.
     */
    private boolean mIsTraceCreated = false;
    /**
     * Focus mode handed to the audio device manager in joinRoom. setAudioFocusMode only changes
     * this field, so a new value takes effect at the next joinRoom.
     */
    private int audioFocusMode = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
    private ILavaRTCAudioDeviceObserver mAudioDeviceObserver;
    /**
     * Single EGL base used by the hardware codec factories, beauty and callers of
     * getEglSharedContext. Either getEglSharedContext overload creates it lazily, and dispose
     * releases it.
     */
    private EglBase mEglBase;

    /**
     * Format stored by setExternalAudioRender and passed to each pullExternalAudioFrame call. Both
     * fields stay 0 until that setter runs, and initialize and dispose reset them to 0.
     */
    private int mExternalAudioSampleRate = 0;
    private int mExternalAudioChannels = 0;
    /**
     * Written only by setExternalAudioSource with type 0. While true, startAudio skips the
     * microphone permission check for stream type 0.
     */
    private boolean externalAudioEnable;
    /**
     * Crop mode last passed to setVideoCropMode, kept even when no engine exists.
     * setResByProfileAndCropMode uses it only when called with cropDefault true, which is the
     * camera path.
     */
    private int mVideoCropMode = 0;
    /**
     * Maps a profile and crop-mode key to an encode width and height. buildResolutionMap fills it
     * during initialize, after the native engine is created.
     */
    private HashMap<String, Size> resolutionMap;
    /**
     * Per-resolution frame rate setting from the engine config, consulted by setFpsByCompat for
     * external capturers. A null value turns that adjustment off.
     */
    private String fpsCompat = null;

    /**
     * Loads the core native library; if that fails, UnsatisfiedLinkError propagates out of the
     * first getInstance call. The beauty library is optional: a failure to load it is only logged
     * as a warning, and construction continues.
     */
    private LavaRtcEngineImpl() {
        NativeLibLoader.loadLibrary("nertc_sdk");
        try {
            NativeLibLoader.loadLibrary("NERtcBeauty");
        } catch (UnsatisfiedLinkError  e) {
            Trace.w(TAG, e.getMessage());
        }
    }

    public static LavaRtcEngineImpl getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Builds the engine in an order the later steps depend on. Version check, single-instance
     * guard, global context, trace, WebRTC audio statics, EGL context, codec factories and camera
     * handler are all placed on config before nativeCreate reads it. Returns true when the native
     * handle is nonzero. A second call without dispose throws RuntimeException.
     */
    public boolean initialize(Context context, RTCEngineConfig config, ILavaRTCEngineSink sink) {
        // Throws Error when the Java and native version codes differ, before any field is touched.
        checkNativeLibrary();
        if (mNativeRtcEngine != 0) {
            throw new RuntimeException("LavaEngine is created and did not released");
        }
        mIsTraceCreated = false;
        // From here on, the engine and LavaGlobalRef are given the application context rather than
        // the caller's context.
        context = context.getApplicationContext();
        LavaGlobalRef.init(context, config.getAudioScenario());

        // Logging setup runs only when a log path is given. The trace file is created only if the
        // config also asks for it; otherwise mIsTraceCreated stays false and dispose leaves the
        // trace alone.
        if (config.getLogPath() != null) {
            if (config.needCreateTrace) {
                createTrace(config.getLogPath(),config.getLogLevel() );
            }
            CommonUtils.printCommonInfo();
            Trace.i(TAG, "lavaRtc engine create");
        }
        // Sets audio compatibility values and the static WebRTC sample rate and stereo flags
        // before the native engine is created from the same config.
        setAudioProfile(config);
        setFpsCompat(config.getFpsPerRes());
        enableWebrtcJavaLog();

        // The EGL context made here shares the config's context when one is given and replaces it
        // on the config. Native code and the hardware codec factories below then all use the
        // engine's own context.
        EglBase.Context eglContext = getEglSharedContext(config.getEglSharedContext());
        config.setEglSharedContext(eglContext);
        // May install hardware encoder and decoder factories on config; they must be in place
        // before nativeCreate receives the config.
        isNeedHardwareFactory(config, eglContext, config.get1V1Mode());
        isNeedGPUFaceBeauty(config);
        // Camera events come back to this object's CameraEventsHandler methods, which report them
        // to the sink as device stage changes.
        config.setCameraEventsHandler(this);

        mAudioDeviceManager = LavaAudioDeviceManager.create(context);
        this.mSink = sink;
        // A zero handle means creation failed. The method then returns false, but the audio
        // manager and sink assigned above stay set.
        mNativeRtcEngine = nativeCreate(context, config, sink);
        mExternalAudioSampleRate = 0;
        mExternalAudioChannels = 0;
        // The record and track state callbacks are static registrations on the WebRTC audio
        // classes, pointed at this singleton.
        WebRtcAudioTrack.setStateCallback(this);
        WebRtcAudioRecord.setStateCallback(this);
        // The table is built after nativeCreate. setResByProfileAndCropMode reads it only when the
        // handle is nonzero, so it is present whenever it is read.
        buildResolutionMap();
        AudioDeviceCompatibility.init(config.getAudioScenario());
        return mNativeRtcEngine != 0;
    }

    @Override
    public void dispose() {
        mExternalVideoCapturer = null;
        releaseAudioManager();
        // Runs while the handle is still set, so setAudioFrameFilter(null) reaches native code and
        // clears the observer there.
        releaseObservers();
        removeAllProxyRender();
        // The handle is zeroed before the native release. From this point checkEngineInitialized
        // fails, and no method forwards the old handle.
        long tempNativeEngine = mNativeRtcEngine;
        mNativeRtcEngine = 0;
        if (tempNativeEngine != 0) {
            nativeDispose(tempNativeEngine);
        }
        // EGL is released only after the native engine, because the native engine and the codec
        // factories were given this context in initialize.
        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }
        mSink = null;
        // 销毁美颜相关数据
        NERtcBeauty.getInstance().destroyBeauty();
        disableWebrtcJavaLog();
        Trace.w(TAG, "lavaRtc engine dispose");
        // The trace is returned only if initialize created it, so a trace owned elsewhere is left
        // running.
        if (mIsTraceCreated) {
            Trace.ReturnTrace();
        }
        mIsTraceCreated = false;
        mExternalAudioSampleRate = 0;
        mExternalAudioChannels = 0;
        externalAudioEnable = false;
        AudioDeviceCompatibility.release();
    }

    @Override
    public int localLoopBack(boolean enable) {
        Trace.i(TAG, "localLoopBack enable: " + enable);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ProxyVideoRender proxyVideoRender = getProxyRender(LOOP_BACK_ID,
                    "video-default");
            ret = nativeEnableLoopback(mNativeRtcEngine, enable, proxyVideoRender);
        }
        return ret;
    }

    @Override
    public IVideoCapturer createExternalVideoCapturer() {
        Trace.i(TAG, "createExternalVideoCapturer");
        if (!checkEngineInitialized()) {
            return null;
        }
        destroyExternalVideoCapturer();
        mExternalVideoCapturer = new LavaExternalVideoCapturer(mNativeRtcEngine);
        return mExternalVideoCapturer;
    }

    @Override
    public void destroyExternalVideoCapturer() {
        if (mExternalVideoCapturer != null) {
            Trace.i(TAG, "destroyExternalVideoCapturer");
            mExternalVideoCapturer.release();
            mExternalVideoCapturer = null;
        }

    }

    @Override
    public int startScreenCast(RTCVideoEncoderConfigure configure, Intent intent,
            MediaProjection.Callback callback) {
        setResByProfileAndCropMode(configure, false);
        Trace.i(TAG, "startScreenCast configure: " + configure + " Intent: " + intent
                + " callback: " + callback);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ProxyVideoRender proxyVideoRender =
                    getProxyRender(LOCAL_USER_ID, "screen-share-default");
            ret = nativeStartScreenCast(mNativeRtcEngine, proxyVideoRender, configure, intent,
                    callback);
        }

        return ret;
    }

    @Override
    public int stopScreenCast() {
        Trace.i(TAG, "stopScreenCast ");
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeStopScreenCast(mNativeRtcEngine);
            // The proxy is removed after the native stop, which also detaches any render set by
            // setScreenCastRender.
            removeProxyRender(LOCAL_USER_ID, "screen-share-default");
        }

        return ret;
    }

    @Override
    public int startPreview(boolean isFront, int videoProfile) {
        Trace.i(TAG, "startPreview frontCamera: " + isFront + " videoProfile: " + videoProfile);
        int ret = -100000;
        if (checkEngineInitialized()) {
            if (!SystemPermissionUtils.checkCameraPermission(LavaGlobalRef.applicationContext)) {
                Trace.e(TAG, "no camera permission!");
                return -11;
            }
            ProxyVideoRender proxyVideoRender =
                    getProxyRender(LOCAL_USER_ID, "video-default");
            ret = nativeStartPreview(mNativeRtcEngine, proxyVideoRender, isFront, videoProfile);
        }

        return ret;
    }

    @Override
    public int switchCamera() {
        Trace.i(TAG, "switchCamera ");
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSwitchCamera(mNativeRtcEngine);
            // The beauty module's camera state is switched after the native switch, whatever the
            // native result.
            NERtcBeauty.getInstance().switchCamera();
        }
        return ret;
    }

    @Override
    public int stopPreview() {
        Trace.i(TAG, "stopPreview ");
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeStopPreview(mNativeRtcEngine);
            // Removing the proxy detaches the local render. A later preview or startVideo creates
            // a new proxy, so setLocalVideoRender must be called again to attach a render.
            removeProxyRender(LOCAL_USER_ID, "video-default");
        }

        return ret;
    }

    @Override
    public CameraVideoCapturer getCamera() {
      return checkEngineInitialized() ?
          (CameraVideoCapturer) nativeGetCamera(mNativeRtcEngine)
          : null;
    }

    @Override
    public int setLocalVideoRender(IVideoRender localRender) {
        Trace.i(TAG, "setLocalVideoRender:  " + localRender);
        int ret = -100000;
        if (checkEngineInitialized()) {
            targetProxyRender(LOCAL_USER_ID, "video-default",
                    localRender);
            if (localRender instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) localRender)
                        .setLogName("0_video-default");
            }
            ret = 0;
        }

        return ret;
    }

    @Override
    public int setScreenCastRender(IVideoRender grRender) {
        Trace.i(TAG, "setScreenCastRender:  " + grRender);
        int ret = -100000;
        if (checkEngineInitialized()) {
            targetProxyRender(LOCAL_USER_ID, "screen-share-default", grRender);
            if (grRender instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) grRender)
                        .setLogName("0_screen-share-default");
            }
            ret = 0;
        }
        return ret;
    }

    @Override
    public int setRemoteVideoRender(IVideoRender remoteRender, long uid, String sourceId) {
        Trace.i(TAG, "setRemoteVideoRender uid: " + uid + "  render: " + remoteRender);
        int ret = -100000;
        if (checkEngineInitialized()) {
            targetProxyRender(uid, sourceId, remoteRender);
            if (remoteRender instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) remoteRender).setLogName(uid + "_" + sourceId);
            }
            ret = 0;
        }

        return ret;
    }

    @Override
    public int setLoopBackVideoRender(IVideoRender loopBackRender) {
        Trace.i(TAG, "setLoopBackVideoRender:  " + loopBackRender);
        int ret = -100000;
        if (checkEngineInitialized()) {
            targetProxyRender(LOOP_BACK_ID, "video-default",
                    loopBackRender);
            ret = 0;
        }

        return ret;
    }

    @Override
    public int joinRoom(RTCLoginParam loginParam) {
        Trace.i(TAG, "joinRoom : " + loginParam);
        int ret = -100000;
        if (checkEngineInitialized()) {
            if (mAudioDeviceManager != null) {
                mAudioDeviceManager.start(AudioManager.MODE_NORMAL, false, this, audioFocusMode);
            }
            ret = nativeJoinRoom(mNativeRtcEngine, loginParam);
        }

        return ret;
    }

    @Override
    public int startMediaRelay(ArrayList<RTCMediaRelayParam> relayParams) {
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeStartMediaRelay(mNativeRtcEngine, relayParams);
        }
        return ret;
    }

    @Override
    public int updateMediaRelay(ArrayList<RTCMediaRelayParam> relayParams) {
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeUpdateMediaRelay(mNativeRtcEngine, relayParams);
        }
        return ret;
    }

    @Override
    public int stopMediaRelay() {
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeStopMediaRelay(mNativeRtcEngine);
        }
        return ret;
    }

    @Override
    public int changeUserRole(int role) {
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeChangeUserRole(mNativeRtcEngine, role);
        }
        return ret;
    }

    @Override
    public int leaveRoom(int reason) {
        Trace.w(TAG, "leaveRoom reason: " + reason);
        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.stop();
        }
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeLeaveRoom(mNativeRtcEngine, reason);
        }

        return ret;
    }

    @Override
    public int reconnect() {
        Trace.i(TAG, "reconnect");
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeReconnect(mNativeRtcEngine);
        }

        return ret;
    }

    @Override
    public int startAudio(int streamType, int actionType) {
        Trace.i(TAG, "startAudio streamType: " + streamType + ", actionType: " + actionType);
        int ret = -100000;
        if (checkEngineInitialized()) {
            if (!externalAudioEnable && streamType == 0) {
                if (!SystemPermissionUtils.checkAudioPermission(LavaGlobalRef.applicationContext)) {
                    Trace.e(TAG, "no audio permission!");
                    return -11;
                }
            }
            ret = nativeStartAudio(mNativeRtcEngine, streamType, actionType);
        }

        return ret;
    }

    @Override
    public int stopAudio(int streamType, int actionType) {
        Trace.i(TAG, "stopAudio streamType: " + streamType + ", actionType: " + actionType);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeStopAudio(mNativeRtcEngine, streamType, actionType);
        }

        return ret;
    }

    @Override
    public int subscribeAudio(long uid, int streamType) {
        Trace.i(TAG, "subscribeAudio userId: " + uid + " , type: " + streamType);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSubscribeAudio(mNativeRtcEngine, uid, streamType);
        }

        return ret;
    }

    @Override
    public int unsubscribeAudio(long uid, int streamType) {
        Trace.i(TAG, "unsubscribeAudio userId: " + uid + " , type: " + streamType);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeUnsubscribeAudio(mNativeRtcEngine, uid, streamType);
        }

        return ret;
    }

    @Override
    public int subscribeASLAudio() {
        Trace.i(TAG, "subscribeASLAudio");
        return checkEngineInitialized() ? nativeSubscribeASLAudio(mNativeRtcEngine)
                : -100000;
    }

    @Override
    public int unsubscribeASLAudio() {
        Trace.i(TAG, "unsubscribeASLAudio");
        return checkEngineInitialized() ? nativeUnsubscribeASLAudio(mNativeRtcEngine)
                : -100000;
    }

    @Override
    public int muteAudio(int streamType) {
        Trace.i(TAG, "muteAudio , type: " + streamType);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeMuteAudio(mNativeRtcEngine, streamType);
        }

        return ret;
    }

    @Override
    public int unMuteAudio(int streamType) {
        Trace.i(TAG, "unMuteAudio , type: " + streamType);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeUnMuteAudio(mNativeRtcEngine, streamType);
        }

        return ret;
    }

    @Override
    public int startVideo(boolean frontCamera) {
        Trace.i(TAG, "startVideo frontCamera: " + frontCamera);
        int ret = -100000;
        if (checkEngineInitialized()) {
            if (null == mExternalVideoCapturer && !SystemPermissionUtils.checkCameraPermission(
                    LavaGlobalRef.applicationContext)) {
                Trace.e(TAG, "no camera permission!");
                return -11;
            }
            ProxyVideoRender proxyVideoRender =
                    getProxyRender(LOCAL_USER_ID, "video-default");
            // 初始化摄像头 cameraId和美颜
            NERtcBeauty.getInstance().setCameraID(frontCamera);
            ret = nativeStartVideo(mNativeRtcEngine, proxyVideoRender, frontCamera);
        }

        return ret;
    }

    @Override
    public int setVideoConfig(RTCVideoEncoderConfigure videoEncoderConfigure) {
        // This first pass runs before the engine check and uses mVideoCropMode only on the camera
        // path.
        setResByProfileAndCropMode(videoEncoderConfigure, mExternalVideoCapturer == null);
        Trace.i(TAG, "setVideoConfig: " + videoEncoderConfigure);
        int ret = -100000;
        if (checkEngineInitialized()) {
            if (mExternalVideoCapturer != null) {
                // findClosestProfile compares the capturer quality against the pixel counts of the
                // five profiles, and the result overwrites the caller's profile.
                videoEncoderConfigure.setProfile(
                        findClosestProfile(mExternalVideoCapturer.getQuality()));
                setResByProfileAndCropMode(videoEncoderConfigure, mExternalVideoCapturer == null);

                setFpsByCompat(videoEncoderConfigure, fpsCompat);
            }

            ret = nativeSetVideoConfig(mNativeRtcEngine, videoEncoderConfigure);
        }
        return ret;
    }

    private void setResByProfileAndCropMode(RTCVideoEncoderConfigure videoConfig,
            boolean cropDefault) {
        if (mNativeRtcEngine == 0) {
            return;
        }
        // A result of 0 from the native validity check keeps the caller's width and height; any
        // other result replaces them from the table.
        int ret = nativeIsValidByEncodeConfig(mNativeRtcEngine, videoConfig);
        if (ret == 0) {
            return;
        }
        // When cropDefault is false, crop mode 0 is forced. With mVideoCropMode 3 and profile 3,
        // the camera path gets 720x720, but screen cast gets 1280x720.
        int cropMode = cropDefault ? mVideoCropMode : 0;
        String resolutionKey = generateResKey(videoConfig.getProfile(), cropMode);
        Size resolution = resolutionMap.get(resolutionKey);
        if (null == resolution) {
            resolution = new Size(640, 480);
            Trace.e(TAG, "setResByProfileAndCropMode err , find null , key : " + resolutionKey);
        }
        videoConfig.setWidth(resolution.width);
        videoConfig.setHeight(resolution.height);
    }

    /**
     * Fills twenty entries, for profiles 0 to 4 under crop modes 0 to 3. Crop 3 is a square whose
     * side is the crop-0 height. Crop 2 has width equal to height times 4/3. Crop 1 matches crop 0
     * at profiles 3 and 4 and has three quarters of the crop-0 height below that.
     */
    private void buildResolutionMap() {
        resolutionMap = new HashMap<>();
        resolutionMap.put(generateResKey(4, 0), new Size(1920, 1080));
        resolutionMap.put(generateResKey(3, 0), new Size(1280, 720));
        resolutionMap.put(generateResKey(2, 0), new Size(640, 480));
        resolutionMap.put(generateResKey(1, 0), new Size(320, 240));
        resolutionMap.put(generateResKey(0, 0), new Size(160, 120));
        resolutionMap.put(generateResKey(4, 3), new Size(1080, 1080));
        resolutionMap.put(generateResKey(3, 3), new Size(720, 720));
        resolutionMap.put(generateResKey(2, 3), new Size(480, 480));
        resolutionMap.put(generateResKey(1, 3), new Size(240, 240));
        resolutionMap.put(generateResKey(0, 3), new Size(120, 120));
        resolutionMap.put(generateResKey(4, 2), new Size(1440, 1080));
        resolutionMap.put(generateResKey(3, 2), new Size(960, 720));
        resolutionMap.put(generateResKey(2, 2), new Size(640, 480));
        resolutionMap.put(generateResKey(1, 2), new Size(320, 240));
        resolutionMap.put(generateResKey(0, 2), new Size(160, 120));
        resolutionMap.put(generateResKey(4, 1), new Size(1920, 1080));
        resolutionMap.put(generateResKey(3, 1), new Size(1280, 720));
        resolutionMap.put(generateResKey(2, 1), new Size(640, 360));
        resolutionMap.put(generateResKey(1, 1), new Size(320, 180));
    resolutionMap.put(generateResKey(0, 1), new Size(160, 90));
    }

    /**
     * Clamps both inputs into the table's ranges so each key exists in resolutionMap. A profile
     * outside 0 to 4 becomes 2, and a crop mode outside 0 to 3 becomes 0; for example, (7, 5)
     * gives "profile_2&cropMode_0", which maps to 640x480.
     */
    private String generateResKey(int profile, int cropMode) {
        if (profile < 0 || profile > 4 ) {
            profile = 2;
        }
        if (cropMode < 0 || cropMode > 3 ) {
            cropMode = 0;
        }
        return "profile_" + profile + "&cropMode_" + cropMode;
    }

    @Override
    public int stopVideo() {
        Trace.i(TAG, "stopVideo ");
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeStopVideo(mNativeRtcEngine);
            removeProxyRender(LOCAL_USER_ID, "video-default");
        }

        return ret;
    }

    @Override
    public int subscribeVideo(long uid, int videoProfile, String rid) {
        Trace.i(TAG, "subscribeVideo userId: " + uid + " videoProfile: " + videoProfile
                + " sourceId: " + rid);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ProxyVideoRender proxyVideoRender = getProxyRender(uid, rid);
            ret = nativeSubscribeVideo(mNativeRtcEngine, proxyVideoRender, uid, videoProfile, rid);
        }

        return ret;
    }

    @Override
    public int unsubscribeVideo(long uid, String rid) {
        Trace.i(TAG, "unsubscribeVideo userId: " + uid + " sourceId: " + rid);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeUnsubscribeVideo(mNativeRtcEngine, uid, rid);
            removeProxyRender(uid, rid);
        }

        return ret;
    }

    @Override
    public int muteVideo() {
        // mute local video
        Trace.i(TAG, "muteVideo ");
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeMuteVideo(mNativeRtcEngine);
        }

        return ret;
    }

    @Override
    public int unMuteVideo() {
        // unMute local video
        Trace.i(TAG, "unMuteVideo ");
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeUnMuteVideo(mNativeRtcEngine);
        }

        return ret;
    }

    @Override
    public int muteRemoteAudio(long uid) {
        // mute remote audio
        Trace.i(TAG, "muteRemoteAudio: " + uid);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeMuteRemoteAudio(mNativeRtcEngine, uid);
        }

        return ret;
    }

    @Override
    public int unMuteRemoteAudio(long uid) {
        // unMute remote audio
        Trace.i(TAG, "unMuteRemoteAudio: " + uid);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeUnMuteRemoteAudio(mNativeRtcEngine, uid);
        }

        return ret;
    }

    @Override
    public int muteRemoteVideo(long uid, String rid) {
        // mute remote video
        Trace.i(TAG, "muteRemoteVideo: " + uid + " sourceId: " + rid);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeMuteRemoteVideo(mNativeRtcEngine, uid, rid);
        }

        return ret;
    }

    @Override
    public int unMuteRemoteVideo(long uid, String rid) {
        // unMute remote video
        Trace.i(TAG, "unMuteRemoteVideo: " + uid + " sourceId: " + rid);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeUnMuteRemoteVideo(mNativeRtcEngine, uid, rid);
        }

        return ret;
    }

    @Override
    public int setStatsObserver(ILavaRTCStatsObserver mStatsObserver) {
        Trace.i(TAG, "setStatsObserver:  " + mStatsObserver);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetStatsObserver(mNativeRtcEngine, mStatsObserver);
        }

        return ret;
    }

    @Override
    public int setStatsReportCallback(ILavaRTCStatsReportCallback mStatsReportCallback) {
        Trace.i(TAG, "setStatsReportCallback:  " + mStatsReportCallback);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetStatsReportCallback(mNativeRtcEngine, mStatsReportCallback);
        }

        return ret;
    }

    @Override
    public int setAudioFocusMode(int mode) {
        Trace.i(TAG, "setAudioFocusMode: " + mode);
        audioFocusMode = mode;
        return 0;
    }

    @Override
    public int startAudioDump(String dumpFilePath, long dumpFileSize) {
        Trace.i(TAG, "startAudioDump  filepath: " + dumpFilePath + " maxFileSize: " + dumpFileSize);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeStartAudioDump(mNativeRtcEngine, dumpFilePath, dumpFileSize);
        }

        return ret;
    }

    @Override
    public int stopAudioDump() {
        Trace.i(TAG, "stopAudioDump  ");
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeStopAudioDump(mNativeRtcEngine);
        }

        return ret;
    }

    @Override
    public int setAudioEffectPreset(int mode) {
        Trace.i(TAG, "setLocalVoiceChangerPreset:" + mode);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetLocalVoiceChangerPreset(mNativeRtcEngine, mode);
        }

        return ret;
    }

    @Override
    public int setVoiceBeautifierPreset(int mode) {
        Trace.i(TAG, "setVoiceBeautifierPreset:" + mode);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetVoiceBeautifierPreset(mNativeRtcEngine, mode);
        }

        return ret;
    }

    @Override
    public int setLocalVoicePitch(double pitch) {
        Trace.i(TAG, "setLocalVoicePitch:" + pitch);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetLocalVoicePitch(mNativeRtcEngine, pitch);
        }
        return ret;
    }

    @Override
    public int setLocalVoiceEqualizations(int[] equalizations) {
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetLocalVoiceEqualizations(mNativeRtcEngine, equalizations);
        }
        return ret;
    }

    @Override
    public int setLocalVoiceReverbParam(float reverbdelay, float reverChannelbb, float reverbair,
            float reverberlywet, float reverberwet, float reverbdrywet) {
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetLocalVoiceReverb(mNativeRtcEngine, reverbdelay, reverChannelbb, reverbair,
                    reverberlywet, reverberwet, reverbdrywet);
        }
        return ret;
    }

    @Override
    public int setVideoDump(String dumpFilePath, int AvpackInterval, long packInterval,
            int dumpInterval) {
        Trace.i(TAG, "setVideoDump  type: " + dumpFilePath + " mode: " + AvpackInterval
                + " maxFileSize: " + packInterval + " yuv_interval: " + dumpInterval);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetVideoDump(mNativeRtcEngine, dumpFilePath, AvpackInterval, packInterval,
                    dumpInterval);
        }

        return ret;
    }

    @Override
    public int updateServerURL(RTCServerParam relayParams) {
        Trace.i(TAG, "updateServerURL: " + relayParams);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeUpdateServerURL(mNativeRtcEngine, relayParams);
        }

        return ret;
    }

    @Override
    public int updateRelayServerURL(RTCIceServerParam relayParams) {
        Trace.i(TAG, "updateRelayServerURL: " + relayParams);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeUpdateIceServerURLs(mNativeRtcEngine, relayParams);
        }

        return ret;
    }

    @Override
    public int updateSocksProxy(RTCSocksProxyOptions relayParams) {
        Trace.i(TAG, "updateSocksProxy: " + relayParams);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeUpdateSocksProxy(mNativeRtcEngine, relayParams);
        }

        return ret;
    }

    @Override
    public int setStatsInterval(int interval) {
        Trace.i(TAG, "setStatsInterval: " + interval);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetStatsInterval(mNativeRtcEngine, interval);
        }

        return ret;
    }

    @Override
    public int setLogStatsFrequency(int intervalSec) {
        Trace.i(TAG, "setLogStatsFrequency: " + intervalSec);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetLogStatsFrequency(mNativeRtcEngine, intervalSec);
        }

        return ret;
    }

    @Override
    public int setAudioLevelCallbackInterval(int interval) {
        Trace.i(TAG, "setAudioLevelCallbackInterval: " + interval);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetAudioLevelCallbackInterval(mNativeRtcEngine, interval);
        }

        return ret;
    }

    @Override
    public int setVideoCropMode(int mode) {
        mVideoCropMode = mode;
        Trace.i(TAG, "setVideoCropMode: " + mode);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetVideoCropMode(mNativeRtcEngine, mode);
        }

        return ret;
    }

    @Override
    public int setVideoColorFormat(int videoColorFormat) {
        Trace.i(TAG, "setVideoColorFormat: " + videoColorFormat);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetVideoColorFormat(mNativeRtcEngine, videoColorFormat);
        }

        return ret;
    }

    @Override
    public int setEncrypt(boolean enable) {
        Trace.i(TAG, "setEncrypt: " + enable);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetEncrypt(mNativeRtcEngine, enable);
        }

        return ret;
    }

    @Override
    public int setLiveStreamEnable(boolean enable) {
        Trace.i(TAG, "setLiveStreamEnable: " + enable);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetLiveStreamEnable(mNativeRtcEngine, enable);
        }

        return ret;
    }


    @Override
    public int setPlayoutDeviceMute(boolean mute) {
        Trace.i(TAG, "setPlayoutDeviceMute: " + mute);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetPlayoutDeviceMute(mNativeRtcEngine, mute);
        }

        return ret;
    }

    @Override
    public int setRecordDeviceMute(boolean mute) {
        Trace.i(TAG, "setRecordDeviceMute: " + mute);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetRecordDeviceMute(mNativeRtcEngine, mute);
        }

        return ret;
    }

    @Override
    public int setRecordSignalVolume(int volume) {
        Trace.i(TAG, "setRecordSignalVolume: " + volume);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetRecordSignalVolume(mNativeRtcEngine, volume);
        }

        return ret;
    }

    @Override
    public int setPlayoutSignalVolume(int volume) {
        Trace.i(TAG, "setPlayoutSignalVolume: " + volume);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetPlayoutSignalVolume(mNativeRtcEngine, volume);
        }

        return ret;
    }

    @Override
    public int setRecordParam(RTCRecordParam param) {
        Trace.i(TAG, "setRecordParam: " + param);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetRecordParam(mNativeRtcEngine, param);
        }

        return ret;
    }

    @Override
    public int setASLModeOn(boolean enable) {
        Trace.i(TAG, "setASLModeOn: " + enable);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetASLModeOn(mNativeRtcEngine, enable);
        }

        return ret;
    }

    @Override
    public int setAudioBlueToothSCO(boolean enable) {
        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.setAudioBlueToothSCO(enable);
        }
        return 0;
    }

    @Override
    public boolean isBlueToothInA2DP() {
        if (mAudioDeviceManager != null) {
            return mAudioDeviceManager.isBlueToothInA2DP();
        }
        return false;
    }

    @Override
    public int setAudioMode(int mode) {
        Trace.i(TAG, "setAudioMode: " + mode);
        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.setMode(mode);
        }
        return 0;
    }

    @Override
    public int setAecType(int mode, int audioSource, int streamType) {
        Trace.i(TAG, "setAecType: " + mode + " audioSource: " + audioSource + " audioStreamType: "
                + streamType);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetAecType(mNativeRtcEngine, mode, audioSource, streamType);
        }

        return ret;
    }

    @Override
    public int setHowlingFlag(boolean enable) {
        Trace.i(TAG, "setHowlingFlag: " + enable);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetHowlingFlag(mNativeRtcEngine, enable);
        }

        return ret;
    }

    @Override
    public int setAgcType(int mode) {
        Trace.i(TAG, "setAgcType: " + mode);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetAgcType(mNativeRtcEngine, mode);
        }

        return ret;
    }

    @Override
    public int setNsType(int mode) {
        Trace.i(TAG, "setNsType: " + mode);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetNsType(mNativeRtcEngine, mode);
        }

        return ret;
    }

    @Override
    public int setAudioSource(int audioSource) {
        Trace.i(TAG, "setAudioSource: " + audioSource);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetAudioSource(mNativeRtcEngine, audioSource);
        }

        return ret;
    }

    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate, int channels, int type) {
        Trace.i(TAG, "setExternalAudioSource enable: " + enable + " sampleRate:" + sampleRate
                + " channel:" + channels + " type: " + type);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetExternalAudioSource(mNativeRtcEngine, enable, sampleRate, channels,
                    type);
            if (type == 0) {
                externalAudioEnable = enable;
            }
        }

        return ret;
    }

    @Override
    public int pushExternalAudioFrame(byte[] data, int offset, int lengthInByte, int sampleRate,
            long timestampMs, int channels) {
        int ret = -1;
        if (checkEngineInitialized()) {
            ret = nativePushExternalAudioFrame(mNativeRtcEngine, data, offset, lengthInByte,
                    sampleRate, timestampMs, channels);
        }

        return ret;
    }

    @Override
    public int setExternalAudioRender(boolean enable, int sampleRate, int channels) {
        Trace.i(TAG, "setExternalAudioRender enable: " + enable + " sampleRate:" + sampleRate
                + " channel:" + channels);
        int ret = -100000;
        if (checkEngineInitialized()) {
            mExternalAudioSampleRate = sampleRate;
            mExternalAudioChannels = channels;
            ret = nativeSetExternalAudioRender(mNativeRtcEngine, enable, sampleRate, channels);
        }

        return ret;
    }

    @Override
    public int pullExternalAudioFrame(ByteBuffer buffer, int length) {
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativePullExternalAudioFrame(mNativeRtcEngine, buffer, mExternalAudioSampleRate,
                    mExternalAudioChannels, length);
        }

        return ret;
    }

    @Override
    public int setAudioStreamType(int streamType) {
        Trace.i(TAG, "setAudioStreamType: " + streamType);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetAudioStreamType(mNativeRtcEngine, streamType);
        }

        return ret;
    }

    @Override
    public int getAudioProcessingParam(RTCAudioProcessingParam param) {
        Trace.i(TAG, "getAudioProcessingParam: " + param);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeGetAudioProcessingParam(mNativeRtcEngine, param);
        }

        return ret;
    }

    @Override
    public int setAudioProcessingParam(RTCAudioProcessingParam param) {
        Trace.i(TAG, "setAudioProcessingParam: " + param);
        int ret = -100000;
        if (checkEngineInitialized()) {
            AudioDeviceCompatibility.updateCompat(param.getAudioSource(),
                    param.getAudioStreamType(), param.getAudioMode());
            ret = nativeSetAudioProcessingParam(mNativeRtcEngine, param);
        }

        return ret;
    }

    @Override
    public int setVideoCompatParam(RTCVideoCompatParam param) {
        Trace.i(TAG, "setVideoCompatParam profile: " + param.getProfile() + " preset: "
                + param.getPreset());
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetVideoCompatParam(mNativeRtcEngine, param);
        }

        return ret;
    }

    @Override
    public int setQosCompatParam(RTCQosCompatParam param) {
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetQosCompatParam(mNativeRtcEngine, param);
        }
        return ret;
    }

    @Override
    public RTCCompatParam convertCompatParam(String jsonStr) {
        if (checkEngineInitialized()) {
            RTCCompatParam param = new RTCCompatParam();
            int result = nativeConvertCompatParam(mNativeRtcEngine, param, jsonStr);
            if (result == 0) {
                return param;
            }
        }
        return null;
    }

    @Override
    public int setChannelProfile(int mode) {
        Trace.i(TAG, "setChannelProfile : " + mode);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetChannelProfile(mNativeRtcEngine, mode);
        }

        return ret;
    }

    @Override
    public int updateAudioProfile(RTCAudioProfileParam param, String audioProfile) {
        Trace.i(TAG, "updateAudioProfile : " + param);
        int ret = -100000;
        if (checkEngineInitialized()) {
            updateWebRtcAudioManager(param.getAudioSamplerate(), param.isAudioUseStereoSender(),
                    param.isAudioUseStereoReceiver());
            ret = nativeUpdateAudioProfile(mNativeRtcEngine, param, audioProfile);
        }

        // The global audio scenario is stored even when no engine exists.
        LavaGlobalRef.audioScenario = param.getAudioScenario();

        return ret;
    }

    @Override
    public int setVideoPubMode(int mode) {
        Trace.i(TAG, "setVideoPubMode : " + mode);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetVideoPubMode(mNativeRtcEngine, mode);
        }

        return ret;
    }

    @Override
    public int setAudioOutputDevice(int mode) {
        Trace.i(TAG, "setAudioOutputDevice : " + mode);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetAudioOutputDevice(mNativeRtcEngine, mode);
        }

        return ret;
    }

    @Override
    public EglBase.Context getEglSharedContext() {
      if (mEglBase == null) {
        mEglBase = EglBase.create();
      }
      return mEglBase.getEglBaseContext();
    }

    /**
     * Creates the EglBase sharing the given context only if none exists yet. When one already
     * exists, the argument has no effect.
     */
    private EglBase.Context getEglSharedContext(EglBase.Context sharedContext) {
      if (mEglBase == null) {
        mEglBase = EglBase.create(sharedContext);
      }
      return mEglBase.getEglBaseContext();
    }

    @Override
    public void setAudioDeviceObserver(
        ILavaRTCAudioDeviceObserver audioDeviceObserver) {
      this.mAudioDeviceObserver = audioDeviceObserver;
    }

    @Override
    public boolean isSpeakerphoneOn() {
        // 0: speaker phone
        return mAudioDeviceManager != null && mAudioDeviceManager.getSelectedAudioDevice() == 0;
    }

    @Override
    public int setSpeakerphoneOn(boolean on) {
      if (mAudioDeviceManager == null) {
        return 0;
      }
      int oldMode = AudioDeviceCompatibility.getAudioMode();
      int oldStreamType = AudioDeviceCompatibility.getStreamType();

      // For example, with MODE_NORMAL and on false, the mode becomes MODE_IN_COMMUNICATION and the
      // stream type becomes STREAM_VOICE_CALL unless it already was. With on true, the stored mode
      // and stream type are reapplied.
      if (oldMode != AudioManager.MODE_IN_COMMUNICATION) {
        if (on) {
          mAudioDeviceManager.setMode(oldMode);
          Trace.w(TAG, "setSpeakerphoneOn true but audio mode is not MODE_IN_COMMUNICATION " +
              "so reset audio mode to " + AudioDeviceUtils.audioModeToString(oldMode) +
              " streamType to " + oldStreamType);

          // Goes through the native stream type setter, whose -100000 result without an engine is
          // ignored here.
          setAudioStreamType(oldStreamType);
        } else {
          mAudioDeviceManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
          Trace.w(TAG,
              "setSpeakerphoneOn false but audio mode is not MODE_IN_COMMUNICATION " +
                  "so change audio mode to MODE_IN_COMMUNICATION streamType to STREAM_VOICE_CALL");
          if (oldStreamType != AudioManager.STREAM_VOICE_CALL) {
            setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
          }
        }
      }

      // 0: speaker phone, 2: earpiece
      mAudioDeviceManager.setDefaultAudioDevice(on ? 0 : 2);
      return 0;
    }

    @Override
    public void setVideoFrameFilter(IVideoFrameFilter videoFrameFilter) {
        Trace.i(TAG, "setVideoFrameFilter: " + videoFrameFilter);
        LavaNativeCapturerObserver.setFilter(videoFrameFilter);
    }

    @Override
    public int setAudioFrameFilter(IAudioFrameFilter audioFrameFilter) {
        Trace.i(TAG, "setAudioFrameFilter: " + audioFrameFilter);
        int ret = -100000;
        LavaAudioFrameFilterAdapter audioFilter =  null;
        if (audioFrameFilter != null) {
            audioFilter = new LavaAudioFrameFilterAdapter(audioFrameFilter);
        }
        if (checkEngineInitialized()) {
            ret = nativeSetAudioFrameObserver(mNativeRtcEngine, audioFilter);
        }

        return ret;
    }

    @Override
    public int setAudioProcessObserver(IAudioProcessObserver audioProcessFilter) {
        Trace.i(TAG, "setAudioProcessObserver: " + audioProcessFilter);
        int ret = -100000;
        LavaAudioProcessObserverAdapter audioProcessObserver =  null;
        if (audioProcessFilter != null) {
            audioProcessObserver = new LavaAudioProcessObserverAdapter(audioProcessFilter);
        }
        if (checkEngineInitialized()) {
            ret = nativeSetAudioProcessObserver(mNativeRtcEngine, audioProcessObserver);
        }

        return ret;
    }

    @Override
    public int setRecordingAudioFrameParameters(RTCAudioFrameRequestFormat audioFrameFormat) {
        Trace.i(TAG, "setRecordingAudioFrameParameters: " + audioFrameFormat);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetRecordingAudioFrameParameters(mNativeRtcEngine, audioFrameFormat);
        }

        return ret;
    }

    @Override
    public int setPlaybackAudioFrameParameters(RTCAudioFrameRequestFormat audioFrameFormat) {
        Trace.i(TAG, "setPlaybackAudioFrameParameters: " + audioFrameFormat);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetPlaybackAudioFrameParameters(mNativeRtcEngine, audioFrameFormat);
        }

        return ret;
    }

    @Override
    public int setMixedAudioFrameParameters(RTCAudioFrameRequestFormat audioFrameFormat) {
        Trace.i(TAG, "setMixedAudioFrameParameters: " + audioFrameFormat);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetMixedAudioFrameParameters(mNativeRtcEngine, audioFrameFormat);
        }

        return ret;
    }

    @Override
    public int takeSnapshot(long uid, String sourceId, IVideoSnapShot videoSnapShot) {
        HashMap<String, ProxyVideoRender> renderMap = mRenderSparseArray.get(uid);
        ProxyVideoRender proxyVideoRender = renderMap != null ? renderMap.get(sourceId) : null;
        if (null != proxyVideoRender) {
            Trace.i(TAG, "takeSnapshot: " + uid);
            proxyVideoRender.setSnapShotCallback(videoSnapShot);
            return 0;
        } else {
            Trace.w(TAG, "takeSnapshot: " + uid + " failed, not startPreview or startVideo");
            return -1;
        }
    }

    /**
     * 美颜
     */
    @Override
    public void authBeautyRequest(String beautyBundle, String lpCode, String license) {
        // Forwards the bundle, code and license strings to native code along with the current
        // handle.
        Trace.i(TAG, "authBeautyRequest ");
        nativeAuthBeautyRequest(mNativeRtcEngine, beautyBundle, lpCode, license);
    }

    @Override
    public int startBeauty(Context context) {
        Trace.i(TAG, "startBeauty context: " + context);
        return NERtcBeauty.getInstance().prepareBeauty(context, getEglSharedContext());
    }


    @Override
    public void stopBeauty() {
        Trace.i(TAG, "stopBeauty");
        NERtcBeauty.getInstance().destroyBeauty();
    }

    @Override
    public void enableBeauty(boolean isEnable) {
        Trace.i(TAG, "enableBeauty");
        NERtcBeauty.getInstance().enableBeauty(isEnable);
    }

    @Override
    public int setBeautyProperty(int key, float value) {
        Trace.i(TAG, "setBeautyProperty index: " + key + " value: " + value);
        return NERtcBeauty.getInstance().setBeautyProperty(key, value);
    }

    @Override
    public int addBeautyFilter(String path) {
        Trace.i(TAG, "addBeautyFilter path: " + path);
        NERtcBeauty.getInstance().addFilterModule(path);
        return 0;
    }

    @Override
    public void removeBeautyFilter() {
        Trace.i(TAG, "removeBeautyFilter");
        NERtcBeauty.getInstance().removeFilterModule();
    }

    @Override
    public int setBeautyFilterStrength(float strength) {
        Trace.i(TAG, "setBeautyFilterStrength: " + strength);
        NERtcBeauty.getInstance().setFilterStrength(strength);
        return 0;
    }

    @Override
    public int addBeautySticker(String path) {
        Trace.i(TAG, "addBeautySticker path: " + path);
        NERtcBeauty.getInstance().addStickerModule(path);
        return 0;
    }
    @Override
    public void removeBeautySticker() {
        Trace.i(TAG, "removeBeautySticker");
        NERtcBeauty.getInstance().removeStickerModule();
    }

    @Override
    public int addBeautyMakeup(String path) {
        Trace.i(TAG, "addBeautyMakeup path: " + path);
        NERtcBeauty.getInstance().addMakeupModule(path);
        return 0;
    }

    @Override
    public void removeBeautyMakeup() {
        Trace.i(TAG, "removeBeautyMakeup");
        NERtcBeauty.getInstance().removeMakeupModule();
    }

    @Override
    public long createAudioMixTask(int mixType, String path, boolean isLoop, int sendVolume,
            boolean playback, int playbackVolume, long beginTimestamp, int sendType) {
        Trace.i(TAG, "createAudioMixTask type: " + mixType + " path: " + path + " send: " + isLoop
                + " sendVolume: " + sendVolume + " play: " + playback + " playVolume: "
                + playbackVolume + " startTimeStamp" + beginTimestamp + ", sendType: " + sendType );
        long ret = -100000L;
        if (checkEngineInitialized()) {
            ret = nativeCreateAudioMixTask(mNativeRtcEngine, mixType, path, isLoop, sendVolume,
                    playback, playbackVolume, beginTimestamp, sendType);
            if (ret >= 0) {
                Trace.i(TAG, "createAudioMixTask success taskId: " + ret);
            } else {
                Trace.e(TAG, "createAudioMixTask failed: " + ret);
            }
        }

        return ret;
    }

    @Override
    public int addMixTask(long taskId) {
        Trace.i(TAG, "addMixTask taskId: " + taskId);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeAddAudioMixTask(mNativeRtcEngine, taskId);
        }

        return ret;
    }

    @Override
    public int removeMixTask(long taskId) {
        Trace.i(TAG, "removeMixTask taskId: " + taskId);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeRemoveAudioMixTask(mNativeRtcEngine, taskId);
        }

        return ret;
    }

    @Override
    public int removeMixTaskAll() {
        Trace.i(TAG, "removeMixTaskAll");
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeRemoveAudioMixTaskAll(mNativeRtcEngine);
        }

        return ret;
    }

    @Override
    public int pauseMixTask(long taskId) {
        Trace.i(TAG, "pauseMixTask taskId: " + taskId);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativePauseAudioMix(mNativeRtcEngine, taskId);
        }

        return ret;
    }

    @Override
    public int resumeMixTask(long taskId) {
        Trace.i(TAG, "resumeMixTask taskId: " + taskId);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeResumeAudioMix(mNativeRtcEngine, taskId);
        }

        return ret;
    }

    @Override
    public int seekMixTask(long taskId, long timestampMs) {
        Trace.i(TAG, "seekMixTask taskId: " + taskId + " timestampMs: " + timestampMs);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSeekAudioMix(mNativeRtcEngine, taskId, timestampMs);
        }

        return ret;
    }

    @Override
    public int getMixSendVolume(long taskId) {
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeGetTransportVolume(mNativeRtcEngine, taskId);
        }

        return ret;
    }

    @Override
    public int setMixSendVolume(long taskId, int sendVolume) {
        Trace.i(TAG, "setMixSendVolume taskId: " + taskId + " volume: " + sendVolume);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetTransportVolume(mNativeRtcEngine, taskId, sendVolume);
        }

        return ret;
    }

    @Override
    public int getMixPlayVolume(long taskId) {
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeGetLoopbackVolume(mNativeRtcEngine, taskId);
        }
        return ret;
    }

    @Override
    public int setMixPlayVolume(long taskId, int playVolume) {
        Trace.i(TAG, "setMixPlayVolume taskId: " + taskId + " volume: " + playVolume);
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeSetLoopbackVolume(mNativeRtcEngine, taskId, playVolume);
        }

        return ret;
    }

    @Override
    public long getMixDuration(long taskId) {
        if (checkEngineInitialized()) {
            return nativeGetAudioMixDuration(mNativeRtcEngine, taskId);
        }

        return -100000L;
    }

    @Override
    public long getMixCurrentTimestamp(long taskId) {
        if (checkEngineInitialized()) {
            return nativeGetAudioMixCurrentTimestamp(mNativeRtcEngine, taskId);
        }

        return -100000L;
    }

    @Override
    public int clearStats() {
        return checkEngineInitialized() ? nativeClearStats(mNativeRtcEngine) : -100000;
    }

    @Override
    public int isValidByEncodeConfig(RTCVideoEncoderConfigure videoEncoderConfigure) {
        if (videoEncoderConfigure == null) {
            return -3;
        }
        int ret = -100000;
        if (checkEngineInitialized()) {
            ret = nativeIsValidByEncodeConfig(mNativeRtcEngine, videoEncoderConfigure);
        }

        return ret;
    }

    @Override
    public int switchChannel(long uid, String token, boolean overwrite) {
        if (checkEngineInitialized()) {
            return nativeSwitchRoom(mNativeRtcEngine, uid, token, overwrite);
        }

        return -100000;
    }

    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        if (checkEngineInitialized()) {
            return nativeAdjustUserPlaybackSignalVolume(mNativeRtcEngine, uid, volume);
        }

        return -100000;
    }

    @Override
    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        return checkEngineInitialized()
                ? nativeStartAudioRecording(mNativeRtcEngine, filePath, sampleRate, quality)
                : -100000;
    }

    @Override
    public int stopAudioRecording() {
        return checkEngineInitialized() ? nativeStopAudioRecording(mNativeRtcEngine)
                : -100000;
    }

    @Override
    public int updateServerToken(String token) {
        return checkEngineInitialized() ? nativeUpdateServerToken(mNativeRtcEngine, token)
                : -100000;
    }

    @Override
    public int setPrivateParameter(String privateParameter) {
        Trace.i(TAG, "setPrivateParameter: " + privateParameter);
        return checkEngineInitialized()
                ? nativeSetPrivateParameter(mNativeRtcEngine, privateParameter)
                : -100000;
    }

    @Override
    public int reconnectBlueTooth() {
        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.reconnectBlueTooth();
            return 0;
        }
        return -100000;
    }

    @Override
    public void dealLeaveRoom(boolean allReady) {
        if (allReady) {
            if (mAudioDeviceManager != null) {
                mAudioDeviceManager.stop();
            }
            if (checkEngineInitialized()) {
                nativeFinallyLeaveRoom(mNativeRtcEngine);
            }
            AudioDeviceCompatibility.clearObserver();
        }
    }

    @Override
    public int addNTPOffsetFactor(long uid, long offset) {
        return checkEngineInitialized() ? nativeAddNTPOffsetFactor(mNativeRtcEngine, uid, offset)
                : -100000;
    }

    @Override
    public long getNTPOffset() {
        return checkEngineInitialized() ? nativeGetNTPOffset(mNativeRtcEngine) : -100000L;
    }

    @Override
    public Long[] getNTPOffsetFactors() {
        return checkEngineInitialized() ? nativeGetNTPOffsetFactors(mNativeRtcEngine) : null;
    }

    @Override
    public Long[] getRttFactors() {
        return checkEngineInitialized() ? nativeGetRttFactors(mNativeRtcEngine) : null;
    }

    @Override
    public int enableAslStream(boolean enable) {
        Trace.i(TAG, "enableAslStream: " + enable);
        return checkEngineInitialized() ? nativeEnableAslStream(mNativeRtcEngine, enable)
                : -100000;
    }

    @Override
    public int updateAslBlackLst(long uid, int opt, boolean ns) {
        Trace.i(TAG, "updateAslBlackLst, uid：" + uid + ", type: " + opt + ", remove: " + ns);
        return checkEngineInitialized() ? nativeUpdateAslBlackLst(mNativeRtcEngine, uid, opt, ns)
                : -100000;
    }

    @Override
    public int setAudioSubscribeOnlyBy(long[] uidArray) {
        Trace.i(TAG, "setAudioSubscribeOnlyBy: " + Arrays.toString(uidArray));
        return checkEngineInitialized()
                ? nativeSetAudioSubscribeOnlyBy(mNativeRtcEngine, uidArray)
                : -100000;
    }

    @Override
    public int updateAudioApiConfig(RTCAudioSDKAPIConfig config) {
        return checkEngineInitialized() ? nativeUpdateAudioApiConfig(mNativeRtcEngine, config)
                : -100000;
    }

    @Override
    public int updateNeedAudioRecordFlag(boolean flag) {
        Trace.i(TAG, "updateNeedAudioRecordFlag: " + flag);
        return checkEngineInitialized() ? nativeUpdateNeedAudioRecordFlag(mNativeRtcEngine, flag)
                : -100000;
    }

    @Override
    public int queryAudioMaxBitrate(int channels, int streamType, int profile) {
        return checkEngineInitialized()
                ? nativeGetCurrentAudioMaxBitrate(mNativeRtcEngine, channels, streamType, profile)
                : -100000;
    }

    @Override
    public int sendSEIMsg(String sei, boolean ifLocalFirstSend) {
        return checkEngineInitialized()
                ? nativeSendSEIMsg(mNativeRtcEngine, sei, ifLocalFirstSend)
                : -100000;
    }

    @Override
    public void onAudioDeviceChanged(int currentDevice,
        Set<Integer> availableDevice, boolean isBluetoothReady) {
        if (mAudioDeviceObserver != null) {
            mAudioDeviceObserver.onAudioDeviceChanged(currentDevice, availableDevice,
                isBluetoothReady);
        }
    }

    @Override
    public void onVolumeChange(int type, int volume) {
        if (mAudioDeviceObserver != null) {
            mAudioDeviceObserver.onVolumeChange(type, volume);
        }
    }

    @Override
    public void onAudioModeChange(int mode) {
        if (mAudioDeviceObserver != null) {
            mAudioDeviceObserver.onAudioModeChange(mode);
        }
    }

    @Override
    public void onCameraError(String message) {
        Trace.e(TAG, "onCameraError: " + message);
        if (mSink != null) {
            mSink.onVideoDeviceStageChange("video-default", 1, 5);
        }
    }

    @Override
    public void onCameraDisconnected() {
        Trace.e(TAG, "onCameraDisconnected");
        if (mSink != null) {
            mSink.onVideoDeviceStageChange("video-default", 1, 3);
        }
    }

    @Override
    public void onCameraFreezed(String errorDescription) {
        Trace.e(TAG, "onCameraFreezed: " + errorDescription);
        if (mSink != null) {
            mSink.onVideoDeviceStageChange("video-default", 1, 4);
        }
    }

    @Override
    public void onCameraOpening(String cameraName) {
        Trace.i(TAG, "onCameraOpening: " + cameraName);
    }

    @Override
    public void onFirstFrameAvailable() {
        Trace.i(TAG, "onCameraFirstFrameAvailable");
        if (mSink != null) {
            mSink.onVideoDeviceStageChange("video-default", 1, 1);
        }
    }

    @Override
    public void onCameraClosed() {
        Trace.i(TAG, "onCameraClosed");
        if (mSink != null) {
            mSink.onVideoDeviceStageChange("video-default", 1, 2);
        }
    }

    @Override
    public void onWebRtcAudioRecordInitError(String errorMessage) {
        Trace.e(TAG, "onAudioRecordInitError: " + errorMessage);
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", 1, 3);
            mSink.onAudioDeviceErr("audio-default", 1, 11, 40631, errorMessage);
        }
    }

    @Override
    public void onWebRtcAudioRecordStartError(WebRtcAudioRecord.AudioRecordStartErrorCode errorCode,
            String errorMessage) {
        Trace.e(TAG, "onAudioRecordStartError: " + errorMessage + " errorCode: " + errorCode);
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", 1, 4);
            mSink.onAudioDeviceErr("audio-default", 1, 11, 40632, errorMessage);
        }
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        Trace.e(TAG, "onAudioRecordError: " + errorMessage);
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", 1, 5);
            mSink.onAudioDeviceErr("audio-default", 1, 11, 40633, errorMessage);
        }
    }

    @Override
    public void onWebRtcAudioRecordOpened() {
        Trace.i(TAG, "onWebRtcAudioRecordOpened");
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", 1, 1);
        }
    }

    @Override
    public void onWebRtcAudioRecordClosed() {
        Trace.i(TAG, "onWebRtcAudioRecordClosed");
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", 1, 2);
        }
    }

    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
        Trace.e(TAG, "onAudioTrackInitError: " + errorMessage);
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", 2, 3);
            mSink.onAudioDeviceErr("audio-default", 2, 11, 40621, errorMessage);
        }
    }

    @Override
    public void onWebRtcAudioTrackStartError(WebRtcAudioTrack.AudioTrackStartErrorCode errorCode,
            String errorMessage) {
        Trace.e(TAG, "onAudioTrackStartError: " + errorMessage + " errorCode: " + errorCode);
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", 2, 4);
            mSink.onAudioDeviceErr("audio-default", 2, 11, 40622, errorMessage);
        }
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        Trace.e(TAG, "onAudioTrackError: " + errorMessage);
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", 2, 5);
            mSink.onAudioDeviceErr("audio-default", 2, 11, 40623, errorMessage);
        }
    }

    @Override
    public void onWebRtcAudioTrackOpened() {
        Trace.i(TAG, "onWebRtcAudioTrackOpened");
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", 2, 1);
        }
    }

    @Override
    public void onWebRtcAudioTrackClosed() {
        Trace.i(TAG, "onWebRtcAudioTrackClosed");
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", 2, 2);
        }
    }

    private void createTrace(String path, int logLevel) {
        // Creates the log path, starts the trace, sets its level filter and file, and records that
        // this engine owns the trace.
        FileUtil.createFilePath(null, path);
        Trace.CreateTrace();
        Trace.setTraceFilter(Trace.LavaLevelToTraceLevel(logLevel));
        Trace.setTraceFile(path, false);
        mIsTraceCreated = true;
    }

    private boolean checkEngineInitialized() {
        // Logs an error on each failed check, so calls made without an engine leave a trace line.
        if (mNativeRtcEngine == 0) {
            Trace.e(TAG, "lavaRtc engine not created");
            return false;
        }
        return true;
    }

    private void isNeedHardwareFactory(RTCEngineConfig config, EglBase.Context eglContext,
            boolean is1V1Mode) {
        if (config.isH265Enabled()) {
            boolean videoHwEncode = config.isVideoHwEncode();
            {
                if (videoHwEncode) {
                    CompatVideoCodecInfo enCompatInfo = new CompatVideoCodecInfo();
                    enCompatInfo.setCodecName(config.getHwEncoderName());
                    enCompatInfo.setEnYUVColorFormat(config.getHwYuvEnColorFormat());
                    enCompatInfo.setEnSurfaceColorFormat(config.getHwSurfaceEnColorFormat());
                    enCompatInfo.setEnBrAdjuster(config.getHwEncoderBrAdjuster());
                    enCompatInfo.setProfile(config.getHwProfile());
                    enCompatInfo.setLevel(config.getHwLevel());
                    enCompatInfo.setInitDropFrameCount(config.getInitHwEncoderDropFrame());
                    enCompatInfo.setKeyFrameIntervalSec(config.getHwKeyFrameIntervalSec());
                    enCompatInfo.setForceKeyFrameIntervalMs(config.getHwForceKeyFrameIntervalMs());

                    Trace.i(TAG, "HW encoder compat:{" + "codecName:" + config.getHwEncoderName()
                            + ",yuvColor:" + config.getHwYuvEnColorFormat() + ",surfaceColor:"
                            + config.getHwSurfaceEnColorFormat() + ",profile:"
                            + config.getHwProfile() + ",level:" + config.getHwLevel()
                            + ",dropFrame:" + config.getInitHwEncoderDropFrame()
                            + ",keyFrameInterval:" + config.getHwKeyFrameIntervalSec()
                            + ",forceKeyFrameInterval:" + config.getHwForceKeyFrameIntervalMs()
                            + "}");
                    // The encoder factory shares the engine's EGL context.
                    config.setEncoderFactory(new HardwareVideoEncoderFactory(eglContext,
                            enCompatInfo));
                }
            }
            boolean videoHwDecode = config.isVideoHwDecode();
            {
                if (videoHwDecode) {
                    CompatVideoCodecInfo deCompatInfo = new CompatVideoCodecInfo();
                    deCompatInfo.setCodecName(config.getHwDecoderName());
                    deCompatInfo.setDecoderColorFormat(config.getHwDeColorForamt());
                    deCompatInfo.setInitDropFrameCount(config.getInitHwDecoderDropFrame());
                    deCompatInfo.setVideoCodecTypeName(config.getDecoderTypeName());
                    deCompatInfo.vendorCompat.setMTKSetVideoTalk(config.getMTKVideoTalk());
                    Trace.i(TAG, "HW decoder compat:{" + "codecName:" + config.getHwDecoderName()
                            + ",type" + ":" + config.getDecoderTypeName() + ",color:"
                            + config.getHwDeColorForamt() + ",dropFrame:"
                            + config.getInitHwDecoderDropFrame() + ",codecType:"
                            + config.getDecoderTypeName() + "}");
                    // The decoder shares the EGL context only when texture output is requested.
                    // Otherwise it gets null and has no shared context.
                    EglBase.Context sharedContext = config.isHwDecoderUseTexture() ?
                            eglContext : null;
                    config.setDecoderFactory(new HardwareVideoDecoderFactory(sharedContext,
                            deCompatInfo));
    }
            }
        } else {
            // All three conditions must hold; for example, hardware encoding requested on a device
            // with no H.264 hardware encoder leaves the encoder factory unset.
            boolean useHwEncoder = config.isVideoHwEncode() && VideoHwHelper.hasH264HwEncoder()
                    && VideoHwHelper.isHardwareSupportedCompat(is1V1Mode, true);
            if (useHwEncoder) {
                CompatVideoCodecInfo enCompatInfo = new CompatVideoCodecInfo();
                enCompatInfo.setCodecName(config.getHwEncoderName());
                enCompatInfo.setEnYUVColorFormat(config.getHwYuvEnColorFormat());
                enCompatInfo.setEnSurfaceColorFormat(config.getHwSurfaceEnColorFormat());
                enCompatInfo.setEnBrAdjuster(config.getHwEncoderBrAdjuster());
                enCompatInfo.setProfile(config.getHwProfile());
                enCompatInfo.setLevel(config.getHwLevel());
                enCompatInfo.setInitDropFrameCount(config.getInitHwEncoderDropFrame());
                enCompatInfo.setKeyFrameIntervalSec(config.getHwKeyFrameIntervalSec());
                enCompatInfo.setForceKeyFrameIntervalMs(config.getHwForceKeyFrameIntervalMs());

                Trace.i(TAG, "HW encoder compat:{" + "codecName:" + config.getHwEncoderName() + ","
                        + "yuvColor:" + config.getHwYuvEnColorFormat() + ",surfaceColor:"
                        + config.getHwSurfaceEnColorFormat() + ",profile:" + config.getHwProfile()
                        + ",level:" + config.getHwLevel() + ",dropFrame:"
                        + config.getInitHwEncoderDropFrame() + ",keyFrameInterval:"
                        + config.getHwKeyFrameIntervalSec() + ",forceKeyFrameInterval:"
                        + config.getHwForceKeyFrameIntervalMs() + "}");

                config.setEncoderFactory(new HardwareVideoEncoderFactory(eglContext, enCompatInfo));
            }

            boolean useHwDecoder = config.isVideoHwDecode() && VideoHwHelper.hasH264HwDecoder()
                    && VideoHwHelper.isHardwareSupportedCompat(is1V1Mode, false);
            if (useHwDecoder) {
                CompatVideoCodecInfo deCompatInfo = new CompatVideoCodecInfo();
                deCompatInfo.setCodecName(config.getHwDecoderName());
                deCompatInfo.setDecoderColorFormat(config.getHwDeColorForamt());
                deCompatInfo.setInitDropFrameCount(config.getInitHwDecoderDropFrame());
                deCompatInfo.setVideoCodecTypeName(config.getDecoderTypeName());
                deCompatInfo.vendorCompat.setMTKSetVideoTalk(config.getMTKVideoTalk());
                Trace.i(TAG, "HW decoder compat:{" + "codecName:" + config.getHwDecoderName()
                        + ",type" + ":" + config.getDecoderTypeName() + ",color:"
                        + config.getHwDeColorForamt() + ",dropFrame:"
                        + config.getInitHwDecoderDropFrame() + ",codecType:"
                        + config.getDecoderTypeName() + "}");
                EglBase.Context sharedContext = config.isHwDecoderUseTexture() ? eglContext : null;
                config.setDecoderFactory(new HardwareVideoDecoderFactory(sharedContext,
                        deCompatInfo));
            }

        }

    }

    private void isNeedGPUFaceBeauty(RTCEngineConfig config) {
        // Processor type 1 turns the GPU flag off, and every other value turns it on.
        if (config.getVideoFaceBeautyProcessorType() == 1) {
            NERtcBeauty.getInstance().setIsGPUFaceBeauty(false);
        } else {
            NERtcBeauty.getInstance().setIsGPUFaceBeauty(true);
        }
    }

    private ProxyVideoRender getProxyRender(long uid, String sourceId) {
        // Get-or-create at both levels, so callers always receive a proxy. Repeated calls with the
        // same uid and source return the same object.
        HashMap<String, ProxyVideoRender> renderMap = mRenderSparseArray.get(uid);
        if (null == renderMap) {
            renderMap = new HashMap<>();
            mRenderSparseArray.put(uid, renderMap);
        }
        ProxyVideoRender proxyVideoRender = renderMap.get(sourceId);
        if (null == proxyVideoRender) {
            proxyVideoRender = new ProxyVideoRender();
            renderMap.put(sourceId, proxyVideoRender);
        }
        return proxyVideoRender;
    }

    private void removeProxyRender(long uid, String sourceId) {
        // Detaches the target and snapshot callback before dropping the proxy, then removes the
        // uid's map once it is empty. Unknown keys are ignored.
        HashMap<String, ProxyVideoRender> renderMap = mRenderSparseArray.get(uid);
        if (null != renderMap) {
            ProxyVideoRender proxyVideoRender = renderMap.get(sourceId);
            if (null != proxyVideoRender) {
                proxyVideoRender.setTarget(null);
                proxyVideoRender.setSnapShotCallback(null);
                renderMap.remove(sourceId);
            }
            if (renderMap.isEmpty()) {
                mRenderSparseArray.remove(uid);
            }
        }
    }

    private void removeAllProxyRender() {
        // Detaches every proxy's target and callback before clearing the whole registry.
        for (int i = 0, size = mRenderSparseArray.size(); i < size; i++) {
            HashMap<String, ProxyVideoRender> renderMap = mRenderSparseArray.valueAt(i);
            if (null != renderMap) {
                for (ProxyVideoRender proxyVideoRender : renderMap.values()) {
                    proxyVideoRender.setTarget(null);
                    proxyVideoRender.setSnapShotCallback(null);
                }
            }
        }
        mRenderSparseArray.clear();
    }

    private void targetProxyRender(long uid, String sourceId, IVideoRender renderTarget) {
        // Uses get-or-create, so attaching a render never fails for lack of a proxy.
        ProxyVideoRender proxyVideoRender = getProxyRender(uid, sourceId);
        proxyVideoRender.setTarget(renderTarget);
    }

    private void releaseAudioManager() {
        // The observer is cleared before the manager stops, so routing callbacks during the stop
        // reach no observer.
        mAudioDeviceObserver = null;
        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.stop();
            mAudioDeviceManager = null;
        }
    }

    private void releaseObservers() {
        // Clears the native audio frame observer. It must run while the handle is still set, which
        // dispose ensures.
        setAudioFrameFilter(null);
    }

    private void setFpsCompat(String fpsCompat){
        this.fpsCompat = fpsCompat;
    }

    private void setFpsByCompat(RTCVideoEncoderConfigure encoderConfigure, String fpsCompat){

        if (encoderConfigure == null || fpsCompat == null) {
            return;
        }

        // The lookup uses the width and height already set by setResByProfileAndCropMode.
        int fps = VideoCompatHelper.findBestFpsForCapturer(fpsCompat, encoderConfigure.getWidth(),encoderConfigure.getHeight());
        if (fps > 0){
            encoderConfigure.setMinFrameRate(fps);
            encoderConfigure.setFramerate(fps);
            Trace.i(TAG,"setFpsByCompat:"+fps);
        }

    }

    private void setAudioProfile(RTCEngineConfig mEngineConfig) {
        // Feeds the engine config's source, stream type and mode to AudioDeviceCompatibility, and
        // its sample rate and stereo flags to WebRTC.
        AudioDeviceCompatibility.updateCompat(mEngineConfig.getAudioSource(),
                mEngineConfig.getAudioStreamType(), mEngineConfig.getAudioModeType());
        updateWebRtcAudioManager(mEngineConfig.getAudioEncodeSamplerate(),
                mEngineConfig.isAudioUseStereoSender(), mEngineConfig.isAudioUseStereoReceiver());
    }

    private void updateWebRtcAudioManager(int audioSamplerate, boolean audioUseStereoSender,
            boolean audioUseStereoReceiver) {
        int defaultSampleRate = 16000;
        switch (audioSamplerate) {
            case 0:
            case 1:
                defaultSampleRate = 16000;
                break;
            case 2:
                defaultSampleRate = 48000;
                break;
            default:
                break;
        }

        WebRtcAudioUtils.setDefaultSampleRateHz(defaultSampleRate);
        WebRtcAudioManager.setStereoInput(audioUseStereoSender);
        WebRtcAudioManager.setStereoOutput(audioUseStereoReceiver);
    }

    private void enableWebrtcJavaLog() {
        // WebRTC Java log messages at LS_INFO and above are routed into Trace. Verbose, sensitive
        // and info go to Trace.i, and unmatched severities go to Trace.d.
        Logging.injectLoggable((message, severity, tag) -> {
            switch (severity) {
                case LS_VERBOSE:
                case LS_SENSITIVE:
                case LS_INFO:
                    Trace.i(tag, message);
                    break;
                case LS_WARNING:
                    Trace.w(tag, message);
                    break;
                case LS_ERROR:
                    Trace.e(tag, message);
                    break;
                default:
                    Trace.d(tag, message);
                    break;
            }
        }, Logging.Severity.LS_INFO);
    }

    private void disableWebrtcJavaLog() {
        // Removes the loggable installed by enableWebrtcJavaLog; dispose calls this.
        Logging.deleteInjectedLoggable();
    }

    private int findClosestProfile(int target) {
        // Returns the index of the profile nearest the target, with ties going to the higher one.
        // For example, 300000 lies between 230400 and 921600; the gap below is smaller, so 2 is
        // returned. Targets below the first entry give 0, and targets at or above the last give 4.
        int ret = 4;
        // pixel counts of the five profiles, smallest first
        int[] profiles = { 14400, 57600, 230400, 921600, 2457600 };
        for (int i = 0; i < profiles.length; i++) {
            if (profiles[i] <= target)
                continue;
            if (0 == i)
                ret = i;
            else {
                int fix = 0;
                int curGap = Math.abs(profiles[i] - target);
                int preGap = Math.abs(profiles[i - 1] - target);
                if (curGap <= preGap) {
                    fix = 0;
                } else {
                    fix = -1;
                }

                ret = i + fix;
            }
            break;
        }
        return ret;
    }

    /**
     * 检查 native 库
     */
    private void checkNativeLibrary() throws Error {
        // Compares the Java and native build version codes and throws Error on a mismatch, so
        // initialize stops before creating anything.
        int jVersion = ILavaRtcEngine.versionCode();
        int nVersion = NativeVersion.buildVersionCode();
        if (jVersion != nVersion) {
            throw new Error("native lib version wrong!!!");
        }
        Log.d(TAG, "check nrtc_sdk.so ok");
    }

    // native
    private native long nativeCreate(Context context, RTCEngineConfig config,
            ILavaRTCEngineSink sink);

    /**
     * Every native method except the two static ones takes the handle returned by nativeCreate as
     * its first argument.
     */
    private native int nativeDispose(long nativeRtcEngine);

    /**
     * The sink passed here and in the other video calls is a ProxyVideoRender from
     * mRenderSparseArray.
     */
    private native int nativeEnableLoopback(long nativeRtcEngine, boolean enable,
            VideoSink videoSink);

    /**
     * Receives the media projection Intent and callback from startScreenCast unchanged.
     */
    private native int nativeStartScreenCast(long nativeRtcEngine, VideoSink videoSink,
            RTCVideoEncoderConfigure configure, Intent mediaProjectionData,
            MediaProjection.Callback callback);

    private native int nativeStopScreenCast(long nativeRtcEngine);

    private native int nativeStartPreview(long nativeRtcEngine, VideoSink videoSink,
            boolean isFront, int videoProfile);

    private native int nativeSwitchCamera(long nativeRtcEngine);

    private native int nativeStopPreview(long nativeRtcEngine);

    private native int nativeJoinRoom(long nativeRtcEngine, RTCLoginParam loginParam);

    private native int nativeChangeUserRole(long nativeRtcEngine, int role);

    private native int nativeStartMediaRelay(long nativeRtcEngine,
            ArrayList<RTCMediaRelayParam> mediaRelayParams);

    private native int nativeUpdateMediaRelay(long nativeRtcEngine,
            ArrayList<RTCMediaRelayParam> mediaRelayParams);

    private native int nativeStopMediaRelay(long nativeRtcEngine);

    private native int nativeLeaveRoom(long nativeRtcEngine, int reason);

    private native int nativeReconnect(long nativeRtcEngine);

    private native int nativeStartAudio(long nativeRtcEngine, int streamType, int actionType);

    private native int nativeStopAudio(long nativeRtcEngine, int streamType, int actionType);

    private native int nativeSubscribeAudio(long nativeRtcEngine, long uid, int streamType);

    private native int nativeUnsubscribeAudio(long nativeRtcEngine, long uid, int streamType);

    private native int nativeSubscribeASLAudio(long nativeRtcEngine);

    private native int nativeUnsubscribeASLAudio(long nativeRtcEngine);

    private native int nativeMuteAudio(long nativeRtcEngine, int streamType);

    private native int nativeUnMuteAudio(long nativeRtcEngine, int streamType);

    /**
     * Receives the local "video-default" proxy as its sink.
     */
    private native int nativeStartVideo(long nativeRtcEngine, VideoSink videoSink, boolean isFront);

    private native int nativeSetVideoConfig(long nativeRtcEngine,
            RTCVideoEncoderConfigure videoEncoderConfigure);

    private native int nativeStopVideo(long nativeRtcEngine);

    /**
     * Receives the proxy for this uid and source id.
     */
    private native int nativeSubscribeVideo(long nativeRtcEngine, VideoSink videoSink, long uid,
            int videoProfile, String rid);

    private native int nativeUnsubscribeVideo(long nativeRtcEngine, long uid, String rid);

    private native int nativeMuteVideo(long nativeRtcEngine);

    private native int nativeUnMuteVideo(long nativeRtcEngine);

    private native int nativeMuteRemoteAudio(long nativeRtcEngine, long uid);

    private native int nativeUnMuteRemoteAudio(long nativeRtcEngine, long uid);

    private native int nativeMuteRemoteVideo(long nativeRtcEngine, long uid, String rid);

    private native int nativeUnMuteRemoteVideo(long nativeRtcEngine, long uid, String rid);

    private native int nativeSetStatsObserver(long nativeRtcEngine, ILavaRTCStatsObserver mObserver);

    private native int nativeSetStatsReportCallback(long nativeRtcEngine,
            ILavaRTCStatsReportCallback mObserver);

    private native int nativeStartAudioDump(long nativeRtcEngine, String dumpFilePath,
            long dumpFileSize);

    private native int nativeStopAudioDump(long nativeRtcEngine);

    private native int nativeSetLocalVoiceChangerPreset(long nativeRtcEngine, int value);

    private native int nativeSetVoiceBeautifierPreset(long nativeRtcEngine, int value);

    private native int nativeSetLocalVoicePitch(long nativeRtcEngine, double pitch);

    private native int nativeSetLocalVoiceEqualizations(long nativeRtcEngine,
            int[] equalizations);

    private native int nativeSetLocalVoiceReverb(long nativeRtcEngine, float reverbdelay,
            float reverberlybb, float reverberAir, float reverberlywet, float reverberwet,
            float reverbdrywet);

    private native int nativeSetVideoDump(long nativeRtcEngine, String dumpFilePath,
            int AvpackInterval, long packInterval, int dumpInterval);

    private native int nativeUpdateServerURL(long nativeRtcEngine, RTCServerParam param);

    private native int nativeUpdateIceServerURLs(long nativeRtcEngine, RTCIceServerParam param);

    private native int nativeUpdateSocksProxy(long nativeRtcEngine, RTCSocksProxyOptions options);

    private native int nativeSetStatsInterval(long nativeRtcEngine, int interval);

    private native int nativeSetLogStatsFrequency(long nativeRtcEngine, int frequency);

    private native int nativeSetAudioLevelCallbackInterval(long nativeRtcEngine, int intervalMS);

    private native int nativeSetVideoCropMode(long nativeRtcEngine, int mode);

    private native int nativeSetVideoColorFormat(long nativeRtcEngine, int videoColorFormat);

    private native int nativeSetEncrypt(long nativeRtcEngine, boolean enable);

    private native int nativeSetLiveStreamEnable(long nativeRtcEngine, boolean enable);

    private native int nativeSetPlayoutDeviceMute(long nativeRtcEngine, boolean mute);

    private native int nativeSetRecordDeviceMute(long nativeRtcEngine, boolean mute);

    private native int nativeSetRecordSignalVolume(long nativeRtcEngine, int volume);

    private native int nativeSetPlayoutSignalVolume(long nativeRtcEngine, int volume);

    private native int nativeSetRecordParam(long nativeRtcEngine, RTCRecordParam roomRecordParam);

    private native int nativeSetASLModeOn(long nativeRtcEngine, boolean aslModeOn);

    private native int nativeSetAecType(long nativeRtcEngine, int mode, int audioSource,
        int streamType);

    private native int nativeSetHowlingFlag(long nativeRtcEngine, boolean start);

    private native int nativeSetAgcType(long nativeRtcEngine, int type);

    private native int nativeSetNsType(long nativeRtcEngine, int type);

    private native int nativeSetAudioSource(long nativeRtcEngine, int audioSource);

    private native int nativeSetExternalAudioSource(long nativeRtcEngine, boolean enable,
            int sampleRate, int channels, int type);

    private native int nativePushExternalAudioFrame(long nativeRtcEngine, byte[] audioData, int offset,
            int lengthInByte, int sampleRate, long timestampMs, int channels);

    private native int nativeSetExternalAudioRender(long nativeRtcEngine, boolean enable,
            int sampleRate, int channels);

    /**
     * Gets the format stored by setExternalAudioRender along with the caller's buffer and length.
     */
    private native int nativePullExternalAudioFrame(long nativeRtcEngine, ByteBuffer audioData,
            int mExternalAudioSampleRate, int mExternalAudioChannels, int length);

    private native int nativeSetAudioStreamType(long nativeRtcEngine, int streamType);

    private native int nativeGetAudioProcessingParam(long nativeRtcEngine,
        RTCAudioProcessingParam param);

    private native int nativeSetAudioProcessingParam(long nativeRtcEngine,
        RTCAudioProcessingParam param);

    private native int nativeSetVideoCompatParam(long nativeRtcEngine, RTCVideoCompatParam param);

    private native int nativeSetChannelProfile(long nativeRtcEngine, int channelProfile);

    private native int nativeUpdateAudioProfile(long nativeRtcEngine, RTCAudioProfileParam param,
            String profile);

    private native int nativeSetVideoPubMode(long nativeRtcEngine, int mode);

    private native int nativeSetAudioOutputDevice(long nativeRtcEngine, int device);

    private native int nativeSetAudioFrameObserver(long nativeRtcEngine,
            ILavaRTCAudioFrameObserver observer);

    private native int nativeSetAudioProcessObserver(long nativeRtcEngine,
            ILavaAudioProcessObserver observer);

    private native int nativeSetRecordingAudioFrameParameters(long nativeRtcEngine,
            RTCAudioFrameRequestFormat audioFrameFormat);

    private native int nativeSetPlaybackAudioFrameParameters(long nativeRtcEngine,
            RTCAudioFrameRequestFormat audioFrameFormat);

    private native int nativeSetMixedAudioFrameParameters(long nativeRtcEngine,
            RTCAudioFrameRequestFormat audioFrameFormat);

    private native void nativeAuthBeautyRequest(long nativeRtcEngine,
        String beautyBundle, String lpCode, String license);

    /**
     * Returns a long: a task id on success or a negative value on failure.
     */
    private native long nativeCreateAudioMixTask(long nativeRtcEngine, int mixType, String path,
            boolean isLoop, int sendVolume, boolean playback, int playbackVolume,
            long beginTimestamp, int sendType);

    private native int nativeAddAudioMixTask(long nativeRtcEngine, long mixTaskId);

    private native int nativeRemoveAudioMixTask(long nativeRtcEngine, long mixTaskId);

    private native int nativeRemoveAudioMixTaskAll(long nativeRtcEngine);

    private native int nativePauseAudioMix(long nativeRtcEngine, long mixTaskId);

    private native int nativeResumeAudioMix(long nativeRtcEngine, long mixTaskId);

    private native int nativeSeekAudioMix(long nativeRtcEngine, long mixTaskId, long timestampMs);

    private native int nativeGetTransportVolume(long nativeRtcEngine, long mixTaskId);

    private native int nativeSetTransportVolume(long nativeRtcEngine, long mixTaskId, int sendVolume);

    private native int nativeGetLoopbackVolume(long nativeRtcEngine, long mixTaskId);

    private native int nativeSetLoopbackVolume(long nativeRtcEngine, long mixTaskId,
            int playbackVolume);

    private native long nativeGetAudioMixDuration(long nativeRtcEngine, long mixTaskId);

    private native long nativeGetAudioMixCurrentTimestamp(long nativeRtcEngine, long mixTaskId);

    private native int nativeClearStats(long nativeRtcEngine);

    /**
     * Returns an untyped object that getCamera casts to CameraVideoCapturer.
     */
    private native Object nativeGetCamera(long nativeRtcEngine);

    private native int nativeIsValidByEncodeConfig(long nativeRtcEngine,
            RTCVideoEncoderConfigure videoEncoderConfigure);

    private native int nativeSwitchRoom(long nativeRtcEngine, long uid, String token, boolean flag);

    private native int nativeAdjustUserPlaybackSignalVolume(long nativeRtcEngine, long uid,
            int volume);

    private native int nativeStartAudioRecording(long nativeRtcEngine, String filePath,
            int sampleRate, int quality);

    private native int nativeStopAudioRecording(long nativeRtcEngine);

    private native int nativeUpdateServerToken(long nativeRtcEngine, String token);

    private native int nativeSetPrivateParameter(long nativeRtcEngine, String privateParameter);

    /**
     * Static and public; it needs no engine handle.
     */
    public static native String nativeGetRTCCompatDefaultConfigParams();

    private native int nativeFinallyLeaveRoom(long nativeRtcEngine);

    private native int nativeAddNTPOffsetFactor(long nativeRtcEngine, long uid, long offset);

    private native long nativeGetNTPOffset(long nativeRtcEngine);

    private native Long[] nativeGetNTPOffsetFactors(long nativeRtcEngine);

    private native Long[] nativeGetRttFactors(long nativeRtcEngine);

    private native int nativeEnableAslStream(long nativeRtcEngine, boolean enable);

    private native int nativeUpdateAslBlackLst(long nativeRtcEngine, long uid, int opt,
            boolean ns);

    private native int nativeSetAudioSubscribeOnlyBy(long nativeRtcEngine, long[] uidArray);

    private native int nativeSetQosCompatParam(long nativeRtcEngine, RTCQosCompatParam param);

    /**
     * Fills outParam from the JSON string, and convertCompatParam treats 0 as success.
     */
    private native int nativeConvertCompatParam(long nativeRtcEngine, RTCCompatParam outParam,
            String inParam);

    private native int nativeUpdateAudioApiConfig(long nativeRtcEngine,
        RTCAudioSDKAPIConfig config);

    private native int nativeUpdateNeedAudioRecordFlag(long nativeRtcEngine, boolean flag);

    private native int nativeGetCurrentAudioMaxBitrate(long nativeRtcEngine, int channels,
            int streamType, int profile);

    private native int nativeSendSEIMsg(long nativeRtcEngine, String sei, boolean ifLocalFirstSend);

    /**
     * Static and public, and takes no engine handle.
     */
    public static native String nativeGetSha1Digest(String owt_str);
}
