/*
 * Turns engine callbacks about connection loss, first media packets, audio mixing, volume levels,
 * live streams and media link status into report events and app callbacks. Most handlers log and
 * commit a report on the calling thread, then post a lambda with postOnUI that reads shared state
 * and calls mCallback or getCallbackEx. The shared state is the local user record, the remote
 * users keyed by uid, mStatus, the auto-subscribe flags and the mixing and effect tasks. Reconnect
 * paths stop local media, then post a reconnect runnable and a connect-state change. Resubscribe
 * paths walk the user records and go through subscribeVideoInner and subscribeAudioInner, which
 * apply the auto-subscribe flags and manual unsubscribes.
 */
package com.netease.lava.nertc.impl;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioLevelInfo;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketDecodeEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketRecvEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketSentEvent;
import com.netease.lava.nertc.reporter.network.FirstRecvVideoFrameCompleteEvent;
import com.netease.lava.nertc.reporter.network.FirstVideoToRenderEvent;
import com.netease.lava.nertc.reporter.network.NetworkChangeEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;

/**
 * Implements sink, stats, audio-device, network, camera-focus and stats-report observer
 * interfaces, so one object receives all of these engine notifications.
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver,
        NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    /**
     * Many handlers check this for null and skip engine calls when it is unset.
     */
    private ILavaRtcEngine mRtcEngine;

    private NERtcCallback mCallback;

    /**
     * Local user state; getLocalAudioVolume reads its audio entry of type 0, and the ICE-timeout
     * path walks its audioMap.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid. It is read inside posted UI lambdas, and the fail-over path
     * touches only the entry at index 0.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    /**
     * Volatile because it is read inside posted lambdas. The handlers treat 3 as joined, as their
     * log messages say.
     */
    private volatile int mStatus = 1;

    private boolean mAutoSubscribeAudio = true;  //自动订阅音频
    private boolean mAutoSubscribeVideo = false; //自动订阅视频
    /**
     * Tri-state: null makes subscribeAudioInner fall back to mAutoSubscribeAudio, while a non-null
     * value overrides it.
     */
    private Boolean mAutoSubscribeAllAudio = null; //自动订阅所有音频
    private RtcAudioTask mAudioMixingTask; // 背景音乐混音任务

    /**
     * When set, onDisconnect reports any non-zero reason as a channel leave with code 30207
     * instead of a plain disconnect.
     */
    private boolean mUserLeaveOnP2P = false;
    /**
     * Gates both the recording and the playout level callbacks; when false, no level data is
     * converted or posted.
     */
    private boolean mIsAudioLevelCallback = false;

    /**
     * Effect tasks are found in onAudioMixTaskStateChanged by a linear scan on taskId, not by the
     * array key.
     */
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<>();

    /**
     * Set on the UI thread just before leaveRoomInternal(1) on a forced fail-over; volatile so
     * other threads see the write.
     */
    private volatile boolean mFailOverLeave = false;

    @Override
    public void onDisconnect(int reason) {
        FunctionEvent.commit(FunctionEvent.FUNCTION_ON_DISCONNECT, true, String.valueOf(reason));
        Trace.i("NERtcImpl", "onDisconnect reason: " + reason + " remoteUserLeaveOnP2P: " + mUserLeaveOnP2P);
        postOnUI(() -> {

            // Runs for every reason, including 0 and reasons that are otherwise ignored, before
            // any branch is chosen.
            stopVideoForReconnect();

            // Checked first, so with the P2P flag set even -204 or -205 ends in dealLeaveRoom
            // rather than a reconnect. Reason 0 still falls through to the ignore branch.
            if (mUserLeaveOnP2P && reason != 0) {
                Trace.i("NERtcImpl", "received onDisconnect reason: " + reason
                        + " but first received onUserLeave so call onLeaveChannel LOCAL_ERROR_CHANNEL_CLOSED");
                dealLeaveRoom(30207, true, true);
            } else if (reason == -204 || reason == -205) {
                // For -204 and -205, a reconnect is scheduled only while joined and while server
                // retries remain. The second argument of the state change is 8 for -204 and 9 for
                // -205.
                if (isServerRetryUseUp()) {
                    Trace.i("NERtcImpl", "reconnect server use up , so call disconnect");
                    callOnDisconnect(engineCodeToRtcCode(reason));
                } else if (mStatus == 3) {
                    Trace.w("NERtcImpl", "onDisconnect start to reConnect ");
                    postReconnectRunnable(engineCodeToRtcCode(reason));
                    if (reason == -204) {
                        postConnectStateChange(4, 8);
                    } else {
                        postConnectStateChange(4, 9);
                    }
                } else {
                    Trace.w("NERtcImpl", "onDisconnect but status not joined so ignore");
                }

            } else if (reason == -209) {
                // Unlike the other branches, -209 calls mCallback directly rather than
                // callOnDisconnect, so it is dropped when no callback is set.
                if (mCallback != null) {
                    Trace.i("NERtcImpl", "call onDisconnect reason: " + reason);
                    mCallback.onDisconnect(engineCodeToRtcCode(reason));
                }
            } else if (reason == 0) {
                Trace.i("NERtcImpl", "onDisconnect reason: " + reason + " so ignore");
            } else {
                Trace.i("NERtcImpl", "onDisconnect reason: " + reason + " so call mCallback.onDisconnect");
                callOnDisconnect(engineCodeToRtcCode(reason));
            }
        });
    }

    @Override
    public void onSyncFinished(int stage) {
        // Only logs; no report or app callback follows.
        Trace.i("NERtcImpl", "onSyncFinished type: " + stage);
    }

    @Override
    public void onFirstAudioDataReceived(long uid, long elapsed) {
        Trace.i("NERtcImpl", "onFirstAudioDataReceived userID: " + uid);
        // The report uses the engine's elapsed value. The callback is fetched again inside the
        // lambda, so one cleared before the lambda runs is skipped.
        FirstPacketRecvEvent.commit(0, uid, elapsed);
        postOnUI(() -> {
            NERtcCallbackEx callback = getCallbackEx();
            if (callback != null) {
                callback.onFirstAudioDataReceived(uid);
            }
        });
    }

    @Override
    public void onFirstVideoDataReceived(long uid, String sourceId) {
        Trace.i("NERtcImpl", "onFirstVideoDataReceived userID: " + uid + ", sourceID : " + sourceId);
        // The report carries the sourceId, but the app callback receives only the uid.
        FirstPacketRecvEvent.commit(1, uid, sourceId);
        postOnUI(() -> {
            NERtcCallbackEx callback = getCallbackEx();
            if (callback != null) {
                callback.onFirstVideoDataReceived(uid);
            }
        });
    }

    @Override
    public void onFirstAudioFrameDecoded(long uid, long timestampMs, long elapsedTime) {
        Trace.i("NERtcImpl", "onFirstAudioFrameDecoded userID: " + uid + " timeMs: " + timestampMs + " , elapsedTime: "
                + elapsedTime);
        // The engine timestamp is shifted by the plugin's event time offset before reporting. The
        // video variant passes mAutoSubscribeVideo where audio passes mAutoSubscribeAudio.
        FirstPacketDecodeEvent.commit(0, timestampMs + PluginManager.getEventDiffTimeMS(), uid,
                elapsedTime, mAutoSubscribeAudio);
        postOnUI(() -> {
            NERtcCallbackEx callback = getCallbackEx();
            if (callback != null) {
                callback.onFirstAudioFrameDecoded(uid);
            }
        });
    }

    @Override
    public void onFirstVideoFrameDecoded(long uid, String sourceId, long timeMs, int width, int height,
                                         long renderElapsedMs) {
        Trace.i("NERtcImpl", "onFirstVideoFrameDecoded userID: " + uid + " width: " + width + " height: " + height + " timeMs: "
                + timeMs
                + " sourceID: " + sourceId + " elapsedTime: " + renderElapsedMs);
        // Same time shift as the audio variant; the app gets only the size, not the elapsed time
        // or the source.
        FirstPacketDecodeEvent.commit(1, timeMs + PluginManager.getEventDiffTimeMS(), uid, sourceId,
                renderElapsedMs, mAutoSubscribeVideo);
        postOnUI(() -> {
            NERtcCallbackEx callback = getCallbackEx();
            if (callback != null) {
                callback.onFirstVideoFrameDecoded(uid, width, height);
            }
        });
    }

    @Override
    public void onFirstVideoCompleteFrameReceived(long userId, String trackName, long frameReceivedElapsedTimeMs) {
        // Only a plugin event is reported; there is no log line and no app callback.
        PluginManager.reportEvent(new FirstRecvVideoFrameCompleteEvent(userId, trackName));
    }

    @Override
    public void onFirstVideoFrameToRender(long userId, String trackName, long processTimeMs,
                                          long elapsedTime) {
        // processTimeMs is not passed on; only the elapsed time reaches the plugin event.
        PluginManager.reportEvent(new FirstVideoToRenderEvent(userId, trackName, elapsedTime));
    }

    @Override
    public void onFirstAudioDataSent(long timeMs, String sidebandInfo) {
        Trace.i("NERtcImpl", "onFirstAudioDataSent timeMs: " + timeMs + " , sourceId : " + sidebandInfo);
        // Kind 0 here and 1 in the video variant match the kinds used by the receive and decode
        // reports; timeMs is only logged.
        FirstPacketSentEvent.commit(0, sidebandInfo);
    }

    @Override
    public void onFirstVideoDataSent(long timeMs, String sidebandInfo) {
        Trace.i("NERtcImpl", "onFirstVideoDataSent timeMs: " + timeMs + " , sourceId : " + sidebandInfo);
        FirstPacketSentEvent.commit(1, sidebandInfo);
    }

    @Override
    public void onConnectUpdate(int type) {
        // Types other than 1, 0 and -210 are only logged.
        Trace.i("NERtcImpl", "onConnectUpdate: " + type);
        // Media fail-over. After restartMedia, only the user at index 0 of mUserSparseArray has
        // its audio and video dropped and then subscribed again. With no remote users only
        // restartMedia runs. The video flags come from that user's entries.
        if (type == 1) {
            postOnUI(() -> {
                if (mRtcEngine != null) {
                    Trace.w("NERtcImpl", "onConnectUpdate in kRtcICEConnectionMediaFailOver so stop all and start all");
                    restartMedia("onConnectUpdate");

                    // valueAt(0) gives the entry with the smallest uid, since a LongSparseArray
                    // keeps its keys sorted.
                    RtcUserInfo userInfo = mUserSparseArray.size() > 0 ? mUserSparseArray.valueAt(0) : null;
                    if (userInfo != null) {
                        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(userInfo, "video-default");
                        RtcUserInfo.VideoInfo screenShareInfo = getVideoInfo(userInfo, "screen-share-default");
                        // Audio is dropped with the first argument false and then subscribed again
                        // with true, wrapped around the video unsubscribe and resubscribe.
                        subscribeSingleUserAllAudio(userInfo, false, false, false);
                        if (videoInfo.isVideoSubscribed) {
                            mRtcEngine.unsubscribeVideo(userInfo.userId, videoInfo.sourceId);
                        }

                        if (screenShareInfo.isVideoSubscribed) {
                            mRtcEngine.unsubscribeVideo(userInfo.userId, screenShareInfo.sourceId);
                        }

                        subscribeSingleUserAllAudio(userInfo, true, false, false);
                        if (videoInfo.isVideoSubscribed) {
                            mRtcEngine.subscribeVideo(userInfo.userId, videoInfo.subProfile, videoInfo.sourceId);
                            // The render is initialized again before it is attached, because the
                            // stream was unsubscribed just before.
                            initRender(userInfo.userId, videoInfo.videoRender, videoInfo.videoType);
                            mRtcEngine.setRemoteVideoRender(videoInfo.videoRender, userInfo.userId, videoInfo.sourceId);
                        }

                        if (screenShareInfo.isVideoSubscribed) {
                            mRtcEngine.subscribeVideo(userInfo.userId, screenShareInfo.subProfile,
                                    screenShareInfo.sourceId);
                            initRender(userInfo.userId, screenShareInfo.videoRender, screenShareInfo.videoType);
                            mRtcEngine.setRemoteVideoRender(screenShareInfo.videoRender, userInfo.userId,
                                    screenShareInfo.sourceId);
                        }
                    }
                }
            });
        } else if (type == 0) {
            postOnUI(() -> {
                Trace.w("NERtcImpl", "onConnectUpdate in kRtcICEConnectionForceFailOver so leaveRoom for fail over");
                mFailOverLeave = true;
                // Every step of the forced fail-over happens on the UI thread, so the flag is set
                // before the leave begins.
                leaveRoomInternal(1);
            });
        } else if (type == -210) {
            postOnUI(() -> {
                NetworkMonitorAutoDetect.ConnectionType networkType = NetworkMonitor.getInstance()
                        .getCurrentConnectionType();
                // With no network connection the app is told of the disconnect at once, and no
                // reconnect is scheduled.
                if (networkType != NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE) {
                    if (mStatus == 3) {
                        if (isServerRetryUseUp()) {// 重连次数用完
                            Trace.w("NERtcImpl", "onConnectUpdate in kRtcICEConnectionTimeout , but server up");
                            callOnDisconnect(engineCodeToRtcCode(type));
                        } else {
                            Trace.w("NERtcImpl", "onConnectUpdate in kRtcICEConnectionTimeout so so clear relay and reconnect");

                            // Every started local audio type is stopped before video is stopped,
                            // the relay URL is reset and the reconnect is posted.
                            for (int i = 0; i < mUserSelf.audioMap.size(); i++) {
                                RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
                                if (audioInfo != null && audioInfo.isAudioStarted) {
                                    stopLocalAudioInternal(audioInfo.audioType, "onConnectUpdate#" + type);
                                }
                            }
                            stopVideoForReconnect();

                            // Passes a fresh default RTCIceServerParam to replace the current
                            // relay server setting before reconnecting.
                            mRtcEngine.updateRelayServerURL(new RTCIceServerParam());
                            postReconnectRunnable(engineCodeToRtcCode(type));
                            postConnectStateChange(4, 9);
                        }
                    } else {
                        // Reached when there is a network but the state is not joined; nothing
                        // else happens.
                        Trace.w("NERtcImpl", "onConnectUpdate in kRtcICEConnectionTimeout but stats not joined so ignore ， stats : "
                                + mStatus);
                    }
                } else {
                    callOnDisconnect(engineCodeToRtcCode(type));
                    Trace.w("NERtcImpl", "onConnectUpdate in kRtcICEConnectionTimeout but networkType is: "
                            + NetworkChangeEvent.getNetwork(networkType) + " so ignore");
                }
            });
        }
    }

    @Override
    public void onAudioMixTaskStateChanged(long taskID, int error) {
        Trace.i("NERtcImpl", "onAudioMixTaskStateChanged taskId: " + taskID + " reason: " + error);

        postOnUI(() -> {
            NERtcCallbackEx callback = getCallbackEx();
            // An id that matches the main mixing task is handled here; any other id is looked up
            // among the effect tasks.
            if (mAudioMixingTask != null && taskID == mAudioMixingTask.taskId) {
                if (error == 0) {
                    //结束。需要循环时重新创建混音任务，否则直接结束
                    if (mAudioMixingTask.loopCount > 1 || mAudioMixingTask.looped) {
                        if (mRtcEngine != null) {
                            mRtcEngine.removeMixTask(mAudioMixingTask.taskId);
                            long timeInterval = 0;
                            // Only the main task is reset to position 0 before it is rebuilt; the
                            // effect path below does not reset a timestamp.
                            mAudioMixingTask.currentTimestampMs = timeInterval;
                            createAudioMixingTask(mAudioMixingTask, "onAudioMixTaskStateChanged createAudioMixingTask : ");
                            mRtcEngine.addMixTask(mAudioMixingTask.taskId);
                            mAudioMixingTask.loopCount--;
                            Trace.i("NERtcImpl", "onAudioMixTaskStateChanged taskId: "  + taskID +" seekMixTask,loopCount: " + mAudioMixingTask.loopCount + " looped: " + mAudioMixingTask.looped);
                        }
                    } else {
                        // Lowering the count to 0 before stopping makes getLocalAudioVolume stop
                        // reporting mixing volume, since looped is false on this branch.
                        mAudioMixingTask.loopCount--;
                        stopAudioForMixerInternal(mAudioMixingTask);
                        if(callback!=null){
                            callback.onAudioMixingStateChanged(error);
                        }
                    }


                }else {
                    // A non-zero error is reported to the app, but the task is neither stopped nor
                    // counted down here.
                    Trace.e("NERtcImpl", "onAudioMixTaskStateChanged taskId: "  + taskID +" error: " + error);
                    FunctionEvent.commit(FunctionEvent.FUNCTION_ON_ERROR, "audiomixtaskstate", String.valueOf(error));
                    if(callback!=null){
                        callback.onAudioMixingStateChanged(error);
                    }
                }

            } else {
                RtcAudioTask task = null;
                for (int i = 0; i < mAudioEffectTasks.size(); i++) {
                    RtcAudioTask effectTask = mAudioEffectTasks.valueAt(i);
                    if (effectTask.taskId == taskID) {
                        task = effectTask;
                        break;
                    }
                }

                if (task != null) {
                    if (error == 0) {
                        // Same loop rule as the main task. With no engine the end is swallowed,
                        // and neither the finish callback nor a stop follows.
                        if (task.loopCount > 1 || task.looped) {
                            if (mRtcEngine != null) {
                                mRtcEngine.removeMixTask(task.taskId);
                                createAudioMixingTask(task, "onAudioMixTaskStateChanged createAudioMixingTask for effect: ");
                                mRtcEngine.addMixTask(task.taskId);
                                task.loopCount--;
                            }
                        } else {
                            stopAudioForMixerInternal(task);
                            if(callback!=null){
                                callback.onAudioEffectFinished(task.externalId);
                            }
                        }
                    }else {
                        // An effect that fails is reported as finished, with the same callback as
                        // a normal end, under its external id.
                        if(callback!=null){
                            callback.onAudioEffectFinished(task.externalId);
                        }
                    }

                }
            }

        });
    }

    @Override
    public void onTimestampUpdate(long taskId, long timestampMs) {
        postOnUI(() -> {
            // Timestamps are forwarded only for the main mixing task; updates for effect tasks are
            // dropped.
            if (mAudioMixingTask != null && mAudioMixingTask.taskId == taskId) {
                NERtcCallbackEx callback = getCallbackEx();
                if (callback != null) {
                    callback.onAudioMixingTimestampUpdate(timestampMs);
                }
            }
        });
    }

    @Override
    public int onRecordingAudioLevelStats(int volume) {

        // The callback is checked here to avoid posting needlessly, and again inside the lambda
        // because it may change before the lambda runs.
        if (mIsAudioLevelCallback && getCallbackEx() != null) {
            postOnUI(() -> {
                NERtcCallbackEx callback = getCallbackEx();
                if (callback != null) {
                    callback.onLocalAudioVolumeIndication(getLocalAudioVolume(volume));
                }
            });
        }
        // Always returns 0 to the engine, whether or not anything was posted.
        return 0;
    }

    @Override
    public int onPlayoutAudioLevelStats(RTCAudioLevelInfo[] reports, int reportSize, int totalLevel) {

        if (mIsAudioLevelCallback && getCallbackEx() != null) {
            // The array is built on the calling thread, so the lambda captures a finished array.
            // When reportSize is 0 an empty array is delivered.
            NERtcAudioVolumeInfo[] callbackInfo = new NERtcAudioVolumeInfo[reportSize];
            if (reportSize > 0) {
                int index = 0;
                for (RTCAudioLevelInfo level : reports) {
                    NERtcAudioVolumeInfo info = new NERtcAudioVolumeInfo();
                    info.uid = level.getUserId();
                    info.volume = level.getLevel();
                    callbackInfo[index] = info;
                    index++;
                }
            }
            postOnUI(() -> {
                NERtcCallbackEx callback = getCallbackEx();
                if (callback != null) {
                    callback.onRemoteAudioVolumeIndication(callbackInfo, totalLevel);
                }
            });
        }

        return 0;
    }

    @Override
    public void onLiveStreamState(String taskID, String pushUrl, int liveState) {
        // Passed through unchanged on the UI thread, with no log and no report.
        postOnUI(() -> {
            NERtcCallbackEx callback = getCallbackEx();
            if (callback != null) {
                callback.onLiveStreamState(taskID, pushUrl, liveState);
            }
        });
    }

    @Override
    public void onMediaConnectionStatusUpdate(int connectionStatus, long userID, int mediaType) {
        Trace.i("NERtcImpl", "onMediaConnectionStatusUpdate , status : " + connectionStatus + " , uid : " + userID
                + " , type : " + mediaType);
        postOnUI(() -> {
            // Status 0 restarts all media, status 1 resubscribes, and other values do nothing.
            // Media type 0 means audio only, 1 or 2 video only, and 100 both.
            if (connectionStatus == 0) {
                restartMedia("onMediaConnectionStatusUpdate");
            } else if (connectionStatus == 1) {
                // A positive uid limits the work to that user, and an unknown uid ends the
                // handler. A uid of 0 or less covers every remote user.
                if (userID > 0) { // 更新的是单路的连接状态
                    RtcUserInfo rtcUserInfo = mUserSparseArray.get(userID);
                    if (rtcUserInfo == null) {
                        return;
                    }
                    if (mediaType == 0 || mediaType == 100) {
                        subscribeSingleUserAllAudio(rtcUserInfo, true, false, false);
                    }

                    if (mediaType == 1 || mediaType == 2 || mediaType == 100) {
                        tryReSubscribeVideo(userID);
                    }

                } else {// 更新的是所有的用户
                    if (mediaType == 0 || mediaType == 100) {
                        for (int i = 0; i < mUserSparseArray.size(); i++) {
                            RtcUserInfo rtcUserInfo = mUserSparseArray.valueAt(i);
                            if (rtcUserInfo == null) {
                                continue;
                            }
                            subscribeSingleUserAllAudio(rtcUserInfo, true, false, false);
                        }
                    }
                    if (mediaType == 1 || mediaType == 2 || mediaType == 100) {
                        // The size is read once; tryReSubscribeVideo only looks users up and adds
                        // no entries.
                        int size = mUserSparseArray.size();
                        for (int i = 0; i < size; i++) {
                            long key = mUserSparseArray.keyAt(i);
                            tryReSubscribeVideo(key);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSignalRestart() {
        Trace.i("NERtcImpl", "onSignalRestart");
        postOnUI(() -> {
            Trace.i("NERtcImpl", "onSignalRestart , so call reJoinInternal");
            // The whole rejoin runs on the UI thread; the argument is passed unchanged.
            reJoinInternal(11);
        });
    }

    /**
     * A mute always wins. Next, a main-channel mix that is still playing reports the level even
     * when local audio is off. Only after that does a stopped mic give 0. For example, muted gives
     * 0, and unmuted and not started while a mix has loopCount 1 gives the level.
     */
    private int getLocalAudioVolume(int level) {
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
        if (audioInfo.isAudioMuted) {
            return 0;
        }

        // 混音任务在主通道播放时，即使本地音频未开启也返回音量
        if(mAudioMixingTask !=null && mAudioMixingTask.sendWitchAudioType == 0 && (mAudioMixingTask.loopCount>0 || mAudioMixingTask.looped)) {
            return level;
        }

        if (!audioInfo.isAudioStarted) {
            return 0;
        }
        return level;
    }

    /**
     * Only sources already marked subscribed are retried, and subscribeVideoInner checks the
     * started and manual-unsubscribe flags again.
     */
    private void tryReSubscribeVideo(long userId) {
        RtcUserInfo rtcUserInfo = mUserSparseArray.get(userId);
        if (rtcUserInfo != null && mRtcEngine != null) {
            // video default
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(rtcUserInfo, "video-default");
            if (videoInfo.isVideoSubscribed) {
                subscribeVideoInner(userId, videoInfo.sourceId, videoInfo.subProfile);
            }

            // screen share info
            RtcUserInfo.VideoInfo screenShareInfo = getVideoInfo(rtcUserInfo, "screen-share-default");
            if (screenShareInfo.isVideoSubscribed) {
                subscribeVideoInner(userId, screenShareInfo.sourceId, screenShareInfo.subProfile);
            }

        } else {
            Trace.w("NERtcImpl", "tryReSubscribeVideo, but state error uid: " + userId);
        }
    }

    /**
     * Returns 30005 without an engine and 30105 for an unknown uid. It returns 0 when it skips and
     * otherwise the engine result.
     */
    private int subscribeVideoInner(long uid, String sourceId, int subProfile) {
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "subscribeVideoInner error, but engine is null");
            return 30005;
        }
        RtcUserInfo rtcUserInfo = mUserSparseArray.get(uid);
        if (rtcUserInfo == null) {
            Trace.e("NERtcImpl", "subscribeVideoInner error,user info is null");
            return 30105;
        }
        boolean isDefautError = false;
        // Any sourceId other than the screen-share one falls back to the camera entry, and the
        // engine is then called with the entry's own sourceId.
        if ("screen-share-default".equals(sourceId)) {
            isDefautError = false;
        } else {
            isDefautError = true;
        }
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(rtcUserInfo, isDefautError ? "video-default" : "screen-share-default");
        if (!videoInfo.isVideoStarted) {
            Trace.w("NERtcImpl", "subscribeVideoInner warring, but user video is not started");
            return 0;
        }
        if (videoInfo.isVideoManualUnSub) {
            Trace.w("NERtcImpl", "subscribeVideoInner warring, but user manual un sub");
            return 0;
        }

        // 手动订阅过时， 或者自动订阅标记为true时
        boolean needAutoSubscribe = videoInfo.isVideoSubscribed || mAutoSubscribeVideo;

        if (!needAutoSubscribe) {
            return 0;
        }
        // The entry is marked subscribed and its profile saved before the engine call, so a failed
        // call still leaves it marked.
        videoInfo.isVideoSubscribed = true;
        videoInfo.subProfile = subProfile;
        int ret = mRtcEngine.subscribeVideo(uid, videoInfo.subProfile, videoInfo.sourceId);
        Trace.i("NERtcImpl", "subscribeVideoInner : " + uid + " sdk subscribeVideo profile: " + subProfile + " sourceID: " + sourceId + ", ret: " + ret);
        IVideoRender videoRender = videoInfo.videoRender;
        if (videoRender != null) {
            initRender(uid, videoRender, videoInfo.videoType);
            mRtcEngine.setRemoteVideoRender(videoRender, uid, videoInfo.sourceId);
        } else {
            Trace.w("NERtcImpl", "subscribeVideoInner， but not render is null , uid :  " + uid);
        }
        return ret;
    }

    /**
     * Returns -1 without an engine and 30105 for a null entry. It also returns -1 when skipped
     * because aslEnable is set or no subscription is wanted.
     */
    private int subscribeAudioInner(long uid, RtcUserInfo.AudioInfo audioInfo, boolean isManual) {
        if (mRtcEngine == null) {
            return -1;
        }
        if (audioInfo == null) {
            return 30105;
        }
        boolean needAutoSub = false;

        // A non-null mAutoSubscribeAllAudio replaces mAutoSubscribeAudio; with it false and
        // mAutoSubscribeAudio true, only a manual call or an earlier subscription subscribes.
        if (mAutoSubscribeAllAudio != null) {
            needAutoSub = mAutoSubscribeAllAudio || isManual || audioInfo.isAudioSubscribed;
        } else {
            needAutoSub = mAutoSubscribeAudio || isManual || audioInfo.isAudioSubscribed;
        }
        int ret = -1;
        if (!audioInfo.aslEnable && needAutoSub) {
            ret = mRtcEngine.subscribeAudio(uid, audioInfo.audioType);
            // The subscribed flag changes only when the engine returns 0, so a failed call can be
            // retried later by the same rule.
            if (ret == 0) {
                audioInfo.isAudioSubscribed = true;
            }
        }
        return ret;
    }

}
