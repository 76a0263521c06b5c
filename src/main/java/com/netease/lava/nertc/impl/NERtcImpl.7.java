/*
 * Adds external media input and raw frame callbacks to the engine wrapper. setExternalVideoSource
 * creates or releases an external capturer under mExternalLock. pushExternalVideoFrame converts
 * NV21/RGBA bytes, or OES/RGB textures read back on an EGL handler thread, into I420 before
 * passing them to the capturer. The audio methods switch the engine's external source and render,
 * pull rendered audio, and install wrapped observers. setVideoCallback installs a frame filter
 * that runs the user callback on a dedicated GL thread. Most public methods check mRtcEngine or
 * mStatus first, return codes such as 30005, and report their outcome through
 * PluginManager.reportApiEvent.
 */
package com.netease.lava.nertc.impl;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoCapturer;
import com.netease.lava.api.IVideoFrameFilter;
import com.netease.lava.api.LavaYuvHelper;
import com.netease.lava.api.Trace;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.nertc.impl.audio.ExternalAudioSourceConfig;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioAdapter;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioProcessAdapter;
import com.netease.lava.nertc.impl.video.RtcVideoFrame;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.device.AudioDeviceEvent;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglBase14;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.YuvConverter;
import com.netease.lava.webrtc.YuvHelper;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Receives engine, stats, audio-device, camera area-focus, network and stats-report callbacks
 * through the interfaces it implements.
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, CameraVideoCapturer.AreaFocusCallback, NetworkMonitor.NetworkObserver, ILavaRTCStatsReportCallback {
    /**
     * Local user state; its "video-default" entry supplies the publish profile, the preview
     * renderer and the started flags used by the external video path.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid; a missing uid makes subscribeRemoteSubStreamVideo return 30105.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    /**
     * Volatile because it is read on frame-pushing threads; pushes are refused when it is 5, and
     * audio restart or external render depend on whether it is 3.
     */
    private volatile int mStatus = 1;
    /**
     * Combined with mLocalFrontPreviewMirror to restore the preview mirror once the external
     * source is released.
     */
    private boolean mFrontCamera = true;
    private boolean mLocalFrontPreviewMirror = true;

    /**
     * Maps a profile to capture size and fps; profile 3 and any unknown value fall to the default
     * of 1280x720 at 30 fps, while profile 2, for example, gives 640x480 at 30.
     */
    private RtcVideoFrame getVideoFrameByProfile(int videoProfile) {
        RtcVideoFrame rtcVideoFrame = new RtcVideoFrame();

        switch (videoProfile) {
            case 0:
                rtcVideoFrame.width = 160;
                rtcVideoFrame.height = 120;
                rtcVideoFrame.fps = 15;
                break;
            case 1:
                rtcVideoFrame.width = 320;
                rtcVideoFrame.height = 240;
                rtcVideoFrame.fps = 15;
                break;
            case 2:
                rtcVideoFrame.width = 640;
                rtcVideoFrame.height = 480;
                rtcVideoFrame.fps = 30;
                break;
            case 4:
                rtcVideoFrame.width = 1920;
                rtcVideoFrame.height = 1080;
                rtcVideoFrame.fps = 30;
                break;
            default:
                rtcVideoFrame.width = 1280;
                rtcVideoFrame.height = 720;
                rtcVideoFrame.fps = 30;
                break;
        }

        return rtcVideoFrame;
    }

    /**
     * Subscribes or unsubscribes a remote user's "screen-share-default" stream, acting only when
     * the requested state differs from the stored one. An unknown uid still reaches the report
     * with 30105.
     */
    @Override
    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        Trace.i("NERtcImpl", "subscribeRemoteSubStreamVideo uid: " + uid + " subscribe: " + subscribe);
        int errorCode = 0;
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "subscribeRemoteSubStreamVideo ERR_INVALID_OPERATION");
            errorCode = 30005;
        } else {
            RtcUserInfo userInfo = mUserSparseArray.get(uid);
            if (userInfo == null) {
                errorCode = 30105;
            }
            // A null user yields a null videoInfo, so the block below is skipped and 30105 stays
            // as the result.
            RtcUserInfo.VideoInfo videoInfo = userInfo != null ? getVideoInfo(userInfo, "screen-share-default") : null;
            //仅在订阅状态变化时处理
            if (videoInfo != null && videoInfo.isVideoSubscribed != subscribe) {
                videoInfo.isVideoSubscribed = subscribe;
                // Records that the user turned the stream off explicitly, as opposed to it never
                // having been subscribed.
                videoInfo.isVideoManualUnSub = !subscribe;
                //如果需要播放视频
                if (videoInfo.isVideoSubscribed) {
                    errorCode = subscribeVideoInner(uid, videoInfo.sourceId, videoInfo.subProfile);
                } else {
                    // The engine's unsubscribe result replaces errorCode, and a NERtcVideoView is
                    // cleared so its last frame does not remain on screen.
                    errorCode = mRtcEngine.unsubscribeVideo(uid, videoInfo.sourceId);
                    if (videoInfo.videoRender instanceof NERtcVideoView) {
                        ((NERtcVideoView) videoInfo.videoRender).mVideoView.clearImage();
                    }
                }
            }
        }
        // Reported on every path, including rejected calls.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("subscribe", subscribe);
        PluginManager.reportApiEvent("subscribeRemoteSubStreamVideo", errorCode, params);
        return errorCode;
    }


    /**
     * Mirrors the last value accepted by setExternalVideoSource; it is set even when an enable
     * call finds a capturer already present.
     */
    private boolean mIsExternalVideoSource;
    private ILavaRtcEngine mRtcEngine;
    /**
     * mEglBase and mEglHandler belong to the setVideoCallback filter and are created lazily on its
     * first frame.
     */
    private EglBase mEglBase;
    private Handler mEglHandler;
    /**
     * Set only when the pusher's thread has no Looper and a dedicated GL thread is started for
     * texture conversion.
     */
    private HandlerThread mExternalGlThread;
    private Handler mExternalEglHandler;
    private EglBase mExternalEglBase;
    /**
     * I420 scratch buffer reused across NV21/RGBA pushes, sized width*height*3/2.
     */
    private byte[] mExternalI420Buffer;

    /**
     * Enabling fails with 30004 once the main video has started, but disabling is accepted at any
     * time. This method returns nothing, so callers learn the result only from the report.
     */
    @Override
    public void setExternalVideoSource(boolean enable) {
        Trace.i("NERtcImpl", "setExternalVideoSource: " + enable);
        int errorCode = 0;
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");

        if (null == mRtcEngine) {
            errorCode = 30005;
            Trace.e("NERtcImpl", "setExternalVideoSource failed sdk uninitialized !");
        } else if (enable && (videoInfo.isVideoStarted)) {
            errorCode = 30004;
            Trace.e("NERtcImpl", "setExternalVideoSource failed video already start !");
        } else {
            synchronized (mExternalLock) {
                if (enable) {
                    if (mExternalCapturer != null) {
                        Trace.e("NERtcImpl", "externalVideoSource already enabled");
                    } else {
                        createExternalCapturer();
                    }
                } else {
                    releaseExternalCapturer();
                }
                mIsExternalVideoSource = enable;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        PluginManager.reportApiEvent("setExternalVideoSource", errorCode, params);
    }

    private IVideoCapturer mExternalCapturer;

    /**
     * The capturer's initial format comes from the publish profile; clearing
     * mIsExternalVideoSourceSetFormat lets the first pushed frame replace it with its own size.
     * The nested lock is fine because Java monitors are reentrant.
     */
    private void createExternalCapturer() {
        synchronized (mExternalLock) {
            // 仅初始化一次
            if (mExternalCapturer == null) {
                mExternalCapturer = mRtcEngine.createExternalVideoCapturer();
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
                RtcVideoFrame rtcVideoFrame = getVideoFrameByProfile(videoInfo.pubProfile);
                mExternalCapturer.setFormat(rtcVideoFrame.width, rtcVideoFrame.height, rtcVideoFrame.fps);
                mIsExternalVideoSourceSetFormat = false;
                //自定义视频源的预览不做镜像
                if (videoInfo.videoRender != null) videoInfo.videoRender.setMirror(false);
            }
        }
    }

    /**
     * Drops the capturer and its scratch buffers so the next enable starts fresh, then restores
     * the preview mirror to front-camera && preview-mirror.
     */
    private void releaseExternalCapturer() {
        synchronized (mExternalLock) {
            if (mExternalCapturer != null) {
                mExternalCapturer = null;
                mRtcEngine.destroyExternalVideoCapturer();
                mIsExternalVideoSourceSetFormat = false;
                Trace.i("NERtcImpl", "destroyExternalVideoCapturer in setExternalVideoSource false");
                mExternalI420Buffer = null;
                if (mExternalEglHandler != null) {
                    // The converter and its EGL context must be released on the thread that owns
                    // them, so the release is posted there. quitSafely lets it run before a
                    // dedicated GL thread stops.
                    final YuvConverter converter = yuvConverter;
                    // The fields are cleared before the post, so a later texture push builds a new
                    // converter instead of reusing one queued for release.
                    final EglBase externalEglBase = mExternalEglBase;
                    yuvConverter = null;
                    mExternalEglBase = null;
                    mExternalEglHandler.post(() -> {
                        if (converter != null) {
                            converter.release();
                        }
                        if (externalEglBase != null) {
                            externalEglBase.release();
                        }
                    });
                    // When the handler was bound to the caller's own Looper there is no dedicated
                    // thread, and only the handler reference is dropped.
                    if (mExternalGlThread != null) {
                        mExternalGlThread.quitSafely();
                        mExternalGlThread = null;
                    }
                    mExternalEglHandler = null;
                }

                //外部视频源关闭后恢复预览窗口的镜像设置
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
                if (videoInfo.videoRender != null) {
                    videoInfo.videoRender.setMirror(mLocalFrontPreviewMirror && mFrontCamera);
                }
            }
        }
    }

    /**
     * Last config the engine accepted; equals() against it lets repeated identical calls return 0
     * without touching audio.
     */
    private ExternalAudioSourceConfig externalAudioSourceConfig;

    /**
     * 传入视频帧数据
     *
     * @param neVideoFrame 视频帧数据
     * @return true 传入成功
     */
    @Override
    public boolean pushExternalVideoFrame(NERtcVideoFrame neVideoFrame) {
        // Holds mExternalLock for the whole conversion, so releaseExternalCapturer cannot free the
        // capturer or converter mid-frame.
        synchronized (mExternalLock) {
            // Frames are dropped for audience members, before initialization or enabling, when
            // neither preview nor external video has started, or when mStatus is 5; every such
            // case returns false.
            if (isAudience() || mRtcEngine == null || mExternalCapturer == null || neVideoFrame == null ||
                    (!mUserSelf.isVideoPreview && !mUserSelf.isExternalVideoStart) || mStatus == 5) {
                return false;
            }
            // Only the first frame after create or release sets the format, using its own size and
            // the configured frame rate, or 30 when no config exists.
            if (!mIsExternalVideoSourceSetFormat) {
                int fps = 30;
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
                if (videoInfo.videoConfig != null) {
                    fps = videoInfo.videoConfig.frameRate.getValue();
                }
                mIsExternalVideoSourceSetFormat = true;
                mExternalCapturer.setFormat(neVideoFrame.width, neVideoFrame.height, fps);
            }
            // NV21 and RGBA are converted to I420, and textures are read back to I420; any other
            // format's data goes to putData unchanged.
            switch (neVideoFrame.format) {
                case NV21:
                case RGBA: {
                    if (mExternalI420Buffer == null ||
                            mExternalI420Buffer.length != (neVideoFrame.width * neVideoFrame.height * 3 / 2)) {
                        mExternalI420Buffer = new byte[neVideoFrame.width * neVideoFrame.height * 3 / 2];
                    }
                    LavaYuvHelper.nativeToI420(neVideoFrame.data, neVideoFrame.format.ordinal(), neVideoFrame.width,
                            neVideoFrame.height, mExternalI420Buffer);
                    neVideoFrame.data = mExternalI420Buffer;
                }
                break;
                case TEXTURE_OES:
                case TEXTURE_RGB: {
                    // The handler is created once. If the pushing thread has no Looper, a GL
                    // thread is started with its own pbuffer EGL context shared with the caller's.
                    // Otherwise the handler runs on the caller's Looper and uses the caller's
                    // current context.
                    if (mExternalEglHandler == null) {
                        if (Looper.myLooper() == null) {
                            HandlerThread glThread = new HandlerThread("NERtc_External_V_GLThread");
                            glThread.start();
                            mExternalGlThread = glThread;
                            mExternalEglHandler = new Handler(glThread.getLooper());
                            yuvConverter = new YuvConverter();
                            // Captured on the pushing thread before switching threads, because the
                            // new GL thread has no current context of its own.
                            EGLContext currentContext = EGL14.eglGetCurrentContext();
                            // Blocks until the shared context is current on the GL thread, so the
                            // texture read below can run there.
                            ThreadUtils.runOnThreadBlocking(mExternalEglHandler, () -> {
                                if (mExternalEglBase == null) {
                                    mExternalEglBase = EglBase.create(new EglBase14.Context(currentContext), EglBase.CONFIG_PIXEL_BUFFER);
                                    mExternalEglBase.createDummyPbufferSurface();
                                    mExternalEglBase.makeCurrent();
                                }
                            });
                        } else {
                            mExternalEglHandler = new Handler();
                            yuvConverter = new YuvConverter();
                        }
                    }
                    VideoFrame.TextureBuffer.Type textureBufferType;
                    // OES is the default; only TEXTURE_RGB selects the RGB type.
                    textureBufferType = VideoFrame.TextureBuffer.Type.OES;

                    if (neVideoFrame.format == NERtcVideoFrame.Format.TEXTURE_RGB) {
                        textureBufferType = VideoFrame.TextureBuffer.Type.RGB;
                    }

                    // toI420 uses yuvConverter on mExternalEglHandler to read the texture,
                    // applying the frame's transform matrix converted to an
                    // android.graphics.Matrix.
                    TextureBufferImpl textureBuffer = new TextureBufferImpl(neVideoFrame.width, neVideoFrame.height,
                            textureBufferType, neVideoFrame.textureId,
                            RendererCommon.convertMatrixToAndroidGraphicsMatrix(neVideoFrame.transformMatrix),
                            mExternalEglHandler, yuvConverter, null);
                    VideoFrame.I420Buffer i420Buffer = textureBuffer.toI420();
                    // The direct buffer is reused while the size stays the same; 1280x720, for
                    // example, needs 1382400 bytes.
                    if (byteBuffer == null || byteBuffer.limit() != textureBuffer.getWidth() * textureBuffer.getHeight() * 3 / 2) {
                        byteBuffer = ByteBuffer.allocateDirect(textureBuffer.getWidth() * textureBuffer.getHeight() * 3 / 2);
                    }
                    // Rewinds the buffer so each copy writes from the start.
                    byteBuffer.position(0);
                    YuvHelper.I420Copy(i420Buffer.getDataY(), i420Buffer.getStrideY(),
                            i420Buffer.getDataU(), i420Buffer.getStrideU(),
                            i420Buffer.getDataV(), i420Buffer.getStrideV(),
                            byteBuffer, neVideoFrame.width, neVideoFrame.height);
                    neVideoFrame.data = byteBuffer.array();

                    // Both buffers are released after the copy because the pixels now live in
                    // byteBuffer.
                    i420Buffer.release();
                    textureBuffer.release();
                }
                break;
                default:
                    break;
            }
            // Succeeds only when the capturer's putData returns 0.
            return mExternalCapturer.putData(neVideoFrame.data, neVideoFrame.width,
                    neVideoFrame.height, neVideoFrame.rotation) == 0;
        }
    }

    /**
     * Reconfigures the engine's external audio input, returning 0 immediately when the config
     * equals the last applied one. If local audio is running while mStatus is 3, it is stopped
     * before the engine call and started again afterward. The restart happens even when the engine
     * call fails.
     */
    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        Trace.i("NERtcImpl", "setExternalAudioSource enable: " + enable +
                " sampleRate:" + sampleRate +
                " channel:" + channels);

        ExternalAudioSourceConfig externalAudioSourceConfig =
                new ExternalAudioSourceConfig(enable, sampleRate, channels);
        int ret = 0;
        boolean needRestartAudio = false;
        if (mRtcEngine == null) {
            ret = 30005;
            Trace.w("NERtcImpl", "setExternalAudioSource  status error");
        } else if (externalAudioSourceConfig.equals(this.externalAudioSourceConfig)) {
            ret = 0;
            Trace.w("NERtcImpl", "setExternalAudioSource ，already set , enabled: " + enable);
        } else {
            RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
            if (mStatus == 3 && audioInfo.isAudioStarted) {
                //如果音频已经开启了，需要先停止再开启
                stopLocalAudioInternal(0, "setExternalAudioSource");
                needRestartAudio = true;
            }

            ret = engineCodeToRtcCode(mRtcEngine.setExternalAudioSource(enable, sampleRate, channels, 0));
            if (ret == 0) {
                // The config is stored and the input-device change reported only on success;
                // disabling reports reportAudioInputDevice as the device.
                this.externalAudioSourceConfig = externalAudioSourceConfig;
                PluginManager.reportEvent(new AudioDeviceEvent(0, "InputDeviceChange",
                        enable ? "NERtcExternalAudioSource" : reportAudioInputDevice));
            }

            //如果之前停止过本地音频，需要后启动音频
            if (needRestartAudio) {
                startLocalAudioInternal(0, "setExternalAudioSource");
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        params.put("channels", channels);
        params.put("sampleRate", sampleRate);
        params.put("restart", needRestartAudio);
        PluginManager.reportApiEvent("setExternalAudioSource", ret, params);
        return ret;
    }

    /**
     * Forwards to the shared internal push with 0 as the second argument.
     */
    @Override
    public int pushExternalAudioFrame(NERtcAudioExternalFrame frame) {
        return pushExternalAudioFrameInternal(frame, 0);
    }

    /**
     * Only allowed before mStatus reaches 3; rejected calls return 30005 without a report. The
     * device change is judged on the raw engine code, which is translated afterward.
     */
    @Override
    public int setExternalAudioRender(boolean enable, int sampleRate, int channels) {
        Trace.i("NERtcImpl", "setExternalAudioRender enable: " + enable +
                " sampleRate:" + sampleRate + " channels:" + channels);
        int ret;
        if (mRtcEngine != null && mStatus != 3) {
            ret = mRtcEngine.setExternalAudioRender(enable, sampleRate, channels);
            if (ret == 0) {
                PluginManager.reportEvent(new AudioDeviceEvent(1, "OutputDeviceChange",
                        enable ? "NERtcExternalAudioRender" : reportAudioOutputDevice));
            }
        } else {
            Trace.e("NERtcImpl", "setExternalAudioRender  ERR_INVALID_OPERATION");
            return 30005;
        }
        ret = engineCodeToRtcCode(ret);
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enable);
        params.put("channels", channels);
        params.put("sampleRate", sampleRate);
        PluginManager.reportApiEvent("setExternalAudioRender", ret, params);
        return ret;
    }

    /**
     * The call is counted before any check, so rejected calls are counted as well. The buffer is
     * checked before the status: a null buffer, a capacity below length or a heap buffer returns
     * 30003. Nothing is reported through PluginManager.
     */
    @Override
    public int pullExternalAudioFrame(ByteBuffer data, int length) {
        ApiCounter.addCount(ApiCounter.INDEX_pullExternalAudioFrame);
        if (data == null || data.capacity() < length) {
            Trace.e("NERtcImpl", "pullExternalAudioFrame ILLEGAL_ARGUMENT buffer: " + (data == null ? "null" : data.capacity()) + " len: " + length);
            return 30003;
        }
        if (!data.isDirect()) {
            Trace.e("NERtcImpl", "pullExternalAudioFrame ILLEGAL_ARGUMENT buffer must directBuffer !");
            return 30003;
        }
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "pullExternalAudioFrame ERR_INVALID_OPERATION");
            return 30005;
        }
        return engineCodeToRtcCode(mRtcEngine.pullExternalAudioFrame(data, length));
    }

    /**
     * Passing null removes the filter. Otherwise the filter copies each frame into one reused
     * NERtcVideoFrame and runs the callback on the GL thread. When the callback returns true, the
     * possibly modified frame is wrapped back for the engine; when it returns false, null is
     * returned.
     */
    @Override
    public void setVideoCallback(NERtcVideoCallback videoCallback, boolean forceI420) {
        Trace.i("NERtcImpl", "setVideoCallback: " + videoCallback);
        int ret = 0;
        if (mRtcEngine == null) {
            ret = 30005;
        } else if (videoCallback == null) {
            mRtcEngine.setVideoFrameFilter(null);
        } else {
            mRtcEngine.setVideoFrameFilter(new IVideoFrameFilter() {
                NERtcVideoFrame rtcVideoFrame = null;
                VideoFrame filterdFrame = null;

                @Override
                public VideoFrame onVideoFrameFilter(VideoFrame frame) {
                    if (mEglHandler == null) {
                        HandlerThread glThread = new HandlerThread("NERtcGLThread");
                        glThread.start();
                        mEglHandler = new Handler(glThread.getLooper());
                    }
                    if (rtcVideoFrame == null) {
                        rtcVideoFrame = new NERtcVideoFrame();
                    }
                    rtcVideoFrame.width = frame.getBuffer().getWidth();
                    rtcVideoFrame.height = frame.getBuffer().getHeight();
                    rtcVideoFrame.rotation = frame.getRotation();
                    rtcVideoFrame.timeStamp = frame.getTimestampNs();

                    // The data array only grows; for example, 640x480 needs at least 460800 bytes.
                    int minDataSize = rtcVideoFrame.width * rtcVideoFrame.height * 3 / 2;
                    if (rtcVideoFrame.data == null || rtcVideoFrame.data.length < minDataSize) {
                        rtcVideoFrame.data = new byte[minDataSize];
                    }
                    // The helper may return another frame object, which then becomes the cached
                    // one, or null, which makes the filter return null.
                    rtcVideoFrame = VideoFrameUtils.getNeRTCVideoFrame(frame,
                            forceI420, rtcVideoFrame);
                    if (rtcVideoFrame == null) return null;
                    // Blocking keeps filterdFrame set before it is returned; the pbuffer context
                    // shares the engine's EGL context so the callback can use its textures.
                    ThreadUtils.runOnThreadBlocking(mEglHandler, () -> {
                        if (mEglBase == null) {
                            mEglBase = EglBase.create(
                                    mRtcEngine.getEglSharedContext(),
                                    EglBase.CONFIG_PIXEL_BUFFER);
                            mEglBase.createDummyPbufferSurface();
                            mEglBase.makeCurrent();
                        }
                        boolean release = videoCallback.onVideoCallback(rtcVideoFrame);
                        if (release) {
                            // Waits for GL commands issued by the callback to finish before the
                            // frame is wrapped back for the engine.
                            GLES20.glFinish();
                            filterdFrame = VideoFrameUtils.getWebRtcVideoFrame(rtcVideoFrame, frame);
                        } else {
                            filterdFrame = null;
                        }
                    });
                    return filterdFrame;
                }
            });
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("callback", hashCodeStr(videoCallback));
        PluginManager.reportApiEvent("setVideoCallback", ret, params);
    }

    /**
     * Converter and direct buffer for the texture push path; they are guarded by mExternalLock and
     * freed in releaseExternalCapturer.
     */
    private YuvConverter yuvConverter;
    private ByteBuffer byteBuffer;

    /**
     * Guards the external capturer, its format flag and conversion state between
     * setExternalVideoSource, pushes and release.
     */
    private final Object mExternalLock = new Object();
    private boolean mIsExternalVideoSourceSetFormat = false;


    /**
     * Used as the device name reported when external input or render is turned off.
     */
    private String reportAudioInputDevice = null;
    private String reportAudioOutputDevice = null;

    /**
     * Wraps the observer with NERtcLavaAudioAdapter before handing it to the engine and keeps the
     * wrapper in a field; null clears both the field and the engine filter.
     */
    @Override
    public int setAudioFrameObserver(final NERtcAudioFrameObserver audioObserver) {
        Trace.i("NERtcImpl", "setAudioFrameObserver: " + audioObserver);
        int errorCode = 0;

        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setAudioFrameObserver failed sdk uninitialized");
            errorCode = 30005;
        } else {
            int ret;
            if (audioObserver == null) {
                mAudioFrameObserver = null;
                ret = mRtcEngine.setAudioFrameFilter(null);
            } else {
                mAudioFrameObserver = NERtcLavaAudioAdapter.wrapObserver(audioObserver);
                ret = mRtcEngine.setAudioFrameFilter(mAudioFrameObserver);
            }
            errorCode = engineCodeToRtcCode(ret);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("observer", hashCodeStr(audioObserver));
        PluginManager.reportApiEvent("setAudioFrameObserver", errorCode, params);

        return errorCode;
    }

    /**
     * Same pattern as setAudioFrameObserver, but the result is not reported through PluginManager.
     */
    @Override
    public int setAudioProcessObserver(NERtcAudioProcessObserver audioProcessObserver) {
        Trace.i("NERtcImpl", "setAudioProcessObserver: " + audioProcessObserver);
        int errorCode = 0;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setAudioProcessObserver failed sdk uninitialized");
            errorCode = 30005;
        } else {
            int ret;
            if (audioProcessObserver == null) {
                mAudioProcessObserver = null;
                ret = mRtcEngine.setAudioProcessObserver(null);
            } else {
                mAudioProcessObserver = NERtcLavaAudioProcessAdapter.
                        wrapAudioProcessObserver(audioProcessObserver);
                ret = mRtcEngine.setAudioProcessObserver(mAudioProcessObserver);
            }
            errorCode = engineCodeToRtcCode(ret);
        }

        return errorCode;
    }

    /**
     * Holds the wrapper given to the engine, replaced or cleared on each setAudioFrameObserver
     * call.
     */
    private NERtcLavaAudioAdapter.NERtcAudioFrameWrapper mAudioFrameObserver;

    /**
     * Holds the process-observer wrapper given to the engine, cleared when null is passed.
     */
    private NERtcLavaAudioProcessAdapter.NERtcAudioProcessObserverWrapper mAudioProcessObserver;
}
