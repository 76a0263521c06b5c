/*
 * Singleton entry point of the RTC SDK that turns app-level settings into a native engine. The
 * constructor loads the native libraries. init checks its arguments, sets up logging, dump
 * directories and the compat config, then builds one RTCEngineConfig from the fields below. The
 * codec flags, the resolved audio profile and the dump limits all go into it. It installs plugins
 * and foreground monitoring, and finally creates the engine on the main thread through initLava.
 * initLava registers this object as the engine's observer, resets per-session state and listens
 * for phone call state. getAudioProfileParam and getAudioScenario merge an explicitly set audio
 * profile with one derived from the channel profile.
 */
package com.netease.lava.nertc.impl;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoCapturer;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCAudioSDKAPIConfig;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.thread.TimerCancelableTask;
import com.netease.lava.base.util.Checker;
import com.netease.lava.base.util.NativeLibLoader;
import com.netease.lava.base.util.SystemPermissionUtils;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.audio.ExternalAudioSourceConfig;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioAdapter;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioProcessAdapter;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcLogTrace;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.reporter.stats.AppStatusChange;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcNetworkProxy;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType;
import com.netease.lava.nertc.vendor.earback.VendorAudioKitFactory;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglBase10;
import com.netease.lava.webrtc.EglBase14;
import com.netease.lava.webrtc.ForegroundMonitor;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.YuvConverter;
import com.netease.lava.webrtc.voiceengine.IHardwareEarback;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Implements the engine sink and observer interfaces because initLava passes this object to
 * ILavaRtcEngine.create and to the stats, audio-device and stats-report setters, so engine events
 * arrive here.
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver,
        NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    private static final String TAG = "NERtcImpl";

    private static final String LOG_NAME = "nertc_sdk.log";
    private static final String AUDIO_DUMP_NAME = "nertc_audio.dump";

    private static final long FPS_REPORT_INTERVAL = 6 * 1000;

    private static final int BEAUTY_EFFECT_REPORT_INTERVAL = 2000;

    private static final int MIN_RETRY_JOIN_COUNT = 3;

    /**
     * Volatile and created up front, so readers on any thread see a non-null, fully published
     * login parameter object.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    /**
     * 连接状态
     */
    private static final int STATUS_NONE = 0X01;    /* 未连接 */
    private static final int STATUS_JOINING = 0X02; /* 初次加入房间 */
    private static final int STATUS_JOINED = 0X03;  /* 已加入房间 */
    private static final int STATUS_LEAVEING = 0X04; /* 正在离开房间 */
    private static final int STATUS_REJOING = 0X05; /* 重连过程中 */
    private static final int STATUS_SWITCHING = 0X06; /* 频道切换中 */

    private static final int STATS_INTERVAL = 2000;

    private static final int VOICE_BAND_GAIN_COUNT = 10;

    /**
     * Holder idiom: the JVM initializes this nested class, and so runs the constructor with its
     * native library loads, only on the first getInstance call, and class initialization is
     * thread-safe, so exactly one instance is built.
     */
    private static class SingletonHolder {
        static NERtcImpl instance = new NERtcImpl();
    }

    public static NERtcImpl getInstance() {
        return SingletonHolder.instance;
    }

    private RtcConfig rtcConfig;


    private NERtcServerAddresses mServerAddress;
    private NERtcOption mOption;

    private ILavaRtcEngine mRtcEngine;
    private RtcParameters mRtcParameters;

    private volatile int mCallbackStatus;
    private NERtcCallback mCallback;


    private String mAppkey;
    /**
     * init copies the camera type and the codec flags below into the engine config, so they must
     * hold their final values before init for that config to see them.
     */
    private int mCameraType = 1;
    private boolean mFrontCamera = true;
    private boolean mLocalFrontPreviewMirror = true;

    private boolean mHWEncode = false;
    private boolean mHWDecode = false;
    private int mEncodeMode = -1;
    private int mDecodeMode = -1;
    private boolean mH265Enabled = true;
    private boolean mNEVCEnabled = true;
    private int mVP8Mode = 1;

    private String mForceMediaServer;
    private String mForceQuicServer;

    private String mRoomServerToken;

    private String mMediaServer;

    private String mSessionId;

    private String forwardIP;

    private String mDumpPath;

    /**
     * Volatile because status is read across threads; init resets both this and mCallbackStatus to
     * STATUS_NONE before creating the engine.
     */
    private volatile int mStatus = STATUS_NONE;

    private volatile int rejoinReason;

    private CancelableTask joinChannelTask;


    private boolean mLiveMode = false;
    private boolean mEncryptEnabled = false;

    private boolean mServerRecordAudio = false;
    private boolean mServerRecordVideo = false;
    private boolean mServerRecordSpeaker = false;
    private int mServerRecordMode;
    private RTCRecordParam mRecordParam;

    private boolean mAutoStartVideo = false;
    private boolean mAutoStartAudio = true;
    private boolean mAutoSubscribeAudio = true;
    private boolean mAutoSubscribeVideo = false;

    private boolean mASLEnable = true;
    /**
     * A boxed Boolean gives three states: null means no choice has been made, which a primitive
     * boolean could not express.
     */
    private Boolean mAutoSubscribeAllAudio = null;

    private boolean mUserLeaveOnP2P = false;

    private RtcLogTrace mRtcLogTrace = null;


    private boolean mCalledAudioDump = false;

    private boolean mPlayoutMute = false;
    private boolean mRecordMute = false;


    private boolean mEnableDualStream = true;

    private int mVideoPubMode = 1;

    private int mChannelProfile = 0;
    /**
     * The audio profile and scenario ints use -1 as "not set"; getAudioScenario tests
     * mAudioScenarioWhitChannelProfile against -1, and init tests mAudioScenarioInt for 3.
     */
    private int mAudioProfileInt = -1;
    private int mAudioScenarioInt = -1;
    private int mAudioScenarioWhitChannelProfile = -1;

    private RTCAudioProfileParam mAudioProfile;
    private RTCAudioProfileParam mAudioProfileWhitChannelProfile;

    private boolean mIsAudioLevelCallback = false;

    private NERtcStatsObserver mStatsObserver;

    private StatisticBean mStatisticCur;

    /**
     * Audio effect tasks are indexed by a long key; LongSparseArray avoids boxing those keys.
     */
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<>();
    private RtcAudioTask mAudioMixingTask;
    private RtcAudioTask mAudioEarBackTask;

    private NERtcLavaAudioAdapter.NERtcAudioFrameWrapper mAudioFrameObserver;
    private NERtcLavaAudioProcessAdapter.NERtcAudioProcessObserverWrapper mAudioProcessObserver;

    private ExternalAudioSourceConfig externalAudioSourceConfig;
    private ExternalAudioSourceConfig externalSubAudioSourceConfig;

    private IHardwareEarback mHardwareEarback;

    private CancelableTask mReconnectRunnable;

    private long mReconnectStartTime;

    private volatile boolean mFailOverLeave = false;

    private Handler mUIHandler;

    private EglBase mEglBase;
    private Handler mEglHandler;


    private final Object mExternalLock = new Object();

    private IVideoCapturer mExternalCapturer;
    private byte[] mExternalI420Buffer;

    private boolean mIsExternalVideoSource;
    private boolean mIsExternalVideoSourceSetFormat = false;

    private int currentAudioDevice = -1;


    private int rtcAudioOutputRoute = -1;

    /**
     * Each dump kind has an enable int, a size cap in MB and, for YUV dumps, an interval; init
     * passes all of them to the engine config. Raw YUV dumps get a 1024 MB cap, encoded and
     * decoded bitstream dumps 512 MB.
     */
    private int enableDumpCapturedYUV = 0;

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

    private String reportAudioInputDevice = null;
    private String reportAudioOutputDevice = null;

    private int tryServerIndex = 0;
    private int tryCount = 0;


    private RTCCompatParam mCompatParam;
    private volatile int oldRole = -1;

    private int serverType = 0;
    private boolean useQuicConfig = true;

    private RTCAudioProcessingParam mCompatAPMParams = null;

    /**
     * One gain slot per voice band, VOICE_BAND_GAIN_COUNT = 10 entries, all starting at zero.
     */
    private int[] voiceBandGains = new int[VOICE_BAND_GAIN_COUNT];

    private boolean userEnable1V1Mode = false;

    private long mCallJoinTimeMs;

    private long mPreConnectionTimeMs;
    private long mSignalTimeElapsed;

    private RtcCameraParam mCameraParam;

    //phone状态广播
    private TelephonyManager mTelephonyManager;
    /**
     * Kept as fields so a later initLava can unregister the previous listener before registering a
     * new one.
     */
    private MyPhoneStateListener myPhoneStateListener;

    private boolean channelMediaRelayStarted = false;
    /**
     * Package-private, unlike most fields here, so other classes in this package can read the
     * relay list directly.
     */
    ArrayList<RTCMediaRelayParam> mMediaRelayInfo = new ArrayList<>();
    private CancelableTask switchChannelTask;
    private String mSwitchChannelName;
    private CancelableTask startMediaRelayTask;
    private CancelableTask updateMediaRelayTask;

    private YuvConverter yuvConverter;
    /**
     * Volatile reference: a writer that swaps in a whole new map is seen by other threads, but
     * changes made inside one map get no such guarantee.
     */
    private volatile HashMap<NERtcBeautyEffectType, Float> mBeautyEffectValues = new HashMap<>();
    private String currentICEMessage;

    private ByteBuffer byteBuffer;

    private String userCustomExtraInfo;

	private NERtcNetworkProxy mNetworkProxy = null;

    private static final int kNtpUpdateTimerDelay = 2000;
    /**
     * 2 * 60 * 1000 = 120000, two minutes when read as milliseconds as Timer periods are.
     */
    private static final int kNtpUpdateTimerPeriod = 2 * 60 * 1000;
    private static final int kMaxNtpUpdateCount = 10;

    private volatile long ntpTimeOffset;
    private volatile Long[] ntpTimeOffsetFactors;
    private volatile long lastNtpTimeOffset = Long.MAX_VALUE;
    private boolean enableNtpUpdater = false;
    private int ntpUpdateCount = 10;
    private TimerCancelableTask updateNtpTimeTask;
    private Timer updateNtpTimer;

    private RTCAudioSDKAPIConfig audioAPIConfig = new RTCAudioSDKAPIConfig();

    /**
     * Forwards each foreground or background switch to the plugins as an AppStatusChange event;
     * init registers it right after the monitor starts on the shared misc thread.
     */
    private ForegroundMonitor.Observer foregroundOb = new ForegroundMonitor.Observer() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            PluginManager.reportEvent(new AppStatusChange(foreground));
            Trace.i(TAG, "onForegroundChanged: " + foreground);
        }
    };

    /**
     * Local user info plus remote users keyed by a long id; initLava empties the remote set
     * through clearAllUsers(true).
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * Only the beauty library load is guarded: if it fails, a warning is logged and construction
     * continues without it, while the core library load has no catch.
     */
    private NERtcImpl() {
        NativeLibLoader.loadLibrary("nertc_sdk");
        try {
            // 美颜
            NativeLibLoader.loadLibrary("NERtcBeauty");
        } catch (UnsatisfiedLinkError error) {
            Trace.w(TAG, error.getMessage());
        }
    }

    /**
     * Static helper that simply delegates to the engine's permission check, usable before init.
     */
    public static List<String> checkPermission(Context context) {
        return ILavaRtcEngine.checkPermission(context);
    }

    @Override
    public void init(Context context, String key, NERtcCallback callback, NERtcOption option) throws Exception {
        // elapsedRealtime is monotonic, so the init cost logged at the end is not affected by
        // wall-clock changes.
        long start = SystemClock.elapsedRealtime();
        // Any failed check is logged and rethrown as a plain Exception that carries only the
        // original message.
        try {
            Checker.checkArgument(context != null, "context is null");
            Checker.checkArgument(callback != null, "callback is null");
            Checker.checkArgument(!TextUtils.isEmpty(key), "appkey is null");
        } catch (Exception e) {
            Log.e(TAG, "create NERtc exception -> " + e.toString());
            throw new Exception(e.getMessage());
        }

        // The application context, not the caller's context, goes into GlobalRef, so the
        // long-lived singleton does not hold a short-lived context such as an Activity.
        Context appCtx = context.getApplicationContext();
        GlobalRef.init(appCtx, key);

        // A null option is replaced by a default NERtcOption, so every later mOption access is
        // non-null; mServerAddress may still be null and is checked below.
        mOption = option;
        if (mOption == null) {
            mOption = new NERtcOption();
        }

        mServerAddress = mOption.serverAddresses;

        mDumpPath = ensureDumpDirectory(key);

        // The resolved log directory is written back into mOption, and PluginManager.install later
        // receives that same path.
        mOption.logDir = ensureLogDirectory(mOption.logDir, key);
        int logLevel = mOption.logLevel;

        File logFile = new File(mOption.logDir, LOG_NAME);
        String logPath = logFile.getAbsolutePath();
        // The trace is created before printNERTCInfo and printParams, so their output can reach
        // the log file.
        createTrace(logPath, logLevel);
        printNERTCInfo();
        printParams();

        // 加载兼容文件
        String compatServer;
        // Uses the compat server from the option's server addresses when one is given, otherwise
        // the built-in default address.
        if (mServerAddress != null && mServerAddress.compatServer != null) {
            compatServer = mServerAddress.compatServer;
        } else {
            compatServer = "https://lbs.netease.im/cc/nrtc/v2";
        }
        Compat.init(GlobalRef.applicationContext, compatServer, true);
        // The compat data is loaded here, before the Compat.contains lookups for the encoder
        // preset and profile further down.
        Compat.load(false, getAudioScenario(), mLiveMode);

        mUIHandler = new Handler(Looper.getMainLooper());
        mAppkey = key;


        // Both status fields are reset, so a repeated init starts from the not-connected state.
        mStatus = STATUS_NONE;
        mCallbackStatus = STATUS_NONE;

        RTCEngineConfig engineConfig = new RTCEngineConfig();
        engineConfig.setDeviceModel(android.os.Build.MODEL);
        engineConfig.setLogLevel(logLevel);
        engineConfig.setLogPath(logPath);
        engineConfig.setBaseVideoDataDumpDirectory(ensureVideoDumpDirectory());
        engineConfig.setAudioLayer(0);
        engineConfig.setAudioAecType(2);
        engineConfig.setCameraType(mCameraType);
        engineConfig.setVideoHwEncode(mHWEncode);
        engineConfig.setVideoHwDecode(mHWDecode);
        engineConfig.setH265Enabled(mH265Enabled);
        engineConfig.setNEVCEnabled(mNEVCEnabled);
        engineConfig.setVP8Mode(mVP8Mode);
        // Shares the app's EGL context with the engine when option.eglContext is one of the two
        // supported types, otherwise null.
        engineConfig.setEglSharedContext(getEglBaseContext(mOption.eglContext));

        // Encoder preset and profile are applied only for software encoding and only when the
        // compat data has the key; "quality1" and "baseline" are the fallbacks given to
        // adaptString.
        if (!mHWEncode) {
            if (Compat.contains(CompatibleKey.KEY_VIDEO_ENCODE_PRESET)) {
                engineConfig.setVideoEncoderPreset(Compat.adaptString(CompatibleKey.KEY_VIDEO_ENCODE_PRESET, "quality1"));
            }
            if (Compat.contains(CompatibleKey.KEY_VIDEO_ENCODE_PROFILE)) {
                engineConfig.setVideoEncoderProfile(Compat.adaptString(CompatibleKey.KEY_VIDEO_ENCODE_PROFILE, "baseline"));
            }
        }

        // Built from the caller's context rather than appCtx.
        mHardwareEarback = VendorAudioKitFactory.createHardwareEarbackInstance(context);

        engineConfig.setEncryptEnabled(mEncryptEnabled);


        // Never null: getAudioProfileParam falls back to a default profile, so the check below
        // always passes.
        RTCAudioProfileParam audioProfileParam = getAudioProfileParam();
        if (audioProfileParam != null) {
            Trace.i(TAG, "audioProfile: " + audioProfileParam);
            engineConfig.setAudioEncodeSamplerate(audioProfileParam.getAudioSamplerate());
            engineConfig.setAudioUseStereoSender(audioProfileParam.isAudioUseStereoSender());
            engineConfig.setAudioUseStereoReceiver(audioProfileParam.isAudioUseStereoReceiver());
            engineConfig.setAudioEncodeMode(audioProfileParam.getAudioEncodeMode());
            engineConfig.setAudioSource(audioProfileParam.getAudioSource());
            engineConfig.setAudioStreamType(audioProfileParam.getAudioStreamType());
            engineConfig.setAudioModeType(audioProfileParam.getAudioModeType());
            engineConfig.setAudioProfile(audioProfileParam.getAudioProfile());
            engineConfig.setAudioScenario(audioProfileParam.getAudioScenario());
        }
        engineConfig.setEnableH264HighProfile(false);

        // The trace was already created above through createTrace, so the engine config is set not
        // to create another one.
        engineConfig.needCreateTrace = false;

        //修改默认编码缓存丢帧阈值
        engineConfig.setInitHwEncoderDropFrame(2);
        //修改默认解码缓存丢帧阈值
        engineConfig.setInitHwDecoderDropFrame(0);

        // Dump settings are taken from the current field values; changing those fields after init
        // does not alter this config object.
        engineConfig.setDumpCapturedYUVEnabled(enableDumpCapturedYUV);
        engineConfig.setMaxSpaceForDumpCapturedYUVMB(maxSpaceForDumpCapturedYUVMB);
        engineConfig.setDumpCapturedYUVInterval(dumpCapturedYUVInterval);

        engineConfig.setDumpEncodeYUVEnabled(enableDumpEncodeYUV);
        engineConfig.setMaxSpaceForDumpEncodeYUVMB(maxSpaceForDumpEncodeYUVMB);
        engineConfig.setDumpEncodeYUVInterval(dumpEncodeYUVInterval);

        engineConfig.setDumpEncodedVideoEnabled(enableDumpEncodedVideo);
        engineConfig.setMaxSpaceForDumpEncodedVideoMB(maxSpaceForDumpEncodedVideoMB);

        engineConfig.setDumpDecodeVideoEnabled(enableDumpDecodeVideo);
        engineConfig.setMaxSpaceForDumpDecodeVideoMB(maxSpaceForDumpDecodeVideoMB);

        engineConfig.setDumpDecodedYUVEnabled(enableDumpDecodedYUV);
        engineConfig.setMaxSpaceForDumpDecodedYUVMB(maxSpaceForDumpDecodedYUVMB);
        engineConfig.setDumpDecodedYUVInterval(dumpDecodedYUVInterval);

        engineConfig.setDumpPostProcessedYUVEnabled(enableDumpPostProcessedYUV);
        engineConfig.setMaxSpaceForDumpPostProcessedYUVMB(maxSpaceForDumpPostProcessedYUVMB);
        engineConfig.setDumpPostProcessedYUVInterval(dumpPostProcessedYUVInterval);

        // Scenario 3 forces a stereo receiver after the profile was applied above, overriding the
        // profile's receiver setting.
        if (mAudioScenarioInt == 3) {
            engineConfig.setAudioUseStereoReceiver(true);
        }
        // Runs after every field is set, so anything setCompat writes into engineConfig overrides
        // the values above.
        setCompat(engineConfig);

        PluginManager.install(appCtx, key, mOption.logDir, mOption.serverAddresses);

        // The monitor is started on the shared misc handler before the observer is added.
        ForegroundMonitor.getInstance().startMonitor(SharedThread.getMisc().getHandler());
        ForegroundMonitor.getInstance().addObserver(foregroundOb);

        // initLava always runs on the main thread; from any other thread the caller blocks until
        // it finishes, so mRtcEngine is already assigned when init continues.
        if (isMainThread()) {
            initLava(appCtx, engineConfig);
        } else {
            ThreadUtils.runOnUiThreadBlocking(() -> initLava(appCtx, engineConfig));
        }

        // The callback is stored only after initLava has returned, so it is still unassigned while
        // the engine is being created.
        mCallback = callback;

        long cost = SystemClock.elapsedRealtime() - start;
        Trace.i(TAG, "init cost time : " + cost);

        // Reports a successful init, code 0, to the plugins, with the log level as its only
        // parameter.
        HashMap<String, Object> params = new HashMap<>();
        params.put("logLevel", logLevel);
        PluginManager.reportApiEvent("init", 0, params);
    }

    /**
     * Wraps an app-supplied EGL context: android.opengl.EGLContext becomes an EglBase14 context,
     * and the EGL10 javax type becomes an EglBase10 context. Anything else, including null (for
     * which instanceof is false), gives null.
     */
    private EglBase.Context getEglBaseContext(Object eglContext) {
        if (eglContext instanceof EGLContext) {
            return new EglBase14.Context((EGLContext) eglContext);
        } else if (eglContext instanceof javax.microedition.khronos.egl.EGLContext) {
            return new EglBase10.Context((javax.microedition.khronos.egl.EGLContext) eglContext);
        } else {
            return null;
        }
    }

    /**
     * Picks the audio scenario. When the channel profile set a scenario, it is used unless
     * mAudioProfile is non-null and not default. Example: channel scenario 2, with mAudioProfile
     * null or default, gives 2, but a non-default profile with scenario 1 gives 1. Without a
     * channel scenario the result is the profile's scenario, or 0 when no profile is set.
     */
    private int getAudioScenario() {
        RTCAudioProfileParam audioProfileParam = mAudioProfile;
        int scenario;
        if (mAudioScenarioWhitChannelProfile != -1) {
            if (audioProfileParam == null || audioProfileParam.isDefault()) {
                scenario = mAudioScenarioWhitChannelProfile;
            } else {
                scenario = audioProfileParam.getAudioScenario();
            }
        } else {
            if (audioProfileParam == null){
                scenario =  0;
            } else {
                scenario = audioProfileParam.getAudioScenario();
            }
        }
        return scenario;
    }

    /**
     * Resolves the effective profile. If neither an explicit nor a channel-derived profile exists,
     * a new one with fixed defaults is built and a warning is logged; it is not stored, so each
     * such call builds a fresh one. Otherwise the explicit profile wins unless it is null or
     * default and a channel profile exists. Example: a default explicit profile plus a channel
     * profile returns the channel profile. setupAudioProfileParam then runs on the chosen object,
     * with its own profile value, before it is returned.
     */
    private RTCAudioProfileParam getAudioProfileParam() {
        RTCAudioProfileParam audioProfileParam = mAudioProfile;
        RTCAudioProfileParam channelAudioProfileParam = mAudioProfileWhitChannelProfile;
        if (audioProfileParam == null && channelAudioProfileParam == null) {
            audioProfileParam = new RTCAudioProfileParam();
            audioProfileParam.setAudioEncodeMode(0);
            audioProfileParam.setAudioSource(7);
            audioProfileParam.setAudioStreamType(0);
            audioProfileParam.setAudioModeType(3);
            audioProfileParam.setAudioProfile(1);
            audioProfileParam.setAudioScenario(0);
            Trace.w(TAG, "use default audioProfile");
        } else {
            if (audioProfileParam == null) {
                audioProfileParam = channelAudioProfileParam;
            } else if (audioProfileParam.isDefault() && channelAudioProfileParam != null) {
                audioProfileParam = channelAudioProfileParam;
            }
        }
        setupAudioProfileParam(audioProfileParam.getAudioProfile(), audioProfileParam);
        return audioProfileParam;
    }

    /**
     * True only when the calling thread is the main looper's thread.
     */
    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Creates the engine with this object as sink. If create returns null, the observer and mute
     * setup is skipped, but network monitoring and the session reset below still run.
     */
    private void initLava(Context context, RTCEngineConfig engineConfig) {
        mRtcEngine = ILavaRtcEngine.create(context, engineConfig, this);
        if (mRtcEngine != null) {
            mRtcEngine.setStatsObserver(this);
            mRtcEngine.setAudioDeviceObserver(this);
            mRtcEngine.setStatsReportCallback(this);
            // The engine's device mutes and the mPlayoutMute and mRecordMute fields are both
            // cleared, keeping them in step after each init.
            mRtcEngine.setRecordDeviceMute(false);
            mRtcEngine.setPlayoutDeviceMute(false);
            setConfigEngineParameters(false);
        }

        // The observer is added before monitoring starts.
        NetworkMonitor.getInstance().addObserver(this);
        NetworkMonitor.getInstance().startMonitoring(context);
        clearAllUsers(true);
        // Counters, timings, compat and external-source flags start fresh for each init, so state
        // from an earlier init does not carry over.
        mStatisticCur = new StatisticBean();
        mCameraParam = null;
        mFailOverLeave = false;

        mCalledAudioDump = false;

        mPlayoutMute = false;
        mRecordMute = false;
        mIsAudioLevelCallback = false;

        mPreConnectionTimeMs = 0;
        mCallJoinTimeMs = 0;
        mSignalTimeElapsed = 0;
        mCompatParam = null;
        mIsExternalVideoSource = false;
        mIsExternalVideoSourceSetFormat = false;
        // Phone call state is watched only when the READ_PHONE_STATE permission is granted. Any
        // listener from an earlier init is unregistered first with LISTEN_NONE, so repeated init
        // calls leave one listener, not several.
        if (SystemPermissionUtils.checkReadPhoneState(context)) {
            if (mTelephonyManager != null && myPhoneStateListener != null) {
                mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            myPhoneStateListener = new MyPhoneStateListener();
            mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    /**
     * Assumes no call is in progress until the listener reports a call state.
     */
    private int mPhoneState = TelephonyManager.CALL_STATE_IDLE;
}
