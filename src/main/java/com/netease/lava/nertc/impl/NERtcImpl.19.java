/*
 * Holds the engine-facing state and helpers of an RTC engine wrapper singleton: the engine
 * reference, the local user's info, a connection status code, login parameters and the current
 * audio route. The helpers build JSON strings for the engine, guard calls behind a null engine and
 * check the status codes. The inner classes react to outside events. A phone-state listener stops
 * local audio when a call goes off hook and restores it when the call ends. Renderer callbacks
 * store FPS values into cached video info. A delayed task reports beauty-effect changes only once
 * they settle. A cancelable task rejoins the room and gives up once server retries run out.
 */
package com.netease.lava.nertc.impl;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiEvent;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.RendererCommon;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NERtcImpl extends NERtcEx
        implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver,
        NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback,
        ILavaRTCStatsReportCallback {
  private static final String TAG = "NERtcImpl";
  /**
   * Many helpers do nothing, or return -1, while this is null, so calls made before the engine
   * exists are ignored.
   */
  private ILavaRtcEngine mRtcEngine;
  private RtcUserInfo mUserSelf = new RtcUserInfo();
  /**
   * Volatile because the phone listener and the reconnect task read and write it from their own
   * threads. It starts at 1, and the reconnect task sets it to 5 before rejoining.
   */
  private volatile int mStatus = 1;

  private RTCAudioProfileParam mAudioProfile;

  private boolean mAutoStartAudio = true;

  /**
   * Set to the reconnect task's reason just before each rejoin attempt.
   */
  private volatile int rejoinReason;
  private int mChannelProfile = 0;

  /**
   * Stays -1 until an audio device code is stored; isWiredHead tests this value.
   */
  private int currentAudioDevice = -1;
  private long mReconnectStartTime;
  private int tryServerIndex = 0;
  private int tryCount = 0;
  /**
   * Volatile reference; the user role read from it decides audio recording and goes into the
   * instance parameters.
   */
  private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

  /**
   * Latest value per effect type. A report task compares against it, then overwrites it with
   * Float.MAX_VALUE to mark the value as already reported.
   */
  private volatile HashMap<NERtcBeautyEffectType, Float> mBeautyEffectValues =
          new HashMap<NERtcBeautyEffectType, Float>();
  /**
   * The previous call state, so the listener can detect a change from a non-idle state back to
   * idle.
   */
  private int mPhoneState = TelephonyManager.CALL_STATE_IDLE;

  /**
   * Holder idiom: the instance is created when this class is first initialized, and the JVM makes
   * that initialization thread-safe.
   */
  private static class SingletonHolder {
    static NERtcImpl instance = new NERtcImpl();
  }

  /**
   * Wraps one key/value into a one-entry JSON object, for example key "k" with 1 gives {"k":1}.
   * Does nothing without an engine, and swallows any exception.
   */
  private void setPrivateParameterInternal(String key, Object object) {
    if (mRtcEngine == null) return;
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(key, object);
      mRtcEngine.setPrivateParameter(jsonObject.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * When no audio profile is set, scenario and profile fall back to 0, and maxBitrate is -1
   * without an engine. Video fields beyond maxProfile are added only when a video config exists.
   * On a JSONException the partly filled object is still returned.
   */
  private String getInsParam() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("channelProfile", mChannelProfile);
      jsonObject.put("clientRole", rtcLoginParam.getUserRole());
      JSONObject audioConfig = new JSONObject();
      int audioScenario = 0;
      int audioProfile = 0;
      audioScenario = mAudioProfile != null ? mAudioProfile.getAudioScenario() : audioScenario;
      audioProfile = mAudioProfile != null ? mAudioProfile.getAudioProfile() : audioProfile;
      audioConfig.put("scenario", audioScenario);
      audioConfig.put("profile", audioProfile);
      audioConfig.put(
          "maxBitrate",
          mRtcEngine != null
              ? mRtcEngine.queryAudioMaxBitrate(audioScenario, audioProfile, 0)
              : -1);
      jsonObject.put("audioConfig", audioConfig);
      JSONObject videoConfig = new JSONObject();
      RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
      videoConfig.put("maxProfile", videoInfo.pubProfile);
      if (videoInfo.videoConfig != null) {
        videoConfig.put("frameRate", videoInfo.videoConfig.frameRate);
        videoConfig.put("minFrameRate", videoInfo.videoConfig.minFramerate);
        videoConfig.put("bitrate", videoInfo.videoConfig.bitrate);
        videoConfig.put("width", videoInfo.videoConfig.width);
        videoConfig.put("height", videoInfo.videoConfig.height);
        videoConfig.put("cropMode", videoInfo.videoConfig.videoCropMode);
        videoConfig.put("degradationPreference", videoInfo.videoConfig.degradationPrefer);
        videoConfig.put("colorFormat", videoInfo.videoConfig.colorFormat);
      }
      jsonObject.put("videoConfig", videoConfig);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  /**
   * True only with an engine and a status of 2, 3, 5 or 6. Status 5 is set by the reconnect task,
   * so a reconnecting session still counts as in the channel.
   */
  private boolean isInChannel() {
    if (mRtcEngine == null
        || (mStatus != 2
            && mStatus != 3
            && mStatus != 5
            && mStatus != 6)) return false;
    return true;
  }

  private boolean isWiredHead() {
    return currentAudioDevice == 1
        || currentAudioDevice == 3;
  }

  /**
   * Captures the value at creation time. When run later, it reports only if no newer value has
   * replaced it in the shared map, which debounces rapid changes.
   */
  private class BeautyEffectReportTask implements Runnable {
    private ApiEvent event;
    private NERtcBeautyEffectType type;
    private float value;

    public BeautyEffectReportTask(NERtcBeautyEffectType type, float value, int channelId) {
      this.type = type;
      this.value = value;
      HashMap<String, Object> params = new HashMap<>();
      params.put("type", type.getValue());
      params.put("value", value);
      event = new ApiEvent("setBeautyEffect", channelId, params);
      event.markLocalTime();
      event.setDisableFrequency(true);
    }

    @Override
    public void run() {
      // report only if the value has not been changed again in the meantime
      synchronized (mBeautyEffectValues) {
        // Uses a tolerance of 1e-6 for the float comparison. If two tasks both carry 0.5, the
        // first one reports and stores MAX_VALUE, and the second then sees a mismatch and skips.
        if (Math.abs(value - mBeautyEffectValues.get(type)) < 1e-6f) {
          mBeautyEffectValues.put(type, Float.MAX_VALUE);
          PluginManager.reportEvent(event);
        }
      }
    }
  }

  /**
   * Gives "null" for null, otherwise the simple class name plus "##" plus the hash code.
   */
  private String hashCodeStr(Object o) {
    if (null == o) return "null";
    else {
      String name = o.getClass().getSimpleName();
      return name + "##" + o.hashCode();
    }
  }

  /**
   * Recording is needed only when the user role is 0 and audio starts automatically.
   */
  private void updateAudioRecordFlag() {
    if (mRtcEngine != null) {
      mRtcEngine.updateNeedAudioRecordFlag(
          rtcLoginParam.getUserRole() == 0
              && mAutoStartAudio);
    }
  }

  private int leaveRoomInternal(int fence) {
    if (mRtcEngine == null) {
      return -1;
    }
    return mRtcEngine.leaveRoom(fence);
  }

  @Override
  public void onAsyncCallFinish(int api, int step, long duration, Object handler) {}

  @Override
  public void onStatsReport(String info) {}

  /**
   * A uid of 0 is replaced by GlobalRef.localUid; any other uid is returned unchanged.
   */
  public static long tryGetLocalUid(long originUid) {
    if (originUid == 0) {
      Trace.w(TAG, "tryGetLocalUid , uid is 0 ,so use local uid");
      originUid = GlobalRef.localUid;
    }

    return originUid;
  }

  /**
   * Compares against mPhoneState, which still holds the previous state during the switch.
   */
  class MyPhoneStateListener extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
      super.onCallStateChanged(state, incomingNumber);
      switch (state) {
        case TelephonyManager.CALL_STATE_IDLE:
          if (mRtcEngine != null && mPhoneState != TelephonyManager.CALL_STATE_IDLE) {
            Trace.i(TAG, "PhoneState Listener , call off, reset speakerphoneOn after 2000ms");
            // Runs only on a change from ringing or off-hook back to idle, and passes restorePhone
            // the state being left.
            restorePhone(mPhoneState);
          }
          break;

        case TelephonyManager.CALL_STATE_RINGING:
          Trace.i(TAG, "PhoneState Listener , ringing : " + incomingNumber);
          break;

        case TelephonyManager.CALL_STATE_OFFHOOK:
          Trace.i(TAG, "PhoneState Listener , off hook : " + incomingNumber);
          RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);

          // Stops local audio only if it had started, so idle audio is left alone.
          if (mRtcEngine != null && audioInfo.isAudioStarted) {
            Trace.i(TAG, "PhoneState Listener , call off, stop audioDevice");
            stopLocalAudioInternal(audioInfo.audioType, "PhoneState#CALL_STATE_OFFHOOK");
          }
          break;
      }
      // Must stay after the switch, or the idle branch could no longer see the prior state.
      mPhoneState = state;
    }
  }

  /**
   * Looks up the video info lazily and caches it once found. While the lookup returns null, each
   * FPS callback retries it and the FPS value is dropped.
   */
  private class NERtcRendererEvents implements RendererCommon.RendererEvents {

    private final long uid;
    private final int videoType;
    private RtcUserInfo.VideoInfo videoInfo;

    public NERtcRendererEvents(long uid, int videoType) {
      this.uid = uid;
      this.videoType = videoType;
    }

    @Override
    public void onFirstFrameRendered() {}

    @Override
    public void onFrameResolutionChanged(
        int videoWidth, int videoHeight, int rotationDegrees) {}

    @Override
    public void onRendererFps(int fps) {
      if (videoInfo == null) {
        videoInfo = findVideoInfo(this.uid, this.videoType);
      }
      if (videoInfo != null) {
        videoInfo.renderFps = fps;
      }
    }

    @Override
    public void onReceivedFps(int fps) {
      if (videoInfo == null) {
        videoInfo = findVideoInfo(this.uid, this.videoType);
      }
      if (videoInfo != null) {
        videoInfo.toRenderFps = fps;
      }
    }
  }

  private class ReconnectRunnable extends CancelableTask {

    private int reconnectReason;

    public ReconnectRunnable(String tag, int reason) {
      super(tag);
      this.reconnectReason = reason;
    }

    @Override
    public void action() {
      if (mRtcEngine == null) {
        Trace.w(TAG, "ReconnectRunnable but mRtcEngine is null ");
        return;
      }
      // 不在重连状态时通知应用层开始重连
      if (mStatus != 5) {
        NERtcCallbackEx NERtcCallbackEx = getCallbackEx();
        if (NERtcCallbackEx != null) {
          Trace.i(TAG, "start reconnect call onReconnectingStart to app");
          NERtcCallbackEx.onReconnectingStart();
        }
      }
      // Saved before updateServerParam, which may advance the index, so the log can show both the
      // old and the next index.
      int useTryServerIndex = tryServerIndex;
      updateServerParam(false);
      // The status is checked again after updating the parameters: a status of 4 or 1, or a
      // missing engine, ends the attempt.
      if (mStatus == 4
          || mStatus == 1
          || mRtcEngine == null) {
        Trace.w(
            TAG, "almost to join or switch , but stats is :" + mStatus);
        return;
      }
      // 任务可能已被取消
      if (isCanceled()) {
        Trace.w(TAG, "almost reconnect , but task canceled ");
        return;
      }
      // The status is set before joinRoom, so other code sees the reconnecting state during the
      // join.
      mStatus = 5;
      rejoinReason = reconnectReason;

      int joinRet = mRtcEngine.joinRoom(rtcLoginParam);
      // Reapplies the user's speakerphone setting after each rejoin.
      mRtcEngine.setSpeakerphoneOn(mUserSelf.isSpeakerphoneOn);
      Trace.i(
          TAG,
          "ReconnectRunnable  , use index : "
              + useTryServerIndex
              + " , next index: "
              + tryServerIndex
              + " , count: "
              + tryCount
              + " , ret : "
              + joinRet
              + " , reason : "
              + rejoinReason);
      // A failed join with all retries used reports disconnect code 30015. While retries remain,
      // the reconnect start time is stamped again.
      if (joinRet != 0 && isServerRetryUseUp()) {
        callOnDisconnect(30015);
      } else if (!isServerRetryUseUp()) {
        mReconnectStartTime = System.currentTimeMillis();
      }
      // Counts every attempt that reached joinRoom, whether it succeeded or not.
      tryCount++;
    }
  }
}
