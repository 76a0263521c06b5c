/*
 * Translates engine events into application callbacks. Events covered are user join and leave,
 * remote audio and video start, stop, mute and profile changes, media relay results, audio and
 * video device state, and disconnects. Most handlers post their work to the UI thread, where they
 * update the per-uid RtcUserInfo cache in mUserSparseArray. That cache carries string flags so
 * that repeated engine events do not fire the app callback twice. Leaving a room goes through
 * dealLeaveRoom, which flushes reporting, clears users and login fields, and may report a
 * Disconnected connection state. A single cancellable reconnect task is kept in mReconnectRunnable
 * and replaced or cleared as a unit.
 */
package com.netease.lava.nertc.impl;
import android.os.Handler;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.nertc.impl.audio.ExternalAudioSourceConfig;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.api.ParametersApiTracker;
import com.netease.lava.nertc.reporter.channel.LogoutEvent;
import com.netease.lava.nertc.reporter.device.AudioErrorCodeEvent;
import com.netease.lava.nertc.reporter.device.DeviceStateEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;

public class NERtcImpl extends NERtcEx implements
        ILavaRTCEngineSink,
        ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver,
        NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback,
        ILavaRTCStatsReportCallback {
    /**
     * Main external audio source settings. dealLeaveRoom nulls this when a leave clears users.
     */
    private ExternalAudioSourceConfig externalAudioSourceConfig;
    /**
     * Sub-stream external audio source settings. When this is enabled at leave time, the engine's
     * external audio source is switched off before the field is nulled.
     */
    private ExternalAudioSourceConfig externalSubAudioSourceConfig;
    /**
     * App callback. Handlers copy it into a local before the null check, so a reassignment between
     * the check and the call cannot cause a null dereference.
     */
    private NERtcCallback mCallback;
    /**
     * Last connection state passed to postConnectStateChange. It is written on the calling thread
     * before the UI-thread report, so readers see the new state before the app is told.
     */
    private volatile int mCallbackStatus;
    /**
     * When true, a user-clearing leave releases the external video capturer.
     */
    private boolean mIsExternalVideoSource;
    /**
     * At most one reconnect task is tracked. postReconnectRunnable cancels the old task before
     * storing a new one.
     */
    private CancelableTask mReconnectRunnable;
    /**
     * Reset to 0 whenever clearReconnectRunnable cancels an existing task.
     */
    private long mReconnectStartTime;
    private ILavaRtcEngine mRtcEngine;
    private Handler mUIHandler;
    /**
     * Local user's state. stopAllMedia and stopVideoForReconnect read its camera, screen-share and
     * audio entries to decide what to stop.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid. Entries are created by onUserJoin and removed by userLeave or
     * clearAllUsers. The remote-stream handlers ignore or log events for uids that are absent.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    /**
     * Starts at 1 and is set back to 1 when a leave clears users.
     */
    private volatile int mStatus = 1;
    /**
     * Cleared on any user join. On a user leave it takes the current P2P mode flag, even for leave
     * reasons that are otherwise ignored.
     */
    private boolean mUserLeaveOnP2P = false;
    /**
     * Login identity of the current room. dealLeaveRoom zeroes the user and room ids and nulls the
     * names and the audio-subscribe-only list.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    @Override
    public void onMediaRelayStop(long requestId, long roomId, String roomName, int code, String msg) {
        Trace.i("NERtcImpl", "onMediaRelayStop，roomName:" + roomName + " roomID:" + roomId + " code:" + code + " errorMsg:" + msg);
        final NERtcCallbackEx callback = getCallbackEx();
        postOnUI(() -> {
                if (callback != null) {
                    callback.onMediaRelayStatesChange(0, roomName);
                    callback.onMediaRelayReceiveEvent(0, engineCodeToRtcCode(code), roomName);
                }
            }
        );
    }

    @Override
    public void onMediaRelayPubSucc(long requestId, long roomId, String roomName, int code) {
        Trace.i("NERtcImpl", "onMediaRelayPubSucc，roomName:" + roomName + " roomID:" + roomId + " type:" + code);
        final NERtcCallbackEx callback = getCallbackEx();
        postOnUI(() -> {
                int event = 0;
                switch (code) {
                    case 0: {
                        event = 4;
                    }break;
                    case 1: {
                        event = 3;
                    }break;
                    case 2:
                    case 3:
                    case 100: {
                        event = 5;
                    }break;
                }
                if (callback != null) {
                    callback.onMediaRelayStatesChange(2, roomName);
                    callback.onMediaRelayReceiveEvent(event, 0, roomName);
                }
            }
        );
    }

    /**
     * Teardown for every room exit. Reporting is flushed and engine stats are cleared first, then
     * local media is optionally stopped, users are cleared, and the login fields are reset. When
     * notify is true, Disconnected is reported followed by onLeaveChannel. callOnDisconnect passes
     * notify false so it can send onDisconnect itself.
     */
    private void dealLeaveRoom(int reason, boolean notify, boolean force) {
        uploadLogTraceInfoOnce();
        ApiCounter.flush();
        LogoutEvent.commit(reason);
        ParametersApiTracker.clear();
        PluginManager.refreshEvent();
        if (mRtcEngine != null) {
            mRtcEngine.clearStats();
        }

        // A forced leave stops the local camera, screen share and started audio before the user
        // state is cleared.
        if (force) {
            stopAllMedia();
        }

        // Reason 30208 keeps the user and room state. External sources, pending UI messages and
        // mStatus are left untouched, and the engine is told not to clear users. Every other
        // reason clears all of it.
        boolean clearUser = reason != 30208;
        clearAllUsers(clearUser);
        resetLocalVoiceEffect();

        if (clearUser) {
            if (this.mRtcEngine != null) {
                if (mIsExternalVideoSource) {
                    releaseExternalCapturer();
                }

                this.mRtcEngine.setAudioFrameFilter(null);
                this.mRtcEngine.setAudioProcessObserver(null);

                // release external
                if (externalSubAudioSourceConfig != null && externalSubAudioSourceConfig.enabled) {
                    // Disables the external audio source with fixed arguments. This is done only
                    // when the sub-stream config was enabled.
                    mRtcEngine.setExternalAudioSource(false, 0, 0, 1);
                }
            }

            // Drops every pending callback and message on the UI handler, so events queued for the
            // old room cannot run after the leave.
            mUIHandler.removeCallbacksAndMessages(null);
            externalSubAudioSourceConfig = null;
            externalAudioSourceConfig = null;
            mStatus = 1;
        }

        if (this.mRtcEngine != null) {
            this.mRtcEngine.dealLeaveRoom(clearUser);
        }
        // Reporting context and login identity are reset for every reason, including 30208.
        PluginManager.configReportInfo(null, 0L, 0L);
        rtcLoginParam.setUserID(0L);
        rtcLoginParam.setUserName(null);
        rtcLoginParam.setRoomID(0L);
        rtcLoginParam.setRoomName(null);
        rtcLoginParam.setAudioSubscribeOnlyBy(null);

        // The connection state is always 1 (Disconnected). The reason is 2 for 30207, 3 for 30206
        // and 1 otherwise. For example, a normal leave with reason 0 posts (1, 1), which the log
        // names LeaveChannel.
        if (notify) {
            clearAudioMixingTask();
            if (reason == 30207) {
                postConnectStateChange(1, 2);
            } else if (reason == 30206) {
                postConnectStateChange(1, 3);
            } else {
                postConnectStateChange(1, 1);
            }

            NERtcCallback callback = mCallback;
            if (callback != null) {
                callback.onLeaveChannel(reason);
            }
        }
    }

    /**
     * Stops every local stream that is marked started: camera, screen share, and each audio type
     * in the local audio map. Null audio entries are skipped.
     */
    private void stopAllMedia() {
        RtcUserInfo.VideoInfo cameraPreview = getVideoInfo(mUserSelf, "video-default");
        if (cameraPreview.isVideoStarted) {
            stopLocalVideoInternal("stopAllMedia");
        }
        RtcUserInfo.VideoInfo screenCapture = getVideoInfo(mUserSelf, "screen-share-default");
        if (screenCapture.isVideoStarted) {
            stopLocalScreenInternal("stopAllMedia");
        }
        for (int i = 0; i < mUserSelf.audioMap.size(); i++) {
            RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
            if (audioInfo != null && audioInfo.isAudioStarted) {
                stopLocalAudioInternal(audioInfo.audioType, "stopAllMedia");
            }
        }
    }

    /**
     * All steps run in order on the UI thread. Audio recording is stopped, then a forced leave
     * runs without notification, then onDisconnect fires, then the connection state is posted.
     * Reason 30207 posts (1, 2), 30206 posts (1, 3), and any other reason posts (1, 4), which the
     * log names TimeOut.
     */
    private void callOnDisconnect(int reason) {
        ThreadUtils.runOnUiThread(() -> {
                if (mRtcEngine != null) {
                    mRtcEngine.stopAudioRecording();
                }
                dealLeaveRoom(reason,  false, true);
                if (mCallback != null) {
                    Trace.i("NERtcImpl", "call onDisconnect reason: " + reason);
                    mCallback.onDisconnect(reason);
                }

                if (reason == 30207) {
                    postConnectStateChange(1, 2);
                } else if (reason == 30206) {
                    postConnectStateChange(1, 3);
                } else {
                    postConnectStateChange(1, 4);
                }
            }
        );
    }

    /**
     * Records the connection state and reports the change to the callback on the UI thread.
     *
     * @param state The state of the connection.
     * @param reason The reason of the change.
     */
    private void postConnectStateChange(int state, int reason) {
        // State is recorded immediately on the caller's thread. Only the app notification is moved
        // to the UI thread.
        mCallbackStatus = state;
        ThreadUtils.runOnUiThread(() -> {
                final NERtcCallbackEx callback = getCallbackEx();
                if (callback != null) {
                    String stateName = "UnKnown";
                    // The state and reason names are used only for the log line. Unmapped values
                    // appear as "UnKnown(n)"; for example, state 3 with reason 6 logs
                    // "Connected(3)" and "JoinSucceed(6)".
                    switch (state) {
                        case 1: {
                            stateName = "Disconnected";
                        } break;
                        case 2: {
                            stateName = "Connecting";
                        } break;
                        case 3: {
                            stateName = "Connected";
                        } break;
                        case 4: {
                            stateName = "Reconnecting";
                        } break;
                        case 5:{
                            stateName = "Failed";
                        } break;
                    }

                    stateName += "(" + state + ")";

                    String reasonName = "UnKnown";
                    switch (reason) {
                        case 1: {
                            reasonName = "LeaveChannel";
                        } break;
                        case 2: {
                            reasonName = "ChannelClosed";
                        } break;
                        case 3: {
                            reasonName = "ServerKicked";
                        } break;
                        case 4: {
                            reasonName = "TimeOut";
                        } break;
                        case 5: {
                            reasonName = "JoinChannel";
                        } break;
                        case 6: {
                            reasonName = "JoinSucceed";
                        } break;
                        case 7: {
                            reasonName = "ReJoinSucceed";
                        } break;
                        case 8: {
                            reasonName = "MediaConnectionDisconnected";
                        } break;
                        case 9: {
                            reasonName = "SignalDisconnected";
                        } break;
                        case 10: {
                            reasonName = "RequestChannelFailed";
                        } break;
                        case 11: {
                            reasonName = "JoinChannelFailed";
                        } break;
                    }

                    reasonName += "(" + reason + ")";

                    Trace.i("NERtcImpl", "call onConnectionStateChanged state: " + stateName + " reason: " + reasonName);
                    callback.onConnectionStateChanged(state, reason);
                }
            }
        );
    }

    @Override
    public void onUserJoin(long uid, String channelName) {
        Trace.i("NERtcImpl", "onUserJoin userID: " + uid);
        postOnUI(() -> {
                mUserLeaveOnP2P = false;
                RtcUserInfo user = mUserSparseArray.get(uid);
                if (user == null) {
                    user = new RtcUserInfo();
                    user.userId = uid;
                    mUserSparseArray.put(uid, user);
                }
                if (!user.hasFlag("User_Join_Callback_Flag")) {
                    user.markFlag("User_Join_Callback_Flag", true);
                    NERtcCallback callback = mCallback;
                    if (callback != null) {
                        callback.onUserJoined(uid);
                    }
                } else {
                    Trace.w("NERtcImpl", "onUserJoin userID: " + uid + " has already in cache so do not callback " + mCallback);
                }
            }
        );
    }

    @Override
    public void onUserLeave(long uid, int reason) {
        Trace.i("NERtcImpl", "onUserLeave userID: " + uid + " reason: " + reason);
        postOnUI(() -> {
                mUserLeaveOnP2P = rtcLoginParam.isP2pMode();
                if (reason == 1 || reason == 2) {
                    Trace.i("NERtcImpl", "onUserLeave userID: " + uid + " reason: " + reason + " so ignore");
                    return;
                }
                Trace.i("NERtcImpl", "onUserLeave userID: " + uid + " clearUser and release render");
                userLeave(uid, reason);
            }
        );

    }

    /**
     * Does nothing for an unknown uid. Before the user is cleared, each audio entry flagged as
     * ASL-blacklisted is passed to updateAslBlackLst with true. The leave reason is then mapped
     * for the app: 3 becomes 30206, 4 becomes 30205, and anything else becomes 0. For example,
     * reasonType 4 calls onUserLeave(uid, 30205).
     */
    private void userLeave(long uid, int reasonType) {
        RtcUserInfo user = mUserSparseArray.get(uid);
        if (user == null) {
            return;
        }
        int reason = 0;
        for (int i = 0; i < user.audioMap.size(); i++) {
            RtcUserInfo.AudioInfo info = user.audioMap.valueAt(i);
            if (info != null && info.inAslBlackList) {
                if ( mRtcEngine != null) {
                    mRtcEngine.updateAslBlackLst(uid, info.audioType, true);
                }
            }
        }
        clearUser(user, false);
        mUserSparseArray.remove(uid);
        if (reasonType == 3) {
            reason = 30206;
        } else if (reasonType == 4) {
            reason = 30205;
        }

        NERtcCallback callback = mCallback;
        if (callback != null) {
            callback.onUserLeave(uid, reason);
        }
    }

    @Override
    public void onUserAudioStart(long uid, int type, boolean aslEnable) {
        Trace.i("NERtcImpl", "onUserAudioStart: " + uid + " , type: " + type + " , asl : " + aslEnable);
        postOnUI(() -> {
                RtcUserInfo user = mUserSparseArray.get(uid);
                if (user == null) {
                    Trace.e("NERtcImpl", "onUserAudioStart user audio start error,user not joined , uid: " + uid);
                    return;
                }
                // True only for the first start of this audio type since the last stop or the
                // entry's creation.
                boolean callback = !user.hasFlag("Audio_Start_Callback_Flag_" + type);
                // cancel the flag
                if (!callback) {
                    user.markFlag("User_Audio_Start_Subscribed_Flag_" + type, false);
                }
                userAudioStart(uid, type, aslEnable, "onUserAudioStart");
                if (callback) {
                    NERtcCallbackEx callbackEx = getCallbackEx();
                    if (callbackEx != null) {
                        if (type == 0) {
                            callbackEx.onUserAudioStart(uid);
                        } else if (type == 1){
                            callbackEx.onUserSubStreamAudioStart(uid);
                        }
                    }
                    user.markFlag("Audio_Start_Callback_Flag_" + type, true);
                } else {
                    Trace.w("NERtcImpl", "onUserAudioStart duplication : " + uid + " , asl : " + aslEnable);
                }
            }
        );
    }

    @Override
    public void onUserAudioStop(long uid, int type) {
        Trace.i("NERtcImpl", "onUserAudioStop: " + uid + " , type: " + type);
        postOnUI(() -> {
                RtcUserInfo user = mUserSparseArray.get(uid);
                if (user == null) {
                    Trace.w("NERtcImpl", "onUserAudioStop , but not found user: " + uid);
                    return;
                }
                RtcUserInfo.AudioInfo info = getAudioInfo(user, type);
                info.isAudioStarted = false;
                info.aslEnable = false;
                // cancel the flag
                user.markFlag("User_Audio_Start_Subscribed_Flag_" + type, false);
                user.markFlag("Audio_Start_Callback_Flag_" + type, false);

                NERtcCallbackEx callbackEx = getCallbackEx();
                if (callbackEx != null) {
                    if (type == 0) {
                        callbackEx.onUserAudioStop(uid);
                    } else if (type == 1){
                        callbackEx.onUserSubStreamAudioStop(uid);
                    }
                }
            }
        );
    }

    @Override
    public void onUserVideoStart(long uid, String profile, int maxProfile) {
        Trace.i("NERtcImpl", "onUserVideoStart userID: " + uid + " maxProfile: " + maxProfile + " sourceID: " + profile);
        postOnUI(() -> {
                try {
                    RtcUserInfo user = mUserSparseArray.get(uid);
                    if (user == null) {
                        Trace.e("NERtcImpl", "onUserVideoStart user video start error,user not joined , uid: " + uid);
                        return;
                    }
                    // True only if no start callback has been sent for this profile since its last
                    // stop.
                    boolean callback = !user.hasFlag("User_Video_Start_Callback_Flag_" + profile);
                    // cancel the flag
                    if (!callback) {
                        user.markFlag("User_Video_Start_Subscribed_Flag_" + profile, false);
                    }
                    userVideoStart(uid, profile, maxProfile, "onUserVideoStart");
                    if (callback) {
                        // update the flag
                        user.markFlag("User_Video_Start_Callback_Flag_" + profile, true);
                        if ("screen-share-default".equals(profile)) {
                            // sub-stream
                            NERtcCallbackEx callbackEx = getCallbackEx();
                            if (callbackEx != null) {
                                callbackEx.onUserSubStreamVideoStart(uid, maxProfile);
                            }
                        } else if (mCallback != null) {
                            // main stream
                            mCallback.onUserVideoStart(uid, maxProfile);
                        }
                    } else {
                        Trace.w("NERtcImpl", "onUserVideoStart duplication userID : " + uid
                                + " maxProfile: " + maxProfile + " sourceID: " + profile);
                    }
                } catch (Exception e) {
                    Trace.e("NERtcImpl", "onUserVideoStart failed: " +e.getMessage());
                }
            }
        );
    }

    @Override
    public void onUserVideoStop(long uid, String sourceID) {
        Trace.i("NERtcImpl", "onUserVideoStop userID: " + uid + ", sourceID:" + sourceID);
        postOnUI(() -> {
                RtcUserInfo user = mUserSparseArray.get(uid);
                if (user == null) {
                    Trace.e("NERtcImpl", "onUserVideoStop error,user not joined");
                    return;
                }
                final boolean subStream = "screen-share-default".equals(sourceID);
                user.markFlag("User_Video_Start_Callback_Flag_" + sourceID, false);
                user.markFlag("User_Video_Start_Subscribed_Flag_" + sourceID, false);
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(user, subStream ? "screen-share-default" : "video-default");
                videoInfo.isVideoStarted = false;
                if (subStream) {
                    // substream
                    NERtcCallbackEx callbackEx = getCallbackEx();
                    if (callbackEx != null) {
                        callbackEx.onUserSubStreamVideoStop(uid);
                    }
                } else {
                    // mainstream
                    NERtcCallback nertcCallback = mCallback;
                    if (nertcCallback != null) {
                        nertcCallback.onUserVideoStop(uid);
                    }
                }
            }
        );
    }

    @Override
    public void onUserVideoProfileUpdate(long uid, String sourceID, int maxProfile) {
        Trace.i("NERtcImpl", "onUserVideoProfileUpdate userID: " + uid + " sourceID: " + sourceID + " maxProfile: " + maxProfile);
        postOnUI(() -> {
                RtcUserInfo user = mUserSparseArray.get(uid);
                if (user == null) {
                    Trace.e("NERtcImpl", "onUserVideoProfileUpdate error,user not joined");
                    return;
                }
                final boolean subStream = "screen-share-default".equals(sourceID);
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(user, subStream ? "screen-share-default" : "video-default");
                boolean callback = videoInfo.maxProfile != maxProfile;
                videoInfo.maxProfile = maxProfile;
                if (callback) {
                    NERtcCallbackEx nertcCallbackEx = getCallbackEx();
                    if (nertcCallbackEx != null) {
                        nertcCallbackEx.onUserVideoProfileUpdate(uid, maxProfile);
                    }
                } else {
                    Trace.i("NERtcImpl", "onUserVideoProfileUpdate: " + uid + " has already in cache so do not callback");
                }
            }
        );
    }

    @Override
    public void onUserAudioMute(long uid, int audioType) {
        Trace.i("NERtcImpl", "onUserAudioMute: " + uid + " ,type:" + audioType);
        postOnUI(() -> {
                RtcUserInfo user = mUserSparseArray.get(uid);
                if (user == null) {
                    return;
                }
                RtcUserInfo.AudioInfo audioInfo = getAudioInfo(user, audioType);
                audioInfo.isAudioMuted = true;
                final NERtcCallbackEx callbackEx  = getCallbackEx();
                if (callbackEx != null) {
                    if (audioType == 1) {
                        callbackEx.onUserSubStreamAudioMute(uid, true);
                    } else {
                        callbackEx.onUserAudioMute(uid, true);
                    }
                }
            }
        );
    }

    @Override
    public void onUserAudioUnMute(long uid, int audioType) {
        Trace.i("NERtcImpl", "onUserAudioUnMute: " + uid + " ,type:" + audioType);
        postOnUI(() -> {
                RtcUserInfo user = mUserSparseArray.get(uid);
                if (user == null) {
                    return;
                }
                RtcUserInfo.AudioInfo audioInfo = getAudioInfo(user, audioType);
                audioInfo.isAudioMuted = false;
                final NERtcCallbackEx callbackEx  = getCallbackEx();
                if (callbackEx != null) {
                    if (audioType == 1) {
                        callbackEx.onUserSubStreamAudioMute(uid, false);
                    } else {
                        callbackEx.onUserAudioMute(uid, false);
                    }
                }
            }
        );
    }

    @Override
    public void onUserVideoMute(long uid, String profile) {
        Trace.i("NERtcImpl", "onUserVideoMute: " + uid);
        postOnUI(() -> {
                RtcUserInfo user = mUserSparseArray.get(uid);
                if (user != null) {
                    final boolean subStream = "screen-share-default".equals(profile);
                    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(user, subStream ? "screen-share-default" : "video-default");
                    videoInfo.isVideoMuted = true;
                }
                final NERtcCallbackEx callbackEx  = getCallbackEx();
                if (callbackEx != null) {
                    callbackEx.onUserVideoMute(uid, true);
                }
            }
        );
    }

    @Override
    public void onUserVideoUnMute(long uid, String profile) {
        Trace.i("NERtcImpl", "onUserVideoUnMute: " + uid);
        postOnUI(() -> {
                RtcUserInfo user = mUserSparseArray.get(uid);
                if (user != null) {
                    final boolean subStream = "screen-share-default".equals(profile);
                    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(user, subStream ? "screen-share-default" : "video-default");
                    videoInfo.isVideoMuted = false;
                }
                final NERtcCallbackEx callbackEx  = getCallbackEx();
                if (callbackEx != null) {
                    callbackEx.onUserVideoMute(uid, false);
                }
            }
        );
    }

    @Override
    public void onAudioDeviceStateChange(String deviceName, int deviceType, int deviceState) {
        if (deviceType == 1) {
            deviceName = "audio_record";
        } else if (deviceType == 2) {
            deviceName = "audio_playout";
        }
        Trace.i("NERtcImpl", "onAudioDeviceStateChange deviceID: " + deviceName + " deviceType: " + deviceType + " deviceState: " + deviceState);
        postOnUI(() -> {
                NERtcCallbackEx callback = getCallbackEx();
                if (callback != null) {
                    callback.onAudioDeviceStateChange(deviceType, deviceState);
                }
            }
        );
    }

    @Override
    public void onAudioDeviceErr(String deviceName, int deviceType, int deviceErrType, int code, String errMessage) {
        Trace.e("NERtcImpl", "onAudioDeviceErr  deviceType: " + deviceType + " deviceErrType: " + deviceErrType
                + " hwCode: " + code + " deviceState: " + errMessage);
        PluginManager.reportEvent(new AudioErrorCodeEvent(code, errMessage));
        onError(code, false);
    }


    @Override
    public void onVideoDeviceStageChange(String deviceName, int deviceType, int deviceState) {
        Trace.i("NERtcImpl", "onVideoDeviceStageChange deviceID: " + deviceName + " deviceType: " + deviceType + " deviceState: " + deviceState);
        if (deviceState != 1 && deviceState != 2) {
            DeviceStateEvent.commit(deviceName, deviceState, false);
            Trace.e("NERtcImpl", "onVideoDeviceStageChange error: " + deviceState);
            onError(50300 + deviceState, true);
        }
        postOnUI(() -> {
                NERtcCallbackEx callback = getCallbackEx();
                if (callback != null) {
                    callback.onVideoDeviceStageChange(deviceState);
                }
            }
        );
    }

    /**
     * Reads and nulls the field before cancelling, so later calls find no task. The start time is
     * reset only when a task was actually pending.
     */
    private void clearReconnectRunnable() {
        CancelableTask r = mReconnectRunnable;
        mReconnectRunnable = null;
        if (r != null) {
            r.cancel();
            Trace.i("NERtcImpl", "clear reconnectRunnable");
            removeCallbacksOnUI(r);
            mReconnectStartTime = 0;
        }
    }

    /**
     * Cancels and unposts any previous task before posting the new one, which keeps at most one
     * pending. The delay goes to the ReconnectRunnable constructor, not to the post call.
     */
    private void postReconnectRunnable(int delay) {
        CancelableTask r = mReconnectRunnable;
        if (r != null) {
            r.cancel();
            removeCallbacksOnUI(r);
        }
        postOnUI(mReconnectRunnable = new ReconnectRunnable("Reconnect", delay));
    }

    /**
     * Stops the local camera and screen share if they are started. Unlike stopAllMedia, it leaves
     * local audio running.
     */
    private void stopVideoForReconnect() {
        RtcUserInfo.VideoInfo cameraPreview = getVideoInfo(mUserSelf, "video-default");
        if (cameraPreview.isVideoStarted) {
            stopLocalVideoInternal("stopVideoForReconnect");
        }
        RtcUserInfo.VideoInfo screenCapture = getVideoInfo(mUserSelf, "screen-share-default");
        if (screenCapture.isVideoStarted) {
            stopLocalScreenInternal("stopVideoForReconnect");
        }
    }
}
