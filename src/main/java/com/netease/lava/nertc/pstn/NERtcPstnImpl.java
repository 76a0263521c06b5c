/*
 * Connects the app-facing direct-call API to a native link engine. init creates the engine on the
 * main thread, directCallStartCall checks the caller's parameters and copies them into engine
 * request objects, and directCallHangup ends the call. The engine reports progress through the
 * ILinkEngineSink methods, which log, report a callback event and post each result to the app
 * callback on the main looper. Request ids returned when an API event is reported are kept so that
 * the matching start and hangup callbacks can be reported against them. Backup LBS info pushed by
 * the engine is saved to a local file and read back into the next start-call request.
 */
package com.netease.lava.nertc.pstn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.lava.api.ILavaLinkEngine;
import com.netease.lava.api.ILinkEngineSink;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.LinkEngineDirectCallParam;
import com.netease.lava.api.model.LinkEngineRequestParam;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.NativeLibLoader;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiEvent;
import com.netease.lava.nertc.reporter.api.CallbackEvent;
import com.netease.lava.nertc.sdk.NERtcLinkEngine;
import com.netease.lava.nertc.sdk.NERtcLinkEngineCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class NERtcPstnImpl extends NERtcLinkEngine implements ILinkEngineSink {

    private static final String TAG = "NERtcPstnImpl";
    private Context mContext;
    private Handler mUIHandler;
    /**
     * Stays null until init runs initPstn, and is null again after release; both call methods
     * return 2 while it is null.
     */
    private ILavaLinkEngine linkEngine;
    private NERtcLinkEngineCallback mCallback;
    /**
     * Set only when a start call returns 0. onDirectStartCall reports against it and then resets
     * it to 0, and 0 makes reportCallbackEvent skip the report.
     */
    private long directCallRequestId;
    /**
     * Set only when hangup returns 0. It is consumed and reset by the non-kick-out branch of
     * onDirectCallHangupWithReason.
     */
    private long hangupRequsetId;

    private static final String CONFIG_PATH = "pstn";
    private static final String LOCAL_CONFIG_FILENAME = "lbs_link_addr";
    /**
     * When true, println logs at warn level instead of info, and directCallStartCall logs the full
     * call details.
     */
    private boolean GRAY = true ;

    /**
     * The nested holder class is loaded only on the first getInstance call, so the instance and
     * its native library load are created lazily, and the JVM's class initialization builds it
     * once.
     */
    private static final class SingletonHolder {
        static NERtcPstnImpl instance = new NERtcPstnImpl();
    }

    private NERtcPstnImpl() {
        NativeLibLoader.loadLibrary("nertc_sdk");
    }

    public static NERtcPstnImpl getInstance() {
        return NERtcPstnImpl.SingletonHolder.instance;
    }

    /**
     * Returns 4 if either argument is null and 0 otherwise. The engine is always created on the
     * main thread, and the caller blocks until that is done.
     */
    @Override
    public int init(Context context, NERtcLinkEngineCallback callback) {
        int ret = 0;
        if (callback == null || context == null) {
            ret = 4;
        } else {
            mCallback = callback;
            mContext = context;
            mUIHandler = new Handler(Looper.getMainLooper());
            if (isMainThread()) {
                initPstn();
            } else {
                ThreadUtils.runOnUiThreadBlocking(() -> initPstn());
            }
        }

        // The API event is reported on both the success path and the failure path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("context_delegate", callback != null ? callback.toString() : "null");
        PluginManager.reportApiEvent("setUpEngineWithContext", ret, params);
        return ret;
    }

    @Override
    public int directCallStartCall(NERtcDirectCallParam callParam) {
        if(GRAY){
            if (callParam != null && callParam.getCallee() != null && callParam.getCallee().size() > 0) {
                Trace.w(TAG, "direct call start call, callee = " + callParam.getCallee().get(0) +
                        "channelName = " + callParam.getChannelName() +
                        ", didNumber = " + callParam.getDidNumber() +
                        "uid  = " + callParam.getUid() +
                        ", traceId = " + callParam.getTraceId());
            } else {
                Trace.w(TAG, "callParam or callee is null.");
            }
        } else {
            Trace.i(TAG, "direct call start call.");
        }

        // The default of 2 is what is returned when the engine has not been created.
        int ret = 2;

        if(callParam == null){
            ret = 4;
        } else {
            if(linkEngine == null){
                ret = 2;
            } else {
                // Returns 4 before anything reaches the engine if the channel name, app key or
                // token is empty, or if the callee list is null or empty.
                if(TextUtils.isEmpty(callParam.getChannelName()) ||
                        callParam.getCallee() == null ||
                        callParam.getCallee().size() == 0 ||
                        TextUtils.isEmpty(callParam.getAppKey()) ||
                        TextUtils.isEmpty(callParam.getToken())){
                    ret = 4;
                } else {
                    // The normalized uid is written back into callParam, so the uid that is logged
                    // and reported below is the normalized one.
                    callParam.setUid(checkUid(callParam.getUid()));
                    LinkEngineRequestParam linkEngineRequestParam = new LinkEngineRequestParam();
                    linkEngineRequestParam.setOsType(2);
                    String localIp = IPUtils.getIpAddress(mContext);
                    if (!TextUtils.isEmpty(localIp)) {
                        linkEngineRequestParam.setLocalIp(localIp);
                    }
                    LinkEngineDirectCallParam linkEngineDirectCallParam = new LinkEngineDirectCallParam();
                    linkEngineDirectCallParam.setUid(callParam.getUid());
                    linkEngineDirectCallParam.setToken(callParam.getToken());
                    linkEngineDirectCallParam.setDeviceId(DeviceUtils.getDeviceId(mContext));
                    linkEngineDirectCallParam.setClientType(1);
                    linkEngineDirectCallParam.setCallee(callParam.getCallee());
                    linkEngineDirectCallParam.setChannelName(callParam.getChannelName());
                    linkEngineDirectCallParam.setAppKey(callParam.getAppKey());
                    linkEngineDirectCallParam.setDidNumber(callParam.getDidNumber());
                    linkEngineDirectCallParam.setTraceId(callParam.getTraceId());
                    // Yields an empty string when no backup info has been saved yet or the file
                    // cannot be read.
                    linkEngineRequestParam.setBackupLbsInfo(readPstnConfig());
                    ret = linkEngine.directCallStartCall(linkEngineRequestParam, linkEngineDirectCallParam);
                }
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        if(callParam != null){
            String callee = callParam.getCallee() != null && callParam.getCallee().size() != 0 ? callParam.getCallee().get(0) : "";
            // Masking keeps the first 3 and last 4 characters. For example, "abcdefghij" becomes
            // "abc****ghij" because the greedy \w* backtracks to leave four characters for the
            // second group. Values of 7 characters or fewer are reported unchanged.
            if (callee.length() > 7) {
                // mask phone number
                callee = callee.replaceAll("(\\w{3})\\w*(\\w{4})", "$1****$2");
            }
            params.put("callee", callee);
            params.put("channelName", callParam.getChannelName());
            params.put("uid", callParam.getUid());
            params.put("didNumber", callParam.getDidNumber());
            params.put("mediaType", callParam.getMediaType());
            params.put("traceId", callParam.getTraceId());
        }
        // The id is kept only on success, so a rejected call never links a later onDirectStartCall
        // report to it.
        long currentRequestId = reportApiEvent("directCallStartCallWithParam", ret, params);
        if (ret == 0) {
            this.directCallRequestId = currentRequestId;
        }
        return ret;
    }

    @Override
    public int directCallHangup() {
        println("direct call hangup.");
         // Returns 2 without reporting a request id when no engine exists; the API event is still
         // reported.
         int ret = linkEngine == null ? 2 : linkEngine.directCallHangup();
         HashMap<String, Object> params = new HashMap<>();
         long currentRequestId = reportApiEvent("directCallHangupCall", ret, params);
         if (ret == 0) {
             this.hangupRequsetId = currentRequestId;
         }
        return ret;
    }

    private void initPstn() {
        this.linkEngine = ILavaLinkEngine.create(this);
    }

    /**
     * Disposes the engine and clears both pending request ids. After this, the call methods return
     * 2 until init is called again. The callback and the handler are kept.
     */
    @Override
    public void release() {
        println("release start");
        if (this.linkEngine == null) {
            return;
        }
        this.linkEngine.dispose();
        this.linkEngine = null;
        this.directCallRequestId = 0;
        this.hangupRequsetId = 0;
    }

    private boolean isMainThread() {
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

    /**
     * Runnables are dropped silently if init has never set the handler.
     */
    private void postOnUI(Runnable r) {
        if(mUIHandler != null){
            mUIHandler.post(r);
        }
    }

    /**
     * Positive uids, and all uids when negative uids are disabled, pass through unchanged.
     * Otherwise the low 32 bits are kept as an unsigned value, so -1 becomes 4294967295 and 0
     * stays 0.
     */
    public static long checkUid(long uid) {
        return (uid > 0 || !GlobalRef.enableNegativeUid) ? uid : uid & 0xFFFFFFFFL;
    }

    @Override
    public void onDirectStartCall(int error, String errMsg, String sessionId) {
        println("onDirectStartCall callback code : " + error + ", errMsg : " + errMsg + ", sessionId : " + sessionId);
        HashMap<String, Object> params = new HashMap<>();
        params.put("error", error);
        params.put("sessionId", sessionId);
        // Reported against the id stored by a successful directCallStartCall. The id is then
        // cleared, so a repeated callback is not reported a second time.
        reportCallbackEvent(this.directCallRequestId, "directCallOnStartCall", error, params);
        this.directCallRequestId = 0;
        postOnUI(() -> {
            mCallback.onDirectStartCall(error, errMsg);
        });
    }

    @Override
    public void onDirectCallRing(int error) {
        println("onDirectCallRing callback code : " + error);
        // No request id is stored for this event, so the current time in milliseconds is used; it
        // is always positive, so the event is always reported.
        long requestTimestamp = System.currentTimeMillis();
        reportCallbackEvent(requestTimestamp, "directCallOnRing", error, null);
        postOnUI(() -> {
            mCallback.onDirectCallRing(error);
        });
    }

    @Override
    public void onDirectCallAccept(int error) {
        println("onDirectCallAccept callback code : " + error);
        long requestTimestamp = System.currentTimeMillis();
        reportCallbackEvent(requestTimestamp, "directCallOnAccept", error, null);
        postOnUI(() -> mCallback.onDirectCallAccept(error));
    }

    @Override
    public void onDirectCallHangupWithReason(int reason, int error, String errMsg, boolean isCalledEstablish) {
        println("onDirectCallHangupWithReason callback reason : " + reason +
                ", isCallEstablished : " + isCalledEstablish);
        HashMap<String, Object> params = new HashMap<>();
        // Error 99999 is reported as a kick-out with a timestamp id. Any other error is reported
        // as a hangup against the stored hangup request id, which is then cleared.
        if (error == 99999) {
            params.put("reason", reason);
            long requestTimestamp = System.currentTimeMillis();
            reportCallbackEvent(requestTimestamp, "directCallOnKickOut", error, params);
        } else {
            params.put("hangupReason", reason);
            params.put("error", error);
            params.put("isEstablished", isCalledEstablish);
            reportCallbackEvent(this.hangupRequsetId, "directCallOnHangup", error, params);
            this.hangupRequsetId = 0;
        }
        postOnUI(() -> {
            mCallback.onDirectCallHangupWithReason(reason, error, errMsg, isCalledEstablish);
        });
    }

    @Override
    public void onDirectCallDisconnectWithError(int error, String errMsg) {
        println("onDirectCallDisconnectWithError callback code : " + error + ", errMsg : " + errMsg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("error", error);
        long requestTimestamp = System.currentTimeMillis();
        reportCallbackEvent(requestTimestamp, "directCallOnDisconnect", error, params);
        postOnUI(() -> mCallback.onDirectCallDisconnectWithError(error, errMsg));
    }

    @Override
    public void onLbsBackupInfoUpdate(String backLbsInfo) {
        println("onLbsBackupInfoUpdate backLbsInfo : " + backLbsInfo);
        writePstnConfig(backLbsInfo);
    }

    /**
     * FileWriter truncates the file, so each update replaces the previous content. Failures are
     * only logged.
     */
    private void writePstnConfig(String backLbsInfo) {
        try {
            String pstnFileName = ensureLocalConfigPath(mContext);
            if (!TextUtils.isEmpty(pstnFileName)) {
                FileWriter writer = new FileWriter(pstnFileName);
                try {
                    writer.write(backLbsInfo);
                    writer.flush();
                } finally {
                    writer.close();
                }
            }
        } catch (Exception e) {
            Trace.i(TAG, "write pstn config failed, reason : " + e.getMessage());
        }
    }

    /**
     * Lines are joined without separators, and any failure leaves whatever has been read so far,
     * possibly an empty string.
     */
    private String readPstnConfig() {
        StringBuilder builder = new StringBuilder();
        try {
            String pstnFileName = ensureLocalConfigPath(mContext);
            if (!TextUtils.isEmpty(pstnFileName)) {
                InputStream inputStream = new FileInputStream(pstnFileName);
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String tempString;
                    while ((tempString = bufferedReader.readLine()) != null) {
                        builder.append(tempString);
                    }
                    bufferedReader.close();
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            Trace.i(TAG, "read pstn config faile, reason : " + e.getMessage());
        }

        return builder.toString();
    }

    /**
     * Prefers the app's external files subdirectory and falls back to internal storage when
     * external storage is unavailable. An empty file is created if none exists. Returns null if no
     * directory is available or the path is not a regular file.
     */
    private static String ensureLocalConfigPath(Context context) {
        File implDir = context.getExternalFilesDir(CONFIG_PATH);
        if (implDir == null) {
            implDir = context.getFilesDir();
        }
        if (implDir == null) {
            return null;
        }
        File configFile = new File(implDir, LOCAL_CONFIG_FILENAME);
        try {
            if (!configFile.exists()) {
                configFile.createNewFile();
            }
        } catch (Exception e) {
            Trace.i(TAG, "create pstn file failed, reason : " + e.getMessage());
        }

        File parentFile = configFile.getParentFile();
        if (parentFile != null) {
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        Trace.w(TAG, "pstn local file path is" + " : " + configFile.getAbsolutePath());
        // 检查本地文件
        if (configFile.exists() && configFile.isFile()) {
            return configFile.getAbsolutePath();
        }
        return null;
    }

    private void println(String info) {
        if (GRAY) {
            Trace.w(TAG, info);
        } else {
            Trace.i(TAG, info);
        }
    }


    private static long reportApiEvent(String event, int errorCode, HashMap<String, Object> params) {
        return PluginManager.reportEvent(new ApiEvent(event, errorCode, params));
    }

    /**
     * Skips any event whose request id is 0 or negative, which covers cleared ids and calls that
     * never succeeded.
     */
    private static void reportCallbackEvent(long requestId, String event, int errorCode,
                                            HashMap<String, Object> params) {
        if (requestId <= 0) {
            return;
        }
        PluginManager.reportEvent(new CallbackEvent(event, requestId, errorCode, params));
    }
}
