/*
 * Drives a native playback engine from Java and turns its callbacks into listener events.
 * setDataSource only records and classifies the URL. prepareAsync then blocks up to three seconds
 * on a scheduling request that may replace the URL and supply buffer tuning, passes the URL to
 * native code and starts an asynchronous prepare. Native events reach postEventFromNative, which
 * queues them on EventHandler; that handler updates shared fields such as mPrepared and starts or
 * stops periodic statistics and buffer-adjust tasks on helper handlers. release clears Java state
 * at once and posts the native release to a background thread.
 */
package com.netease.neliveplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.proxy.decryption.MediaDecryption;
import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.proxy.log.LogUtil;
import com.netease.neliveplayer.proxy.log.writer.LogWriter;
import com.netease.neliveplayer.proxy.statistics.StatisticsLog;
import com.netease.neliveplayer.proxy.gslb.GslbClient;
import com.netease.neliveplayer.proxy.gslb.GslbParams;
import com.netease.neliveplayer.proxy.gslb.GslbParamsBuilder;
import com.netease.neliveplayer.proxy.gslb.GslbRequest;
import com.netease.neliveplayer.proxy.gslb.GslbResponseCallback;
import com.netease.neliveplayer.proxy.gslb.GslbUtil;
import com.netease.neliveplayer.proxy.gslb.NEGslbOutParam;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.NEMediaInfo;
import com.netease.neliveplayer.util.LibraryLoader;
import com.netease.neliveplayer.util.log.AppLog;
import com.netease.neliveplayer.util.handler.HandlerThreadHolder;
import com.netease.neliveplayer.util.handler.MainHandlerHolder;
import com.netease.neliveplayer.util.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Java-side state of one native player. postEventFromNative, onNativeInvoke and
 * onSelectCodec have no Java callers here and take the WeakReference built in initPlayer, so a
 * callback cannot keep a discarded player alive.
 */
public final class NEMediaPlayer extends BasePlayer {

    private static final String TAG = NEMediaPlayer.class.getSimpleName();

    /**
     * Passed to StatisticsLog.init as the SDK version string in every statistics report.
     */
    public static final String SDK_VERSION = "v1.3.0-and";
    /**
     * Sent in the scheduling request with "-android" appended, and returned unchanged by
     * getVersion.
     */
    public static final String VERSION_6 = "v1.3.0";
    private Context mContext;
    private DeviceInfo mDeviceInfo;
    private String mRequestID;
    private StatisticsLog mNeStatisticsLog;
    /**
     * Written by setHardwareDecoder and by native event 1001. It feeds the hardware flag in
     * statistics and is re-applied as the "mediacodec" option by switchUrl2.
     */
    private boolean mMediaCodecOn = false;
    private LogUtil mNELogUtil;
    private static final int MEDIA_TIMED_TEXT = 99;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * True once a delayed buffering-start (701) has reached listeners, so switchContentUrl knows
     * to send a matching 702 before switching.
     */
    private boolean mBufferMsgSend;
    private String mDataSource;
    /**
     * EventHandler discards every event while this is 0, and no Java code in this class assigns
     * it.
     */
    private long mNativeMediaPlayer;
    private int mNativeSurfaceTexture;
    private int mListenerContext;        // accessed by native methods
    private Surface mSurface;
    private long mNativeMediaDataSource;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Created during construction, so it binds to the constructing thread's looper, or to the main
     * looper when that thread has none. It only delivers the delayed buffering-start notice.
     */
    private PlayerHandler mHandler = new PlayerHandler();
    /**
     * Receives every native event. Its looper is chosen in initPlayer, and reset clears its queue,
     * which also cancels a pending CDN-fallback runnable.
     */
    private EventHandler mEventHandler;
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    /**
     * Flipped by onVideoRelease so the release broadcast goes out only on alternate calls.
     * prepareAsync sets it back to false.
     */
    private boolean mReleaseSuccess = false;
    private PowerManager.WakeLock mWakeLock = null;
    private boolean libload_flag = false;
    private boolean setPlayer_flag = false;
    /**
     * Volatile because the repeating runnables read it on the main and statistics threads. Once
     * release sets it, each of them stops rescheduling on its next tick.
     */
    private volatile boolean mRelease = false;
    private String mMediaFileName;
    private int mVideoSarNum;
    private int mVideoSarDen;

    /**
     * Filled through GslbClient during getDownTactics and read by prepareAsync and parsePullUrls.
     * release sets it back to null.
     */
    private NEGslbOutParam mOutParam;
    /**
     * Set by setDataSource from the URL scheme. A URL that starts with neither "rtmp" nor "http"
     * leaves both flags as they were. setPlaybackTimeout also uses them to choose the timeout
     * option name.
     */
    private boolean isRTMP;
    private boolean isHTTP;

    /**
     * Turned on by setStatisticsLog from prepareAsync. It gates the periodic sampling tasks, the
     * final flush and cancelStatistics.
     */
    private boolean mSendStatisticsLog = false;
    /**
     * The statistics arrays below share the index mNum. Each is sized 60 / mStatisticsInterval
     * slots, which is 60 with the default interval of 1.
     */
    private ArrayList<String> mBufferingDurationArray;
    private String[] mStatisticsResolutionArray;
    private int[] mStatisticsBlockNumberArray;
    private int[] mStatisticsFlushBufferNumberArray;
    private long[] mStatisticsPrintTimeArray;
    private int[] mStatisticsVideoReceiveFrameRateArray;
    private int[] mStatisticsVideoPlayFrameRateArray;
    private int[] mStatisticsVideoReceiveBitRateArray;
    private int[] mStatisticsAudioReceiveBitRateArray;
    private String mCdnType = "unknown";
    private boolean mUseDownTactics = false;
    /**
     * Seconds between stored samples. It divides 60 both to size the arrays and to decide when a
     * batch is full.
     */
    private int mStatisticsInterval = 1;
    private String mCreateTime;

    private GslbParams mSDKParams;
    private boolean mPrepared = false;
    /**
     * Status code read by sendConnStatusRunnable when it runs: 1 after the first frame is
     * rendered, 2 after an error before prepare.
     */
    private int mConnection = 0;
    private boolean isNeteaseURL = false;
    private boolean isNeteaseLiveURL = false;
    /**
     * Static, so every player shares it. A background thread started in the static initializer
     * fills it; it stays null until that lookup finishes, and also if the lookup fails.
     */
    private static String gslbParseDnsIp;
    private String mHostPullUrl;
    /**
     * These three arrays are allocated CDN_NUM long by parsePullUrls. Index 0 is the primary
     * candidate and index 1 the fallback that switchUrl uses.
     */
    private String[] GSLBPullUrl;
    private String[] GSLBCdnType;
    private boolean[] GSLBResolved;
    private final int CDN_NUM = 2;
    /**
     * Number of usable entries from the scheduling response, capped at CDN_NUM. The fallback
     * switch is only armed when it is greater than 1.
     */
    private int cdnCount = 1;
    /**
     * Limits the CDN fallback to a single switch per prepare. release and resetPlayer clear it.
     */
    private boolean urlSwitched = false;
    /**
     * Next free slot in the statistics arrays. sendStatistics and the final flush both change it
     * inside the player's monitor.
     */
    private int mNum;
    /**
     * Filled by native code once a second. Indices 0 to 5 are copied into the per-sample arrays;
     * the array is allocated with 8 entries.
     */
    private int[] mStatisticsArray;
    /**
     * mLock and timeOut form the handshake between the one-second buffering-start watcher thread
     * and the buffering-end event. Whichever side sets timeOut first decides which notices are
     * sent.
     */
    private final byte[] mLock = new byte[0];
    private AtomicBoolean timeOut = new AtomicBoolean(false);
    private boolean mUploadStatistics;
    /**
     * Handed to _prepareAsync on every prepare and on the fallback switch. It is set by
     * setDecryptionKey, or by the background step of initDecryption.
     */
    private byte[] mKey = null;
    private MediaDecryption mMediaDecryption;
    private int mFlvKeyLen;
    /**
     * Set by switchContentUrl so onVideoRelease sends no broadcast during a content switch.
     * release clears it.
     */
    private boolean mSwitch;

    /**
     * These jitter and flush values are copied from the scheduling response for live URLs.
     * prepareAsync passes them to native code only when every video value falls inside its checked
     * range.
     */
    private int mJitterBufferSize;
    private int mJitterBufferMin;
    private int mJitterBufferMax;
    private int mJitterBufferUpDuration;
    private int mJitterBufferDownDuration;
    private int mJitterBufferUpH;
    private int mJitterBufferUpL;
    private int mJitterBufferDown;
    private int mFlushBufferSize;
    private int mFlushBufferDurationH;
    private int mFlushBufferDurationM;
    private int mFlushBufferDurationL;
    private int mBufferTime;
    private int mAJitterBufferSize;
    private int mAJitterBufferMin;
    private int mAJitterBufferMax;
    private int mAJitterBufferUpDuration;
    private int mAJitterBufferDownDuration;
    private int mAJitterBufferUpH;
    private int mAJitterBufferUpL;
    private int mAJitterBufferDown;
    private int mAFlushBufferSize;
    private int mAFlushBufferDurationH;
    private int mAFlushBufferDurationM;
    private int mAFlushBufferDurationL;
    private int mABufferTime;
    private int mLaunchDelay;
    private Location mLocation;
    /**
     * Time from entering prepareAsync to just before _prepareAsync, including the scheduling wait.
     * It is added to the native first-screen time.
     */
    private long mPrepareDuration = 0;
    private int mTotalFirstRenderDuration = 0;
    private int mGSLBDuration = 0;
    private int mNetConnectDuration = 0;
    private int mParseStreamDuration = 0;
    private int mReceiveFirstPktDuration = 0;
    private int mRenderFirstFrameDuration = 0;
    /**
     * Reads mConnection when it runs, not when it is posted. Two posts made before the first one
     * runs therefore both send the latest code.
     */
    Runnable sendConnStatusRunnable = new Runnable() {
        @Override
        public void run() {
            sendConnectionStatus(mConnection);
        }
    };
    /**
     * Last value from MEDIA_BUFFERING_DURATION. Each value is also appended to
     * mBufferingDurationArray for the next report.
     */
    private int mBufferingDuration;
    private NELivePlayer.NEAudioRawData mAudioRawData;
    private NELivePlayer.OnAudioFrameFilterListener mOnAudioFrameFilterListener;
    private NELivePlayer.NEVideoRawData mVideoRawData;
    private NELivePlayer.OnVideoFrameFilterListener mOnVideoFrameFilterListener;

    /**
     * Event codes that postEventFromNative receives from native code and EventHandler switches on.
     */
    private static final int MEDIA_NOP = 0;
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_BUFFERING_DURATION = 6;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_VIDEO_PARSE_ERROR = 800;
    private static final int MEDIA_FIRST_RENDER_DURATION = 11001;
    private static final int MEDIA_NET_CONNECT_DURATION = 405;
    private static final int MEDIA_PARSE_STREAM_DURATION = 406;
    private static final int MEDIA_RECEIVE_FIRST_PKT_DURATION = 407;
    private static final int MEDIA_RENDER_FIRST_FRAME_DURATION = 408;
    private static final int MEDIA_SET_VIDEO_SAR = 10001;
    /**
     * When MEDIA_INFO arrives with this arg1, postEventFromNative calls start() on the native
     * callback thread before it queues the event.
     */
    private static final int NELP_STARTED_AS_NEXT = 2;

