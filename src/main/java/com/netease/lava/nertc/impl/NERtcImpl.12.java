/*
 * Private helpers of the NERtc engine wrapper pick the next signalling server for a rejoin, drive
 * the internal reconnect, restore camera settings and map engine error codes. They also prepare
 * log and dump directories, set up tracing, and tear down mixing tasks, users and video renderers.
 * Server selection reads the shared rtcConfig and the fields tryServerIndex, serverType and
 * useQuicConfig: a QUIC address is used once, and later calls fall through to TURN addresses. The
 * reconnect path reads and writes the volatile mStatus and checks it both before and after its
 * preparatory engine calls. Render setup and release run on the UI thread, and the caller blocks
 * until they finish.
 */
package com.netease.lava.nertc.impl;
import android.content.Context;
import android.util.Log;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.api.model.RTCServerParam;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.FileUtil;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.CommonUtil;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.impl.video.RtcVideoView;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.NERtcVersion;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import java.io.File;
import java.util.List;
import java.util.Set;

public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver,
        NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback,
        ILavaRTCStatsReportCallback {
    /**
     * Application callback; getCallbackEx narrows it to the extended interface or yields null.
     */
    private NERtcCallback mCallback;
    private ILavaRtcEngine mRtcEngine;
    private NERtcServerAddresses mServerAddress;
    private String mMediaServer;
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by a long; mUserSelf is held separately, and clearAllUsers releases every
     * entry's renderers before emptying this array.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    /**
     * Connection state read across threads; it starts at 1, reJoinInternal refuses to run at 1, 4
     * or 5, and it sets 5 itself when it rejoins.
     */
    private volatile int mStatus = 1;
    private RTCRecordParam mRecordParam;
    private boolean mServerRecordAudio = false;
    private boolean mServerRecordVideo = false;
    private boolean mServerRecordSpeaker = false;
    private RtcAudioTask mAudioMixingTask;
    private RtcAudioTask mAudioEarBackTask;
    /**
     * Effect tasks are dropped together with the mixing and ear-back tasks in
     * clearAudioMixingTask.
     */
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<>();
    private RtcParameters mRtcParameters;
    private RtcCameraParam mCameraParam;
    private RtcConfig rtcConfig;

    /**
     * Position in the TURN list for the next attempt, used modulo the list size, so with 3
     * addresses the indexes 0, 1, 2, 3 pick entries 0, 1, 2, 0.
     */
    private int tryServerIndex = 0;
    /**
     * Compared against 3 by isServerRetryUseUp.
     */
    private int tryCount = 0;
    private int serverType = 0;
    /**
     * While true and a QUIC address exists, updateServerParam prefers QUIC over TURN.
     */
    private boolean useQuicConfig = true;
    /**
     * Login parameters reused by the rejoin's joinRoom; their P2P flag also decides whether a STUN
     * server is passed.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    // 重连的原因
    private volatile int rejoinReason;

    // 更新server的URL以及ip地址
    private boolean updateServerParam(boolean isTryLast) {
        if (rtcConfig == null) {
            Trace.e("NERtcImpl", "update server param err , rtcConfig is null ");
            return false;
        }

        // Only the first group of the TURN list is consulted, so TURN counts as unusable when the
        // outer list or that group is null or empty.
        boolean turnNoAvailable = rtcConfig.turn == null || rtcConfig.turn.isEmpty() || rtcConfig.turn.get(0).isEmpty();
        boolean quicNoAvailable = rtcConfig.signalQuicList == null || rtcConfig.signalQuicList.isEmpty();
        // 如果server的两种地址都不可用的时候返回失败
        if (turnNoAvailable && quicNoAvailable) {
            Trace.e("NERtcImpl", "update server param err , server list is empty :");
            return false;
        }

        // 如果有Quic地址直接使用quic地址进行连接, 判断参数中是否使用quic配置
        if (!quicNoAvailable && useQuicConfig) {
            // 使用Quic地址重连
            mMediaServer = rtcConfig.signalQuicList.get(0);
            // Server type 1 marks a QUIC address and 0 a TURN address; the value is passed on
            // through setServerType.
            serverType = 1;
            // 后续继续使用TURN地址，需要清空QUIC地址
            rtcConfig.signalQuicList.clear();
        } else {
            // 如果用户指定使用ipv6并且有ipv6地址，则使用ipv6地址，否则使用ipv4地址
            boolean isIpv6 = mServerAddress != null && mServerAddress.useIPv6 && rtcConfig.turnIpv6 != null && !rtcConfig.turnIpv6.isEmpty();
            // turnIpv6 is a flat list while turn is a list of lists, so IPv4 addresses come from
            // its first group.
            List<String> mediaServerList = isIpv6 ? rtcConfig.turnIpv6 : rtcConfig.turn.get(0);
            // 当调用此方法发现已经没有地址可以使用了，直接报错，不做切换
            if (isTryLast && tryServerIndex >= mediaServerList.size()) {
                // With isTryLast a pass past the end fails instead of wrapping, for example with 2
                // addresses and tryServerIndex 2 the call returns false.
                Trace.w("NERtcImpl", "update server param warning ,all ipv6 use up, size : " + mediaServerList.size() + ", ipv6 : " + isIpv6);
                return false;
            }
            // 按索引轮流使用地址列表中的地址
            mMediaServer = mediaServerList.get(tryServerIndex % mediaServerList.size());
            // The index advances after each pick, so the next call moves to the following address.
            tryServerIndex += 1;
            // TURN地址对应的类型
            serverType = 0;
        }
        // 组装需要参数
        RTCServerParam rtcServerParam = new RTCServerParam();
        rtcServerParam.setServerURI(mMediaServer);
        rtcServerParam.setToken(rtcConfig.token);
        // STUN is offered only in P2P mode with a STUN list and no server recording of audio,
        // video or speaker; otherwise the STUN URI stays unset.
        if (rtcConfig.stun != null && !rtcConfig.stun.isEmpty() && rtcLoginParam.isP2pMode() && !mServerRecordVideo && !mServerRecordAudio && !mServerRecordSpeaker) {
            rtcServerParam.setStunServerURI(rtcConfig.stun.get(0));
        }
        rtcServerParam.setStunServerUsername(null);
        rtcServerParam.setStunServerPassword(null);
        rtcServerParam.setServerType(serverType);
        rtcServerParam.setForceUpdateServerURI(true);
        // Success means the engine returned 0 for the new server parameters.
        return mRtcEngine.updateServerURL(rtcServerParam) == 0;
    }

    // 重连前判断本地的所有server IP地址是否用完
    private boolean isServerRetryUseUp() {
        // Without TURN addresses retries count as used up even if QUIC addresses remain.
        if (rtcConfig == null || rtcConfig.turn == null || rtcConfig.turn.isEmpty() || rtcConfig.turn.get(0).isEmpty()) {
            Trace.e("NERtcImpl", "check server retry use up err , rtcConfig : " + rtcConfig);
            return true;
        }
        // Fewer than 3 tries means another retry is allowed.
        if (tryCount < 3) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 内部重连接口
     *
     * @param reason 重连的原因
     */
    private void reJoinInternal(int reason) {
        // Status 5 is the value set below, so a rejoin already in progress is not started twice.
        if (mRtcEngine == null || mStatus == 4 || mStatus == 1 || mStatus == 5) {
            Trace.w("NERtcImpl", "reJoinInternal , but stats is :" + mStatus + ", reason: " + reason);
            return;
        }
        stopVideoForReconnect();
        Trace.i("NERtcImpl", "reconnect joinRoom");
        // The extended callback is optional; a plain NERtcCallback receives no reconnect-start
        // notice.
        final NERtcCallbackEx callbackEx = getCallbackEx();
        // 发送回调，开始重连
        if (callbackEx != null) {
            Trace.i("NERtcImpl", "start reconnect call onReconnectingStart to app");
            callbackEx.onReconnectingStart();
        }

        // 发送状态变更状态
        postConnectStateChange(4, 9);
        // 重新加入房间前重新设置录制参数
        mRtcEngine.setRecordParam(mRecordParam);
        // The record parameters and a stats interval of 2000 are reapplied to the engine before
        // joining again.
        mRtcEngine.setStatsInterval(2000);
        // 调用 joinRoom 前需要再次检测状态
        if (mStatus == 4 || mStatus == 1 || mRtcEngine == null) {
            // mStatus is volatile, so it is rechecked after the engine calls above, just before
            // joining.
            Trace.w("NERtcImpl", "almost to re join , but stats is :" + mStatus);
            return;
        }
        // 状态设置为重连中，并保存重连的原因
        mStatus = 5;
        rejoinReason = reason;
        int errorCode = mRtcEngine.joinRoom(rtcLoginParam);
        // The speakerphone choice held in mUserSelf is reapplied after the join call.
        mRtcEngine.setSpeakerphoneOn(mUserSelf.isSpeakerphoneOn);
        Trace.i("NERtcImpl", "reconnect joinRoom return: " + errorCode);
        // A nonzero join result is reported as a disconnect with code 30015.
        if (errorCode != 0) {
            // 加入房间失败，通知断开
            callOnDisconnect(30015);
        }
    }

    /**
     * 恢复摄像头参数
     */
    private void recoverCameraParam() {
        // All camera calls share one try, so an exception skips the remaining restores and is only
        // logged.
        try {
            if (null == mCameraParam || mRtcEngine == null) {
                return;
            }
            if (null == mRtcEngine.getCamera()) {
                return;
            }

            // 恢复缩放
            if (mCameraParam.zoomValue > 0) {
                // Only a positive zoom is restored.
                Trace.i("NERtcImpl", "recover camera zoom: " + mCameraParam.zoomValue);
                mRtcEngine.getCamera().setZoom(mCameraParam.zoomValue);
            }

            // 恢复闪光灯
            if (mCameraParam.isFlashOn) {
                // Flash is restored only when it was on; it is never switched off here.
                Trace.i("NERtcImpl", "recover camera flash on");
                mRtcEngine.getCamera().setFlash(mCameraParam.isFlashOn);
            }

            // 恢复对焦
            if (mCameraParam.focusX != -1.0f || mCameraParam.focusY != -1.0f) {
                // A coordinate of -1.0 marks an unset point, and focus is restored if either
                // coordinate differs from it.
                Trace.i("NERtcImpl", "recover camera focus: " + mCameraParam.focusX + "," + mCameraParam.focusY);
                mRtcEngine.getCamera().setFocusAreas(mCameraParam.focusX, mCameraParam.focusY);
            }

            // 恢复曝光
            if (mCameraParam.exposureX != -1.0f || mCameraParam.exposureY != -1.0f) {
                // Exposure uses the same -1.0 rule as focus.
                Trace.i("NERtcImpl", "recover camera exposure: " + mCameraParam.exposureX + "," + mCameraParam.exposureY);
                mRtcEngine.getCamera().setMeteringAreas(mCameraParam.exposureX, mCameraParam.exposureY);
            }
        } catch (Exception e) {
            Trace.w("NERtcImpl", "recover camera param failed: " + e.getMessage());
        }
    }

    // 非零且小于 30000 的引擎错误码映射到 30000 之后
    private int engineCodeToRtcCode(int enginType) {
        // Example: -5 becomes 30005 and 12 becomes 30012, while 0 and codes of 30000 or more pass
        // through unchanged.
        if (enginType != 0 && enginType < 30000) {
            enginType = 30000 + Math.abs(enginType);
        }
        return enginType;
    }

    // 获取日志目录，当 path 为空的时候优先使用外部存储目录，获取不到的时候使用内部目录
    private String ensureLogDirectory(String path, String appKey) {
        // An explicit path is made absolute; when it is empty or that fails, the external log
        // directory, then the private one, is used with an optional app-key subfolder.
        String tPath = null;
        if (StringUtils.isNotEmpty(path)) {
            try {
                tPath = new File(path).getAbsolutePath();
            } catch (Exception ignore) {
            }
        }
        if (StringUtils.isEmpty(tPath)) {
            File logDir = GlobalRef.applicationContext.getExternalFilesDir("log");
            if (logDir == null) {
                logDir = GlobalRef.applicationContext.getDir("log", Context.MODE_PRIVATE);
                Log.e("NERtcImpl", "Create log at external dir failed , current path is : " + logDir.getAbsolutePath());
            }
            String subPath = CommonUtil.getAppKeyFileName(appKey);
            // A null app-key file name leaves the log root itself as the directory.
            tPath = subPath == null ? logDir.getAbsolutePath() : new File(logDir, subPath).getAbsolutePath();
        }
        return tPath;
    }

    // 获取dump目录，优先使用外部存储目录，获取不到的时候使用内部目录，不存在时创建
    private String ensureDumpDirectory(String appKey) {
        // Same external-then-private fallback as the log directory, but the resulting directory is
        // also created if missing.
        File dumpDir = GlobalRef.applicationContext.getExternalFilesDir("dump");
        if (dumpDir == null) {
            dumpDir = GlobalRef.applicationContext.getDir("dump", Context.MODE_PRIVATE);
        }
        String subPath = CommonUtil.getAppKeyFileName(appKey);
        dumpDir = subPath == null ? dumpDir : new File(dumpDir, subPath);
        if (!dumpDir.exists()) {
            dumpDir.mkdirs();
        }
        return dumpDir.getAbsolutePath();
    }

    // 获取视频采集dump目录
    private String ensureVideoDumpDirectory() {
        File dumpDir = GlobalRef.applicationContext.getExternalFilesDir("");
        if (dumpDir == null) {
            // Without external storage the private app directory is used instead.
            dumpDir = GlobalRef.applicationContext.getDir("", Context.MODE_PRIVATE);
        }
        return dumpDir.getAbsolutePath();
    }

    private void createTrace(String logDir, int logLevel) {
        // A failed directory creation is only logged; tracing is still set up with that path.
        if (!FileUtil.createFilePath(null, logDir)) {
            Log.e("NERtcImpl", "Create log file failed ,  path is : " + logDir);
        }
        // The trace is created first, then its level filter and output file are set.
        Trace.CreateTrace();
        Trace.setTraceFilter(Trace.LavaLevelToTraceLevel(logLevel));
        Trace.setTraceFile(logDir, false);
    }

    private void disposeTrace() {
        // Counterpart of createTrace's CreateTrace call.
        Trace.ReturnTrace();
    }

    private void printNERTCInfo() {
        NERtcVersion nertcVersion = NERtc.version();
        // Build details go out at warning level and the engine revision at info level.
        Trace.w("NERtcImpl", "nertc: " +
                "{ver:" + nertcVersion.versionName + "." + nertcVersion.versionCode +
                ", rev:" + nertcVersion.buildRevision +
                ", branch:" + nertcVersion.buildBranch +
                ", date:" + nertcVersion.buildDate +
                ", host:" + nertcVersion.buildHost +
                ", type:" + nertcVersion.buildType +
                ", env:" + nertcVersion.serverEnv + "}");
        Trace.i("NERtcImpl", "submodules: " +
                "{lava:" + nertcVersion.engineRevision + "}");
    }

    private void printParams() {
        if (mRtcParameters != null) {
            Set<String> keys = mRtcParameters.keys();
            if (keys.isEmpty()) {
                return;
            }
            for (String key : keys) {
                // Keys are upper-cased in the log; nothing is logged when there are no parameters.
                Trace.i("NERtcImpl", "set parameter: [" + key.toUpperCase() + ", " + mRtcParameters.getObject(key) + "]");
            }
        }
    }

    private NERtcCallbackEx getCallbackEx() {
        // Returns null unless the callback implements the extended interface.
        return mCallback instanceof NERtcCallbackEx ? (NERtcCallbackEx) mCallback : null;
    }

    private void clearAudioMixingTask() {
        // The engine drops its mix tasks when it exists, while the local task references are
        // cleared regardless.
        if (mRtcEngine != null) {
            mRtcEngine.removeMixTaskAll();
        }
        mAudioEffectTasks.clear();
        mAudioMixingTask = null;
        mAudioEarBackTask = null;
    }

    private void clearAllUsers(boolean isClearRenderer) {
        Trace.i("NERtcImpl", "clearAllUsers , clear self : " + isClearRenderer);
        // The local user is cleared only on request, while every remote user is always cleared and
        // the array emptied.
        if (isClearRenderer) {
            clearUser(mUserSelf, true);
        }
        for (int index = 0; index < mUserSparseArray.size(); index++) {
            RtcUserInfo cacheInfo = mUserSparseArray.valueAt(index);
            clearUser(cacheInfo, true);
        }
        mUserSparseArray.clear();
    }

    private void clearUser(RtcUserInfo user, boolean disable) {
        if (user == null) {
            return;
        }
        // Watermarks are reset only when disable is true, then each renderer is released and
        // finally the user record is cleared.
        if (!user.videoMap.isEmpty()) {
            for (RtcUserInfo.VideoInfo videoInfo : user.videoMap.values()) {
                if (disable) {
                    clearRenderWatermark(videoInfo.videoRender);
                }
                releaseRender(videoInfo.videoRender);
            }
        }
        user.clear();
    }

    private void initRender(final long uid, final IVideoRender videoRender, int stream) {
        // Off the main thread the init is run on the UI thread and the caller blocks until it
        // completes.
        if (!isMainThread()) {
            ThreadUtils.runOnUiThreadBlocking(() -> initRenderInternal(uid, stream, videoRender));
        } else {
            initRenderInternal(uid, stream, videoRender);
        }
    }

    private void initRenderInternal(final long uid, int stream, final IVideoRender videoRender) {
        if (!(videoRender instanceof NERtcVideoView)) {
            return;
        }

        final NERtcVideoView videoView = (NERtcVideoView) videoRender;
        final RtcVideoView view = videoView.mVideoView;
        // mIsInited prevents a second init; releaseRenderInternal resets it so the view can be
        // initialised again.
        if (!view.mIsInited) {
            videoView.setUId(uid);
            view.setReportFpsInterval(6000L);
            // The view renders with the engine's shared EGL context and reports events tagged with
            // the uid and stream.
            view.init(mRtcEngine.getEglSharedContext(), new NERtcRendererEvents(uid, stream));
            view.mIsInited = true;
        }
    }

    private void clearRenderWatermark(IVideoRender render) {
        if (render instanceof NERtcVideoView) {
            NERtcVideoView videoView = (NERtcVideoView) render;
            // A null config removes the view's watermark.
            videoView.setWatermarkConfig(null);
        }
    }

    private void releaseRender(IVideoRender videoRender) {
        if (videoRender == null) {
            return;
        }
        if (!isMainThread()) {
            ThreadUtils.runOnUiThreadBlocking(() -> releaseRenderInternal(videoRender));
        } else {
            releaseRenderInternal(videoRender);
        }
    }

    private void releaseRenderInternal(IVideoRender videoRender) {
        if (videoRender instanceof NERtcVideoView) {
            NERtcVideoView view = (NERtcVideoView) videoRender;
            // 清理上一个的 render 信息
            if (view.mVideoView.mIsInited) {
                view.mVideoView.release();
                view.mVideoView.mIsInited = false;
            }
        }
    }
}
