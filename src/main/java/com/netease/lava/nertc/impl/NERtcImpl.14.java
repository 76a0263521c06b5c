/*
 * Receives callbacks from the underlying RTC engine and turns them into SDK state changes,
 * reported events and calls on the application's NERtcCallback / NERtcCallbackEx. Most callbacks
 * defer their work through postOnUI, so fields such as mStatus, mUserSparseArray and oldRole are
 * read and changed inside the posted runnables rather than on the engine's thread. onJoinRoom
 * drives the main flow. It reports a login or relogin event. On success it sets status 3,
 * subscribes remote media, publishes local media and syncs the remote user list. On failure it
 * retries on another server, schedules a reconnect or reports the failure. Status 1 or 4 makes a
 * late join result unwanted, and status 5 marks a reconnect in progress.
 */
package com.netease.lava.nertc.impl;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.LavaRtcPublishMediaInfo;
import com.netease.lava.api.model.LavaRtcUserInfo;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.audio.AudioDeviceCompatibility;
import com.netease.lava.nertc.base.encrypt.MD5;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.reporter.channel.ReLoginEvent;
import com.netease.lava.nertc.reporter.device.AudioErrorCodeEvent;
import com.netease.lava.nertc.reporter.network.MediaInfoEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.Arrays;
import java.util.HashMap;

/**
 * A single object serves as the engine sink and as the stats, audio device, network and camera
 * area-focus observer, so all of these callbacks share the fields below.
 */
