/*
 * Implements the local and remote video, SEI and camera controls of the SDK facade on top of the
 * underlying engine. Public calls check the channel status and the engine, update cached flags on
 * the local user's RtcUserInfo (mUserSelf) or on a remote user looked up in mUserSparseArray by
 * uid, and then call the engine. When the engine cannot act yet, the intent is stored instead: for
 * example, a mute flag set before video starts is applied later by tryMuteVideoInternal. Paired
 * start/stop internal helpers wrap the engine calls and commit a function event tagged with a
 * reason string, and most public entry points report their result through PluginManager.
 */
package com.netease.lava.nertc.impl;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoCapturer;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.device.AudioErrorCodeEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.HashMap;

/**
 * 网易云音视频通话底层接口的实现
 */
public class NERtcImpl extends NERtcEx
        implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver,
        NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {
    // 摄像头参数
    private RtcCameraParam mCameraParam;

    // 本地用户
    private RtcUserInfo mUserSelf = new RtcUserInfo();

    // 远端用户
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    // 音视频引擎
    private ILavaRtcEngine mRtcEngine;

    // ====== 参数设置 ======
    // 外部视频源
    private boolean mIsExternalVideoSource;
    /**
     * When non-null, switchCamera returns early without touching the engine camera.
     */
    private IVideoCapturer mExternalCapturer;

    /**
     * 频道状态
     */
    private volatile int mStatus = 1;

    /**
     * 摄像头状态
     */
    private boolean mFrontCamera = true;
    /**
     * The local render is mirrored only when this is true and the front camera is active; see the
     * end of switchCamera.
     */
    private boolean mLocalFrontPreviewMirror = true;
    /**
     * Holds the last value passed to enableLocalVideo, even when the engine was not started at
     * that time.
     */
    private boolean mAutoStartVideo = false;

    /**
     * 是否开启双流
     */
    private boolean mEnableDualStream = true;

    /**
     * 频道模式
     */
    private int mChannelProfile = 0;

    /**
     * 当前本地用户是否是 fail over
     */
    private volatile boolean mFailOverLeave = false;

    /**
     * 加入房间时，传入的参数
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam() ;

    /**
     * Records the request, then starts or stops capture only when the status is 3 and an engine
     * exists; otherwise it returns 0 without engine work. For example, enableLocalVideo(true)
     * before joining returns 0 and leaves capture off. Every path reports the result with the
     * enable flag.
     */
    @Override
    public int enableLocalVideo(boolean enable) {
        Trace.i("NERtcImpl", "enableLocalVideo: " + enable + " , role : " + rtcLoginParam.getUserRole());
        mAutoStartVideo = enable;
        int ret = 0;
        // 3: 已加入房间
        if (mStatus == 3 && mRtcEngine != null){
            if (enable) {
                ret = startLocalVideo();
            } else {
                ret = stopLocalVideo();
            }
        }
        HashMap<String, Object> map = new HashMap<String, Object>() ;
        map.put("enable" , enable) ;
        PluginManager.reportApiEvent("enableLocalVideo" , ret , map);
        return ret ;
    }

    /**
     * 获取视频编码属性
     */
    private RTCVideoEncoderConfigure getVideoEncodeConfigure() {
        // Builds encoder settings from the local "video-default" info. Without a videoConfig, only
        // the profile is set and every other field keeps the default of RTCVideoEncoderConfigure.
        RTCVideoEncoderConfigure config = new RTCVideoEncoderConfigure();
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        config.setProfile(videoInfo.pubProfile);
        if (videoInfo.videoConfig != null) {
            config.setWidth(videoInfo.videoConfig.width);
            config.setHeight(videoInfo.videoConfig.height);
            config.setFramerate(videoInfo.videoConfig.frameRate.getValue());
            config.setMinFrameRate(videoInfo.videoConfig.minFramerate);
            config.setBitrate(videoInfo.videoConfig.bitrate);
            config.setMinBitrate(videoInfo.videoConfig.minBitrate);
            // Simulcast follows the dual-stream switch, so the encoder produces the extra stream
            // only while mEnableDualStream is true.
            config.setSimulcast(mEnableDualStream);

            // Maps the preference to an engine value: maintain-framerate gives 1, maintain-quality
            // gives 2, and unknown preferences give 3. The default preference depends on
            // mChannelProfile: profile 1 gives 2, profile 0 gives 3, and any other profile leaves
            // degradation unset.
            switch (videoInfo.videoConfig.degradationPrefer) {
                case DEGRADATION_MAINTAIN_FRAMERATE:
                    config.setDegradation(1);
                    break;
                case DEGRADATION_MAINTAIN_QUALITY:
                    config.setDegradation(2);
                    break;
                case DEGRADATION_DEFAULT:
                    // 按频道模式选择降级策略
                    if (mChannelProfile == 1) {
                        config.setDegradation(2);
                    } else if (mChannelProfile == 0) {
                        config.setDegradation(3);
                    }
                    break;
                default:
                    config.setDegradation(3);
                    break;
            }
            config.setVideoCropMode(videoInfo.videoConfig.videoCropMode);
            // Mirror and orientation are sent as enum ordinals, so reordering those enum constants
            // changes the values the engine receives.
            config.setMirrorMode(videoInfo.videoConfig.mirrorMode.ordinal());
            config.setOrientationMode(videoInfo.videoConfig.orientationMode.ordinal());
        }

        return config;
    }

    /**
     * Non-positive minimum frame rate, bitrate and minimum bitrate are clamped to 0; for example,
     * a bitrate of -1 becomes 0. Simulcast is always off for screen sharing, and the content
     * preference is passed as its ordinal.
     */
    private RTCVideoEncoderConfigure getScreenEncoderConfigure(NERtcScreenConfig config) {
        RTCVideoEncoderConfigure configure = new RTCVideoEncoderConfigure();

        configure.setProfile(config.videoProfile);
        configure.setFramerate(config.frameRate.getValue());
        configure.setMinFrameRate(config.minFramerate > 0 ? config.minFramerate : 0);
        configure.setBitrate(config.bitrate > 0 ? config.bitrate : 0);
        configure.setMinBitrate(config.minBitrate > 0 ? config.minBitrate : 0);
        configure.setSimulcast(false);
        configure.setSubPrefer(config.contentPrefer.ordinal());

        return configure;
    }

    // ======引擎操作======
    private int startLocalVideo() {
        // Returns 30005 without an engine. It returns 0 with no action when video is already
        // started or the user is an audience.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        Trace.i("NERtcImpl", "startLocalVideo profile: " + videoInfo.pubProfile + " frontCamera: " + mFrontCamera);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "startLocalVideo failed rtcEngine is null");
            return 30005;
        }
        // 避免重复启动
        if (videoInfo.isVideoStarted) {
            Trace.w("NERtcImpl", "startLocalVideo cancel because has already startVideo");
            return 0;
        }
        // 观众不允许采集
        if (isAudience()) {
            Trace.w("NERtcImpl", "startLocalVideo cancel because is audience");
            return 0;
        }
        int ret = 0;

        // In status 5 or during a fail-over leave, nothing is started: isVideoStarted is set to
        // true so that the start is cached.
        if (mStatus != 5 && !mFailOverLeave) {
            if (mUserSelf.isVideoPreview) {
                // An active preview is stopped and its flag cleared before capture starts, so the
                // preview flag does not stay set once capture runs.
                mRtcEngine.stopPreview();
                mUserSelf.isVideoPreview = false;
            }
            ret = startLocalVideoInternal("startLocalVideo");
            // The started flag reflects only the engine result; on failure, error 50001 is raised
            // with the flag left false.
            videoInfo.isVideoStarted = ret == 0;
            if (videoInfo.isVideoStarted) {
                Trace.i("NERtcImpl", "startLocalVideo success");
            } else {
                Trace.e("NERtcImpl", "startLocalVideo failed");
                onError(50001, true);
            }
            // Runs whether or not the start succeeded, to apply a mute requested through
            // muteLocalVideoStream before video was started.
            tryMuteVideoInternal();
        }else{
            Trace.w("NERtcImpl", "startLocalVideo but is fail over so cache it!");
            videoInfo.isVideoStarted = true;
        }

        // The raw engine code is converted here, while the internal helper returns it unconverted.
        return engineCodeToRtcCode(ret);
    }

    /**
     * Returns -1 without an engine and 403 for an audience. On the normal path it binds the local
     * render before startVideo, so frames have a target as soon as capture begins.
     */
    private int startLocalVideoInternal(String reason) {
        if (mRtcEngine == null) {
            return -1;
        }
        // 观众不允许采集
        if (isAudience()) {
            Trace.w("NERtcImpl", "startLocalVideoInternal cancel because is audience");
            return 403;
        }
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");

        initRender(mUserSelf.userId, videoInfo.videoRender, videoInfo.videoType);
        mRtcEngine.setLocalVideoRender(videoInfo.videoRender);

        if (mIsExternalVideoSource) {
            // In external-source mode, the external capturer must exist before startVideo is
            // called.
            createExternalCapturer();
        }

        int ret = mRtcEngine.startVideo(mFrontCamera);
        if (ret == 0) {
            // After a successful start, records which source is running. Saved camera parameters
            // are restored only for the camera source.
            mUserSelf.isExternalVideoStart = mIsExternalVideoSource;
            if (!mIsExternalVideoSource) {
                recoverCameraParam();
            }
        }

        // Committed whatever the result, with the profile, the engine code and the caller's
        // reason.
        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, true,
                "pubProfile: " + videoInfo.pubProfile + " , pubRet: " + ret + " , reason:" + reason);

        return ret;
    }

    /**
     * Returns 30005 without an engine, and 0 with no engine call when video is not marked started.
     */
    private int stopLocalVideo() {
        Trace.i("NERtcImpl", "stopLocalVideo");
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "stopLocalVideo failed rtcEngine is null");
            return 30005;
        }
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        if (videoInfo.isVideoStarted) {
            // The flag is cleared before stopping, so it stays false even if the engine stop
            // fails.
            videoInfo.isVideoStarted = false;
            return engineCodeToRtcCode(stopLocalVideoInternal("stopLocalVideo"));
        }
        return 0;
    }

    private int stopLocalVideoInternal(String reason) {
        if (mRtcEngine == null) {
            return -1;
        }
        // The external capturer is released before the engine stops video, reversing the order
        // used at start.
        if (mIsExternalVideoSource) {
            releaseExternalCapturer();
        }
        int ret = mRtcEngine.stopVideo();
        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, false, "ret: " + ret + " , reason: " + reason);
        return ret;
    }

    /**
     * Calls muteVideo only when a mute is cached on the local video info; otherwise it returns 0.
     * It returns -1 without an engine.
     */
    private int tryMuteVideoInternal() {
        if (mRtcEngine == null) {
            return -1;
        }
        int ret = 0;
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        if (videoInfo.isVideoMuted) {
            ret = mRtcEngine.muteVideo();
            Trace.i("NERtcImpl", "muteVideo , ret : " + ret);
        }
        return ret;
    }

    /**
     * Returns -1 without an engine and 403 for an audience. Audio type 0 is logged as main audio,
     * and any other type is logged as pub/sub audio.
     */
    private int startLocalAudioInternal(int audioType, String reason) {
        if (mRtcEngine == null) {
            return -1;
        }
        // 观众不允许采集
        if (isAudience()) {
            Trace.w("NERtcImpl", "startLocalAudioInternal err because is audience , type:" + audioType);
            return 403;
        }

        // The record flag is refreshed before starting here, whereas the stop path refreshes it
        // after stopping.
        updateAudioRecordFlag();

        int ret = mRtcEngine.startAudio(audioType, 4);
        if (ret != 0) {
            Trace.e("NERtcImpl", "startLocalAudio failed , ret : " + ret + ", type:" + audioType);
        }

        // -11: 没有录音权限
        if (ret == -11) {
            // The permission failure is both reported as an audio error event and raised through
            // onError with code 40000.
            PluginManager.reportEvent(new AudioErrorCodeEvent(40000, "start audio but no permission"));
            onError(40000, false);
        }

        FunctionEvent.commit(audioType == 0 ? FunctionEvent.FUNCTION_AUDIO : FunctionEvent.FUNCTION_PUB_SUB_AUDIO, true, "ret: " + ret + " , reason: " + reason);

        return ret;
    }

    private int stopLocalAudioInternal(int audioType, String reason) {
        if (mRtcEngine == null) {
            return -1;
        }
        // Uses the same second argument, 4, as startAudio, so starts and stops here apply to the
        // same caller kind.
        int ret = mRtcEngine.stopAudio(audioType, 4);
        updateAudioRecordFlag();

        FunctionEvent.commit(
                audioType == 0 ? FunctionEvent.FUNCTION_AUDIO : FunctionEvent.FUNCTION_PUB_SUB_AUDIO, false,
                "ret: " + ret + " , reason: " + reason);
        return ret;
    }

    // 混音任务需要发送到主音频流时，启动音频
    private void startAudioForMixerInternal(RtcAudioTask task) {
        // Acts only for a non-null task that sends into audio type 0, and uses 8 as the second
        // argument where local audio uses 4.
        if (task != null && mRtcEngine != null && task.sendEnabled && task.sendWitchAudioType == 0) {
            mRtcEngine.startAudio(0, 8);
        }
    }

    // 混音任务发送到主音频流时，停止音频
    private void stopAudioForMixerInternal(RtcAudioTask task) {
        // The same conditions as the mixer start, so start and stop calls for a given task stay
        // paired.
        if (task != null && mRtcEngine != null && task.sendEnabled && task.sendWitchAudioType == 0) {
            mRtcEngine.stopAudio(0, 8);
        }
    }

    /**
     * Audio counterpart of tryMuteVideoInternal: it applies a cached mute for the given audio
     * type, returns 0 when none is cached, and returns -1 without an engine.
     */
    private int tryMuteAudioInternal(int audioType) {
        if (mRtcEngine == null) {
            return -1;
        }
        int ret = 0;
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, audioType);
        if (audioInfo.isAudioMuted) {
            ret = mRtcEngine.muteAudio(audioType);
            Trace.i("NERtcImpl", "muteAudio , ret : " + ret + " , type: " + audioType);
        }
        return ret;
    }

    /**
     * Returns -1 without an engine, -3 if the config, intent or callback is null, and 403 for an
     * audience. It uses the "screen-share-default" video info rather than the camera one.
     */
    private int startLocalScreenInternal(NERtcScreenConfig screenConfig, Intent mediaProjectionResultData, MediaProjection.Callback callback, String reason) {
        if (mRtcEngine == null) {
            return -1;
        }
        if (screenConfig == null || mediaProjectionResultData == null || callback == null) {
            Trace.e("NERtcImpl", "startLocalScreenInternal failed , kErrorInvalidParam ");
            return -3;
        }
        // 观众不允许采集
        if (isAudience()) {
            Trace.w("NERtcImpl", "startLocalScreenInternal cancel because is audience");
            return 403;
        }
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "screen-share-default");

        initRender(mUserSelf.userId, videoInfo.videoRender, videoInfo.videoType);
        mRtcEngine.setScreenCastRender(videoInfo.videoRender);

        int ret = mRtcEngine.startScreenCast(getScreenEncoderConfigure(screenConfig), mediaProjectionResultData, callback);

        // On success, the screen-share info stores its profile as both the max and published
        // profile and keeps the config, intent and callback. The encoder is also switched to
        // screen-cast mode.
        if (ret == 0) {
            HardwareVideoEncoder.setScreenCast(true);
            videoInfo.isVideoStarted = true;
            videoInfo.maxProfile = screenConfig.videoProfile;
            videoInfo.pubProfile = screenConfig.videoProfile;
            videoInfo.screenConfig = screenConfig;
            videoInfo.screenIntent = mediaProjectionResultData;
            videoInfo.screenCallback = callback;
            Trace.i("NERtcImpl", "startLocalScreenInternal success");
        } else {
            Trace.e("NERtcImpl", "startLocalScreenInternal failed");
        }

        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, true,
                "screen , pubProfile: " + videoInfo.pubProfile + " , pubRet: " + ret + ", reason: " + reason);

        return ret;
    }

    private int stopLocalScreenInternal(String reason) {
        if (mRtcEngine == null) {
            return -1;
        }
        // Only stops the cast and commits the event; the stored screen info and flags are not
        // changed here.
        int ret = mRtcEngine.stopScreenCast();

        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, false, "screen ret: " + ret + " , reason: " + reason);

        return ret;
    }

    /**
     * Returns 30005 when the status is not valid and 30105 when the uid is unknown. The engine is
     * called only when the subscribed flag or the profile changes. For example, subscribing to the
     * high stream twice returns 0 the second time, because isVideoSubscribed is already true and
     * subProfile is already 4.
     */
    @Override
    public int subscribeRemoteVideoStream(long userId, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        Trace.i("NERtcImpl", "subscribeRemoteVideoStream uid: " + userId + " streamType: " + streamType + " subscribe: " + subscribe);
        userId = checkUid(userId);
        int ret = 0;
        // 如果还未加入房间，返回错误码
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "subscribeRemoteVideoStream ERR_INVALID_OPERATION");
            ret = 30005;
        } else {
            RtcUserInfo userInfo = mUserSparseArray.get(userId);
            ret = userInfo != null ? 0 : 30105;
            RtcUserInfo.VideoInfo videoInfo = userInfo != null ? getVideoInfo(userInfo, "video-default") : null;
            // The low stream maps to profile 1; any other value, including null, maps to 4.
            int subProfile = streamType == NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow ? 1 : 4;

            if (videoInfo != null && (videoInfo.isVideoSubscribed != subscribe || subProfile != videoInfo.subProfile)) {
                videoInfo.subProfile = subProfile;
                videoInfo.isVideoSubscribed = subscribe;
                // Marks an unsubscribe as manual, the opposite of the requested subscribe flag.
                videoInfo.isVideoManualUnSub = !subscribe;
                if (subscribe) {
                    ret = subscribeVideoInner(userId, videoInfo.sourceId, videoInfo.subProfile);
                } else {
                    // After unsubscribing, the image is cleared when the render is an
                    // NERtcVideoView, so the last frame is not left on screen.
                    ret = mRtcEngine.unsubscribeVideo(userId, videoInfo.sourceId);
                    if(videoInfo.videoRender instanceof NERtcVideoView){
                        ((NERtcVideoView)videoInfo.videoRender).mVideoView.clearImage();
                    }
                }
                FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO_SUB, subscribe, "ret :" + ret, Long.valueOf(userId));
            }
        }

        // The result is reported unconverted. streamType is included only when subscribing, and
        // null is reported as 0.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", userId);
        if (subscribe) {
            map.put("streamType", streamType != null ? streamType.ordinal() : 0);
        }
        map.put("subscribe", subscribe);
        PluginManager.reportApiEvent("subscribeRemoteVideoStream", ret, map);

        return ret;
    }

    @Override
    public int sendSEIMsg(String data, NERtcVideoStreamType channelType) {
        ApiCounter.addCount(ApiCounter.INDEX_sendSEIMsgWithStreamChannelType);
        // validate params
        if (StringUtils.isEmpty(data)) {
            Trace.e("NERtcImpl", "sendSEIMsg ENGINE_ERROR_INVALID_PARAM");
            return 30003;
        }
        // 不在房间中，返回错误码
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "sendSEIMsg ERR_INVALID_OPERATION");
            return 30005;
        }
        int ret = mRtcEngine.sendSEIMsg(data, channelType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub);

        return engineCodeToRtcCode(ret);
    }

    @Override
    public int sendSEIMsg(String data) {
        ApiCounter.addCount(ApiCounter.INDEX_sendSEIMsg);
        // validate params
        if (StringUtils.isEmpty(data)) {
            Trace.e("NERtcImpl", "sendSEIMsg ENGINE_ERROR_INVALID_PARAM");
            return 30003;
        }
        // 不在房间中，返回错误码
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "sendSEIMsg ERR_INVALID_OPERATION");
            return 30005;
        }

        int ret = mRtcEngine.sendSEIMsg(data, false);

        return engineCodeToRtcCode(ret);
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        Trace.i("NERtcImpl", "muteLocalAudioStream: " + mute);
        // Delegates with audio type 0, the main audio stream, and reports the result with the mute
        // flag.
        int ret = muteLocalAudioStreamInternal(mute, 0);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mute", mute);
        PluginManager.reportApiEvent("muteLocalAudioStream", ret, map);

        return ret;
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        Trace.i("NERtcImpl", "muteLocalVideoStream: " + mute);
        int ret = 0;
        // The mute flag is stored before any check, so a call made outside a valid status or
        // before video starts still takes effect later through tryMuteVideoInternal. In that case
        // it returns 0.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        videoInfo.isVideoMuted = mute;
        if (isValidStatus() && videoInfo.isVideoStarted) {
            ret = mute ? mRtcEngine.muteVideo() : mRtcEngine.unMuteVideo();
            ret = engineCodeToRtcCode(ret);
        } else {
            Trace.w("NERtcImpl", "cache muteLocalVideoStream , status : " + isValidStatus() + " , video start : " + videoInfo.isVideoStarted);
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mute", mute);
        PluginManager.reportApiEvent("muteLocalVideoStream", ret, map);

        return ret;
    }

    @Override
    public int switchCamera() {
        Trace.i("NERtcImpl", "switchCamera");
        // Starts at 30005, so with no engine the call returns 30005 without any camera work.
        int ret = 30005;
        if (mRtcEngine != null) {
            // Each early rejection reports 30005: external source mode, status 2 (joining), joined
            // with video not started, and not joined with no preview.
            if (mExternalCapturer != null) {
                Trace.w("NERtcImpl", "switchCamera in externalVideoSource mode so cancel");
                PluginManager.reportApiEvent("switchCamera", ret);
                return engineCodeToRtcCode(ret);
            }

            // 在加入房间过程中,调用 switch camera api;返回错误码
            if (mStatus == 2) {
                Trace.w("NERtcImpl", "switchCamera on joining so cancel");
                ret = 30005;
                PluginManager.reportApiEvent("switchCamera", ret);
                return engineCodeToRtcCode(ret);
            }

            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
            if (mStatus == 3) {
                if (!videoInfo.isVideoStarted) {
                    Trace.w("NERtcImpl", "switchCamera video not started so cancel");
                    ret = 30005;
                    PluginManager.reportApiEvent("switchCamera", ret);
                    return engineCodeToRtcCode(ret);
                }
                // When joined, the engine switches the live camera. Otherwise the preview is
                // restarted with the opposite camera and the current published profile.
                ret = mRtcEngine.switchCamera();
            } else {
                // 未加入房间走预览切换摄像头
                if (!mUserSelf.isVideoPreview) {
                    Trace.w("NERtcImpl", "switchCamera preview not started so cancel");
                    ret = 30005;
                    PluginManager.reportApiEvent("switchCamera", ret);
                    return engineCodeToRtcCode(ret);
                }
                mRtcEngine.stopPreview();
                ret = mRtcEngine.startPreview(!mFrontCamera, videoInfo.pubProfile);
            }
            // mFrontCamera is toggled only on success, so it keeps tracking the camera actually in
            // use.
            if (ret == 0) {
                mFrontCamera = !mFrontCamera;
            }

            // 设置本地预览镜像
            IVideoRender localRender = videoInfo.videoRender;
            if (localRender != null) {
                // The render is re-bound and its mirroring recomputed: it is mirrored only for the
                // front camera with preview mirroring enabled.
                mRtcEngine.setLocalVideoRender(localRender);
                localRender.setMirror(mLocalFrontPreviewMirror && mFrontCamera);
            }

            // Saved camera parameters are dropped after every attempt that reaches this point,
            // including failed ones.
            mCameraParam = null;
        }
        PluginManager.reportApiEvent("switchCamera", ret);

        return engineCodeToRtcCode(ret);
    }

    @Override
    public boolean isCameraZoomSupported() {
        // Returns true only with an engine, a status of 1 or 3, and a non-null camera that reports
        // zoom support. Any exception is logged and yields false.
        ApiCounter.addCount(ApiCounter.INDEX_isCameraZoomSupported);
        try {
            if (mRtcEngine != null &&
                    (mStatus == 1 || mStatus == 3) &&
                    mRtcEngine.getCamera() != null) {
                boolean ret = mRtcEngine.getCamera().isCameraZoomSupported();
                Trace.i("NERtcImpl", "isCameraZoomSupported: " + ret);
                return ret;
            }
        } catch (Exception e) {
            Trace.w("NERtcImpl", "call isCameraZoomSupported failed: " + e.getMessage());
        }
        Trace.w("NERtcImpl", "call isCameraZoomSupported failed,camera not started ");
        return false;
    }
}
