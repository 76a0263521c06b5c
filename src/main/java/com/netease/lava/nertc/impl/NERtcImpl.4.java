/*
 * Part of the RTC engine facade: it turns public audio, audio-profile, video-config, preview and
 * canvas calls into calls on the underlying engine while keeping per-user media state. The local
 * user's state is held in mUserSelf and remote users in mUserSparseArray keyed by uid; per-type
 * audio entries and per-source video entries are created lazily on first lookup. Most public
 * methods check the engine reference (and sometimes mStatus), update the cached state, forward to
 * the engine, map the engine result through engineCodeToRtcCode, and report the call and its
 * result via PluginManager.reportApiEvent. Binding a render first detaches it from other users'
 * sources before attaching it to the requested one.
 */
package com.netease.lava.nertc.impl;
import android.util.Log;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.HashMap;
import org.json.JSONObject;

public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    /**
     * Engine handle; while it is null, most calls here return 30005 without touching state.
     */
    private ILavaRtcEngine mRtcEngine;

    /**
     * Local user's state: audio entries keyed by audio type, video entries keyed by source id,
     * plus the preview flag.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();

    /**
     * Remote users keyed by uid; searched by findVideoInfo, checkRender and the non-ASL path of
     * subscribeAllRemoteAudioStreams.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * Read from several call paths, hence volatile; isValidStatus accepts only 3 or 5, and preview
     * start/stop refuse 3.
     */
    private volatile int mStatus = 1;

    /**
     * Taken from setLocalVideoConfig; passed to startPreview and combined with
     * mLocalFrontPreviewMirror to decide local mirroring.
     */
    private boolean mFrontCamera = true;

    /**
     * A local render is mirrored only when both this flag and mFrontCamera are true.
     */
    private boolean mLocalFrontPreviewMirror = true;

    private boolean mLiveMode = false;

    /**
     * Cleared whenever a new local video config is applied.
     */
    private RtcCameraParam mCameraParam;

    /**
     * When true, subscribing to all remote audio goes through tryEnableAslStream instead of
     * looping over each remote user.
     */
    private boolean mASLEnable = true;
    /**
     * Stays null until subscribeAllRemoteAudioStreams is first called, then holds the last
     * requested value.
     */
    private Boolean mAutoSubscribeAllAudio = null;

    /**
     * Last accepted profile and scenario; starting at -1 means a first call takes the no-change
     * path only if it passes -1 for both.
     */
    private int mAudioProfileInt = -1;
    private int mAudioScenarioInt = -1;
    private RTCAudioProfileParam mAudioProfile;
    /**
     * Receives the ASL flag even when the engine call is skipped, so the choice is kept while
     * status is not valid.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();
    /**
     * When set, starting preview creates an external capturer and stopping preview releases it.
     */
    private boolean mIsExternalVideoSource;

    /**
     * Returns 0 without starting when audio of this type is already started or the user is an
     * audience member; otherwise starts it and returns the mapped engine code.
     */
    private int startLocalAudio(int audioType) {
        Trace.i("NERtcImpl", "startLocalAudio , type: " + audioType);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "startLocalAudio failed rtcEngine is null");
            return 30005;
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, audioType);
        if (audioInfo.isAudioStarted) {
            Trace.w("NERtcImpl", "startLocalAudio cancel because has already startAudio , type: " + audioType);
            return 0;
        }
        if (isAudience()) {
            Trace.w("NERtcImpl", "startLocalAudio cancel because is audience, type: " + audioType);
            return 0;
        }
        int ret = startLocalAudioInternal(audioType, "startLocalAudio");
        // Marked started only on success, so a failed start can be retried later.
        audioInfo.isAudioStarted = ret == 0;
        // Applied after the start attempt whatever its result, so a stored mute state carries over
        // to the new audio.
        tryMuteAudioInternal(audioType);
        return engineCodeToRtcCode(ret);
    }

    /**
     * The report flag only controls the FunctionEvent commit; the callback is always posted to the
     * UI thread and looked up there, so a callback cleared in between is simply skipped.
     */
    private void onError(int code, boolean report) {
        if (report) {
            FunctionEvent.commit(FunctionEvent.FUNCTION_ON_ERROR, true, String.valueOf(code));
        }
        postOnUI(() -> {
            NERtcCallbackEx callbackEx = getCallbackEx();
            if (callbackEx != null) {
                callbackEx.onError(code);
            }
        });
    }

    /**
     * A stop for a type never started returns 0 without calling the engine.
     */
    private int stopLocalAudio(int audioType) {
        Trace.i("NERtcImpl", "stopLocalAudio, type : " + audioType);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "stopLocalAudio failed rtcEngine is null, type : " + audioType);
            return 30005;
        }
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, audioType);
        if (audioInfo.isAudioStarted) {
            // Cleared before the engine call, so even a failing stop leaves the type marked as
            // stopped.
            audioInfo.isAudioStarted = false;
            return engineCodeToRtcCode(stopLocalAudioInternal(audioType, "stopLocalAudio"));
        }
        return 0;
    }

    private boolean isValidStatus() {
        // Engine calls that depend on the session run only with an engine and status 3 or 5.
        return mRtcEngine != null && (mStatus == 3 || mStatus == 5);
    }

    @Override
    public int subscribeRemoteAudioStream(long uid, boolean isAudioSubscribed) {
        Trace.i("NERtcImpl", "subscribeRemoteAudioStream uid: " + uid + " subscribe: " + isAudioSubscribed);
        // Subscribes the given uid with 0 as the second argument, then reports the uid, the flag
        // and the result.
        int ret = subscribeRemoteAudioStreamInternal(uid, 0, isAudioSubscribed);
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("subscribe", isAudioSubscribed);
        PluginManager.reportApiEvent("subscribeRemoteAudioStream", ret, param);
        return ret;
    }

    @Override
    public int subscribeAllRemoteAudioStreams(boolean isAudioSubscribed) {
        Trace.i("NERtcImpl", "subscribeAllRemoteAudioStream subscribe: " + isAudioSubscribed);
        // Recorded before either path runs, so the last request is kept whichever way it is
        // applied.
        mAutoSubscribeAllAudio = isAudioSubscribed;
        int ret = 0;
        if (mASLEnable) {
            ret = tryEnableAslStream(isAudioSubscribed);
        } else {
            // Each iteration overwrites ret, so the method returns the result for the last user
            // visited, and 0 when there are no remote users.
            for (int i=0; i< mUserSparseArray.size(); i++) {
                RtcUserInfo info = mUserSparseArray.valueAt(i);

                // Skips empty slots instead of failing the whole loop.
                if (info == null) {
                    Trace.w("NERtcImpl", "subscribeAllRemoteAudioStream , but user be removed , i : "+i);
                    continue;
                }
                ret = subscribeSingleUserAllAudio(info, isAudioSubscribed, true, true);
            }

        }


        HashMap<String, Object> param = new HashMap<>();
        param.put("subscribe", isAudioSubscribed);
        PluginManager.reportApiEvent("subscribeAllRemoteAudioStreams", ret, param);
        return ret;
    }

    /**
     * Writes the flag into the login params first, then applies it to the engine only in a valid
     * status; returns 0 when the engine call is skipped.
     */
    private int tryEnableAslStream(boolean enable) {
        rtcLoginParam.setAslStreamEnable(enable);
        int ret = 0;
        if (!isValidStatus()) {
            Trace.w("NERtcImpl", "tryMuteAllRemoteAudioStream , but status is   " + mStatus+" enable: "+enable);
        } else {
            ret = mRtcEngine.enableAslStream(enable);
        }
        return ret;
    }


    @Override
    public int setAudioProfile(int profile, int scenario) {
        // Repeating the cached pair is reported as success and changes nothing.
        if (profile == mAudioProfileInt && scenario == mAudioScenarioInt) {

            reportAudioProfileApi(profile, scenario, 0);
            Trace.w("NERtcImpl", "setAudioProfile no change , profile: " + profile + " scenario: " + scenario + ", status: " + mStatus);
            return 0;
        }
        Trace.i("NERtcImpl", "setAudioProfile profile: " + profile + " scenario: " + scenario + ", status: " + mStatus);
        int ret = 0;
        JSONObject audioConfig = null;


        // Inside a channel the scenario's config from Compat must load and is wrapped under
        // "audio.profile"; an empty config or a parse error returns 30001 with the cached profile
        // left unchanged.
        if (isInChannel()) {
            String config = Compat.getScenarioAudioConfig(scenario);
            try {
                if(StringUtils.isNotEmpty(config)){
                    JSONObject busJsonObj = new JSONObject(config);
                    audioConfig = new JSONObject();
                    audioConfig.put("audio.profile",busJsonObj);
                }else {
                    Trace.w("NERtcImpl", "setAudioProfile , but audio config load error");
                }
            } catch (Exception e) {
                Trace.e("NERtcImpl", "setAudioProfile,  exception: " + Log.getStackTraceString(e));
            }
            if (audioConfig == null) {
                ret = 30001;
                reportAudioProfileApi(profile, scenario, ret);
                return ret;
            }
        }

        // A fresh param replaces the old one; it is flagged default only when both scenario and
        // profile are 0.
        mAudioProfile = new RTCAudioProfileParam();
        mAudioScenarioInt = scenario;
        // The cache stores the profile as passed, before the remapping below, so a later identical
        // call is detected as no change.
        mAudioProfileInt = profile;
        mAudioProfile.setDefault(scenario == 0 && profile == 0);


        // Unknown scenarios share the branch of 0 and 1. Example: setAudioProfile(0, 7) uses these
        // settings with profile 1, caches scenario 7 and profile 0, and returns 30003.
        switch (scenario) {
            case 0:
            case 1:
            default:
                if (profile == 0) {
                    profile = 1;
                }
                mAudioProfile.setAudioEncodeMode(0);
                mAudioProfile.setAudioSource(7);
                mAudioProfile.setAudioStreamType(0);
                mAudioProfile.setAudioModeType(3);

                // An invalid scenario still gets the default settings and is cached; only the
                // return code signals the problem.
                if (scenario != 0 && scenario != 1) {
                    ret = 30003;
                    Trace.w("NERtcImpl", "setAudioProfile scenario invalid: " + scenario + " so use default");
                }
                break;
            case 2:
                // Profile 0 in scenario 2 becomes 5, while scenario 3 keeps the caller's profile
                // unchanged, including 0.
                if (profile == 0) {
                    profile = 5;
                }

                mAudioProfile.setAudioEncodeMode(1);
                mAudioProfile.setAudioSource(0);
                mAudioProfile.setAudioStreamType(3);
                mAudioProfile.setAudioModeType(0);

                break;
            case 3:
                mAudioProfile.setAudioEncodeMode(1);
                mAudioProfile.setAudioSource(7);
                mAudioProfile.setAudioStreamType(0);
                mAudioProfile.setAudioModeType(3);
                break;
        }

        mAudioProfile.setAudioProfile(profile);
        mAudioProfile.setAudioScenario(scenario);

        // Runs after mAudioProfile is rebuilt so Compat sees the new scenario.
        Compat.load(false, getAudioScenario(), mLiveMode);


        // The engine is only updated inside a channel, the only case in which audioConfig can be
        // non-null.
        if (audioConfig != null) {
            updateEngineAudioProfileParam(audioConfig.toString());
        }

        // Reports the remapped profile, e.g. 1 rather than 0 in scenario 0.
        reportAudioProfileApi(profile, scenario, ret);

        return ret;
    }

    private void reportAudioProfileApi(int profile, int scenario, int ret) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("profile", profile);
        param.put("scenario", scenario);
        PluginManager.reportApiEvent("setAudioProfile", ret, param);
    }


    private void updateEngineAudioProfileParam(String audioConfig) {

        RTCAudioProfileParam param = getAudioProfileParam();

        // Copies the field once so the null check and the call use the same engine reference.
        ILavaRtcEngine rtcEngine = mRtcEngine;
        if (rtcEngine != null) {
            rtcEngine.updateAudioProfile(param, audioConfig);
        }
    }


    /**
     * Maps a profile to a sample-rate value: 1 and 2 give 1, 3 and 5 give 2, 4 and 6 give 2 plus
     * stereo send and receive; other profiles leave the param unchanged.
     */
    private void setupAudioProfileParam(int profile, RTCAudioProfileParam param) {

        switch (profile) {
            case 1:
            case 2:
                param.setAudioSamplerate(1);
                break;
            case 3:
            case 5:
                param.setAudioSamplerate(2);
                break;
            case 4:
            case 6:
                param.setAudioSamplerate(2);
                param.setAudioUseStereoSender(true);
                param.setAudioUseStereoReceiver(true);
                break;
            default:
                break;
        }
    }


    /**
     * Works on whichever user is passed, remote ones included; a missing source id gets a new
     * entry whose type comes from parseVideoType.
     */
    private RtcUserInfo.VideoInfo getVideoInfo(RtcUserInfo mUserSelf, String sourceId) {
        RtcUserInfo.VideoInfo videoInfo = mUserSelf.videoMap.get(sourceId);
        if (videoInfo == null) {
            videoInfo = new RtcUserInfo.VideoInfo();
            videoInfo.sourceId = sourceId;
            videoInfo.videoType = parseVideoType(sourceId);
            mUserSelf.videoMap.put(sourceId, videoInfo);
        }
        return videoInfo;
    }

    /**
     * Same lazy creation as getVideoInfo, keyed by audio type, so callers never get null.
     */
    private RtcUserInfo.AudioInfo getAudioInfo(RtcUserInfo mUserSelf, int audioType) {
        RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.get(audioType);
        if (audioInfo == null) {
            audioInfo = new RtcUserInfo.AudioInfo();
            audioInfo.audioType = audioType;
            mUserSelf.audioMap.put(audioType, audioInfo);
        }
        return audioInfo;
    }

    /**
     * "screen-share-default" gives 2, the default and external-default sources give 1, and any
     * other id gives 0.
     */
    private int parseVideoType(String sourceId) {
        int videoType = 0;
        if ("screen-share-default".equals(sourceId)) {
            videoType = 2;
        } else if ("video-default".equals(sourceId)
                || "video-external-default".equals(sourceId)
        ) {
            videoType = 1;
        }
        return videoType;
    }


    /**
     * Looks up remote users first and falls back to the local user for uid -1 or the own id;
     * returns the first entry of that type in map order, or null.
     */
    private RtcUserInfo.VideoInfo findVideoInfo(long uid, int videoType) {
        RtcUserInfo userInfo = mUserSparseArray.get(uid);
        if (userInfo == null && (uid == -1 || uid == mUserSelf.userId)) {
            userInfo = mUserSelf;
        }

        RtcUserInfo.VideoInfo videoInfo = null;
        if (userInfo == null) {
            return null;
        }

        if (!userInfo.videoMap.isEmpty()) {
            for (RtcUserInfo.VideoInfo info : userInfo.videoMap.values()) {
                if (info.videoType == videoType) {
                    videoInfo = info;
                    break;
                }
            }
        }

        return videoInfo;
    }

    /**
     * Null config returns 30003 and is still reported (with null params); a missing engine returns
     * 30005 before any report.
     */
    @Override
    public int setLocalVideoConfig(NERtcVideoConfig videoConfig) {
        int ret = 0;
        HashMap<String, Object> param = null;
        if (videoConfig == null) {
            Trace.e("NERtcImpl", "setLocalVideoConfig: " + "videoConfig = null");
            ret = 30003;
        } else {
            Trace.i("NERtcImpl", "setLocalVideoConfig: " + videoConfig);

            if (mRtcEngine == null) {
                Trace.e("NERtcImpl", "setLocalVideoConfig ERR_INVALID_OPERATION");
                return 30005;
            } else {

                // Size is only checked when set; if the engine rejects it, the caller's config is
                // changed to 0x0 with profile 2.
                if (videoConfig.width != 0 || videoConfig.height != 0) {

                    RTCVideoEncoderConfigure configure = new RTCVideoEncoderConfigure();
                    configure.setWidth(videoConfig.width);
                    configure.setHeight(videoConfig.height);
                    if (mRtcEngine.isValidByEncodeConfig(configure) != 0) {
                        Trace.w("NERtcImpl", "setLocalVideoConfig ILLEGAL_ARGUMENT");
                        videoConfig.width = 0;
                        videoConfig.height = 0;
                        videoConfig.videoProfile = 2;
                    }
                }


                mFrontCamera = videoConfig.frontCamera;

                // Clamps values in the caller's object before they are stored and sent.
                checkVideoEncodeConfig(videoConfig);

                // The config is stored on the local "video-default" entry, whose pubProfile
                // startVideoPreview later uses.
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
                videoInfo.pubProfile = videoConfig.videoProfile;
                videoInfo.videoConfig = videoConfig;

                mCameraParam = null;

                if (mRtcEngine != null) {
                    mRtcEngine.setVideoColorFormat(videoConfig.colorFormat);
                    mRtcEngine.setVideoConfig(getVideoEncodeConfigure());
                }

            }
        }


        // Reports values after validation and clamping; zero size, bitrates and minimum frame rate
        // are left out of the report.
        if (videoConfig != null) {
            param = new HashMap<>();
            param.put("videoProfile", videoConfig.videoProfile);
            param.put("frontCamera", videoConfig.frontCamera);
            param.put("videoCropMode", videoConfig.videoCropMode);
            param.put("videoColorFormat", videoConfig.colorFormat);
            param.put("frameRate", videoConfig.frameRate);
            if (videoConfig.width != 0 || videoConfig.height != 0) {
                param.put("width", videoConfig.width);
                param.put("height", videoConfig.height);
            }
            if (videoConfig.bitrate != 0) {
                param.put("bitrate", videoConfig.bitrate);
            }
            if (videoConfig.minBitrate != 0) {
                param.put("minBitrate", videoConfig.minBitrate);
            }
            if (videoConfig.minFramerate != 0) {
                param.put("minFrameRate", videoConfig.minFramerate);
            }
        }
        PluginManager.reportApiEvent("setLocalVideoConfig", ret, param);
        return ret;
    }

    /**
     * Clamps in place: videoProfile to 0..4 and negative minFramerate, minBitrate and bitrate to
     * 0. Example: profile 7 becomes 4, bitrate -100 becomes 0.
     */
    private void checkVideoEncodeConfig(NERtcEncodeConfig config) {

        if (config == null) {
            return;
        }

        if (config.videoProfile < 0) {
            config.videoProfile = 0;
        }



        if (config.videoProfile > 4) {
            config.videoProfile = 4;
        }
        if (config.minFramerate < 0) {
            config.minFramerate = 0;
        }
        if (config.minBitrate < 0) {
            config.minBitrate = 0;
        }
        if (config.bitrate < 0) {
            config.bitrate = 0;
        }


    }

    @Override
    public int startVideoPreview() {
        Trace.i("NERtcImpl", "startVideoPreview");

        int ret = 0;
        // Preview is refused without an engine, for an audience member, or in status 3.
        if (mRtcEngine == null || isAudience() || mStatus == 3) {
            Trace.w("NERtcImpl", "startVideoPreview ERR_INVALID_OPERATION");
            ret = 30005;

        } else {
            // Marked before the engine call, so the flag stays set even if startPreview fails.
            mUserSelf.isVideoPreview = true;

            if(mIsExternalVideoSource){
                // The external capturer must exist before the engine starts preview.
                createExternalCapturer();
            }

            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
            ret = mRtcEngine.startPreview(mFrontCamera, videoInfo.pubProfile);
            ret = engineCodeToRtcCode(ret);
        }

        PluginManager.reportApiEvent("startVideoPreview", ret);
        return ret;
    }

    @Override
    public int stopVideoPreview() {
        Trace.i("NERtcImpl", "stopVideoPreview");
        int ret = 0;

        if (mRtcEngine == null || mStatus == 3) {
            Trace.w("NERtcImpl", "stopVideoPreview ERR_INVALID_OPERATION");
            ret = 30005;
        } else {

            if(mIsExternalVideoSource){
                // Released whenever the call is allowed, even if no preview was started.
                releaseExternalCapturer();
            }

            // The engine is only asked to stop a preview this object started; otherwise 0 is
            // returned.
            if (mUserSelf.isVideoPreview) {
                ret = mRtcEngine.stopPreview();
                mUserSelf.isVideoPreview = false;
                ret = engineCodeToRtcCode(ret);
            }
        }

        PluginManager.reportApiEvent("stopVideoPreview", ret);
        return ret;
    }


    @Override
    public int setupLocalVideoCanvas(IVideoRender videoRender) {
        Trace.i("NERtcImpl", "setupLocalVideoCanvas: " + videoRender);
        int ret = 0;
        if (mRtcEngine != null) {

            ret = setLocalRender("video-default", videoRender);


            if (ret == 0 && videoRender != null) {
                // Mirroring is applied only after a successful bind of a non-null render.
                videoRender.setMirror(mLocalFrontPreviewMirror && mFrontCamera);
            }

            ret = engineCodeToRtcCode(ret);

        } else {
            ret = 30005;
        }

        HashMap<String, Object> param = new HashMap<>();
        // Reports whether a render was set and its hash string rather than the render itself.
        param.put("setup", videoRender == null ? false : true);
        param.put("render", hashCodeStr(videoRender));
        PluginManager.reportApiEvent("setupLocalVideoCanvas", ret, param);
        return ret;
    }

    private int setLocalRender(String sourceId, IVideoRender videoRender) {
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, sourceId);
        int ret = 0;

        // A null render detaches the engine from the source first, then releases and clears the
        // render that was stored.
        if (videoRender == null) {
            if ("screen-share-default".equals(sourceId)) {
                mRtcEngine.setScreenCastRender(null);
            } else {
                mRtcEngine.setLocalVideoRender(null);
            }

            releaseRender(videoInfo.videoRender);
            clearRenderWatermark(videoInfo.videoRender);
            videoInfo.videoRender = null;

        } else {

            // Detaches the render from any other user before binding it here.
            checkRender(videoRender, mUserSelf.userId, videoInfo.sourceId);

            initRender(mUserSelf.userId, videoRender, videoInfo.videoType);
            videoInfo.videoRender = videoRender;

            if ("screen-share-default".equals(sourceId)) {
                ret = mRtcEngine.setScreenCastRender(videoRender);
            } else {
                ret = mRtcEngine.setLocalVideoRender(videoRender);
            }


        }
        return ret;
    }


    @Override
    public int setupRemoteVideoCanvas(IVideoRender videoRender, long uid) {
        Trace.i("NERtcImpl", "setupRemoteVideoCanvas uid: " + uid + " render: " + videoRender);
        // The uid is normalized by checkUid before lookup and reporting.
        uid = checkUid(uid);
        int ret = 0;

        if (mRtcEngine != null) {

            ret = setRemoteRender(uid, "video-default", videoRender);

            ret = engineCodeToRtcCode(ret);
        } else {
            ret = 30005;
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("setup", videoRender == null ? false : true);
        param.put("render", hashCodeStr(videoRender));
        PluginManager.reportApiEvent("setupRemoteVideoCanvas", ret, param);
        return ret;
    }

    private int setRemoteRender(long uid, String sourceId, IVideoRender videoRender) {
        // The uid may be unknown; the render is then still bound in the engine but not recorded
        // anywhere.
        RtcUserInfo userInfo = mUserSparseArray.get(uid);
        RtcUserInfo.VideoInfo videoInfo = null;
        IVideoRender oldRender = null;

        if (userInfo != null) {
            videoInfo = getVideoInfo(userInfo, sourceId);
            oldRender = videoInfo.videoRender;
            sourceId = videoInfo.sourceId;
        }
        int ret = 0;

        if (videoRender == null) {

            // Detach happens even for unknown users; oldRender is null then, so nothing is
            // released.
            mRtcEngine.setRemoteVideoRender(null, uid, sourceId);

            clearRenderWatermark(oldRender);
            releaseRender(oldRender);

            if (videoInfo != null) {
                videoInfo.videoRender = null;
            }
        } else {
            checkRender(videoRender, uid, sourceId);

            initRender(uid, videoRender, parseVideoType(sourceId));

            if (videoInfo != null) {
                videoInfo.videoRender = videoRender;
            } else {
                Trace.w("NERtcImpl", "setRemoteRender but not find user uid: " + uid + " sourceId: " + sourceId);
            }

            ret = mRtcEngine.setRemoteVideoRender(videoRender, uid, sourceId);
            if (ret == 0) {

                // Remote video is never mirrored once bound.
                videoRender.setMirror(false);
            }
        }

        return ret;
    }


    /**
     * Only detaches a render from other bindings, without releasing it.
     */
    private void checkRender(IVideoRender videoRender, long uid, String sourceId) {
        // A render aimed at a remote user is taken off any local source still holding it.
        if (uid != mUserSelf.userId && uid != 0) {
            for (RtcUserInfo.VideoInfo info : mUserSelf.videoMap.values()) {
                if (videoRender == info.videoRender) {
                    Trace.w("NERtcImpl", "setupVideoCanvas local render: " + videoRender + " has bind in uid: " + mUserSelf.userId + " sourceId:" + sourceId + " so unbind");
                    if ("screen-share-default".equals(info.sourceId)) {
                        mRtcEngine.setScreenCastRender(null);
                    } else {
                        mRtcEngine.setLocalVideoRender(null);
                    }
                    info.videoRender = null;
                }
            }
        }

        for (int i=0; i< mUserSparseArray.size(); i++) {
            RtcUserInfo info = mUserSparseArray.valueAt(i);

            if (!info.videoMap.isEmpty()) {

                for (RtcUserInfo.VideoInfo videoInfo : info.videoMap.values()) {
                    // Stops at the first other remote user holding the render, so at most one
                    // remote binding is removed per call.
                    if (videoRender == videoInfo.videoRender && info.userId != uid) {
                        Trace.w("NERtcImpl", "setupVideoCanvas sourceId: " + sourceId + " remote render: " + videoRender + " has bind in uid: " + info.userId + " so unbind");
                        mRtcEngine.setRemoteVideoRender(null, info.userId, videoInfo.sourceId);
                        videoInfo.videoRender = null;
                        return;
                    }
                }

            }
        }
    }

}