public class NERtcImpl extends NERtcEx
        implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    //user info value
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid. Entries are created or reset in
     * recvNewUserListTrySubscribeMediaAuto and pruned through userLeave in notifyUserListToSdk
     * when the server's list no longer contains them.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    //======================================options======================
    //camera choose
    private int mCameraType = 1;
    private boolean mFrontCamera = true;
    /**
     * Read here only to build the audio-mode mismatch report; when it is null the report prints "
     * null".
     */
    private RTCAudioProfileParam mAudioProfile;
    //callback
    private NERtcCallback mCallback;

    private ILavaRtcEngine mRtcEngine;

    //session
    private String mSessionId;

    //subscribe options
    private boolean mAutoStartVideo = false, mAutoStartAudio = true;
    private boolean mAutoSubscribeAudio = true, mASLEnable = true;
    /**
     * Tri-state value where null means the application never chose. On ASL enable, null skips
     * tryEnableAslStream. On ASL disable, only an explicit false force-unsubscribes; null behaves
     * like true.
     */
    private Boolean mAutoSubscribeAllAudio = null;

    /**
     * Last audio processing parameters pushed to the engine. Null makes the next update apply both
     * the Bluetooth SCO setting and the audio mode unconditionally.
     */
    private RTCAudioProcessingParam mCompatAPMParams = null;
    //===============================================================

    //channel state
    private volatile int mStatus = 1;
    /**
     * Reused for every join attempt, including the retry on another server in onJoinRoom. Room ID
     * and name are overwritten after a first join whose cid matches the configured channel.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();
    private RtcConfig rtcConfig;
    /**
     * Non-null marks a channel switch: it supplies the room name, is flagged in LoginEvent and is
     * cleared after every join result.
     */
    private String mSwitchChannelName;
    private String mMediaServer;
    private int mChannelProfile = 0;
    private String userCustomExtraInfo;

    //server record options
    private boolean mServerRecordAudio = false;
    private boolean mServerRecordVideo = false;
    private boolean mServerRecordSpeaker = false;
    private int mServerRecordMode;

    //join / reconnect state
    private long mCallJoinTimeMs;
    private long mSignalTimeElapsed;
    private long mReconnectStartTime;
    /**
     * Reported in ReLoginEvent and reset to -1 after every join result that passes the status
     * check.
     */
    private volatile int rejoinReason;
    /**
     * When set, the next onLeaveRoom rejoins instead of running normal leave handling; any
     * accepted join result clears it.
     */
    private volatile boolean mFailOverLeave = false;
    private int tryCount = 0;
    private String currentICEMessage;


    @Override
    public void onAudioModeChange(int audioMode) {
        // Only a mismatch between the mode the device reports and the configured compatibility
        // mode is reported and logged; a matching mode does nothing.
        if(audioMode != AudioDeviceCompatibility.getAudioMode()){
            String message = "current mode : " + audioMode +
                    ", config mode :" + AudioDeviceCompatibility.getAudioMode() +
                    ", stream type : " + AudioDeviceCompatibility.getStreamType() +
                    ", audio source :" + AudioDeviceCompatibility.getAudioSource() +
                    ", audio profile :" + (mAudioProfile != null ? mAudioProfile.getAudioProfile() : " null");
            PluginManager.reportEvent(new AudioErrorCodeEvent(40670, message));
            Trace.e("NERtcImpl", "onAudioModeChange:  " + message);
        }
    }

    @Override
    public void onJoinRoom(long userID, int result, int joinFlag, int role, long rtt, long cid, LavaRtcUserInfo[] users, String errorMsg) {
        // Later branches mix the converted code with the raw engine result: success checks use
        // code, while the -103 and elapsed checks use result.
        int code = engineCodeToRtcCode(result);
        Trace.i("NERtcImpl", "onJoinRoom uid: " + userID + " , cid: " + cid + " , result: " + code +
                " , role : " + role + " , rtt : " + rtt + " , signal : " + mSignalTimeElapsed +
                " , elapsed : " + (System.currentTimeMillis() - mCallJoinTimeMs) +
                " , server type : " + serverType + " , errorMsg : " + errorMsg);
        // The status checks below see the status at the time the runnable runs, not at the time
        // the engine called back.
        postOnUI(()->{
            //if not join status
            if(mStatus == 1 || mStatus == 4){
                Trace.w("NERtcImpl", "onJoinRoom . but status is error : " + mStatus);
                if(result == 0){
                    leaveRoomInternal(5);
                    Trace.w("NERtcImpl", "onJoinRoom . but status is error so leave");
                }
                return;
            }
            mFailOverLeave = false;
            long elapsed = 0;
            // Status 5 chooses ReLoginEvent over LoginEvent here, and onReJoinChannel over
            // onJoinChannel further down.
            boolean isReconnect = mStatus == 5;
            if(isReconnect){
                ReLoginEvent.commit(mMediaServer, !rtcLoginParam.isP2pMode(), mServerRecordAudio, mServerRecordVideo,
                        mServerRecordSpeaker, mServerRecordMode, code, serverType, rtt, rejoinReason, currentICEMessage);
            } else {
                if (rtcConfig != null) {
                    // Room ID and name are taken from the config only when the server's cid equals
                    // the configured channel; the switch name wins over the previous room name.
                    if(cid == rtcConfig.channel){
                        rtcLoginParam.setRoomID(rtcConfig.channel);
                        String name = mSwitchChannelName == null ? rtcLoginParam.getRoomName() : mSwitchChannelName;
                        rtcLoginParam.setRoomName(name);
                        GlobalRef.channelId = rtcConfig.channel;
                    }

                    // Channel, local uid and the current time are joined as strings before
                    // hashing, so each first join gets a new session ID; e.g. channel 100, uid 7
                    // at time 1000 hashes "10071000".
                    String key = String.valueOf(rtcConfig.channel) + GlobalRef.localUid +  System.currentTimeMillis();
                    mSessionId = MD5.md5(key);
                    PluginManager.configReportInfo(mSessionId, rtcConfig.channel, GlobalRef.localUid);
                }

                // Elapsed time is measured only for a raw success; failed first joins report 0.
                elapsed = result == 0 ? System.currentTimeMillis() - mCallJoinTimeMs : elapsed;
                LoginEvent.commit(mMediaServer, !rtcLoginParam.isP2pMode(), mServerRecordAudio, mServerRecordVideo,
                        mServerRecordSpeaker, mServerRecordMode, code, elapsed, mSignalTimeElapsed,
                        NetworkMonitor.getInstance().getCurrentConnectionType(), mChannelProfile, mCameraType,
                        serverType, rtt, mSwitchChannelName != null, rtcLoginParam.isEnable1V1Mode(),
                        errorMsg, joinFlag, userCustomExtraInfo);
            }
            rejoinReason = -1;
            mSwitchChannelName = null;
            if(code == 0){
                // Stores the server-confirmed role so onUserRoleChanged can tell whether a later
                // role notification is a real change.
                oldRole = role ;
                tryCount = 0;
                clearReconnectRunnable();
                // The previous status is captured before switching to 3 because it decides between
                // the rejoin and first-join callbacks.
                int oldStatus = mStatus;
                mStatus = 3;
                // Remote media is subscribed and local media published before the application is
                // told about the join; the full user list is announced only after the join
                // callback.
                recvNewUserListTrySubscribeMediaAuto(users);
                publishMediaAuto("onJoinRoom");
                if(oldStatus == 5){
                    NERtcCallbackEx ex = getCallbackEx();
                    if(ex != null){
                        ex.onReJoinChannel(code, rtcLoginParam.getRoomID());
                    }
                    // Rejoin and first join post the connected state with different reason codes.
                    postConnectStateChange(3, 7);
                } else {
                    if(mCallback != null){
                        mCallback.onJoinChannel(code, rtcLoginParam.getRoomID(), elapsed, mUserSelf.userId);
                    } else {
                        Trace.e("NERtcImpl", "sdk callback is null , big bug , release at another thread ?");
                    }
                    postConnectStateChange(3, 6);
                }
                // If the role the server confirmed differs from the role requested in the login
                // param, the engine is asked to switch to the requested role.
                int serverRole = rtcLoginParam.getUserRole();
                if(role != serverRole && mRtcEngine != null){
                    Trace.w("NERtcImpl", "onJoinRoom  role changed, role : " + role + " , current Role =" + serverRole);
                    mRtcEngine.changeUserRole(serverRole);
                }
                notifyUserListToSdk(users);
            } else {
                if(mStatus == 5){
                    // During a reconnect, raw result -103 ends reconnecting at once with status 1.
                    // Exhausted server retries call onDisconnect without changing the status.
                    // Anything else schedules another reconnect attempt.
                    if(result == -103){
                        Trace.w("NERtcImpl", "reconnect joinRoom failed return: " + result + ", so call onDisconnect");
                        mStatus = 1;
                        callOnDisconnect(code);
                    } else if(isServerRetryUseUp()){
                        Trace.w("NERtcImpl", "reconnect joinRoom failed and reconnect server use up, so call onDisconnect");
                        callOnDisconnect(code);
                    } else {
                        Trace.i("NERtcImpl", "reconnect joinRoom failed use time: " + (System.currentTimeMillis() - mReconnectStartTime));
                        postReconnectRunnable(code);
                    }
                } else {
                    // A first join failure tries another server when updateServerParam(true)
                    // returns true. Status and engine are checked again before rejoining, and the
                    // method returns silently if a leave or release happened.
                    if (updateServerParam(true)) {
                        if(mStatus == 4 || mStatus == 1 || mRtcEngine == null){
                            Trace.w("NERtcImpl", "on join failed try update server , but stats is :" + mStatus);
                            return;
                        }
                        int ret = mRtcEngine.joinRoom(rtcLoginParam);
                        // A synchronous joinRoom failure ends the attempt: status 1, voice effect
                        // reset and onJoinChannel with elapsed 0. Here the state change is posted
                        // only when a callback exists.
                        if(ret != 0){
                            mStatus = 1;
                            resetLocalVoiceEffect();
                            Trace.e("NERtcImpl", "first join failed , but ws joinRoom also failed : " + ret + " , server type :" + serverType);
                            if (mCallback != null) {
                                mCallback.onJoinChannel(engineCodeToRtcCode(ret), rtcLoginParam.getRoomID(), 0, mUserSelf.userId);
                                postConnectStateChange(5, 11);
                            }
                        }
                    } else {
                        // No alternative server remains, so the converted failure code is reported
                        // and the status returns to 1.
                        mStatus = 1;
                        resetLocalVoiceEffect();
                        if (mCallback != null) {
                            mCallback.onJoinChannel(code, rtcLoginParam.getRoomID(), 0, mUserSelf.userId);
                        }
                        postConnectStateChange(5, 11);
                    }
                }
            }
        });
    }

    /**
     * 根据用户列表尝试订阅远端音视频媒体流。
     * @param users 用户列表
     */
    private void recvNewUserListTrySubscribeMediaAuto(LavaRtcUserInfo[] users) {
        // A null or empty list subscribes nothing and leaves existing cache entries untouched.
        if (users == null || users.length == 0){
            return;
        }
        Trace.i("NERtcImpl", "subscribeMediaAuto , user count: " + users.length);
        for(LavaRtcUserInfo user : users){
            long uid = user.getUserID();
            // Known users are reset with resetForReJoin instead of replaced, so the same
            // RtcUserInfo object survives a rejoin.
            RtcUserInfo userInfo = mUserSparseArray.get(uid);
            if(userInfo == null){
                userInfo = new RtcUserInfo();
                userInfo.userId = uid;
                mUserSparseArray.put(uid, userInfo);
            } else {// reset for reJoin
                userInfo.resetForReJoin();
            }
            for (LavaRtcPublishMediaInfo mediaInfo : user.getPublishMediaInfo()) {
                // Media types 1 to 3 are video streams identified by source ID. Types 0 and 4 are
                // audio, mapped to stream type 0 (main) and 1 (sub); e.g. media type 4 becomes
                // type 1.
                switch (mediaInfo.getMediaType()){
                    case 1:
                    case 2:
                    case 3: // 视频
                        userVideoStart(uid, mediaInfo.getSourceId(), mediaInfo.getVideoProfile(), "subscribeMediaAuto");
                        break;
                    case 0:
                    case 4:{
                        int type = mediaInfo.getMediaType() == 0 ? 0 : 1;
                        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(userInfo, type);
                        // The server's ASL flag is stored on the audio info first, because
                        // userAudioStart receives it from there.
                        audioInfo.aslEnable = mediaInfo.isAslEnabled();
                        userAudioStart(userInfo.userId, type, audioInfo.aslEnable, "subscribeMediaAuto");
                        break;
                    }
                }
            }
        }
    }

    /**
     * 主动将全量用户列表通知到SDK。
     */
    private void notifyUserListToSdk(LavaRtcUserInfo[] users) {
        // Returning early here also skips pruning, so an empty server list removes no cached
        // users.
        if (users == null || users.length == 0){
            return;
        }
        // Server users indexed by uid so each cached user can be checked for presence in one
        // lookup.
        LongSparseArray<LavaRtcUserInfo> array = new LongSparseArray<>();
        for(LavaRtcUserInfo user : users){
            onUserJoin(user.getUserID(), user.getUserName());
            array.put(user.getUserID(), user);
        }

        // Stale users are collected first and removed in a second loop, so userLeave does not run
        // while mUserSparseArray is being walked by index.
        LongSparseArray<RtcUserInfo> lastUserSet = new LongSparseArray<>();
        for(int i = 0 ; i< mUserSparseArray.size() ; i ++ ){
            RtcUserInfo user = mUserSparseArray.valueAt(i);
            LavaRtcUserInfo info = array.get(user.userId);
            if(info == null){
                lastUserSet.put(user.userId, user);
            }
        }
        int count = lastUserSet.size();
        for(int i = 0 ; i< count ; i ++ ){
            RtcUserInfo user = lastUserSet.valueAt(i);
            Trace.i("NERtcImpl", "onSyncFinished user: " + user.userId + " not in server so remove cache and call onUserLeave");
            userLeave(user.userId, 0);
        }

        // Every published stream is replayed as a start event, followed by a mute event when
        // muted, so the application learns both the stream and its mute state.
        for(LavaRtcUserInfo user : users){
            long uid = user.getUserID();
            for (LavaRtcPublishMediaInfo mediaInfo : user.getPublishMediaInfo()) {
                switch (mediaInfo.getMediaType()){
                    case 1:
                    case 2:
                    case 3: // 视频
                        onUserVideoStart(uid, mediaInfo.getSourceId(), mediaInfo.getVideoProfile());
                        if(mediaInfo.isMuted()){
                            onUserVideoMute(uid, mediaInfo.getSourceId());
                        }
                        break;
                    case 0:
                    case 4:{
                        int type = mediaInfo.getMediaType() == 0 ? 0 : 1;
                        onUserAudioStart(uid, type, mediaInfo.isAslEnabled());
                        if(mediaInfo.isMuted()){
                            onUserAudioMute(uid, type);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 自动发流，前提条件是：角色为主播。
     * @param from 调用位置
     */
    private void publishMediaAuto(String from) {
        // An audience role publishes nothing, including streams that were started before.
        if (isAudience()){
            Trace.w("NERtcImpl", from + " " + "publishMediaAuto , but user setting role is audience ");
            return;
        }
        // Camera video is published if auto-start is on or it was already started, e.g. before a
        // rejoin. A running preview is stopped and its flag cleared before the camera is started.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        if(mAutoStartVideo || videoInfo.isVideoStarted){
            Trace.i("NERtcImpl", from + " " + "sdk startVideo profile: " +
                    videoInfo.pubProfile + " frontCamera: " + mFrontCamera);
            if(mUserSelf.isVideoPreview){
                mRtcEngine.stopPreview();
                mUserSelf.isVideoPreview = false;
            }
            // The started flag keeps only a successful start; after a failure the next call
            // retries only when mAutoStartVideo is set.
            videoInfo.isVideoStarted = (startLocalVideoInternal("publishMediaAuto#"+from) == 0);
            recoverCameraParam();
        }
        // Screen sharing has no auto-start option and is restored only with the config, intent and
        // callback saved from the earlier start.
        videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
        if(videoInfo.isVideoStarted){
            Trace.i("NERtcImpl", from + " " + "sdk startScreen profile: " + videoInfo.pubProfile);
            videoInfo.isVideoStarted = (startLocalScreenInternal(videoInfo.screenConfig,
                    videoInfo.screenIntent , videoInfo.screenCallback, "publishMediaAuto#"+from) == 0);
        }

        // The main audio stream (0) honours mAutoStartAudio; the sub stream (1) is restarted only
        // if it had been started.
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
        if(mAutoStartAudio || audioInfo.isAudioStarted){
            Trace.i("NERtcImpl", from + " " + "sdk startAudio");
            audioInfo.isAudioStarted = (startLocalAudioInternal(0, "publishMediaAuto#"+from) == 0);
        }
        audioInfo = getAudioInfo(mUserSelf, 1);
        if(audioInfo.isAudioStarted) {
            Trace.i("NERtcImpl", from + " " + "sdk startAudio sub type");
            audioInfo.isAudioStarted = (startLocalAudioInternal(1, "publishMediaAuto#"+from) == 0);
        }
        // Mute states are reapplied after the streams are (re)started.
        tryMuteAudioInternal(0);
        tryMuteAudioInternal(1);
        tryMuteVideoInternal();

    }

    /**
     * Reported with login events and logged with join results.
     */
    private int serverType = 0;

    /**
     * -1 until a join succeeds; onJoinRoom and onUserRoleChanged both overwrite it.
     */
    private volatile int oldRole = -1;
    @Override
    public void onUserRoleChanged(int role)  {
        Trace.i("NERtcImpl", "onUserRoleChanged , server role : " + role +
                " , current : " + rtcLoginParam.getUserRole() + " , old : " + oldRole);
        postOnUI(()->{
            // A repeated role is only logged. Role 0 still triggers auto-publish, but the
            // role-change callback is skipped.
            if(role == oldRole){
                Trace.w("NERtcImpl", "onUserRoleChanged warning , role is same " +
                        " ,  role : " + role + " , oldRole : " + oldRole);
            }
            // Role 0 triggers auto-publish; publishMediaAuto itself still refuses when the local
            // setting is audience.
            if(role == 0){
                publishMediaAuto("onUserRoleChanged");
            }
            if(role != oldRole ) {
                if(mCallback != null){
                    mCallback.onClientRoleChange(oldRole, role);
                }
            }
            oldRole = role;
        });
    }

    @Override
    public void onAudioRecording(int filedId, String filePath)   {
        postOnUI(()-> {
            NERtcCallbackEx ex = getCallbackEx();
            if(ex != null){
                ex.onAudioRecording(filedId, filePath);
            }
        });
    }

    @Override
    public void onICEMessage(long userID, String iceStatus, int errCode)  {
        // Handled directly on the engine's thread, without postOnUI.
        MediaInfoEvent.commit(iceStatus, userID, engineCodeToRtcCode(errCode));
        Trace.i("NERtcImpl", "onICEMessage userID: " + userID + " iceMessage: " + iceStatus + " errCode: " + errCode);
    }

    @Override
    public void onAudioProcessingParamUpdate(RTCAudioProcessingParam param) {
        postOnUI(()->{
            // If the engine is gone the update is dropped and mCompatAPMParams keeps its previous
            // value.
            if(mRtcEngine == null){
                return;
            }
            Trace.i("NERtcImpl", "onAudioProcessingParamUpdate : use HFP : " + (param.getBluetoothProfileResult() != 0));
            // Only values that changed since the last applied parameters are pushed to the engine,
            // while the compatibility settings are updated every time.
            if( mCompatAPMParams == null ||
                    mCompatAPMParams.getBluetoothProfileResult() != param.getBluetoothProfileResult()){
                mRtcEngine.setAudioBlueToothSCO(param.getBluetoothProfileResult() == 0 ? false : true);
            }
            if(mCompatAPMParams == null ||
            param.getAudioMode() != mCompatAPMParams.getAudioMode()) {
                mRtcEngine.setAudioMode(param.getAudioMode());
            }
            AudioDeviceCompatibility.updateCompat(param.getAudioSource(), param.getAudioStreamType(), param.getAudioMode());
            mCompatAPMParams = param;
        });
    }

    @Override
    public void onASLEnable(boolean enabled)  {
        Trace.i("NERtcImpl", "onASLEnable: " + enabled);
        // The flag is stored before the auto-subscribe check, so it is kept even when
        // auto-subscribe is off.
        mASLEnable = enabled;
        if(!mAutoSubscribeAudio){
            return;
        }
        postOnUI(()->{
            if(enabled){ //enable
                // On enable, ASL streams are set up only if the application chose a subscribe-all
                // preference.
                if(mAutoSubscribeAllAudio != null){
                    tryEnableAslStream(mAutoSubscribeAllAudio);
                }
            }
            if(!enabled) { //disabled
                Trace.w("NERtcImpl", "onASLEnable , disabled : auto subscribe all : " + mAutoSubscribeAllAudio);
                for(int i = 0 ;i < mUserSparseArray.size() ; i ++){
                    RtcUserInfo info = mUserSparseArray.valueAt(i);
                    for(int j = 0 ;j < info.audioMap.size() ; j ++){
                        RtcUserInfo.AudioInfo audioInfo = info.audioMap.valueAt(j);
                        if(audioInfo == null){
                            continue;
                        }
                        audioInfo.aslEnable = false;
                        // On disable, an explicit false unsubscribes every audio stream. Otherwise
                        // only started streams are resubscribed, now with ASL off.
                        if((mAutoSubscribeAllAudio != null && !mAutoSubscribeAllAudio)){// force unsubscribe audio stream
                            unsubscribeAudioInner(info.userId,  audioInfo, true);
                        } else {
                            if (audioInfo.isAudioStarted){
                                subscribeAudioInner(info.userId, audioInfo,false);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAuthBeautyStats(Integer[] params)  {
        Trace.i("NERtcImpl","onAuthBeautyStats");
        int code = 0;
        // A null result is still reported, as an empty list with code 30003.
        if (params == null) {
            params = new Integer[0];
            code = 30003;
            Trace.e("NERtcImpl","onAuthBeautyStats failed, stats is null");
        }
        HashMap<String, Object> infoMap = new HashMap<>();
        infoMap.put("params",Arrays.toString(params));
        PluginManager.reportApiEvent("getBeautyAuth", code, infoMap);
    }

    @Override
    public void onAbilityNotMatchNotify(int type, String description)  {
        Trace.w("NERtcImpl", "onAbilityNotMatchNotify code: " + type + " msg: " + description);
        postOnUI(()-> {
            NERtcCallbackEx ex = getCallbackEx();
            if(ex != null){
                ex.onWarning(type);
            }
        });
    }

    @Override
    public void onLeaveRoom(int result) {
        int code = engineCodeToRtcCode(result);
        Trace.w("NERtcImpl", "onLeaveRoom: " + code);
        // Code 30005 is ignored entirely, with no callback and no state change.
        if(code == 30005){
            return;
        }
        postOnUI(()->{
            // A leave caused by failover becomes a rejoin with reason 10 instead of a leave
            // notification.
            if(mFailOverLeave){
                Trace.w("NERtcImpl", "onLeaveRoom in fail over flag so reConnect immediately");
                mFailOverLeave = false;
                reJoinInternal(10);
                return;
            }
            dealLeaveRoom(code, true, false);
        });
    }

    @Override
    public void onMediaRelayStart(long channelID, long roomID, String roomName, int code, String errorMsg) {
        Trace.i("NERtcImpl", "onMediaRelayStart，roomName:" + roomName
                + " roomID:" + roomID + " code:" + code +
                " errorMsg:" + errorMsg);
        // The callback is fetched before posting, so the one registered at engine-callback time
        // receives both notifications. The relay is reported as state 2 and event 2 with the
        // converted code.
        NERtcCallbackEx callbackEx = getCallbackEx();
        postOnUI(()-> {
            if(callbackEx != null){
                callbackEx.onMediaRelayStatesChange(2, roomName);
                callbackEx.onMediaRelayReceiveEvent(2, engineCodeToRtcCode(code), roomName);
            }
        });
    }
}