    /**
     * Categories passed as the first argument of _setOption.
     */
    private static final int OPT_CATEGORY_FORMAT = 1;
    private static final int OPT_CATEGORY_CODEC = 2;
    private static final int OPT_CATEGORY_SWS = 3;
    private static final int OPT_CATEGORY_PLAYER = 4;

    private static final int SDL_FCC_YV12 = 0x32315659; // YV12
    private static final int SDL_FCC_RV16 = 0x36315652; // RV16
    private static final int SDL_FCC_RV32 = 0x32335652; // RV32

    /**
     * Property ids for the _getProperty and _setProperty natives. The FFP_PROPV_DECODER values are
     * what getVideoDecoder can return.
     */
    private static final int PROP_FLOAT_VIDEO_DECODE_FRAMES_PER_SECOND = 10001;
    private static final int PROP_FLOAT_VIDEO_OUTPUT_FRAMES_PER_SECOND = 10002;
    private static final int FFP_PROP_FLOAT_PLAYBACK_RATE = 10003;
    private static final int FFP_PROP_INT64_SELECTED_VIDEO_STREAM = 20001;
    private static final int FFP_PROP_INT64_SELECTED_AUDIO_STREAM = 20002;
    private static final int FFP_PROP_INT64_VIDEO_DECODER = 20003;
    private static final int FFP_PROP_INT64_AUDIO_DECODER = 20004;
    private static final int FFP_PROPV_DECODER_UNKNOWN = 0;
    private static final int FFP_PROPV_DECODER_AVCODEC = 1;
    private static final int FFP_PROPV_DECODER_MEDIACODEC = 2;
    private static final int FFP_PROPV_DECODER_VIDEOTOOLBOX = 3;
    private static final int FFP_PROP_INT64_VIDEO_CACHED_DURATION = 20005;
    private static final int FFP_PROP_INT64_AUDIO_CACHED_DURATION = 20006;
    private static final int FFP_PROP_INT64_VIDEO_CACHED_BYTES = 20007;
    private static final int FFP_PROP_INT64_AUDIO_CACHED_BYTES = 20008;
    private static final int FFP_PROP_INT64_VIDEO_CACHED_PACKETS = 20009;
    private static final int FFP_PROP_INT64_AUDIO_CACHED_PACKETS = 20010;

