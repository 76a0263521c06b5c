/*
 * Part of NERtcImpl, this code caches call settings that the app sets on the SDK object and passes
 * some of them to the native engine held in mRtcEngine. setParameters reads a key/value bag and
 * copies each key that is present into a field. It pushes live changes (video dumps, Bluetooth
 * SCO, audio processing flags) to the engine only when an engine exists or a channel is joined,
 * then hands off to setConfigEngineParameters. mStatus limits when a few settings may change. The
 * sub-stream audio methods send stream index 1 to shared internal helpers, and most public calls
 * report their result through PluginManager.reportApiEvent.
 */
package com.netease.lava.nertc.impl;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCAudioSDKAPIConfig;
import com.netease.lava.nertc.impl.audio.ExternalAudioSourceConfig;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.api.ParametersApiTracker;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.HashMap;

public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    /**
     * When null, getConnectionState returns 30005, setExternalSubStreamAudioSource fails with
     * 30005, and setParameters only caches values instead of pushing them.
     */
    private ILavaRtcEngine mRtcEngine;

    /**
     * Returned by getConnectionState whenever an engine exists; volatile, so a read sees the
     * latest write from any thread.
     */
    private volatile int mCallbackStatus;

    /**
     * Overwritten by key_video_camera_type in setParameters.
     */
    private int mCameraType = 1;
    /**
     * Overwritten by key_video_local_preview_mirror in setParameters.
     */
    private boolean mLocalFrontPreviewMirror = true;

    // 硬件编解码开关
    private boolean mHWEncode = false;
    /**
     * Each flag is true only for the exact string "media_codec_hardware"; any other value,
     * including a missing string, leaves it false.
     */
    private boolean mHWDecode = false;


    /**
     * Three states: 1 for "media_codec_hardware", 0 for "media_codec_software", and -1 for any
     * other string or when the key was never given.
     */
    private int mEncodeMode = -1;
    private int mDecodeMode = -1;

    //硬件H265开关
    private boolean mH265Enabled = true;
    /**
     * Taken from key_nevc_switch; on by default, like mH265Enabled.
     */
    private boolean mNEVCEnabled = true;
    /**
     * Taken from key_vp8_mode; 1 until that key is supplied.
     */
    private int mVP8Mode = 1;

    /**
     * Set from key_publish_self_stream.
     */
    private boolean mLiveMode = false;


    //分发地址
    private String forwardIP;

    //用户自定义透传信息
    private String userCustomExtraInfo;


    // rtc内部配置参数
    private RtcParameters mRtcParameters;


    //加密开关
    private boolean mEncryptEnabled = false;

    //服务器录制
    private boolean mServerRecordAudio = false;
    /**
     * The server-recording fields change only through their own keys in setParameters; an int
     * field with no initializer, mServerRecordMode starts at 0.
     */
    private boolean mServerRecordVideo = false;
    private boolean mServerRecordSpeaker = false;
    private int mServerRecordMode;
    //是否在加入channel时自动订阅远端音频
    private boolean mAutoSubscribeAudio = true;
    //是否在加入channel时自动订阅远端视频
    private boolean mAutoSubscribeVideo = false;
    /**
     * setParameters gives this the same value as mAutoSubscribeAudio in a chained assignment, so
     * the two stay equal after that key is applied.
     */
    private boolean mASLEnable = true;
    // 大小流总开关
    private boolean mEnableDualStream = true;
    // 发流模式
    private int mVideoPubMode = 1;

    /**
     * Compared with the incoming value in setChannelProfile, so a repeated profile skips the
     * audio-profile rebuild.
     */
    private int mChannelProfile = 0; //通话模式
    /**
     * Both fields are derived in setChannelProfile: profile 1 sets scenario 2 and a filled-in
     * profile object; any other profile resets them to -1 and null.
     */
    private int mAudioScenarioWhitChannelProfile = -1;
    private RTCAudioProfileParam mAudioProfileWhitChannelProfile;
    /**
     * Starts at 1. setParameters ignores the auto-subscribe keys while it is 3 and accepts
     * key_enable_1v1_mode only while it is 1. Volatile, so checks see the latest write.
     */
    private volatile int mStatus = 1;

    /**
     * Last sub-stream external audio config the engine accepted; null until the first success, so
     * the first call never counts as a duplicate.
     */
    private ExternalAudioSourceConfig externalSubAudioSourceConfig;

    // 视频dump配置
    private int enableDumpCapturedYUV = 0;
    /**
     * Dump settings: each enable flag starts at 0, each space cap is in MB as the names say, and
     * the interval fields start at 10. setParameters keeps them between calls, so a later call
     * that changes one key reuses the rest.
     */
    private int maxSpaceForDumpCapturedYUVMB = 1024;
    private int dumpCapturedYUVInterval = 10;
    private int enableDumpEncodeYUV = 0;
    private int maxSpaceForDumpEncodeYUVMB = 1024;
    private int dumpEncodeYUVInterval = 10;
    private int enableDumpEncodedVideo = 0;
    private int maxSpaceForDumpEncodedVideoMB = 512;
    private int enableDumpDecodeVideo = 0;
    private int maxSpaceForDumpDecodeVideoMB = 512;
    private int enableDumpDecodedYUV = 0;
    private int maxSpaceForDumpDecodedYUVMB = 1024;
    private int dumpDecodedYUVInterval = 10;
    private int enableDumpPostProcessedYUV = 0;
    private int maxSpaceForDumpPostProcessedYUVMB = 1024;
    private int dumpPostProcessedYUVInterval = 10;

    /**
     * Only changed by setParameters while mStatus is 1.
     */
    private boolean userEnable1V1Mode = false;

    //api 配置
    private RTCAudioSDKAPIConfig audioAPIConfig = new RTCAudioSDKAPIConfig();

    /**
     * Set from key_media_server_uri and key_quic_server_uri; null until those keys are supplied.
     */
    private String mForceMediaServer;
    private String mForceQuicServer;

    /**
     * Only caches the profile and its derived audio settings; no engine call is made here, and the
     * result is always 0.
     */
    @Override
    public int setChannelProfile(int profile) {
        Trace.i("NERtcImpl", "setChannelProfile: " + profile);
        // A repeated profile changes nothing, but it is still reported and still returns 0.
        if (profile == mChannelProfile) {
            Trace.w("NERtcImpl", "setChannelProfile same");
        }else {
            // Example: setChannelProfile(1) from the default 0 stores scenario 2 and a profile
            // object with encode mode 1, source 0, stream type 3, mode type 0, profile 5 and
            // scenario 2. A later setChannelProfile(0) clears both fields back to -1 and null.
            if (profile == 1) {
                mAudioScenarioWhitChannelProfile = 2;
                mAudioProfileWhitChannelProfile = new RTCAudioProfileParam();
                mAudioProfileWhitChannelProfile.setAudioEncodeMode(1);
                mAudioProfileWhitChannelProfile.setAudioSource(0);
                mAudioProfileWhitChannelProfile.setAudioStreamType(3);
                mAudioProfileWhitChannelProfile.setAudioModeType(0);
                mAudioProfileWhitChannelProfile.setAudioProfile(5);
                mAudioProfileWhitChannelProfile.setAudioScenario(mAudioScenarioWhitChannelProfile);
                Trace.w("NERtcImpl", "setChannelProfile to live mode so change default audio profile to high quality music");
            }else{
                mAudioScenarioWhitChannelProfile = -1;
                mAudioProfileWhitChannelProfile = null;
            }
            mChannelProfile = profile;



            // The new profile is already stored above, so a status other than 1 only adds a
            // warning to the log.
            if (mStatus != 1) {
                Trace.w("NERtcImpl", "setChannelProfile but status is not support ,so just cache , status: " + mStatus);
            }
        }
        // Every path reaches here and reports code 0, including the same-profile path.
        HashMap<String, Object> info = new HashMap<>();
        info.put("channelProfile", profile);
        PluginManager.reportApiEvent("setChannelProfile", 0, info);
        return 0;
    }

    /**
     * Only stores the flag for later use; nothing is sent to the engine, and the call always
     * returns 0.
     */
    @Override
    public int enableDualStreamMode(boolean enable) {
        Trace.i("NERtcImpl", "enableDualStreamMode: " + enable);
        mEnableDualStream = enable;

        HashMap<String, Object> info = new HashMap<>();
        info.put("enable", enable);
        PluginManager.reportApiEvent("enableDualStreamMode", 0, info);
        return 0;
    }

    /**
     * The call is counted before the null check, so calls made with no engine are counted too.
     */
    @Override
    public int getConnectionState() {
        ApiCounter.addCount(ApiCounter.INDEX_getConnectionState);
        if (mRtcEngine == null) {
            Trace.i("NERtcImpl", "getConnectionState: " + 30005);
            return 30005;
        } else {
            Trace.i("NERtcImpl", "getConnectionState: " + mCallbackStatus);
            return mCallbackStatus;
        }

    }

    /**
     * Keys not present leave their fields unchanged, so calls add up on top of earlier ones
     * instead of resetting the settings.
     */
    @Override
    public void setParameters(NERtcParameters parameters) throws IllegalArgumentException {
        if (parameters == null) {
            return;
        }
        // mRtcParameters is replaced before the empty check, so even an empty bag becomes the
        // stored one; later reads through mRtcParameters and rtcParameters use this same object.
        RtcParameters rtcParameters = parameters.getRawParameters();
        mRtcParameters = rtcParameters;
        // An empty bag returns before tracking and before setConfigEngineParameters, so nothing
        // reaches the engine.
        if (rtcParameters.keys().isEmpty()) {
            return;
        }
        ParametersApiTracker.trackParameters(parameters);
        //是否在加入channel时自动订阅远端音频
        if (rtcParameters.containsKey("key_auto_subscribe_audio") && (mStatus != 3)) {
            // Ignored while mStatus is 3; the value is cached but not sent from here.
            mASLEnable = mAutoSubscribeAudio = parameters.getBoolean(NERtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO);
        }
        //是否在加入channel时自动订阅远端视频
        if (rtcParameters.containsKey("key_auto_subscribe_video") && (mStatus != 3)) {
            mAutoSubscribeVideo = parameters.getBoolean(NERtcParameters.KEY_AUTO_SUBSCRIBE_VIDEO);
        }
        //本地预览镜像
        if (rtcParameters.containsKey("key_video_local_preview_mirror")) {
            mLocalFrontPreviewMirror = parameters.getBoolean(NERtcParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR);
        }
        //是否服务器端录制
        if (rtcParameters.containsKey("key_server_record_audio"))
            mServerRecordAudio = parameters.getBoolean(NERtcParameters.KEY_SERVER_RECORD_AUDIO);
        if (rtcParameters.containsKey("key_server_record_video"))
            mServerRecordVideo = parameters.getBoolean(NERtcParameters.KEY_SERVER_RECORD_VIDEO);
        if (rtcParameters.containsKey("key_server_record_speaker"))
            mServerRecordSpeaker = parameters.getBoolean(NERtcParameters.KEY_SERVER_RECORD_SPEAKER);
        if (rtcParameters.containsKey("key_server_record_mode"))
            mServerRecordMode = parameters.getInteger(NERtcParameters.KEY_SERVER_RECORD_MODE);

        // 是否硬件编码
        if (rtcParameters.containsKey("key_video_encode_mode")) {
            String encodeMode = parameters.getString(NERtcParameters.KEY_VIDEO_ENCODE_MODE);
            // mHWEncode and mEncodeMode come from the same string. "media_codec_software" gives
            // false and 0; an unknown string gives false and -1.
            mHWEncode = "media_codec_hardware".equals(encodeMode);

            if("media_codec_hardware".equals(encodeMode)) {
                mEncodeMode = 1;
            } else if("media_codec_software".equals(encodeMode)) {
                mEncodeMode = 0;
            } else {
                mEncodeMode = -1;
            }
        }
        if (rtcParameters.containsKey("key_video_camera_type")) {
            mCameraType = parameters.getInteger(NERtcParameters.KEY_VIDEO_CAMERA_TYPE);
        }
        //是否硬件解码
        if (rtcParameters.containsKey("key_video_decode_mode")) {
            String decodeMode = parameters.getString(NERtcParameters.KEY_VIDEO_DECODE_MODE);
            // Same mapping as encode mode: for example "media_codec_hardware" gives mHWDecode true
            // and mDecodeMode 1.
            mHWDecode = "media_codec_hardware".equals(decodeMode);
            if("media_codec_hardware".equals(decodeMode)) {
                mDecodeMode =  1;
            } else if("media_codec_software".equals(decodeMode)) {
                mDecodeMode =  0;
            } else {
                mDecodeMode = -1;
            }
        }

        // 是否启用硬件H265
        if (rtcParameters.containsKey("key_h265_switch")) {
            // Read through mRtcParameters, which refers to the same object as rtcParameters at
            // this point.
            mH265Enabled = mRtcParameters.getBoolean("key_h265_switch");
        }

        // 是否启用硬件NEVC
        if (rtcParameters.containsKey("key_nevc_switch")) {
            mNEVCEnabled = mRtcParameters.getBoolean("key_nevc_switch");
        }

        if (rtcParameters.containsKey("key_vp8_mode")) {
            mVP8Mode = mRtcParameters.getInteger("key_vp8_mode");
        }

        // 推流是否能拉自己
        if (rtcParameters.containsKey("key_publish_self_stream")) {
            mLiveMode = parameters.getBoolean(NERtcParameters.KEY_PUBLISH_SELF_STREAM);
        }

        if (rtcParameters.containsKey("key_video_send_mode")) {
            mVideoPubMode = parameters.getInteger(NERtcParameters.KEY_VIDEO_SEND_MODE);
        }


        //是否启用数据加密
        if (rtcParameters.containsKey("key_data_encrypt_mode")) {
            mEncryptEnabled = mRtcParameters.getBoolean("key_data_encrypt_mode");
        }

        //是否使用蓝牙sco
        if (rtcParameters.containsKey("key_audio_bluetooth_sco")) {
            // The boolean becomes 1 or 0 and is stored in audioAPIConfig for later engine setup; a
            // live engine is also told right away.
            int bluetoothProfile = mRtcParameters.getBoolean("key_audio_bluetooth_sco") ? 1 : 0;
            audioAPIConfig.setBluetoothProfile(bluetoothProfile);
            if (mRtcEngine != null) {
                mRtcEngine.setAudioBlueToothSCO(bluetoothProfile != 0);
            }
        }


        if (rtcParameters.containsKey("key_media_server_uri")) {
            mForceMediaServer = rtcParameters.getString("key_media_server_uri");
        }

        if (rtcParameters.containsKey("key_quic_server_uri")) {
            mForceQuicServer = rtcParameters.getString("key_quic_server_uri");
        }

        // Any one of the three captured-dump keys triggers this block. Space and interval change
        // only when their own key is present, and enable falls back to the cached flag. Example:
        // only key_captured_yuv_dump_space=200 with the flag already 1 sends ("Captured", 1, 200,
        // 10). With no engine the values are only cached.
        if (rtcParameters.containsKey("key_captured_yuv_dump_enable")
                || rtcParameters.containsKey("key_captured_yuv_dump_space")
                || rtcParameters.containsKey("key_captured_yuv_dump_interval")) {
            if(rtcParameters.containsKey("key_captured_yuv_dump_space")) {
                maxSpaceForDumpCapturedYUVMB = rtcParameters.getInteger("key_captured_yuv_dump_space");
            }
            if(rtcParameters.containsKey("key_captured_yuv_dump_interval")) {
                dumpCapturedYUVInterval = rtcParameters.getInteger("key_captured_yuv_dump_interval");
            }
            int enable = enableDumpCapturedYUV;
            if(rtcParameters.containsKey("key_captured_yuv_dump_enable")) {
                enable = rtcParameters.getInteger("key_captured_yuv_dump_enable");
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoDump("Captured", enable, maxSpaceForDumpCapturedYUVMB, dumpCapturedYUVInterval);
            }
            enableDumpCapturedYUV = enable;

        }

        // Same pattern for encoder-input frames, with its own cached space, interval and flag.
        if (rtcParameters.containsKey("key_encode_yuv_dump_enable")
                || rtcParameters.containsKey("key_encode_yuv_dump_space")
                || rtcParameters.containsKey("key_encode_yuv_dump_interval")) {
            if(rtcParameters.containsKey("key_encode_yuv_dump_space")) {
                maxSpaceForDumpEncodeYUVMB = rtcParameters.getInteger("key_encode_yuv_dump_space");
            }
            if(rtcParameters.containsKey("key_encode_yuv_dump_interval")) {
                dumpEncodeYUVInterval = rtcParameters.getInteger("key_encode_yuv_dump_interval");
            }
            int enable = enableDumpEncodeYUV;
            if(rtcParameters.containsKey("key_encode_yuv_dump_enable")) {
                enable = rtcParameters.getInteger("key_encode_yuv_dump_enable");
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoDump("Encode", enable, maxSpaceForDumpEncodeYUVMB, dumpEncodeYUVInterval);
            }
            enableDumpEncodeYUV = enable;

        }

        // Encoded video has no interval key, so 0 is always passed as the interval.
        if (rtcParameters.containsKey("key_encoded_video_dump_enable")
                || rtcParameters.containsKey("key_encoded_video_dump_space")) {
            if(rtcParameters.containsKey("key_encoded_video_dump_space")) {
                maxSpaceForDumpEncodedVideoMB = rtcParameters.getInteger("key_encoded_video_dump_space");
            }
            int enable = enableDumpEncodedVideo;
            if(rtcParameters.containsKey("key_encoded_video_dump_enable")) {
                enable = rtcParameters.getInteger("key_encoded_video_dump_enable");
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoDump("Encoded", enable, maxSpaceForDumpEncodedVideoMB, 0);
            }
            enableDumpEncodedVideo = enable;

        }

        // Same as the encoded block, for decoder input: the interval argument is always 0.
        if (rtcParameters.containsKey("key_decode_video_dump_enable")
                || rtcParameters.containsKey("key_decode_video_dump_space")) {
            if(rtcParameters.containsKey("key_decode_video_dump_space")) {
                maxSpaceForDumpDecodeVideoMB = rtcParameters.getInteger("key_decode_video_dump_space");
            }
            int enable = enableDumpDecodeVideo;
            if(rtcParameters.containsKey("key_decode_video_dump_enable")) {
                enable = rtcParameters.getInteger("key_decode_video_dump_enable");
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoDump("Decode", enable, maxSpaceForDumpDecodeVideoMB, 0);
            }
            enableDumpDecodeVideo = enable;

        }

        // Decoded frames follow the three-key pattern of the captured block.
        if (rtcParameters.containsKey("key_decoded_yuv_dump_enable")
                || rtcParameters.containsKey("key_decoded_yuv_dump_space")
                || rtcParameters.containsKey("key_decoded_yuv_dump_interval")) {
            if(rtcParameters.containsKey("key_decoded_yuv_dump_space")) {
                maxSpaceForDumpDecodedYUVMB = rtcParameters.getInteger("key_decoded_yuv_dump_space");
            }
            if(rtcParameters.containsKey("key_decoded_yuv_dump_interval")) {
                dumpDecodedYUVInterval = rtcParameters.getInteger("key_decoded_yuv_dump_interval");
            }
            int enable = enableDumpDecodedYUV;
            if(rtcParameters.containsKey("key_decoded_yuv_dump_enable")) {
                enable = rtcParameters.getInteger("key_decoded_yuv_dump_enable");
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoDump("Decoded", enable, maxSpaceForDumpDecodedYUVMB, dumpDecodedYUVInterval);
            }
            enableDumpDecodedYUV = enable;

        }

        // Post-processed frames follow the same three-key pattern, with their own cached values.
        if (rtcParameters.containsKey("key_postprocessed_yuv_dump_enable")
                || rtcParameters.containsKey("key_postprocessed_yuv_dump_space")
                || rtcParameters.containsKey("key_postprocessed_yuv_dump_interval")) {
            if(rtcParameters.containsKey("key_postprocessed_yuv_dump_space")) {
                maxSpaceForDumpPostProcessedYUVMB = rtcParameters.getInteger("key_postprocessed_yuv_dump_space");
            }
            if(rtcParameters.containsKey("key_postprocessed_yuv_dump_interval")) {
                dumpPostProcessedYUVInterval = rtcParameters.getInteger("key_postprocessed_yuv_dump_interval");
            }
            int enable = enableDumpPostProcessedYUV;
            if(rtcParameters.containsKey("key_postprocessed_yuv_dump_enable")) {
                enable = rtcParameters.getInteger("key_postprocessed_yuv_dump_enable");
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoDump("PostProcessed", enable, maxSpaceForDumpPostProcessedYUVMB, dumpPostProcessedYUVInterval);
            }
            enableDumpPostProcessedYUV = enable;

        }
        //设置分发地址
        if (rtcParameters.containsKey("key_dispatcher_forwarded_ip")) {
            forwardIP = rtcParameters.getString("key_dispatcher_forwarded_ip");
            Trace.i("NERtcImpl", "forward ip : " + forwardIP);
        }

        // Each audio key updates the shared audioAPIConfig and, while in a channel, resends the
        // whole config. Several keys in one call resend it several times, each time with all
        // settings so far. Outside a channel the change waits in audioAPIConfig.
        if (rtcParameters.containsKey("key_audio_aec_enable")) {
            audioAPIConfig.setEnableAEC(mRtcParameters.getBoolean("key_audio_aec_enable"));
            if (isInChannel()) {
                mRtcEngine.updateAudioApiConfig(audioAPIConfig);
            }
        }
        if (rtcParameters.containsKey("key_audio_agc_enable")) {
            audioAPIConfig.setEnableAGC(mRtcParameters.getBoolean("key_audio_agc_enable"));
            if (isInChannel()) {
                mRtcEngine.updateAudioApiConfig(audioAPIConfig);
            }
        }

        if (rtcParameters.containsKey("key_audio_ns_enable")) {
            audioAPIConfig.setEnableNS(mRtcParameters.getBoolean("key_audio_ns_enable"));
            if (isInChannel()) {
                mRtcEngine.updateAudioApiConfig(audioAPIConfig);
            }
        }
        if (rtcParameters.containsKey("key_audio_external_audio_mix")) {
            audioAPIConfig.setAudioMix(mRtcParameters.getBoolean("key_audio_external_audio_mix"));
            if (isInChannel()) {
                mRtcEngine.updateAudioApiConfig(audioAPIConfig);
            }
        }

        if (rtcParameters.containsKey("key_audio_ai_ns_enable")) {
            audioAPIConfig.setAiNSEnable(mRtcParameters.getBoolean("key_audio_ai_ns_enable"));
            if (isInChannel()) {
                mRtcEngine.updateAudioApiConfig(audioAPIConfig);
            }
        }

        //是否启用negative的uid
        if (rtcParameters.containsKey("key_enable_negative_uid")) {
            // Written through the GlobalRef class rather than this instance, so it is shared by
            // code that reads it from there.
            GlobalRef.enableNegativeUid = parameters.getBoolean(NERtcParameters.KEY_ENABLE_NEGATIVE_UID);
        }

        // Accepted only while mStatus is 1; in any other status the key is ignored and the earlier
        // value stays.
        if (mStatus == 1 && rtcParameters.containsKey("key_enable_1v1_mode")) {
            userEnable1V1Mode = mRtcParameters.getBoolean("key_enable_1v1_mode");
        }

        if(rtcParameters.containsKey("key_custom_extra_info")){
            userCustomExtraInfo = mRtcParameters.getString("key_custom_extra_info");
        }


        // Runs on every non-empty call, after all fields above have been updated, so it sees the
        // merged settings.
        setConfigEngineParameters(true);
    }



    /**
     * Delegates with stream index 1, the sub-stream, and returns the helper's code unchanged after
     * reporting it.
     */
    @Override
    public int muteLocalSubStreamAudio(boolean mute) {
        // 本地辅流静音
        Trace.i("NERtcImpl", "muteLocalSubStreamAudio: " + mute);
        int code = muteLocalAudioStreamInternal(mute, 1);
        HashMap<String, Object> info = new HashMap<>();
        info.put("mute", mute);
        PluginManager.reportApiEvent(" muteLocalSubStreamAudio", code, info);
        return code;
    }

    @Override
    public int setExternalSubStreamAudioSource(boolean enable, int sampleRate, int channels) {
        Trace.i("NERtcImpl", "setExternalSubStreamAudioSource enable: " + enable + " sampleRate:" + sampleRate + " channel:" + channels);
        // Built before the checks so the duplicate test compares enable, sample rate and channel
        // count together.
        ExternalAudioSourceConfig config = new ExternalAudioSourceConfig(enable, sampleRate, channels);
        int code;
        if (mRtcEngine == null) {
            Trace.w("NERtcImpl", "setExternalSubStreamAudioSource  status error");
            code =  30005;
        }else if (config.equals(externalSubAudioSourceConfig)) {
            Trace.w("NERtcImpl", "setExternalSubStreamAudioSource ，already set , enabled: " + enable);
            code = 0;
        } else {
            // 1 为辅流通道
            code =engineCodeToRtcCode(mRtcEngine.setExternalAudioSource(enable, sampleRate, channels, 1));
            // Cached only when the engine accepted it. A later identical call is then skipped and
            // returns 0.
            if (code == 0) {
                externalSubAudioSourceConfig = config;
            }
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("enable", enable);
        info.put("channels", channels);
        info.put("sampleRate", sampleRate);
        PluginManager.reportApiEvent("setExternalSubStreamAudioSource", code, info);
        return code;
    }

    /**
     * Passes the frame to the shared helper with stream index 1 and returns its code; unlike the
     * setup call above, no event is reported here.
     */
    @Override
    public int pushExternalSubStreamAudioFrame(NERtcAudioExternalFrame frame) {
        return pushExternalAudioFrameInternal(frame, 1);
    }



}
