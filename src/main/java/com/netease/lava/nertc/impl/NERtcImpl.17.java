/*
 * Collects per-cycle engine statistics into a shared StatisticBean and turns them into the public
 * stats callbacks. The engine pushes send, receive, bandwidth, device and channel stats; each
 * handler writes into the current mStatisticCur and then recycles the engine object. onSystemStats
 * marks the end of a cycle: on the UI thread it stores the system stats, calls statsToObserver to
 * build NERtcStats, per-layer send and receive stats and a network quality array, then swaps in a
 * fresh bean. onUserNetworkStats updates the up and down status on mUserSelf and on entries of
 * mUserSparseArray, which statsToObserver later reads to build the quality array.
 */
package com.netease.lava.nertc.impl;

import android.graphics.Rect;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.stats.RTCEngineAudioDeviceStats;
import com.netease.lava.api.model.stats.RTCEngineAudioRecvStats;
import com.netease.lava.api.model.stats.RTCEngineAudioSendStats;
import com.netease.lava.api.model.stats.RTCEngineChannelStats;
import com.netease.lava.api.model.stats.RTCEngineSendBweStats;
import com.netease.lava.api.model.stats.RTCEngineSystemStats;
import com.netease.lava.api.model.stats.RTCEngineVideoRecvStats;
import com.netease.lava.api.model.stats.RTCEngineVideoSendSimulcastStats;
import com.netease.lava.api.model.stats.RTCEngineVideoSendStats;
import com.netease.lava.api.model.stats.RTCNetworkStatus;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.statistic.StatisticAudioDeviceStats;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.reporter.statistic.StatisticChannelStats;
import com.netease.lava.nertc.reporter.statistic.StatisticRx;
import com.netease.lava.nertc.reporter.statistic.StatisticSystemInfo;
import com.netease.lava.nertc.reporter.statistic.StatisticTx;
import com.netease.lava.nertc.reporter.stats.StatsChangeEvent;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;

