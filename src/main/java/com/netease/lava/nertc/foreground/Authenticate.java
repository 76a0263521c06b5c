/*
 * Runs a worker thread that posts the app key and a fixed version string to a remote configuration
 * service as a form body, once per attempt. It stops when a reply with JSON code 200 arrives, when
 * the stop flag is set, or when the attempt budget runs out. If that reply's data array holds
 * AUTHENTICATE_CODE, the registered callback gets result(false). getInstance hands out one shared
 * instance until release clears it, and release also sets the volatile flag that the loop checks
 * before each attempt.
 */
package com.netease.lava.nertc.foreground;

import android.text.TextUtils;

import com.netease.lava.api.Trace;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Authenticate extends Thread {

    public final static String TAG = "Authenticate";

    public final static String kRtcDot = "-";

    /**
     * Value looked for in the reply's data array, compared against each entry read as an int; a
     * match means the check failed.
     */
    public final static int AUTHENTICATE_CODE = 1999;

    /**
     * Milliseconds used both as the connect timeout and as the pause after every attempt, so each
     * attempt is followed by an 8000 ms wait.
     */
    public final static int TIME_OUT = 8 * 1000;

    /**
     * Starting attempt budget; with three attempts and an 8 s sleep after each, the loop sleeps
     * for at most about 24 s in total.
     */
    public final static int RETRY_NUM = 3;

    /**
     * Counts down once per attempt in the finally block, whether that attempt succeeded or threw.
     */
    private int retryNum;

    /**
     * Volatile so that release() on another thread is seen by the loop condition; the loop also
     * sets it itself after a code-200 reply.
     */
    public volatile boolean stop = false;

    private final String appKey;

    private AuthenticateCallback callback;

    private static Authenticate instance;

    private Authenticate(String appKey, AuthenticateCallback callback) {
        this.appKey = appKey;
        this.callback = callback;
        retryNum = RETRY_NUM;
    }

    /**
     * Later calls return the existing thread and ignore their appKey and callback arguments until
     * release() clears the static instance.
     */
    public static Authenticate getInstance(String appKey, AuthenticateCallback callback) {
        if (instance == null) {
            instance = new Authenticate(appKey, callback);
        }
        return instance;
    }

    @Override
    public void run() {
        super.run();
        // 请求配置直到得到有效应答或重试次数用完；data 中包含 AUTHENTICATE_CODE 表示鉴权失败
        while (!stop && retryNum > 0) {
            JSONObject obj = null;
            InputStream inputStream = null;
            HttpURLConnection connection = null;
            try {
                // A new connection is opened on every attempt; setDoOutput must be true before
                // getOutputStream is used for the form body.
                connection = (HttpURLConnection) (new URL("https://sdk-config.example/getSdkConfig.action").openConnection());
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setConnectTimeout(TIME_OUT);
                connection.connect();

                StringBuilder sb = new StringBuilder();
                sb.append("appkey=").append(appKey).append("&")
                        .append("sdkVersion=").append("4.2.140-2335-f1665c8c70");

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                writer.write(sb.toString());
                // Closing the writer flushes the body before getResponseCode sends the request and
                // waits for the reply.
                writer.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                    // Reads the reply in chunks of up to 1024 bytes until read returns -1,
                    // decoding each chunk as UTF-8 and appending it.
                    byte[] bytes = new byte[1024];
                    StringBuilder response = new StringBuilder();
                    while (true) {
                        int readBytes = inputStream.read(bytes);
                        if (readBytes == -1) {
                            break;
                        }
                        response.append(new String(bytes, 0, readBytes, "UTF-8"));
                    }
                    String result = response.toString();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // A body that is not valid JSON leaves obj null, so the attempt counts
                            // as failed and the loop tries again.
                            obj = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only code 200 ends the loop, and a missing code reads as 0. Example:
                        // {"code":200,"data":[1999]} calls result(false) once and stops, while
                        // {"code":200,"data":[]} stops with no callback.
                        if (obj != null && obj.optInt("code") == 200) {
                            JSONArray array = obj.optJSONArray("data");
                            if (array != null) {
                                for (int i = 0; i < array.length(); ++i) {
                                    // A non-numeric entry makes getInt throw; the outer catch logs
                                    // it before stop is set, so the attempt is retried.
                                    if (AUTHENTICATE_CODE == array.getInt(i) && callback != null) {
                                        callback.result(false);
                                        break;
                                    }
                                }
                            }
                            stop = true;
                        }
                    }
                }
            } catch (Exception e) {
                // Connection, I/O and JSON failures all end up here, are logged the same way, and
                // lead to another attempt.
                Trace.i(TAG, "auth check failed, reason network error.");
            } finally {
                try {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // The sleep and the decrement also follow a successful attempt; if the sleep
                    // is interrupted, the swallowed exception skips this decrement.
                    Thread.sleep(TIME_OUT);
                    retryNum--;
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Sets stop so the loop exits before its next attempt, and clears the static instance so the
     * next getInstance builds a new thread. A request already in flight still runs to its end, and
     * the null callback keeps it from being reported.
     */
    public void release() {
        stop = true;
        instance = null;
        callback = null;
    }

    /**
     * Receives the outcome of the check; the loop only ever calls it with false.
     */
    public interface AuthenticateCallback {

        abstract void result(boolean success);

    }
}