    /**
     * Keeps the holder so updateSurfaceScreenOn can set its keep-screen-on flag, and hands the
     * holder's Surface to native code. A null holder detaches video output.
     */
    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        AppLog.debug(TAG, "setDisplay: " + ((surfaceHolder == null) ? "null" : Integer.toHexString(surfaceHolder.hashCode())));
        mSurfaceHolder = surfaceHolder;
        Surface surface;
        if (surfaceHolder != null) {
            surface = surfaceHolder.getSurface();
        } else {
            surface = null;
        }
        mSurface = surface;
        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    /**
     * Leaves mSurfaceHolder unchanged, so keep-screen-on only works through a holder given to
     * setDisplay. mSurface is kept so switchUrl can reattach it after reset.
     */
    @Override
    public void setSurface(Surface surface) {
        AppLog.debug(TAG, "setSurface: " + ((surface == null) ? "null" : Integer.toHexString(surface.hashCode())));
        if (mScreenOnWhilePlaying && surface != null) {
            AppLog.warn(TAG, "setScreenOnWhilePlaying(true) is ineffective for Surface");
        }
        mSurface = surface;
        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    /**
     * Only records and classifies the URL; native code first sees it in prepareAsync. It returns
     * -1 for null or for a push-style live URL, and 0 otherwise.
     */
    @Override
    public int setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        AppLog.debug(TAG, "setDataSource path: " + path);
        if (null == path) {
            AppLog.error(TAG, "输入的地址为空啦！！！请重新输入");
            return -1;
        }
        if (path.contains(".live.vendor.example") && path.startsWith("rtmp")) {
            String pull = path.substring(7, 8);
            if (pull != null && pull.equals("p")) {
                AppLog.error(TAG, "请使用正确的拉流地址拉流，不要用推流地址拉流！");
                return -1;
            }
        }
        if (path.startsWith("rtmp")) {
            isRTMP = true;
            isHTTP = false;
        } else if (path.startsWith("http") || path.startsWith("https")) {
            isRTMP = false;
            isHTTP = true;
        }
        // The live and vod domain substrings turn on vendor-only behaviour such as connection
        // reports and buffering durations. Nothing here sets these flags back to false; release
        // and resetPlayer clear them.
        if (path.contains(".live.vendor.example") || path.contains(".vod.vendor.example")) {
            isNeteaseURL = true;
        }
        if (path.contains(".live.vendor.example")) {
            isNeteaseLiveURL = true;
        }
        mDataSource = path;
        // Starts as the given URL. prepareAsync may replace it with the first pull URL from the
        // scheduling response.
        mMediaFileName = path;
        // Records the URL in the log info. The release task writes the log only when this "url"
        // entry is non-empty.
        LogUtil logUtil = mNELogUtil;
        if (logUtil != null) {
            try {
                logUtil.logInfo.put("url", path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public String getDataSource() {
        AppLog.debug(TAG, "getDataSource ");
        return mDataSource;
    }

    /**
     * Receives a weak reference, which native code later returns as weakThiz in the static
     * callbacks.
     */
    private native void native_setup(Object mediaplayer_this);

    private native void native_finalize();

    private native void native_message_loop(Object mediaplayer_this);

    private native void native_set_player(Object mediaplayer_this);

    /**
     * All setup happens in initPlayer. The calling thread's looper decides which thread later runs
     * EventHandler and PlayerHandler.
     */
    public NEMediaPlayer(Context context) {
        mContext = context;
        initPlayer();
    }

    /**
     * Order matters: storage and the context holder come first, then the native libraries load
     * before native_setup, and initLog needs AppContextHolder filled.
     */
    private void initPlayer() {
        long time = System.currentTimeMillis();
        Long t = time;
        // Creation time in milliseconds since the epoch, kept as a string. setStatisticsLog passes
        // it to StatisticsLog.init as create_time.
        mCreateTime = t.toString();

        StorageManager storage = StorageManager.getInstance();
        storage.context = mContext;
        storage.storageState = StorageManager.checkStorage(mContext);
        // no custom storage directory is configured, so the default one below is used
        String path = null;
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.exists() && !dir.isFile()) {
                storage.rootPath = path;
                if (!path.endsWith("/")) {
                    storage.rootPath = path + "/";
                }
            }
        }
        // With no configured path, the root becomes external storage plus the package name, with a
        // trailing slash.
        if (TextUtils.isEmpty(storage.rootPath)) {
            storage.rootPath = Environment.getExternalStorageDirectory().getPath() + "/" + mContext.getPackageName() + "/";
        }
        storage.createDirs();
        // A fresh static holder replaces any earlier one, so the latest player's application
        // context is what initLog reads.
        AppContextHolder.instance = new AppContextHolder();
        AppContextHolder.instance.context = mContext.getApplicationContext();
        // libload_flag is an instance field that starts false, so these three loads run on every
        // construction, in this order.
        if (!libload_flag) {
            LibraryLoader.loadLibrary(mContext, "nelpengine");
            LibraryLoader.loadLibrary(mContext, "nelprender");
            LibraryLoader.loadLibrary(mContext, "neliveplayer");
            libload_flag = true;
        }

        // Events go to the constructing thread's looper when it has one, otherwise to the main
        // looper.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
        // A handler on a named helper thread. Sampling and sending of statistics run there.
        mStatisticsHandler = HandlerThreadHolder.getInstance().getHandler("StatisticsHandler");

        // Needs the libraries loaded above. The weak reference is what the static callbacks
        // receive later.
        native_setup(new WeakReference<NEMediaPlayer>(this));
        if (!setPlayer_flag) {
            native_set_player(this);
            setPlayer_flag = true;
        }
        // DeviceInfo must exist before getLocation posts its background lookup and before
        // setStatisticsLog reads network and ISP data.
        mDeviceInfo = new DeviceInfo(mContext);
        initLog();
        getLocation();
    }

    @Override
    protected void finalize() throws Throwable {
        // intentionally empty; release() frees the native player
    }

    /**
     * Runs on the caller's thread and blocks up to three seconds in getDownTactics. Call order:
     * setDataSource, then this, then the native prepare; MEDIA_PREPARED later arrives through
     * EventHandler.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        AppLog.debug(TAG, "prepareAsync");
        long startPreparing = System.currentTimeMillis();

        // Clearing mRelease lets the repeating statistics and buffer tasks run again after an
        // earlier release.
        mRelease = false;
        mReleaseSuccess = false;
        // Only rtmp or http URLs go through the scheduling request. Other URLs are prepared with
        // their original address.
        if ((mDataSource != null) && (isRTMP || isHTTP)) {
            getDownTactics(mContext, mDataSource, VERSION_6);
            if (mOutParam != null) {
                mRequestID = mOutParam.requestId;
                parsePullUrls(mOutParam);
                // parsePullUrls allocates the arrays before its null check, so index 0 exists even
                // when the response carries no URL list.
                if (GSLBPullUrl[0] != null) {
                    mMediaFileName = GSLBPullUrl[0];
                }

                if (GSLBCdnType[0] != null) {
                    mCdnType = GSLBCdnType[0];
                }
            }
        }
        // Includes the full scheduling wait, so it can reach about 3000 ms when the request times
        // out.
        mGSLBDuration = (int) (System.currentTimeMillis() - startPreparing);

        setOption(OPT_CATEGORY_FORMAT, "reconnect", 1);

        setOption(OPT_CATEGORY_PLAYER, "framedrop", 0);
        setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
        setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        setOption(OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);

        if ((mDataSource != null) && (isRTMP || isHTTP)) {
            dealGslbResponse(mOutParam);
        }

        // Equivalent to isNeteaseURL || mUploadStatistics. Vendor URLs always report; other URLs
        // report only when the scheduling response asks for it.
        if (isNeteaseURL || (!isNeteaseURL && mUploadStatistics)) {
            setStatisticsLog(true);
        }
        AppLog.debug(TAG, "mUseDownTactics = " + mUseDownTactics);
        // mUseDownTactics is true only after a successful live-URL response. For example,
        // launchDelay 500 and bufferTime 3000 apply both values, while launchDelay 4000 with
        // bufferTime 3000 applies neither.
        if (mUseDownTactics) {
            if (mLaunchDelay < mBufferTime) {
                if (mLaunchDelay >= 100 && mLaunchDelay <= 10000) {
                    _setLaunchDelay(mLaunchDelay);
                }
                if (mBufferTime >= 1000 && mBufferTime < 20000) {
                    _setBufferTime(mBufferTime);
                }
            }
            // Every video value must be in range, with min < max and size between them;
            // flushBufferSize may also be 0. Example: size 3000, min 2000, max 6000 passes. The
            // audio values are passed on without checks.
            if (mJitterBufferSize >= 1000 && mJitterBufferSize <= 10000 && mJitterBufferMin >= 1000 && mJitterBufferMin <= 4000 && mJitterBufferMax >= 4000 && mJitterBufferMax <= 10000 && mJitterBufferUpDuration >= 3000 && mJitterBufferUpDuration <= 10000 && mJitterBufferDownDuration >= 5000 && mJitterBufferDownDuration <= 15000 && mJitterBufferUpH >= 5 && mJitterBufferUpH <= 50 && mJitterBufferUpL >= 5 && mJitterBufferUpL <= 30 && mJitterBufferDown >= 5 && mJitterBufferDown <= 30 && (mFlushBufferSize == 0 || (mFlushBufferSize >= 1000 && mFlushBufferSize <= 10000)) && mFlushBufferDurationH >= 10000 && mFlushBufferDurationH <= 60000 && mFlushBufferDurationM >= 8000 && mFlushBufferDurationM <= 30000 && mFlushBufferDurationL >= 5000 && mFlushBufferDurationL <= 20000 && mJitterBufferMin < mJitterBufferMax && mJitterBufferSize >= mJitterBufferMin && mJitterBufferSize <= mJitterBufferMax) {
                _setBufferParam(mJitterBufferSize, mJitterBufferMin, mJitterBufferMax, mJitterBufferUpDuration, mJitterBufferDownDuration, mJitterBufferUpH, mJitterBufferUpL, mJitterBufferDown, mFlushBufferSize, mFlushBufferDurationH, mFlushBufferDurationM, mFlushBufferDurationL, mABufferTime, mAJitterBufferSize, mAJitterBufferMin, mAJitterBufferMax, mAJitterBufferUpDuration, mAJitterBufferDownDuration, mAJitterBufferUpH, mAJitterBufferUpL, mAJitterBufferDown, mAFlushBufferSize, mAFlushBufferDurationH, mAFlushBufferDurationM, mAFlushBufferDurationL);
            }
        }

        try {
            // On IOException, a MEDIA_ERROR with MEDIA_ERROR_IO is queued to EventHandler and the
            // prepare stops before _prepareAsync.
            _setDataSource(mMediaFileName, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            mEventHandler.sendMessage(mEventHandler.obtainMessage(MEDIA_ERROR, MediaPlayer.MEDIA_ERROR_IO, 0));
            return;
        }

        long prepareDuration = (System.currentTimeMillis() - startPreparing);
        mPrepareDuration = prepareDuration;
        AppLog.info(TAG, "prepareDuration: " + mPrepareDuration);

        // Arms the 3-second fallback before the native prepare starts.
        handleMultiLiveCdnUrl();
        _prepareAsync(mKey);
    }

    private native void _setDataSource(String path, String[] keys, String[] values)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * If the live stream has not prepared 3000 ms after prepareAsync and a second CDN URL exists,
     * it switches once. The conditions are checked again when the runnable runs, because
     * MEDIA_PREPARED or an error-driven switch may happen first.
     */
    private void handleMultiLiveCdnUrl() {
        if (!mPrepared && !urlSwitched && isNeteaseLiveURL && cdnCount > 1) { // handle multi-url
            mEventHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mPrepared && !urlSwitched && isNeteaseLiveURL && cdnCount > 1) {
                        switchMultiLiveCdnUrl();
                    }
                }
            }, 3000);
        }
    }

    /**
     * reset stops native playback and empties EventHandler's queue before switchUrl prepares index
     * 1. urlSwitched blocks any further switch.
     */
    private void switchMultiLiveCdnUrl() {
        reset();
        switchUrl();
        urlSwitched = true;
    }

    /**
     * Takes the wake state and screen flag before the native start.
     */
    @Override
    public void start() throws IllegalStateException {
        AppLog.debug(TAG, "start ");
        stayAwake(true);
        _start();
    }

    @Override
    public void stop() throws IllegalStateException {
        AppLog.debug(TAG, "stop ");
        stayAwake(false);
        _stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        AppLog.debug(TAG, "pause ");
        stayAwake(false);
        _pause();
    }

    private native void _setVideoSurface(Surface surface);

    public native void _prepareAsync(byte[] key) throws IllegalStateException;

    private native void _start() throws IllegalStateException;

    private native void _stop() throws IllegalStateException;

    private native void _pause() throws IllegalStateException;

    @Override
    public native boolean isPlaying();

    /**
     * Does nothing when the value is unchanged. A true value only affects the screen when a
     * SurfaceHolder was given through setDisplay.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        AppLog.debug(TAG, "setScreenOnWhilePlaying, screenOn: " + screenOn);
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                AppLog.warn(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * The wake-lock branch only acts when mWakeLock has been assigned. mStayAwake and the screen
     * flag are updated in every case.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * The holder keeps the screen on only while both setScreenOnWhilePlaying(true) and
     * stayAwake(true) are in effect.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Value from the last MEDIA_SET_VIDEO_SIZE event, or 0 before that and after reset. When not
     * prepared it only logs.
     */
    @Override
    public int getVideoWidth() {
        AppLog.debug(TAG, "getVideoWidth");
        if (!mPrepared) {
            AppLog.debug(TAG, "the player not prepared, please wait!");
        }
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        AppLog.debug(TAG, "getVideoHeight");
        if (!mPrepared) {
            AppLog.debug(TAG, "the player not prepared, please wait!");
        }
        return mVideoHeight;
    }

    /**
     * Calls native code even when not prepared; the check only logs.
     */
    @Override
    public void seekTo(long time) throws IllegalStateException {
        AppLog.debug(TAG, "seek to : " + time);
        if (!mPrepared) {
            AppLog.debug(TAG, "the player not prepared, please wait!");
        }
        _seekTo(time);
    }

    public native void _seekTo(long time) throws IllegalStateException;

    /**
     * Returns -1 until MEDIA_PREPARED has set mPrepared, and the native position after that.
     */
    @Override
    public long getCurrentPosition() {
        AppLog.debug(TAG, "getCurrentPosition");
        if (!mPrepared) {
            AppLog.debug(TAG, "the player not prepared, please wait!");
            return -1;
        }
        return mPrepared ? _getCurrentPosition() : 0;
    }

    private native long _getCurrentPosition();

    /**
     * Returns -1 before prepare, otherwise the native duration.
     */
    @Override
    public long getDuration() {
        AppLog.debug(TAG, "getDuration");
        if (!mPrepared) {
            AppLog.debug(TAG, "the player not prepared, please wait!");
            return -1;
        }

        long media_duration = mPrepared ? _getDuration() : 0;
        AppLog.debug(TAG, "media duration : " + media_duration);
        return media_duration;
    }

    private native long _getDuration();

    /**
     * Returns -1 before prepare, otherwise the native playable duration.
     */
    @Override
    public long getPlayableDuration() {
        AppLog.debug(TAG, "getPlayableDuration");
        if (!mPrepared) {
            AppLog.debug(TAG, "the player not prepared, please wait!");
            return -1;
        }
        return mPrepared ? _getPlayableDuration() : 0;
    }

    private native long _getPlayableDuration();

    /**
     * Java-side state is cleared at once on the caller's thread, while the native release and log
     * flush run later on the "Default" thread. mRelease makes the repeating tasks stop on their
     * next tick.
     */
    @Override
    public void release() {
        AppLog.debug(TAG, "release player!");
        mRelease = true;
        mSwitch = false;
        stayAwake(false);
        updateSurfaceScreenOn();
        resetListeners();
        // Posts the last partial statistics batch before the native player goes away.
        if (mSendStatisticsLog) {
            sendRemainStatisticsData();
        }

        Handler handler = HandlerThreadHolder.getInstance().getHandler("Default");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs after release has returned, so the field resets below happen first.
                _release();
                if (mNELogUtil != null) {
                    LogUtil logUtil = mNELogUtil;
                    AppLog.debug("NELogUtils", " uninit: mCurrentLogFileName " + logUtil.currentLogFileName + "#" + logUtil.logEnabled);
                    // Writes the collected log only when logging is on and setDataSource recorded
                    // a URL.
                    if (logUtil.logEnabled && !"".equals(logUtil.logInfo.optString("url"))) {
                        logUtil.writeLog(logUtil.logInfo, logUtil.currentLogFileName, logUtil.logDir);
                    }
                    // Closes and drops the log writer's output so the file handle is not kept.
                    if (logUtil.writer != null) {
                        LogWriter writer = logUtil.writer;
                        if (writer.output != null) {
                            writer.output.close();
                            writer.output = null;
                        }
                        logUtil.writer = null;
                    }
                }
            }
        });

        mWakeLock = null;

        mSurfaceHolder = null;

        mOutParam = null;

        libload_flag = false;

        // Puts URL, prepare and fallback state back to defaults so setDataSource and prepareAsync
        // can run again.
        mPrepared = false;
        mConnection = 0;
        isNeteaseURL = false;
        isNeteaseLiveURL = false;
        urlSwitched = false;
        cdnCount = 1;
    }

    private native void _release();

    /**
     * Removing every queued callback and message also cancels the pending CDN fallback and any
     * events not yet handled.
     */
    @Override
    public void reset() {
        AppLog.debug(TAG, "reset player!");
        stayAwake(false);
        _reset();
        mEventHandler.removeCallbacksAndMessages(null);
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    private native void _reset();

    /**
     * Sets the playback-rate property directly, without the 0.5 to 2 clamp that setPlaybackSpeed
     * applies.
     */
    public void setSpeed(float speed) {
        _setPropertyFloat(FFP_PROP_FLOAT_PLAYBACK_RATE, speed);
    }

    /**
     * Reads the playback-rate property, with 0.0f if native code has no value.
     */
    public float getSpeed(float speed) {
        return _getPropertyFloat(FFP_PROP_FLOAT_PLAYBACK_RATE, 0.0f);
    }

    /**
     * Returns one of the FFP_PROPV_DECODER values, with FFP_PROPV_DECODER_UNKNOWN as the default.
     */
    public int getVideoDecoder() {
        return (int) _getPropertyLong(FFP_PROP_INT64_VIDEO_DECODER, FFP_PROPV_DECODER_UNKNOWN);
    }

    public float getVideoOutputFramesPerSecond() {
        return _getPropertyFloat(PROP_FLOAT_VIDEO_OUTPUT_FRAMES_PER_SECOND, 0.0f);
    }

    public float getVideoDecodeFramesPerSecond() {
        return _getPropertyFloat(PROP_FLOAT_VIDEO_DECODE_FRAMES_PER_SECOND, 0.0f);
    }

    /**
     * The cache getters below read int64 properties and default to 0.
     */
    public long getVideoCachedDuration() {
        return _getPropertyLong(FFP_PROP_INT64_VIDEO_CACHED_DURATION, 0);
    }

    public long getAudioCachedDuration() {
        return _getPropertyLong(FFP_PROP_INT64_AUDIO_CACHED_DURATION, 0);
    }

    public long getVideoCachedBytes() {
        return _getPropertyLong(FFP_PROP_INT64_VIDEO_CACHED_BYTES, 0);
    }

    public long getAudioCachedBytes() {
        return _getPropertyLong(FFP_PROP_INT64_AUDIO_CACHED_BYTES, 0);
    }

    public long getVideoCachedPackets() {
        return _getPropertyLong(FFP_PROP_INT64_VIDEO_CACHED_PACKETS, 0);
    }

    public long getAudioCachedPackets() {
        return _getPropertyLong(FFP_PROP_INT64_AUDIO_CACHED_PACKETS, 0);
    }

    private native void _setPropertyFloat(int property, float value);

    private native float _getPropertyFloat(int property, float defaultValue);

    private native void _setPropertyLong(int property, long value);

    private native long _getPropertyLong(int property, long defaultValue);

    @Override
    public void setVolume(float volume) {
        AppLog.debug(TAG, "set volume : " + volume);
        _setVolume(volume);
    }

    public native void _setVolume(float volume);

    /**
     * Each codec string is split on commas: "A,B" gives mode A and type B, "A" alone gives mode A
     * and an empty type, and fields after the second are ignored. A null or empty string leaves
     * the NEMediaInfo fields as constructed.
     */
    @Override
    public NEMediaInfo getMediaInfo() {
        AppLog.debug(TAG, "getMediaInfo");
        NEMediaInfo mediaInfo = new NEMediaInfo();

        mediaInfo.mMediaPlayerName = "NELivePlayer";

        String videoCodecInfo = _getVideoCodecInfo();
        if (!TextUtils.isEmpty(videoCodecInfo)) {
            String[] codecs = videoCodecInfo.split(",");
            if (codecs.length >= 2) {
                mediaInfo.mVideoDecoderMode = codecs[0];
                mediaInfo.mVideoStreamType = codecs[1];
            } else if (codecs.length > 0) {
                mediaInfo.mVideoDecoderMode = codecs[0];
                mediaInfo.mVideoStreamType = "";
            }
        }

        String audioCodecInfo = _getAudioCodecInfo();
        if (!TextUtils.isEmpty(audioCodecInfo)) {
            String[] codecs = audioCodecInfo.split(",");
            if (codecs.length >= 2) {
                mediaInfo.mAudioDecoderMode = codecs[0];
                mediaInfo.mAudioStreamType = codecs[1];
            } else if (codecs.length > 0) {
                mediaInfo.mAudioDecoderMode = codecs[0];
                mediaInfo.mAudioStreamType = "";

            }
        }
        return mediaInfo;
    }

    /**
     * Returns the first address for the host, or null when the lookup throws UnknownHostException.
     */
    private static String domainParseDnsIp(String hostname) {
        InetAddress inetAddress = null;
        String ip = null;
        try {
            inetAddress = InetAddress.getByName(hostname);
            ip = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }

    static {
        // Runs once when the class loads. It races the first prepareAsync, and if it has not
        // finished, getDownTactics keeps the existing gslbUrl.
        new Thread(new Runnable() {
            @Override
            public void run() {
                gslbParseDnsIp = domainParseDnsIp(GslbClient.gslbHost);
            }
        }).start();
    }

    /**
     * The string and long overloads both store an option that native code reads when it prepares.
     */
    public void setOption(int category, String type, String option) {
        _setOption(category, type, option);
    }

    private native void _setOption(int category, String name, String value);

    public void setOption(int category, String name, long value) {
        _setOption(category, name, value);
    }

    private native void _setOption(int category, String name, long value);

    private native Bundle _getMediaMeta();

    private native String _getVideoCodecInfo();

    private native String _getAudioCodecInfo();

    public Bundle getMediaMeta() {
        return _getMediaMeta();
    }

    /**
     * Consulted first by onNativeInvoke. Returning true ends the call before any segment handling.
     */
    public interface NativeInvokeListener {
        boolean handleInvoke();
    }

    /**
     * Supplies a replacement URL when native code asks for a segment through onNativeInvoke.
     */
    public interface ControlMessageListener {
        /**
         * @return signal new url
         */
        String getNewUrl();
    }

    /**
     * Runs on the "Default" handler thread and performs a blocking HTTP POST. key is the status
     * code: 2 forces first_screen_time to -1.
     */
    private void sendConnectionStatus(int key) {
        if (mNeStatisticsLog == null) {
            mNeStatisticsLog = new StatisticsLog();
        }

        // The location is resolved lazily from DeviceInfo, and only with location permission and
        // an available network. Latitude and longitude stay 0 when none is found.
        if (mLocation == null) {
            if (mDeviceInfo != null) {
                DeviceInfo deviceInfo = mDeviceInfo;
                if (deviceInfo.location == null && deviceInfo.hasLocationPermission() && deviceInfo.locationManager != null) {
                    NetworkInfo networkInfo = deviceInfo.getConnectivityManager().getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        deviceInfo.location = deviceInfo.locationManager.getLastKnownLocation("network");
                    }
                }
                mLocation = deviceInfo.location;
            }
        }
        double lat = 0, lon = 0;
        if (mLocation != null) {
            lat = mLocation.getLatitude(); //纬度
            lon = mLocation.getLongitude(); //经度
        }
        StatisticsLog statisticsLog = mNeStatisticsLog;
        statisticsLog.firstScreenTime = Integer.toString(mTotalFirstRenderDuration);
        statisticsLog.gslbDuration = Integer.toString(mGSLBDuration);
        statisticsLog.netConnectDuration = Integer.toString(mNetConnectDuration);
        statisticsLog.parseStreamDuration = Integer.toString(mParseStreamDuration);
        statisticsLog.receiveFirstPktDuration = Integer.toString(mReceiveFirstPktDuration);
        statisticsLog.firstPicRenderDuration = Integer.toString(mRenderFirstFrameDuration);
        long printTime = System.currentTimeMillis();
        Long.toString(System.currentTimeMillis());
        if (key == 2) {
            statisticsLog.firstScreenTime = Integer.toString(-1);
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://statistics.vendor.example/sdkstats/report/type=4?version=1");
            JSONObject object = new JSONObject();
            // The static StatisticsLog fields used here are set by StatisticsLog.init in
            // setStatisticsLog.
            object.put("device_id", StatisticsLog.deviceId);
            object.put("session_id", StatisticsLog.sessionId);
            object.put("platform", "Android-" + Build.VERSION.RELEASE);
            object.put("manufacturer", Build.MODEL);
            object.put("network", StatisticsLog.network);
            object.put("isp", StatisticsLog.isp);
            object.put("sdk_version", StatisticsLog.sdkVersion);
            object.put("pull_url", StatisticsLog.pullUrl);
            object.put("cdn_type", StatisticsLog.cdnType);
            object.put("request_id", StatisticsLog.requestId);
            object.put("create_time", StatisticsLog.createTime);
            // The real-time sample fields are sent as fixed zeros or empty values, since this
            // report carries connection timing only.
            object.put("real_v_res", "0x0");
            if (StatisticsLog.hardware) {
                object.put("hardware", "true");
            } else {
                object.put("hardware", "false");
            }
            object.put("first_screen_time", statisticsLog.firstScreenTime);
            object.put("gslb_duration", statisticsLog.gslbDuration);
            object.put("net_connect_duration", statisticsLog.netConnectDuration);
            object.put("parse_stream_duration", statisticsLog.parseStreamDuration);
            object.put("receive_fiirst_pkt_duration", statisticsLog.receiveFirstPktDuration);
            object.put("first_pic_render_duration", statisticsLog.firstPicRenderDuration);
            object.put("connectStats", Integer.toString(key));
            object.put("print_time", Long.toString(printTime));
            object.put("userLatitude", lat);
            object.put("userLongitude", lon);
            object.put("real_v_fps", Long.toString(0L));
            object.put("real_p_v_fps", Integer.toString(0));
            object.put("real_v_kbps", Integer.toString(0));
            object.put("real_a_kbps", Integer.toString(0));
            object.put("real_block_num", Integer.toString(0));
            object.put("real_flush_buf_num", Integer.toString(0));
            object.put("block_times", "");
            // Android's org.json escapes forward slashes, so a URL serialised as "a\/b" is turned
            // back into "a/b" before sending.
            String body = object.toString().replace("\\/", "/");
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes());
            outputStream.close();
            // Any code other than 200 is only logged, and exceptions are only logged too; the
            // report is not retried. The finally block disconnects in every case.
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                AppLog.debug(StatisticsLog.TAG, "test: in sendConnstatus finished");
                return;
            }
            AppLog.debug(StatisticsLog.TAG, "test: in sendConnstatus, response: " + responseCode);
        } catch (IOException e) {
            AppLog.error(StatisticsLog.TAG, "test: in sendConnstatus, recv code is error: " + e.getMessage());
        } catch (Exception e) {
            AppLog.error(StatisticsLog.TAG, "test: in sendConnstatus, recv code is error2: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Stores the code first because the shared runnable reads mConnection when it runs.
     */
    private void sendConnectionStatusThread(int key) {
        AppLog.debug(TAG, "start send connection status thread");
        mConnection = key;

        Handler handler = HandlerThreadHolder.getInstance().getHandler("Default");
        handler.post(sendConnStatusRunnable);
    }

    private GslbParams getDownTacticsParams(String url, Context context) {
        mSDKParams = new GslbParams();
        mSDKParams = new GslbParamsBuilder().build(url, context);
        return mSDKParams;
    }

    /**
     * Fills up to two URL and CDN-label slots from the response. type is declared outside the
     * loop, so an entry with an unrecognised cdnType reuses the previous type, and
     * mOutParam.cdnType ends up as the last entry's type.
     */
    private void parsePullUrls(NEGslbOutParam outParam) {
        GSLBPullUrl = new String[CDN_NUM];
        GSLBCdnType = new String[CDN_NUM];
        GSLBResolved = new boolean[CDN_NUM];

        JSONArray jArr = outParam.pullUrls;
        NEGslbOutParam.CND_TYPE type = NEGslbOutParam.CND_TYPE.NULL;
        if (jArr == null) return;
        JSONObject cdn = null;
        // For example, 3 entries give 2 and 0 entries give 0. With 0, the loop is skipped and the
        // fallback timer is never armed.
        cdnCount = Math.min(jArr.length(), CDN_NUM);

        for (int i = 0; i < cdnCount; i++) {
            try {
                cdn = jArr.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (cdn != null) {
                // Example: [{url:u1,cdnType:"CNC"},{url:u2,cdnType:"dnion"}] gives URLs {u1,u2}
                // and labels {"ws","dnlive"}, and the final type is DILIAN.
                String pullUrl = cdn.optString("url");
                String cdnType = cdn.optString("cdnType");
                cdn.optBoolean("resolved");
                if (TextUtils.isEmpty(pullUrl)) {
                    if ("CNC".equals(cdnType)) {
                        type = NEGslbOutParam.CND_TYPE.WANGSU;
                    } else if ("dnion".equals(cdnType)) {
                        type = NEGslbOutParam.CND_TYPE.DILIAN;
                    }
                } else if ("CNC".equals(cdnType)) {
                    type = NEGslbOutParam.CND_TYPE.WANGSU;
                } else if ("dnion".equals(cdnType)) {
                    type = NEGslbOutParam.CND_TYPE.DILIAN;
                } else if ("Unknown".equals(cdnType)) {
                    type = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                }
                // An empty URL leaves its slot null, so prepareAsync keeps the original address
                // for index 0.
                if (!TextUtils.isEmpty(pullUrl)) {
                    GSLBPullUrl[i] = pullUrl;
                }
                if (NEGslbOutParam.CND_TYPE.WANGSU.equals(type)) {
                    GSLBCdnType[i] = "ws";
                } else if (NEGslbOutParam.CND_TYPE.DILIAN.equals(type)) {
                    GSLBCdnType[i] = "dnlive";
                } else {
                    GSLBCdnType[i] = "unknown";
                }
                mOutParam.cdnType = type;
            }
        }
    }

    /**
     * Builds a JSON body with pullUrl, a version such as "v1.3.0-android", and sdkParas, posts it
     * asynchronously, then blocks the caller on client.lock. The wait ends early only if something
     * notifies that lock, and lasts at most 3000 ms.
     */
    private void getDownTactics(Context context, String url, String version) {
        mOutParam = new NEGslbOutParam();
        GslbClient client = new GslbClient();
        String dnsIp = gslbParseDnsIp;
        client.outParam = mOutParam;
        JSONObject request = new JSONObject();
        JSONObject sdkParas = GslbUtil.getSdkParams(context, url);
        try {
            request.put("pullUrl", url);
            request.put("version", version + "-android");
            request.put("sdkParas", sdkParas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dnsIp != null) {
            // gslbUrl is static, so once it is rewritten to the resolved IP it stays that way for
            // later players.
            GslbClient.gslbUrl = String.format(Locale.US, "http://%s/getpullurl", dnsIp);
        }
        new GslbRequest("POST", GslbClient.gslbUrl, request.toString(), new GslbResponseCallback(client)).execute();
        // block until the response arrives or 3 seconds pass
        try {
            synchronized (client.lock) {
                AppLog.info(GslbClient.TAG, "gslb request wait");
                client.lock.wait(3000);
                // Set after the wait ends, whether by a notify or by the 3000 ms limit.
                client.timedOut = true;
                AppLog.info(GslbClient.TAG, "gslb request wait timeout: 3000");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A response without sdkParams always counts as an error. For live URLs a NULL CDN type is
     * also an error, while SERVER_AUTO, WANGSU and DILIAN apply the parameters; any other URL
     * applies them directly.
     */
    private void dealGslbResponse(NEGslbOutParam outParam) {
        GslbParams gslbParams = outParam.sdkParams;
        if (gslbParams == null) {
            onDownTacticsError();
            return;
        }
        if (isNeteaseLiveURL) {
            NEGslbOutParam.CND_TYPE cndType = outParam.cdnType;
            switch (cndType) {
                case NULL:
                    onDownTacticsError();
                    break;
                case SERVER_AUTO:
                case WANGSU:
                case DILIAN:
                    onDownTacticsFinished(gslbParams);
                    break;
            }
        } else {
            onDownTacticsFinished(gslbParams);
        }
    }

    /**
     * Both branches take the log config and the upload flag. Only live URLs copy the buffer values
     * and turn on mUseDownTactics, which prepareAsync needs before it applies them.
     */
    private void onDownTacticsFinished(GslbParams result) {
        if (result == null) return;
        if (isNeteaseLiveURL) {
            mLaunchDelay = result.launchDelay;
            mBufferTime = result.bufferTime;
            mJitterBufferSize = result.jitterBufferSize;
            mJitterBufferMin = result.jitterBufferMin;
            mJitterBufferMax = result.jitterBufferMax;
            mJitterBufferUpDuration = result.jitterBufferUpDuration;
            mJitterBufferDownDuration = result.jitterBufferDownDuration;
            mJitterBufferUpH = result.jitterBufferUpH;
            mJitterBufferUpL = result.jitterBufferUpL;
            mJitterBufferDown = result.jitterBufferDown;
            mFlushBufferSize = result.flushBufferSize;
            mFlushBufferDurationH = result.flushBufferDurationH;
            mFlushBufferDurationM = result.flushBufferDurationM;
            mFlushBufferDurationL = result.flushBufferDurationL;
            mABufferTime = result.aBufferTime;
            mAJitterBufferSize = result.aJitterBufferSize;
            mAJitterBufferMin = result.aJitterBufferMin;
            mAJitterBufferMax = result.aJitterBufferMax;
            mAJitterBufferUpDuration = result.aJitterBufferUpDuration;
            mAJitterBufferDownDuration = result.aJitterBufferDownDuration;
            mAJitterBufferUpH = result.aJitterBufferUpH;
            mAJitterBufferUpL = result.aJitterBufferUpL;
            mAJitterBufferDown = result.aJitterBufferDown;
            mAFlushBufferSize = result.aFlushBufferSize;
            mAFlushBufferDurationH = result.aFlushBufferDurationH;
            mAFlushBufferDurationM = result.aFlushBufferDurationM;
            mAFlushBufferDurationL = result.aFlushBufferDurationL;

            mNELogUtil.setLogConfig(result.logConfig);
            mUploadStatistics = result.uploadStatistics;
            mUseDownTactics = true;
        } else {
            mNELogUtil.setLogConfig(result.logConfig);
            mUploadStatistics = result.uploadStatistics;
            mUseDownTactics = false;
        }
        AppLog.debug(TAG, "DownTactics finished!");
    }

    /**
     * Leaves the earlier buffer fields in place; prepareAsync ignores them because mUseDownTactics
     * is false.
     */
    public void onDownTacticsError() {
        mUseDownTactics = false;
        AppLog.error(TAG, "DownTactics error!");
    }

    /**
     * One batch covers 60 seconds. With a 1-second interval, a report goes out after every 60
     * samples.
     */
    private final static int SEND_STATISTICS_LOG_INTERVAL = 60;
    private Handler mStatisticsHandler;

    /**
     * Called on MEDIA_PREPARED. The sample array is allocated before the sampling task runs so the
     * native fill has a target. The buffer-adjust tasks run only for live URLs.
     */
    private void startStatisticsThread() {
        AppLog.info(TAG, "start statistics thread");

        mStatisticsArray = new int[8];
        if (mSendStatisticsLog) {
            startGetStatisticsTask();
            startSendStatisticsTask();
        }
        if (isNeteaseLiveURL) {
            startJitterBufferTask();
            startBufferTask();
        }
    }

    /**
     * Runs on the main handler every 1000 ms until release. cancelStatistics and resetPlayer
     * remove it.
     */
    private Runnable adjustJitterBufferRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRelease) {
                _AdjustJitterBuffer();
                MainHandlerHolder.getInstance().handler.postDelayed(adjustJitterBufferRunnable, 1000);
            }
        }
    };

    private void startJitterBufferTask() {
        Handler handler = MainHandlerHolder.getInstance().handler;
        handler.post(adjustJitterBufferRunnable);
    }

    private Runnable adjustBufferRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRelease) {
                _AdjustBufferSize();
                MainHandlerHolder.getInstance().handler.postDelayed(adjustBufferRunnable, 1000);
            }
        }
    };

    private void startBufferTask() {
        Handler handler = MainHandlerHolder.getInstance().handler;
        handler.post(adjustBufferRunnable);
    }

    /**
     * Stores one sample every mStatisticsInterval seconds until release.
     */
    Runnable sendStatisticsRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRelease) {
                sendStatistics();
                mStatisticsHandler.postDelayed(sendStatisticsRunnable, mStatisticsInterval * 1000);
            }
        }
    };

    /**
     * Sampling starts at once, while storing starts 1000 ms later, so the first stored sample
     * comes after at least one native fill.
     */
    private void startGetStatisticsTask() {
        mStatisticsHandler.post(getStatisticsRunnable);
    }

    /**
     * Asks native code to fill mStatisticsArray every second until release.
     */
    Runnable getStatisticsRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRelease) {
                getStatisticsData();
                mStatisticsHandler.postDelayed(getStatisticsRunnable, 1 * 1000);
            }
        }
    };

    private void startSendStatisticsTask() {
        mStatisticsHandler.postDelayed(sendStatisticsRunnable, 1 * 1000);
    }

    /**
     * Stops the statistics tasks when mSendStatisticsLog is set, and the buffer tasks for live
     * URLs.
     */
    private void cancelStatistics() {
        AppLog.debug(TAG, "cancel statistics");

        if (mSendStatisticsLog) {
            mStatisticsHandler.removeCallbacksAndMessages(null);
        }
        if (isNeteaseLiveURL) {
            Handler handler = MainHandlerHolder.getInstance().handler;
            handler.removeCallbacks(adjustJitterBufferRunnable);
            handler.removeCallbacks(adjustBufferRunnable);
        }
    }

    /**
     * Cancels the periodic tasks, then posts a final partial report to the "Default" thread. When
     * mNum > 1 it reports mNum - 1 entries with the last flag false; for example, mNum 5 reports
     * 4.
     */
    private void sendRemainStatisticsData() {
        mStatisticsHandler.removeCallbacksAndMessages(null);

        Handler handler = HandlerThreadHolder.getInstance().getHandler("Default");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the same monitor as sendStatistics and setBufferingDuration, so the arrays
                // and the duration list are not changed during the report.
                synchronized (NEMediaPlayer.this) {
                    if (mNum > 1) {
                        StatisticsLog.report(mStatisticsPrintTimeArray, (mVideoWidth + "x" + mVideoHeight), mStatisticsVideoReceiveFrameRateArray, mStatisticsVideoPlayFrameRateArray, mStatisticsVideoReceiveBitRateArray, mStatisticsAudioReceiveBitRateArray, mStatisticsBlockNumberArray, mStatisticsFlushBufferNumberArray, mBufferingDurationArray, mStatisticsResolutionArray, mNum - 1, false);
                        mNum = 0;
                        mBufferingDurationArray.clear();
                    }
                }
            }
        });
    }

    /**
     * Makes sure a StatisticsLog exists, then sets the static hardware flag from mMediaCodecOn.
     */
    private void setStatisticLogCodecType() {
        if (null == mNeStatisticsLog) {
            mNeStatisticsLog = new StatisticsLog();
        }

        if (mNeStatisticsLog != null) {
            StatisticsLog.setHardware(mMediaCodecOn);
        }
    }

    /**
     * Fills mStatisticsArray in place; the result is always true.
     */
    public boolean getStatisticsData() {
        _GetStatisticsData(mStatisticsArray);
        return true;
    }

    /**
     * Copies the latest native sample into slot mNum, together with the current resolution. When
     * mNum reaches 60 / mStatisticsInterval, it sends a full batch and resets. Example: with
     * interval 1, the 60th call reports 60 entries and sets mNum back to 0.
     */
    public synchronized boolean sendStatistics() {

        if (mSendStatisticsLog) {
            mStatisticsPrintTimeArray[mNum] = System.currentTimeMillis();
            mStatisticsVideoReceiveBitRateArray[mNum] = mStatisticsArray[0];
            mStatisticsVideoReceiveFrameRateArray[mNum] = mStatisticsArray[1];
            mStatisticsVideoPlayFrameRateArray[mNum] = mStatisticsArray[2];
            mStatisticsAudioReceiveBitRateArray[mNum] = mStatisticsArray[3];
            mStatisticsBlockNumberArray[mNum] = mStatisticsArray[4];
            mStatisticsFlushBufferNumberArray[mNum] = mStatisticsArray[5];
            mStatisticsResolutionArray[mNum] = (mVideoWidth + "x" + mVideoHeight);
            mNum++;
            int size = (SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval);
            if (mNum == size) {
                StatisticsLog.report(mStatisticsPrintTimeArray, (mVideoWidth + "x" + mVideoHeight), mStatisticsVideoReceiveFrameRateArray, mStatisticsVideoPlayFrameRateArray, mStatisticsVideoReceiveBitRateArray, mStatisticsAudioReceiveBitRateArray, mStatisticsBlockNumberArray, mStatisticsFlushBufferNumberArray, mBufferingDurationArray, mStatisticsResolutionArray, mNum, true);
                mNum = 0;
                mBufferingDurationArray.clear();
            }
        }
        return true;
    }

    public native void _GetStatisticsData(int[] statisticsArray);

    /**
     * The location lookup runs on the "Default" handler thread so the constructor does not block
     * on it.
     */
    private void getLocation() {
        Handler handler = HandlerThreadHolder.getInstance().getHandler("Default");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mDeviceInfo != null) {
                    mLocation = mDeviceInfo.getLocation();
                }
            }
        });
    }

    /**
     * With true, it allocates the sample arrays, resets mNum and calls StatisticsLog.init with
     * device, network and session data. With false, it only clears the flag.
     */
    private void setStatisticsLog(boolean isSendStatisticsLog) {
        AppLog.info(TAG, "set statistics log,isSendStatisticsLog->" + isSendStatisticsLog);
        mSendStatisticsLog = isSendStatisticsLog;
        if (isSendStatisticsLog) {
            if (mNeStatisticsLog == null) {
                mNeStatisticsLog = new StatisticsLog();
            }

            if (mNeStatisticsLog != null) {
                // For example, an interval of 1 gives 60 slots, and an interval of 2 gives 30.
                mStatisticsPrintTimeArray = new long[60 / mStatisticsInterval];
                mStatisticsVideoReceiveFrameRateArray = new int[60 / mStatisticsInterval];
                mStatisticsVideoReceiveBitRateArray = new int[60 / mStatisticsInterval];
                mStatisticsVideoPlayFrameRateArray = new int[60 / mStatisticsInterval];
                mStatisticsAudioReceiveBitRateArray = new int[60 / mStatisticsInterval];
                mStatisticsBlockNumberArray = new int[60 / mStatisticsInterval];
                mStatisticsFlushBufferNumberArray = new int[60 / mStatisticsInterval];
                mBufferingDurationArray = new ArrayList<String>();
                mStatisticsResolutionArray = new String[60 / mStatisticsInterval];
                mNum = 0;
                if (mNeStatisticsLog != null && mDeviceInfo != null) {
                    String create_time = mCreateTime;
                    String push_url = mMediaFileName;
                    String cdn_type = mCdnType;
                    String request_id = mRequestID;
                    String isp = mDeviceInfo.getIsp();
                    String device_id = mDeviceInfo.getDeviceId();
                    DeviceInfo deviceInfo = this.mDeviceInfo;
                    NetworkInfo info = deviceInfo.getConnectivityManager().getActiveNetworkInfo();
                    // "2G" stays as the value for GPRS, EDGE, CDMA, 1xRTT and iDEN, and for a
                    // MOBILE type name without a proxy or fast network. No active network gives
                    // "no", and a type other than wifi or mobile gives "unknown".
                    String net = "2G";
                    if (info != null && info.isAvailable()) {
                        int type = info.getType();
                        if (type == ConnectivityManager.TYPE_WIFI) {
                            net = "WIFI";
                        } else if (type == ConnectivityManager.TYPE_MOBILE) {
                            int subType = info.getSubtype();
                            switch (subType) {
                                case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                                    String typeName = info.getTypeName();
                                    if (typeName.equalsIgnoreCase("WIFI")) {
                                        net = "WIFI";
                                    } else if (typeName.equalsIgnoreCase("MOBILE")) {
                                        String proxyHost = Proxy.getDefaultHost();
                                        if (!TextUtils.isEmpty(proxyHost)) {
                                            net = "wap";
                                        } else if (deviceInfo.isFastMobileNetwork()) {
                                            net = "3G";
                                        }
                                    } else {
                                        net = null;
                                    }
                                    break;
                                }
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    break;
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    net = "3G";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    net = "4G";
                                    break;
                                default:
                                    // Unlisted subtypes named TD-SCDMA, WCDMA or CDMA2000 count as
                                    // "3G". Any other subtype is reported by its own name, which
                                    // may be null.
                                    String subTypeName = info.getSubtypeName();
                                    if (subTypeName != null && (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA") || subTypeName.equalsIgnoreCase("CDMA2000"))) {
                                        net = "3G";
                                    } else {
                                        net = subTypeName;
                                    }
                                    break;
                            }
                        } else { // ConnectivityManager.getType() is not TYPE_MOBILE
                            net = "unknown";
                        }
                    } else {
                        net = "no";
                    }
                    // The session id joins eight random numbers drawn with bound 9999 as decimal
                    // text, so its length varies.
                    int maxValue = 9999;
                    int id1 = DeviceInfo.randomInt(maxValue);
                    int id2 = DeviceInfo.randomInt(maxValue);
                    int id3 = DeviceInfo.randomInt(maxValue);
                    int id4 = DeviceInfo.randomInt(maxValue);
                    int id5 = DeviceInfo.randomInt(maxValue);
                    int id6 = DeviceInfo.randomInt(maxValue);
                    int id7 = DeviceInfo.randomInt(maxValue);
                    int id8 = DeviceInfo.randomInt(maxValue);
                    String playerSessionId = "" + id1 + id2 + id3 + id4 + id5 + id6 + id7 + id8;
                    StatisticsLog.init(create_time, SDK_VERSION, push_url, cdn_type, request_id, isp, device_id, net, playerSessionId, mMediaCodecOn);
                }
            }
        }
    }

    /**
     * Runs the key exchange in an AsyncTask and sends a result code to the listener on the main
     * thread. mKey is stored for _prepareAsync, so this must finish before prepareAsync for the
     * key to take effect.
     */
    private void getDecryptionKey(final String url, final String appKey, final String certificate, final String checksum, final NELivePlayer.OnDecryptionListener listener) {

        AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {

            @Override
            protected void onProgressUpdate(Integer... values) {
                Log.e(TAG, "progress: " + values[0]);
            }

            @Override
            protected String doInBackground(String... params) {
                mMediaDecryption = new MediaDecryption();
                if (mMediaDecryption != null) {
                    MediaDecryption decryption = mMediaDecryption;
                    decryption.transferToken = url;
                    // Reads each named parameter from the token just stored, in the order time,
                    // nonce, algo, checksum, tag, expire. Any missing one gives "4".
                    decryption.time = decryption.getParam("time=");
                    int ret = -1;
                    if (decryption.time != null) {
                        decryption.nonce = decryption.getParam("nonce=");
                        if (decryption.nonce != null) {
                            decryption.algo = decryption.getParam("algo=");
                            if (decryption.algo != null) {
                                decryption.checksum = decryption.getParam("checksum=");
                                if (decryption.checksum != null) {
                                    decryption.tag = decryption.getParam("tag=");
                                    if (decryption.tag != null) {
                                        decryption.expire = decryption.getParam("expire=");
                                        if (decryption.expire != null) {
                                            ret = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (ret < 0) {
                        AppLog.error(TAG, "the input transferToken is invalid, please check and try again!");
                        return "4";
                    }

                    // Returns "5" when the decryption object marks the URL invalid. Otherwise a
                    // non-null key is checked against the media URL.
                    mKey = mMediaDecryption.getKey(appKey, certificate, checksum);
                    if (mMediaDecryption.urlInvalid) {
                        return "5";
                    }

                    if (mKey != null) {
                        int result = MediaDecryption.checkKey(mMediaFileName, mKey);
                        AppLog.error(TAG, "result = " + result);

                        // Results 7 and 8 are both reported as 3.
                        if (result == 7 || result == 8) {
                            result = 3;
                        }
                        return String.valueOf(result);
                    } else {
                        // A null key with errorCode 727 gives "4". Any other null key gives "6".
                        if (mMediaDecryption.errorCode == 727) {
                            return "4";
                        }
                        AppLog.error(TAG, "key is null, please check the input parameters!");
                    }
                }
                return "6";
            }

            @Override
            protected void onPostExecute(String ret) {
                listener.onDecryption(Integer.parseInt(ret));
            }
        };

        asyncTask.execute(url);
    }

    @Override
    public void initDecryption(String url, String appKey, String certificate, String checksum, NELivePlayer.OnDecryptionListener listener) {
        AppLog.debug(TAG, "initDecryption");
        getDecryptionKey(url, appKey, certificate, checksum, listener);
    }

    /**
     * Stores the key and its length, passes the length to native code at once, and then checks the
     * key in the background.
     */
    @Override
    public void setDecryptionKey(byte[] key, int len, NELivePlayer.OnDecryptionListener listener) {
        AppLog.debug(TAG, "setDecryptionKey: " + key + " , " + len);
        mKey = key;
        mFlvKeyLen = len;
        _setFlvKeyLen(mFlvKeyLen);
        checkFlvDecryptionKey(key, len, listener);
    }

    /**
     * Checks the key against mMediaFileName in an AsyncTask. Results 7 and 8 are reported as 3,
     * and the result is delivered to the listener on the main thread.
     */
    private void checkFlvDecryptionKey(final byte[] key, final int len, final NELivePlayer.OnDecryptionListener listener) {

        AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {

            @Override
            protected void onProgressUpdate(Integer... values) {
                Log.d(TAG, "progress: " + values[0]);
            }

            @Override
            protected String doInBackground(String... params) {
                mMediaDecryption = new MediaDecryption();
                if (mMediaDecryption != null) {
                    int ret = MediaDecryption.checkKey(mMediaFileName, key);
                    AppLog.info(TAG, "result = " + ret);
                    if (ret == 7 || ret == 8) {
                        ret = 3;
                    }
                    return String.valueOf(ret);
                }
                return "6";
            }

            @Override
            protected void onPostExecute(String ret) {
                listener.onDecryption(Integer.parseInt(ret));
            }
        };

        asyncTask.execute();
    }

    /**
     * Prepares index 1 without calling setDataSource, so the URL flags stay as they were.
     * Statistics switch to the fallback CDN first. The surface is set again because reset came
     * before this, and the same key is reused.
     */
    private void switchUrl() {
        AppLog.debug(TAG, "switchUrl");
        StatisticsLog.setCdnType(GSLBCdnType[1]);
        StatisticsLog.setPullUrl(GSLBPullUrl[1]);

        try {
            _setDataSource(GSLBPullUrl[1], null, null);
        } catch (IOException e) {
            e.printStackTrace();
            mEventHandler.sendMessage(mEventHandler.obtainMessage(MEDIA_ERROR, MediaPlayer.MEDIA_ERROR_IO, 0));
            return;
        }
        _setVideoSurface(mSurface);
        _prepareAsync(mKey);
    }

    /**
     * Sent through PlayerHandler, so the listener runs on that handler's looper, not on the
     * watcher thread.
     */
    private void notifyBufferingStartMsg() {
        mHandler.sendEmptyMessage(701); // buffering start
    }


    /**
     * Handles only the delayed buffering-start message. arg2 is 0 because the message is sent
     * empty.
     */
    final class PlayerHandler extends Handler {
        PlayerHandler() {
            super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 701: // buffering start
                    mBufferMsgSend = true;
                    notifyOnInfo(701, msg.arg2);
                    break;
            }
        }
    }

    /**
     * Synchronized with sendStatistics, which clears this list after each report. The list is
     * created lazily because the event can arrive before setStatisticsLog.
     */
    private synchronized void setBufferingDuration(int bufferingDuration) {
        if (mBufferingDurationArray == null) {
            mBufferingDurationArray = new ArrayList<String>();
        }

        mBufferingDurationArray.add(Integer.toString(bufferingDuration));
    }

    /**
     * Has no Java caller here. When no content switch is running, calls alternate: the first sends
     * the broadcast and sets mReleaseSuccess, the next only clears it.
     */
    private void onVideoRelease() {
        Log.i(TAG, "release source success!!!");
        if (!mSwitch) {
            if (!mReleaseSuccess) {
                sendNoRecordPermissionEvent();
                mReleaseSuccess = true;
            } else {
                mReleaseSuccess = false;
            }
        }
    }

    /**
     * Broadcasts NELP_RELEASE_SUCCESS and then drops mContext, so any later call returns early at
     * the null check.
     */
    private void sendNoRecordPermissionEvent() {
        Context context = mContext;
        if (null == context) {
            Log.e(TAG, "context is null!");
            return;
        }
        try {
            context.sendBroadcast(new Intent("NELP_RELEASE_SUCCESS"));
        } catch (Exception e) {
            Log.e(TAG, "send release source success notification failed: " + e.getMessage());
        }
        mContext = null;
    }

    /**
     * Holds the player weakly and drops events once the player is collected or the native pointer
     * is 0. It also reads and writes the outer player's fields directly.
     */
    private class EventHandler extends Handler {
        private final WeakReference<NEMediaPlayer> mWeakPlayer;

        public EventHandler(NEMediaPlayer mp, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<NEMediaPlayer>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            NEMediaPlayer player = mWeakPlayer.get();
            if (player == null || player.mNativeMediaPlayer == 0) {
                AppLog.info(TAG, "NEMediaPlayer went away with unhandled events");
                return;
            }

            switch (msg.what) {
                // mPrepared also disarms the CDN-fallback checks and unlocks the position and
                // duration getters.
                case MEDIA_PREPARED:
                    AppLog.debug(TAG, "MEDIA_PREPARED");
                    mPrepared = true;
                    player.notifyOnPrepared();
                    if (mSendStatisticsLog) {
                        player.startStatisticsThread();
                    }
                    return;

                case MEDIA_PLAYBACK_COMPLETE:
                    AppLog.debug(TAG, "MEDIA_PLAYBACK_COMPLETE");
                    player.stayAwake(false);
                    if (mSendStatisticsLog) {
                        player.cancelStatistics();
                    }
                    player.notifyOnCompletion();
                    return;

                // Buffering percentage updates are ignored.
                case MEDIA_BUFFERING_UPDATE:
                    return;

                case MEDIA_SEEK_COMPLETE:
                    player.notifyOnSeekComplete();
                    return;

                // Durations are kept only for live or vod domain URLs, for the next statistics
                // batch.
                case MEDIA_BUFFERING_DURATION:
                    if (isNeteaseURL) {
                        player.mBufferingDuration = msg.arg1;
                        player.setBufferingDuration(player.mBufferingDuration);
                    }
                    return;

                // The SAR values are the last ones from MEDIA_SET_VIDEO_SAR, or 0 if none has
                // arrived.
                case MEDIA_SET_VIDEO_SIZE:
                    AppLog.debug(TAG, "MEDIA_SET_VIDEO_SIZE: w = " + msg.arg1 + " h = " + msg.arg2);
                    player.mVideoWidth = msg.arg1;
                    player.mVideoHeight = msg.arg2;
                    player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight, player.mVideoSarNum, player.mVideoSarDen);
                    return;

                // Before prepare on a live URL with a second CDN, the error is absorbed and the
                // fallback is tried instead. Otherwise it reports status 2, stops statistics,
                // notifies listeners, falls back to completion when no error listener handles it,
                // and drops the wake state.
                case MEDIA_ERROR:
                    AppLog.debug(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");

                    if (!mPrepared && !urlSwitched && isNeteaseLiveURL && cdnCount > 1) { // handle multi-url
                        switchMultiLiveCdnUrl();
                        return;
                    }

                    if (!mPrepared && isNeteaseURL) {
                        player.sendConnectionStatusThread(2);
                    }

                    if (mSendStatisticsLog && mPrepared) {
                        player.cancelStatistics();
                    }
                    if (!player.notifyOnError(msg.arg1, msg.arg2)) {
                        player.notifyOnCompletion();
                    }
                    player.stayAwake(false);
                    return;

                case MEDIA_INFO:
                    switch (msg.arg1) {

                        case 3: // first video frame rendered
                            AppLog.debug(TAG, "NELP_FIRST_VIDEO_RENDERED");
                            player.notifyOnInfo(msg.arg1, msg.arg2);
                            break;

                        case 10002: // first audio frame rendered
                            AppLog.debug(TAG, "NELP_FIRST_AUDIO_RENDERED");
                            player.notifyOnInfo(msg.arg1, msg.arg2);
                            break;

                        // A watcher thread waits up to 1000 ms. If buffering ends at 400 ms, the
                        // end handler sets timeOut first, so neither notice goes out; after 1000
                        // ms, the watcher sets it and sends 701, and the later 702 is passed on.
                        case 701: // buffering start, reported only if it lasts over a second
                            AppLog.debug(TAG, "MEDIA_INFO_BUFFERING_START");
                            timeOut.set(false);

                            new Thread(new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        synchronized (mLock) {
                                            mLock.wait(1000);
                                            if (!timeOut.getAndSet(true)) {
                                                notifyBufferingStartMsg();
                                            }
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            break;

                        // getAndSet returns true only when the watcher already sent 701. notify
                        // wakes a watcher that is still waiting.
                        case 702: // buffering end
                            AppLog.debug(TAG, "MEDIA_INFO_BUFFERING_END");
                            synchronized (mLock) {
                                if (timeOut.getAndSet(true)) {
                                    player.notifyOnInfo(msg.arg1, msg.arg2);
                                }
                                mLock.notify();
                            }
                            break;
                    }
                    return;

                // arg1 equal to 1 means the hardware path is on; any other value means it is off.
                // The statistics hardware flag follows.
                case 1001: // video decoder opened
                    mMediaCodecOn = (msg.arg1 == 1);
                    AppLog.debug(TAG, "mMediaCodecOn = " + mMediaCodecOn);
                    player.setStatisticLogCodecType();
                    return;

                case MEDIA_NOP:
                    break;

                case MEDIA_TIMED_TEXT:
                    break;

                case MEDIA_VIDEO_PARSE_ERROR:
                    AppLog.error(TAG, "MEDIA_VIDEO_PARSE_ERROR");
                    player.notifyOnVideoParseError();
                    break;

                case MEDIA_SET_VIDEO_SAR:
                    player.mVideoSarNum = msg.arg1;
                    player.mVideoSarDen = msg.arg2;
                    player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight, player.mVideoSarNum, player.mVideoSarDen);
                    return;
                case MEDIA_FIRST_RENDER_DURATION:
                    AppLog.debug(TAG, "first render duration = " + msg.arg1);
                    return;
                // Total first-screen time is the native arg2 plus the Java prepare time. For
                // example, 800 plus 300 gives 1100. Live and vod domain URLs then send connection
                // status 1.
                case MEDIA_RENDER_FIRST_FRAME_DURATION:
                    AppLog.debug(TAG, "media render first frame duration = " + msg.arg1 + " first screen duration = " + msg.arg2);
                    mRenderFirstFrameDuration = msg.arg1;
                    mTotalFirstRenderDuration = msg.arg2 + (int) mPrepareDuration;
                    AppLog.debug(TAG, "mFirstRenderDuration = " + mTotalFirstRenderDuration);
                    if (isNeteaseURL) {
                        player.sendConnectionStatusThread(1);
                    }
                    break;
                // These stage timings are stored only for the next connection-status report.
                case MEDIA_NET_CONNECT_DURATION:
                    AppLog.debug(TAG, "media net connect duration = " + msg.arg1);
                    mNetConnectDuration = msg.arg1;
                    break;
                case MEDIA_PARSE_STREAM_DURATION:
                    AppLog.debug(TAG, "media parse stream duration = " + msg.arg1);
                    mParseStreamDuration = msg.arg1;
                    break;
                case MEDIA_RECEIVE_FIRST_PKT_DURATION:
                    AppLog.debug(TAG, "media receive first pkt duration = " + msg.arg1);
                    mReceiveFirstPktDuration = msg.arg1;
                    break;
                default:
                    AppLog.error(TAG, "Unknown message type " + msg.what);
                    return;
            }
        }
    }

    /**
     * Can run on any thread that native code uses. It queues the event on EventHandler and returns
     * without waiting. An event that arrives with no handler is dropped.
     */
    private static void postEventFromNative(Object weakThiz, int what,
                                            int arg1, int arg2, Object obj) {
        if (weakThiz == null)
            return;
        NEMediaPlayer player = (NEMediaPlayer) ((WeakReference) weakThiz).get();
        if (player == null) {
            return;
        }
        if (what == MEDIA_INFO && arg1 == NELP_STARTED_AS_NEXT) {
            player.start();
        }

        if (player.mEventHandler != null) {
            Message m = player.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            player.mEventHandler.sendMessage(m);
        }
    }

    private ControlMessageListener mOnControlMessageListener;

    public void setOnControlMessageListener(ControlMessageListener controlMessageListener) {
        mOnControlMessageListener = controlMessageListener;
    }

    private NativeInvokeListener mOnNativeInvokeListener;

    public void setOnNativeInvokeListener(NativeInvokeListener nativeInvokeListener) {
        mOnNativeInvokeListener = nativeInvokeListener;
    }

    /**
     * Throws IllegalStateException when the reference or the player is gone. A registered
     * NativeInvokeListener wins when it returns true.
     */
    private static boolean onNativeInvoke(Object weakThiz, int what, Bundle args) {
        AppLog.debug(TAG, String.format(Locale.US, "onNativeInvoke, what -> %d", what));
        if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");

        @SuppressWarnings("unchecked")
        WeakReference<NEMediaPlayer> weakPlayer = (WeakReference<NEMediaPlayer>) weakThiz;
        NEMediaPlayer player = weakPlayer.get();
        if (player == null)
            throw new IllegalStateException("<null weakPlayer>.onNativeInvoke()");

        NativeInvokeListener nativeInvokeListener = player.mOnNativeInvokeListener;
        if (nativeInvokeListener != null) {
            if (nativeInvokeListener.handleInvoke())
                return true;
        }

        // only segment url requests are answered here
        if (what != 65536)
            return false;

        ControlMessageListener controlMessageListener = player.mOnControlMessageListener;
        if (controlMessageListener == null)
            return false;

        // A segment request must carry segment_index >= 0, and the listener must return a non-null
        // URL. The URL is written back into args under "url".
        int segmentIndex = args.getInt("segment_index", -1);
        if (segmentIndex < 0)
            throw new InvalidParameterException("onNativeInvoke(invalid segment index)");

        String url = controlMessageListener.getNewUrl();
        if (url == null)
            throw new RuntimeException(new IOException("onNativeInvoke() = <NULL newUrl>"));

        args.putString("url", url);
        return true;

    }

    /**
     * Picks the decoder with the highest rank among non-encoder codecs that list the requested
     * MIME type; ties keep the first one found. For example, ranks 500, 700, 700 pick the first
     * 700. A best rank under 600, an empty MIME type or a pre-Jelly Bean device gives null.
     */
    public static final class DefaultCodecSelector implements CodecSelectListener {
        public static final DefaultCodecSelector INSTANCE = new DefaultCodecSelector();

        @Override
        public String selectCodec(String mimeType, int profile, int level) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                return null;

            if (TextUtils.isEmpty(mimeType))
                return null;

            Log.i(TAG, String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d", mimeType, profile, level));
            ArrayList<CodecCandidate> candidates = new ArrayList<CodecCandidate>();

            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

                Log.d(TAG, String.format(Locale.US, "  found codec: %s", codecInfo.getName()));
                if (codecInfo.isEncoder())
                    continue;

                String[] types = codecInfo.getSupportedTypes();
                if (types == null)
                    continue;

                for (String type : types) {
                    if (TextUtils.isEmpty(type))
                        continue;

                    Log.d(TAG, String.format(Locale.US, "    mime: %s", type));
                    if (!type.equalsIgnoreCase(mimeType))
                        continue;

                    CodecCandidate candidate = CodecCandidate.create(codecInfo, mimeType);
                    if (candidate == null)
                        continue;

                    candidates.add(candidate);
                    Log.i(TAG, String.format(Locale.US, "candidate codec: %s rank=%d", codecInfo.getName(), candidate.rank));
                    candidate.dumpProfileLevels(mimeType);
                }
            }

            if (candidates.isEmpty())
                return null;

            CodecCandidate bestCandidate = candidates.get(0);
            for (CodecCandidate candidate : candidates) {
                if (candidate.rank > bestCandidate.rank) {
                    bestCandidate = candidate;
                }
            }

            if (bestCandidate.rank < 600) {
                Log.w(TAG, String.format(Locale.US, "unaccetable codec: %s", bestCandidate.codecInfo.getName()));
                return null;
            }

            Log.i(TAG, String.format(Locale.US, "selected codec: %s rank=%d", bestCandidate.codecInfo.getName(), bestCandidate.rank));
            return bestCandidate.codecInfo.getName();
        }
    }

    public interface CodecSelectListener {
        String selectCodec(String mimeType, int profile, int level);
    }

    private CodecSelectListener mOnMediaCodecSelectListener;

    public void setOnMediaCodecSelectListener(CodecSelectListener onMediaCodecSelectListener) {
        mOnMediaCodecSelectListener = onMediaCodecSelectListener;
    }

    @Override
    public void resetListeners() {
        super.resetListeners();
        mOnMediaCodecSelectListener = null;
    }

    /**
     * Uses the listener set through setOnMediaCodecSelectListener, or DefaultCodecSelector when
     * none is set or after resetListeners. A missing reference gives null.
     */
    private static String onSelectCodec(Object weakThiz, String mimeType, int profile, int level) {
        if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
            return null;

        @SuppressWarnings("unchecked")
        WeakReference<NEMediaPlayer> weakPlayer = (WeakReference<NEMediaPlayer>) weakThiz;
        NEMediaPlayer player = weakPlayer.get();
        if (player == null)
            return null;

        CodecSelectListener defaultSelector = player.mOnMediaCodecSelectListener;
        if (defaultSelector == null)
            defaultSelector = DefaultCodecSelector.INSTANCE;

        return defaultSelector.selectCodec(mimeType, profile, level);
    }

    private native void _setLogLevel(int level);

    private native void _setBufferTime(int bufferTime);

    private native void _setLaunchDelay(int launchDelay);

    private native void _setBufferStrategy(int bufferStrategy);

    public native void _setMute(boolean state);

    private native float[] _getAudioQueue();

    public native boolean _getSnapshot(Bitmap bitmap);

    public native String _getVersion();

    private native void _setFlvKeyLen(int flvKeyLen);

    private native void _setPlaybackSpeed(float speed);

    private native void _setStreamSelected(int stream, boolean selected);

    /**
     * Values of zero or less are ignored. The value is multiplied by 1000, so 10 becomes 10000,
     * and stored as "rw_timeout" for RTMP or "timeout" for HTTP. The scheme flags come from
     * setDataSource, so that call must come first.
     */
    @Override
    public void setPlaybackTimeout(long waitTime) {
        AppLog.debug(TAG, "setPlaybackTimeout: " + waitTime);
        if (waitTime <= 0) {
            return;
        }
        long unit = waitTime * 1000L;
        if (isRTMP) {
            setOption(OPT_CATEGORY_FORMAT, "rw_timeout", unit);
        } else if (isHTTP) {
            setOption(OPT_CATEGORY_FORMAT, "timeout", unit);
        }
    }

    @Override
    public void setBufferStrategy(int bufferStrategy) {
        AppLog.debug(TAG, "setBufferStrategy: " + bufferStrategy);
        _setBufferStrategy(bufferStrategy);
    }

    /**
     * Sets the "mediacodec" option and mirrors it in mMediaCodecOn, which statistics and
     * switchUrl2 read.
     */
    @Override
    public void setHardwareDecoder(boolean isOpen) {
        AppLog.debug(TAG, "setHardwareDecoder: " + isOpen);
        if (isOpen) {
            setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1);
            mMediaCodecOn = true;
        } else {
            setOption(OPT_CATEGORY_PLAYER, "mediacodec", 0);
            mMediaCodecOn = false;
        }
    }

    /**
     * Stored as the "start-on-prepared" option, 1 or 0.
     */
    @Override
    public void setShouldAutoplay(boolean shouldAutoplay) {
        AppLog.debug(TAG, "setShouldAutoplay: " + shouldAutoplay);
        setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", shouldAutoplay ? 1 : 0);
    }

    @Override
    public void setMute(boolean mute) {
        AppLog.debug(TAG, "setMute: " + mute);
        _setMute(mute);
    }

    /**
     * Copies the three native values into the given object; the packet count is truncated to an
     * int.
     */
    @Override
    public void getAudioQueue(NEAudioQueue neAudioQueue) {
        AppLog.debug(TAG, "getAudioQueue ");
        if (neAudioQueue == null) {
            neAudioQueue = new NEAudioQueue();
        }
        float[] queue = _getAudioQueue();
        neAudioQueue.first_pts = queue[0];
        neAudioQueue.last_pts = queue[1];
        neAudioQueue.nb_packets = (int) queue[2];
    }

    @Override
    public boolean getSnapshot(Bitmap snapshot) {
        AppLog.debug(TAG, "getSnapshot: " + ((snapshot == null) ? "null" : Integer.toHexString(snapshot.hashCode())));
        return _getSnapshot(snapshot);
    }

    @Override
    public String getVersion() {
        AppLog.debug(TAG, "getVersion" + ",VERSION: " + VERSION_6);
        return VERSION_6;
    }

    /**
     * A debuggable app uses level 2 and any other app level 4. The same level goes to LogUtil and
     * to native code.
     */
    private void initLog() {
        Context appContext = AppContextHolder.instance == null ? null : AppContextHolder.instance.context;
        boolean isDebug = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        int logLevel = (isDebug ? 2 : 4);
        mNELogUtil = new LogUtil(mContext, logLevel);
        _setLogLevel(logLevel);
    }

    /**
     * Speeds outside 0.5 to 2 become 1.0, so 3.0 plays at 1.0 while 0.5 and 2.0 are kept.
     */
    @Override
    public void setPlaybackSpeed(float speed) {
        AppLog.debug(TAG, "setPlaybackSpeed: " + speed);
        if (speed < 0.5f || speed > 2f) {
            speed = 1.0f;
        }
        _setPlaybackSpeed(speed);
    }

    /**
     * Reattaches the holder's surface, re-applies hardware decoding, then goes through
     * setDataSource and prepareAsync, including the scheduling wait of up to three seconds.
     */
    private void switchUrl2(String url) {
        AppLog.debug(TAG, "switchUrl2");
        _setVideoSurface(mSurfaceHolder != null ? mSurfaceHolder.getSurface() : null);
        if (mMediaCodecOn) {
            setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1);
        }
        try {
            setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        prepareAsync();
    }

    /**
     * Closes any reported buffering, marks a content switch, resets native and Java state, then
     * prepares the new URL. It always returns 0.
     */
    @Override
    public int switchContentUrl(String url) {
        AppLog.debug(TAG, "switchContentUrl,url:" + url);
        if (mBufferMsgSend) {
            AppLog.debug(TAG, "switchContentUrl:send buffering end msg");
            notifyOnInfo(702, 0);
            mBufferMsgSend = false;
        }
        mSwitch = true;
        reset();
        resetPlayer();
        switchUrl2(url);
        return 0;
    }

    /**
     * Flushes pending statistics, stops the buffer tasks and clears the URL, prepare and fallback
     * flags. Unlike release, it keeps listeners, mRelease and the native player.
     */
    private void resetPlayer() {
        AppLog.debug(TAG, "resetPlayer!");
        if (mSendStatisticsLog) {
            sendRemainStatisticsData();
        }
        Handler mainHandler = MainHandlerHolder.getInstance().handler;
        mainHandler.removeCallbacks(adjustJitterBufferRunnable);
        mainHandler.removeCallbacks(adjustBufferRunnable);
        mVideoWidth = 0;
        mVideoHeight = 0;
        mPrepared = false;
        mConnection = 0;
        isNeteaseURL = false;
        mSendStatisticsLog = false;
        isNeteaseLiveURL = false;
        urlSwitched = false;
        cdnCount = 1;
    }

    /**
     * The listener and a fresh raw-data holder are stored whatever the format. Only NELP_YUV420
     * registers the native callback; other formats return -1.
     */
    @Override
    public int setOnVideoFrameFilterListener(NELivePlayer.NEVideoFormat format, NELivePlayer.OnVideoFrameFilterListener listener) {
        AppLog.debug(TAG, "setOnVideoFrameFilterListener:" + format + "#" + listener);
        mOnVideoFrameFilterListener = listener;
        mVideoRawData = new NELivePlayer.NEVideoRawData();
        if (format == NELivePlayer.NEVideoFormat.NELP_YUV420) {
            return _registerGetVideoRawDataCB(0);
        }
        return -1;
    }

    /**
     * The same NEVideoRawData object is overwritten for every frame. A listener that keeps the
     * object sees values from later frames.
     */
    private void onGetVideoRawData(byte[] usrData, int width, int height) {
        if (null != mVideoRawData) {
            mVideoRawData.usrData = usrData;
            mVideoRawData.width = width;
            mVideoRawData.height = height;
            mOnVideoFrameFilterListener.onVideoFrameFilter(mVideoRawData);
        }
    }


    /**
     * Stores the listener and a fresh holder, and returns the native registration result.
     */
    @Override
    public int setOnAudioFrameFilterListener(NELivePlayer.OnAudioFrameFilterListener listener) {
        AppLog.debug(TAG, "setOnAudioFrameFilterListener:" + listener);
        mOnAudioFrameFilterListener = listener;
        mAudioRawData = new NELivePlayer.NEAudioRawData();
        return _registerGetAudioRawDataCB();
    }

    /**
     * Reuses one NEAudioRawData object for every audio frame, overwriting its fields each time.
     */
    private void onGetAudioRawData(byte[] usrData, int sample_rate, int channels, int data_size) {
        if (null != mAudioRawData) {
            mAudioRawData.usrData = usrData;
            mAudioRawData.sample_rate = sample_rate;
            mAudioRawData.channels = channels;
            mAudioRawData.data_size = data_size;
            mOnAudioFrameFilterListener.onAudioFrameFilter(mAudioRawData);
        }
    }

    private native int _registerGetVideoRawDataCB(int format);

    private native int _registerGetAudioRawDataCB();

    private void onLogCallback(String log) {
        AppLog.debug(TAG, "onLogCallback->" + log);
    }

    public native int getAudioSessionId();

    public native void _AdjustJitterBuffer();

    public native void _AdjustBufferSize();

    public native void _setBufferParam(int jitterBufferSize, int jitterBufferMin, int jitterBufferMax, int jitterBufferUpDuration, int jitterBufferDownDuration, int jitterBufferUpH, int jitterBufferUpL, int jitterBufferDown, int flushBufferSize, int flushBufferDurationH, int flushBufferDurationM, int flushBufferDurationL, int aBufferTime, int aJitterBufferSize, int aJitterBufferMin, int aJitterBufferMax, int aJitterBufferUpDuration, int aJitterBufferDownDuration, int aJitterBufferUpH, int aJitterBufferUpL, int aJitterBufferDown, int aFlushBufferSize, int aFlushBufferDurationH, int aFlushBufferDurationM, int aFlushBufferDurationL);

    /**
     * Looping maps to a count of 0 and non-looping to 1. The count is set both as the "loop"
     * option and directly in native code.
     */
    public void setLooping(boolean looping) {
        int loopCount = looping ? 0 : 1;
        setOption(OPT_CATEGORY_PLAYER, "loop", loopCount);
        _setLoopCount(loopCount);
    }

    /**
     * Any native loop count other than 1 counts as looping, so 0 returns true.
     */
    public boolean isLooping() {
        return _getLoopCount() != 1;
    }

    private native void _setLoopCount(int loopCount);

    private native int _getLoopCount();

}