public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver,
        NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    /**
     * Engine handle; when it is null, unsubscribeAudioInner returns 30001 without making any
     * engine call.
     */
    private ILavaRtcEngine mRtcEngine; // SDK 引擎

    /**
     * Local user; statsToObserver reads its userId, upStatus, downStatus and per-stream mute
     * flags, and onUserNetworkStats writes its status fields.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo(); // 本地用户信息

    /**
     * Remote users keyed by user id; onUserNetworkStats looks entries up by the status user id,
     * and statsToObserver adds one quality entry per element.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>(); // 远端用户信息

    /**
     * Bean for the current stats cycle, replaced with a new one at the end of each onSystemStats
     * runnable; while it is null, the stats handlers keep nothing.
     */
    private StatisticBean mStatisticCur;

    /**
     * Receives the assembled stats; statsToObserver reads it once and does nothing when it is
     * null.
     */
    private NERtcStatsObserver mStatsObserver;

    // root call start

    // --- start 应用于音频处理 start ---

    /**
     * 取消订阅音频流
     *
     * @param userId     用户UID
     * @param audioInfo  引擎使用的音频描述信息
     * @param updateInfo 执行完后是否更新{@link RtcUserInfo}中的状态
     * @return 错误码
     */
    private int unsubscribeAudioInner(final long userId, final RtcUserInfo.AudioInfo audioInfo,
                                      boolean updateInfo) {
        // A missing engine or audio description returns 30001 before any state is touched.
        if (mRtcEngine == null || audioInfo == null) {
            return 30001;
        }

        // Stays 0 when the stream is not subscribed, so unsubscribing twice succeeds without a
        // second engine call.
        int ret = 0;
        // 处于订阅状态才去取消订阅
        if (audioInfo.isAudioSubscribed) {
            // The engine result goes through engineCodeToRtcCode, so the caller gets the same code
            // space as the 30001 returned above.
            ret = engineCodeToRtcCode(mRtcEngine.unsubscribeAudio(userId, audioInfo.audioType));
        }

        // 执行状态更新
        if (updateInfo && ret == 0) {
            // Cleared only when the caller asked for an update and the result is 0; after a failed
            // engine call the flag stays true, so a later call tries again.
            audioInfo.isAudioSubscribed = false;
        }

        return ret;
    }


    // --- end 应用于音频处理 end ---

    // root call end

    // root AreaFocusCallback start

    @Override
    public void focusArea(final Rect area) {
        // Logs the focus area and passes it straight to the extended callback on the calling
        // thread; nothing happens if no callback is registered.
        Trace.i("NERtcImpl", "onCameraFocusChanged area: " + area);
        final NERtcCallbackEx cb = getCallbackEx();
        if (cb != null) {
            cb.onCameraFocusChanged(area);
        }
    }

    /**
     * Same flow as focusArea, but for the exposure area: it logs, then forwards on the calling
     * thread only when a callback exists.
     */
    @Override
    public void exposureArea(final Rect area) {
        Trace.i("NERtcImpl", "onCameraExposureChanged area: " + area);
        final NERtcCallbackEx cb = getCallbackEx();
        if (cb != null) {
            cb.onCameraExposureChanged(area);
        }
    }

    // root AreaFocusCallback end

    // root observer start

    // --- begin ILavaRTCEngineSink start ---


    /**
     * SEI 信息回调
     **/
    @Override
    public void onRecvSEIMsg(final long userId, final String message) {
        // SEI messages are posted to the UI thread, and the callback is looked up when the
        // runnable runs, not when the message arrives.
        postOnUI(new Runnable() {
            @Override
            public void run() {
                NERtcCallbackEx callbackEx = getCallbackEx();
                if (callbackEx != null) {
                    callbackEx.onRecvSEIMsg(userId, message);
                }
            }
        });
    }

    // --- end ILavaRTCEngineSink end ---

    // --- start ILavaRTCStatsObserver

    @Override
    public int onVideoSendStats(RTCEngineVideoSendStats sendStats) {
        // Reading the field once into a local keeps the null check and the use on the same bean,
        // even if the UI thread swaps mStatisticCur in between.
        StatisticBean statisticCur = mStatisticCur;
        if (statisticCur != null) {
            statisticCur.setVideoSendStats(sendStats);
        }

        // The stats object is recycled right after the hand-off, even when no bean exists, so
        // nothing should hold sendStats after this call.
        sendStats.recycle();

        return 0;
    }


    @Override
    public int onVideoRecvStats(RTCEngineVideoRecvStats recvStats) {
        StatisticBean statisticCur = mStatisticCur;
        if (statisticCur != null) {
            // Render fps and to-render fps come from the matching local VideoInfo and are stored
            // as extra stats before the engine stats; they are skipped when no VideoInfo matches
            // the user and video type.
            RtcUserInfo.VideoInfo videoInfo = findVideoInfo(recvStats.getUserID(), recvStats.getVideoType());
            if (videoInfo != null) {
                statisticCur.setVideoRecvExtraStats(recvStats.getUserID(), videoInfo.renderFps, videoInfo.toRenderFps, recvStats.getVideoType());
            }
            statisticCur.setVideoRecvStats(recvStats);
        }

        // Recycled after both setters have run, including when no bean exists.
        recvStats.recycle();

        return 0;
    }

    @Override
    public int onAudioSendStats(RTCEngineAudioSendStats sendStats) {
        StatisticBean statisticCur = mStatisticCur;
        if (statisticCur != null) {
            statisticCur.setAudioSendStats(sendStats);
        }

        sendStats.recycle();

        return 0;
    }

    @Override
    public int onAudioRecvStats(RTCEngineAudioRecvStats recvStats) {
        // Same snapshot, store and recycle pattern as the other stats handlers, here for received
        // audio.
        StatisticBean statisticCur = mStatisticCur;
        if (statisticCur != null) {
            statisticCur.setAudioRecvStats(recvStats);
        }

        recvStats.recycle();
        return 0;
    }

    @Override
    public int onSendBweStats(RTCEngineSendBweStats bweStats) {
        // Bandwidth estimation stats follow the same pattern: store them if a bean exists, then
        // recycle.
        StatisticBean statisticCur = mStatisticCur;
        if (statisticCur != null) {
            statisticCur.setSendBweStats(bweStats);
        }

        bweStats.recycle();
        return 0;
    }

    @Override
    public int onAudioDeviceStats(RTCEngineAudioDeviceStats recvAudioDeviceStats) {
        // Audio device stats are stored in the bean; statsToObserver later reads the recording
        // device's channels and sample rate from it.
        StatisticBean statisticCur = mStatisticCur;
        if (statisticCur != null) {
            statisticCur.setAudioDeviceStats(recvAudioDeviceStats);
        }

        recvAudioDeviceStats.recycle();
        return 0;
    }

    @Override
    public int onChannelStats(RTCEngineChannelStats channelStats) {
        // Channel stats are required: statsToObserver returns without delivering anything when the
        // bean has none.
        StatisticBean statisticCur = mStatisticCur;
        if (statisticCur != null) {
            statisticCur.setChannelStats(channelStats);
        }

        channelStats.recycle();

        return 0;
    }

    @Override
    public int onSystemStats(RTCEngineSystemStats sysStats) {
        // Unlike the other handlers, the whole end-of-cycle step runs in a UI runnable posted with
        // a delay argument of 150, so the system stats, the delivery and the bean swap happen in
        // order on one thread.
        postOnUI(new Runnable() {
            @Override
            public void run() {
                StatisticBean statisticCur = mStatisticCur;
                if (statisticCur != null) {
                    statisticCur.setSystemStats(sysStats);
                }

                statsToObserver();

                // The swap comes after delivery, so statsToObserver reads the finished cycle;
                // stats that arrive later go into the new, empty bean.
                mStatisticCur = new StatisticBean();
            }
        }, 150);
        return 0;
    }

    @Override
    public int onUserNetworkStats(RTCNetworkStatus[] arrayStatus, int type) {
        if (arrayStatus != null) {
            // Each status is copied into a new RTCNetworkStatus, so the posted runnable reads its
            // own copies and not the array passed to this callback.
            final RTCNetworkStatus[] statuses = new RTCNetworkStatus[arrayStatus.length];

            for (int index = 0; index < arrayStatus.length; index++) {
                RTCNetworkStatus status = new RTCNetworkStatus();
                status.setUserId(arrayStatus[index].getUserId());
                status.setUpStatus(arrayStatus[index].getUpStatus());
                status.setDownStatus(arrayStatus[index].getDownStatus());
                statuses[index] = status;
            }


            // User state is changed only on the UI thread, the same thread that runs
            // statsToObserver, so the quality array is built from values written there.
            postOnUI(new Runnable() {
                @Override
                public void run() {
                    for (RTCNetworkStatus status : statuses) {
                        // A status for the local user updates mUserSelf and skips the remote
                        // lookup.
                        if (status.getUserId() == mUserSelf.userId) {
                            mUserSelf.upStatus = status.getUpStatus();
                            mUserSelf.downStatus = status.getDownStatus();
                            continue;
                        }
                        // Statuses for users not in the map are dropped.
                        RtcUserInfo userInfo = mUserSparseArray.get(status.getUserId());
                        if (userInfo != null) {
                            userInfo.upStatus = status.getUpStatus();
                            userInfo.downStatus = status.getDownStatus();
                        }
                    }
                }
            });
        }
        return 0;
    }

    @Override
    public int onStatsChanged(long uid, String key, String value, int dataType) {

        try {
            // dataType picks the parsed type: 0 becomes Integer, 1 becomes Boolean, 3 becomes
            // Long, 4 becomes Float, and any other value keeps the raw String.
            Object realValue = value;

            if (dataType == 0) {
                realValue = Integer.valueOf(value);
            } else if (dataType == 1) {
                // Only "1" in any case gives true; "0", "true" or an empty string all give false.
                realValue = "1".equalsIgnoreCase(value);
            } else if (dataType == 3) {
                realValue = Long.valueOf(value);
            } else if (dataType == 4) {
                realValue = Float.valueOf(value);
            }

            // The local uid is reported as -1 and remote uids stay as they are; for example, when
            // uid equals GlobalRef.localUid, the event carries -1.
            long statsUid = uid == GlobalRef.localUid ? -1 : uid;

            StatsChangeEvent statsChangeEvent = new StatsChangeEvent(key, realValue, statsUid);

            // A failed parse, such as dataType 0 with value "abc", throws before this point, so no
            // event is reported; it is only logged below, and the method still returns 0.
            PluginManager.reportEvent(statsChangeEvent);
        } catch (Exception e) {
            Trace.e("NERtcImpl", "report stats change event error , e: " + Log.getStackTraceString(e));
        }
        return 0;
    }

    // --- end  ILavaRTCStatsObserver

    private void statsToObserver() {
        // Runs from the onSystemStats runnable and builds the public structures in a fixed order:
        // the overall NERtcStats, then the local audio and video stats, then the remote stats,
        // then network quality. Any exception stops the rest of the work and is only logged.
        try {
            final NERtcStatsObserver statsObserver = mStatsObserver;
            // With no observer or no bean, the method returns before doing any work.
            if (statsObserver == null || mStatisticCur == null) {
                return;
            }

            StatisticChannelStats channelStats = mStatisticCur.getChannelStats();
            StatisticSystemInfo sysStats = mStatisticCur.getSystemInfo();

            // Without both channel and system stats, no callback fires for this cycle, not even
            // the local, remote or quality ones.
            if (channelStats == null || sysStats ==null) {
                return;
            }

            // The overall stats are copied field by field from the system and channel stats with
            // no conversion.
            NERtcStats stats = new NERtcStats();

            stats.cpuTotalUsage = sysStats.cpuTotalUsage;
            stats.memoryAppUsageRatio = sysStats.appMemoryLoad;
            stats.memoryTotalUsageRatio = sysStats.memoryLoad;
            stats.memoryAppUsageInKBytes = sysStats.appMemoryUsage;
            stats.cpuAppUsage = sysStats.cpuAppUsage;

            stats.totalDuration = channelStats.totalDuration;
            stats.txBytes = channelStats.txBytes;
            stats.txAudioBytes = channelStats.txAudioBytes;
            stats.txVideoBytes = channelStats.txVideoBytes;

            stats.rxBytes = channelStats.rxBytes;
            stats.rxAudioBytes = channelStats.rxAudioBytes;
            stats.rxVideoBytes = channelStats.rxVideoBytes;

            stats.txAudioKBitRate = channelStats.txAudioKBitRate;
            stats.rxAudioKBitRate = channelStats.rxAudioKBitRate;

            stats.txVideoKBitRate = channelStats.txVideoKBitRate;
            stats.rxVideoKBitRate = channelStats.rxVideoKBitRate;

            stats.upRtt = channelStats.upRtt;
            stats.downRtt = channelStats.downRtt;


            stats.rxAudioPacketLossRate = channelStats.rxAudioPacketLossRate;
            stats.rxVideoPacketLossRate = channelStats.rxVideoPacketLossRate;
            stats.rxAudioPacketLossSum = channelStats.rxAudioPacketLossSum;
            stats.rxVideoPacketLossSum = channelStats.rxVideoPacketLossSum;

            stats.rxAudioJitter = channelStats.rxAudioJitter;
            stats.rxVideoJitter = channelStats.rxVideoJitter;

            stats.txVideoPacketLossRate = channelStats.txVideoPacketLossRate;
            stats.txAudioPacketLossRate = channelStats.txAudioPacketLossRate;
            stats.txVideoPacketLossSum = channelStats.txVideoPacketLossSum;
            stats.txAudioPacketLossSum = channelStats.txAudioPacketLossSum;
            stats.txVideoJitter = channelStats.txVideoJitter;
            stats.txAudioJitter = channelStats.txAudioJitter;

            StatisticTx statisticTx = mStatisticCur.getStatisticTx();

            NERtcAudioSendStats audioSendStats = new NERtcAudioSendStats();
            NERtcVideoSendStats videoSendStats = new NERtcVideoSendStats();

            // With no tx stats, onLocalAudioStats and onLocalVideoStats still fire, with empty
            // layer lists.
            if (statisticTx != null) {
                SparseArray<StatisticTx.AudioTxStats> audioTxStatsSparseArray = statisticTx.audioTxStatsMap;

                // 用于获取音频录制时真实的采样率和通道信息
                StatisticAudioDeviceStats audioDeviceStats = mStatisticCur.getRecordAudioDeviceStats();
                // 音频 tx stats
                for (int i = 0; i < audioTxStatsSparseArray.size(); i++) {
                    StatisticTx.AudioTxStats audioTxStats = audioTxStatsSparseArray.valueAt(i);
                    NERtcAudioLayerSendStats audioLayerSendStats = new NERtcAudioLayerSendStats();
                    // Type 0 is the main stream and any other type is the sub stream.
                    audioLayerSendStats.streamType = audioTxStats.type == 0 ?
                            NERtcAudioStreamType.kNERtcAudioStreamTypeMain : NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
                    audioLayerSendStats.rtt = audioTxStats.rtt;

                    // isAudioMuted == true 表明该路音频被关闭，音量按 0 上报
                    audioLayerSendStats.volume = getAudioInfo(mUserSelf, audioTxStats.type).isAudioMuted ? 0 : audioTxStats.capVolume;

                    // Bytes per second times 8, divided by 1000, gives kbps; for example, 16000
                    // bytes/s gives 128.
                    audioLayerSendStats.kbps = audioTxStats.bytesSentPerSec * 8 / 1000;
                    audioLayerSendStats.lossRate = audioTxStats.packetsLostRate;

                    // 辅流固定为双声道 48k，主流使用录音设备信息
                    if (audioLayerSendStats.streamType == NERtcAudioStreamType.kNERtcAudioStreamTypeSub) {
                        // The sub stream always reports 2 channels at 48000; the main stream uses
                        // the recording device stats and keeps its defaults when there are none.
                        audioLayerSendStats.numChannels = 2;
                        audioLayerSendStats.sentSampleRate = 48000;
                    } else if (audioDeviceStats != null){
                        audioLayerSendStats.numChannels = audioDeviceStats.channels;
                        // The device sample rate is multiplied by 1000; for example, a device
                        // value of 48 gives 48000.
                        audioLayerSendStats.sentSampleRate = audioDeviceStats.sampleRate * 1000;
                    }

                    audioSendStats.audioLayers.add(audioLayerSendStats);
                }

                // video tx stats
                SparseArray<StatisticTx.VideoTxStats> videoTxStatsSparseArray = statisticTx.videoTxStatsMap;
                for (int i = 0; i < videoTxStatsSparseArray.size(); i++) {
                    StatisticTx.VideoTxStats videoTxStats = videoTxStatsSparseArray.valueAt(i);

                    NERtcVideoLayerSendStats videoLayerSendStats = new NERtcVideoLayerSendStats();
                    videoLayerSendStats.layerType = videoTxStats.videoType;
                    videoLayerSendStats.width = videoTxStats.width;
                    videoLayerSendStats.height = videoTxStats.height;
                    // Same kbps conversion as for audio; for example, 62500 bytes/s gives 500.
                    videoLayerSendStats.sendBitrate = videoTxStats.bytesSentPerSec * 8 / 1000;

                    // 累加各分层的码率，帧率优先取第 0 层，没有时取第 2 层
                    int layerRelKbps = 0;
                    int maxLayerPeakKbps = 0;
                    // Despite their names, these two hold the send fps of level 0 and level 2; -1
                    // means that level was absent.
                    int maxLayerPeakKbps0 = -1;
                    int maxLayerPeakKbps2 = -1;
                    if (videoTxStats.simulcastStats != null) {
                        for (RTCEngineVideoSendSimulcastStats simulcastStats : videoTxStats.simulcastStats) {
                            layerRelKbps += simulcastStats.getLayerRelKbps();
                            maxLayerPeakKbps += simulcastStats.getLayerTargetEncodeBitrate();
                            if (simulcastStats.getLevel() == 0) {
                                maxLayerPeakKbps0 = simulcastStats.getLayerSendFPS();
                            } else if (simulcastStats.getLevel() == 2) {
                                maxLayerPeakKbps2 = simulcastStats.getLayerSendFPS();
                            }
                        }
                    }
                    videoLayerSendStats.targetBitrate = maxLayerPeakKbps;
                    videoLayerSendStats.encoderBitrate = layerRelKbps  / 1000;
                    // Level 0 fps wins, level 2 fps is the fallback, and with neither the -1 is
                    // clamped to 0; for example, only level 2 at 15 fps gives 15, and no simulcast
                    // stats gives 0.
                    int maxLayerPeakFps = maxLayerPeakKbps0 == -1 ? maxLayerPeakKbps2 : maxLayerPeakKbps0;
                    videoLayerSendStats.encoderOutputFrameRate = Math.max(maxLayerPeakFps, 0);
                    videoLayerSendStats.captureFrameRate = videoTxStats.captureFrameRate;
                    videoLayerSendStats.sentFrameRate = videoLayerSendStats.encoderOutputFrameRate;

                    // 获取本地对应视频流的渲染信息，作为本地回显的渲染帧率
                    RtcUserInfo.VideoInfo videoInfo = findVideoInfo(mUserSelf.userId, videoTxStats.videoType);
                    // The local preview's render fps for this video type, or 0 when there is no
                    // matching local VideoInfo.
                    videoLayerSendStats.renderFrameRate = videoInfo != null ? videoInfo.renderFps : 0;

                    videoLayerSendStats.encoderName = videoTxStats.codecName;

                    videoSendStats.videoLayers.add(videoLayerSendStats);
                }
            }

            // 回调给上层接口
            statsObserver.onRtcStats(stats);
            statsObserver.onLocalAudioStats(audioSendStats);
            statsObserver.onLocalVideoStats(videoSendStats);

            LongSparseArray<StatisticRx> statisticRxSparseArray = mStatisticCur.getStatisticRxSparseArray();

            // A missing receive map counts as zero users.
            int rxCount = statisticRxSparseArray != null ? statisticRxSparseArray.size() : 0;

            // Both arrays stay null when there are no remote stats, and the remote callbacks below
            // are then skipped.
            NERtcVideoRecvStats[] videoRecvStats = rxCount > 0 ? new NERtcVideoRecvStats[rxCount] : null;
            NERtcAudioRecvStats[] audioRecvStats = rxCount > 0 ? new NERtcAudioRecvStats[rxCount] : null;


            for (int i = 0; i < rxCount; i++) {
                long uid = statisticRxSparseArray.keyAt(i);
                StatisticRx statisticRx = statisticRxSparseArray.valueAt(i);

                // RX 视频
                {
                    NERtcVideoRecvStats videoRecvStat = new NERtcVideoRecvStats();
                    SparseArray<StatisticRx.VideoRxStats> videoRxStatsSparseArray = statisticRx.videoRxStatsMap;

                    // 赋值通用的信息
                    videoRecvStat.uid = uid;
                    for (int index = 0; index < videoRxStatsSparseArray.size(); index++) {
                        // Looking up the value by its own key returns the same entry as
                        // valueAt(index); the audio loop below uses valueAt directly.
                        StatisticRx.VideoRxStats videoRxStat = videoRxStatsSparseArray.get(videoRxStatsSparseArray.keyAt(index));
                        NERtcVideoLayerRecvStats layerVideoRecvStats = new NERtcVideoLayerRecvStats();

                        layerVideoRecvStats.layerType = videoRxStat.videoType;
                        layerVideoRecvStats.fps = videoRxStat.framerate;
                        layerVideoRecvStats.width = videoRxStat.width;
                        layerVideoRecvStats.height = videoRxStat.height;

                        // Received bitrate uses the same conversion, bytes per second times 8
                        // divided by 1000.
                        layerVideoRecvStats.receivedBitrate = videoRxStat.bytesRecvPerSec * 8 / 1000;
                        layerVideoRecvStats.packetLossRate = videoRxStat.packetLossRate;
                        layerVideoRecvStats.decoderOutputFrameRate = videoRxStat.framerate;
                        layerVideoRecvStats.rendererOutputFrameRate = videoRxStat.renderFrameRate;

                        layerVideoRecvStats.totalFrozenTime = videoRxStat.totalFrozenTime;
                        layerVideoRecvStats.frozenRate = videoRxStat.frozenRate;

                        layerVideoRecvStats.decoderName = videoRxStat.codecName;

                        videoRecvStat.layers.add(layerVideoRecvStats);
                    }

                    videoRecvStats[i] = videoRecvStat;
                }

                // RX 音频
                {
                    NERtcAudioRecvStats audioRecvStat = new NERtcAudioRecvStats();
                    SparseArray<StatisticRx.AudioRxStats> audioRxStatsSparseArray = statisticRx.audioRxStatsMap;

                    // 赋值通用的信息
                    audioRecvStat.uid = uid;
                    for (int index = 0; index < audioRxStatsSparseArray.size(); index++) {
                        StatisticRx.AudioRxStats audioRxStat = audioRxStatsSparseArray.valueAt(index);

                        NERtcAudioLayerRecvStats layerAudioRecvStats = new NERtcAudioLayerRecvStats();

                        // Same main and sub mapping as on the send side: type 0 is main, anything
                        // else is sub.
                        layerAudioRecvStats.streamType = audioRxStat.type == 0 ?
                                NERtcAudioStreamType.kNERtcAudioStreamTypeMain : NERtcAudioStreamType.kNERtcAudioStreamTypeSub;

                        layerAudioRecvStats.volume = audioRxStat.outputLevel;
                        layerAudioRecvStats.kbps = audioRxStat.bytesRecvPerSec * 8 / 1000;
                        layerAudioRecvStats.lossRate = audioRxStat.packetsLostRate;

                        layerAudioRecvStats.totalFrozenTime = audioRxStat.totalFrozenTime;
                        layerAudioRecvStats.frozenRate = audioRxStat.frozenRate;

                        audioRecvStat.layers.add(layerAudioRecvStats);
                    }

                    audioRecvStats[i] = audioRecvStat;
                }
            }

            // 回调 Rx 的相关信息给上层
            if (rxCount > 0) {
                // Audio is delivered before video, and both only when at least one remote user had
                // stats.
                statsObserver.onRemoteAudioStats(audioRecvStats);
                statsObserver.onRemoteVideoStats(videoRecvStats);
            }


            // 汇总网络质量
            NERtcNetworkQualityInfo[] qualityInfos = new NERtcNetworkQualityInfo[mUserSparseArray.size() + 1];
            // The array has one slot per remote user plus one; slot 0 always holds the local user
            // and the remote users follow in map order.
            NERtcNetworkQualityInfo info = new NERtcNetworkQualityInfo();
            info.userId = mUserSelf.userId;
            info.upStatus = mUserSelf.upStatus;
            info.downStatus = mUserSelf.downStatus;
            qualityInfos[0] = info;

            // Remote entries fill slots 1 to size, so with 3 remote users the array has 4 entries.
            for (int i = 0; i < mUserSparseArray.size(); i++) {
                RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
                NERtcNetworkQualityInfo qualityInfo = new NERtcNetworkQualityInfo();
                qualityInfo.userId = userInfo.userId;
                qualityInfo.upStatus = userInfo.upStatus;
                qualityInfo.downStatus = userInfo.downStatus;
                qualityInfos[i + 1] = qualityInfo;
            }

            // 回调网络质量信息
            statsObserver.onNetworkQuality(qualityInfos);

        } catch (Exception e) {
            // Only the message is logged at warning level, and callbacks that already fired in
            // this cycle are not undone.
            Trace.w("NERtcImpl", "statsToObserver failed: " + e.getMessage());
        }
    }
}
