/*
 * Builds, signs and sends one HTTP request through the client returned by JssHttpClientCreator,
 * and reports the outcome to a JssHttpCallback. The constructor reads the user token once and
 * stores the caller's maps. get, post, put and delete each go through getRequestBuilder, which
 * stamps a time, signature, token and caller headers; onNewCall then enqueues the call and relays
 * the result onto the main looper. download skips those headers and hands a successful body to
 * FileSaveTask. Each instance carries one tag and one callback, which every call it makes shares.
 */
package com.lorlavio.lib_common.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.http.callback.JssHttpCallback;
import com.lorlavio.lib_common.http.callback.JssHttpCallbackDownLoadImp;
import com.lorlavio.lib_common.http.download.FileSaveTask;
import com.lorlavio.lib_common.utils.SignUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JssHttpClient<T> {
    private String url;
    private Object tag;
    private Map<String, String> headers;
    private Map<String, String> params;
    private Map<String, String> queryParams;
    private String destFileDir;// 下载..
    private String destFileName;
    /**
     * Stays empty when no user info is stored, so g-token is then sent as an empty string.
     */
    private String userToken = "";
    private Gson gson = new GsonBuilder().create();
    private JssHttpCallback jssHttpCallback;
    /**
     * Bound to the main looper so that onNewCall can deliver callbacks on the UI thread; the
     * download path does not use it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public JssHttpClient(String url,
                         Object tag,
                         String destFileDir,
                         String destFileName,
                         JssHttpCallback jssHttpCallback,
                         final Map<String, String> headers,
                         final Map<String, String> params,
                         final Map<String, String> queryParams) {
        // The token is read once here, so a login or logout after construction is not reflected in
        // this client's requests.
        UserInfo userInfo = JssUserManager.getUserToken();
        if (userInfo != null) {
            this.userToken = userInfo.getToken();
        }
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        this.jssHttpCallback = jssHttpCallback;
        this.tag = tag;
        this.url = url;
        // The maps are stored by reference, not copied; JssHttpClientBuilder passes its own
        // HashMaps, so later changes made through the builder reach this client.
        this.headers = headers;
        this.params = params;
        this.queryParams = queryParams;
    }

    /**
     * Appends each entry as key=value followed by '&', then drops the final '&'. For example, "u"
     * with {a:1, b:2} becomes "u?a=1&b=2&" and then "u?a=1&b=2", in the map's iteration order.
     * Keys and values are appended as given, and a null or empty map returns url unchanged.
     */
    private String queryString(String url, Map<String, String> queryParams) {
        StringBuilder stringBuilder = new StringBuilder(url);
        if (queryParams != null && queryParams.size() > 0) {
            stringBuilder.append("?");
            for (Map.Entry<String, String> queryParam : queryParams.entrySet()) {
                stringBuilder.append(queryParam.getKey());
                stringBuilder.append("=");
                stringBuilder.append(queryParam.getValue());
                stringBuilder.append("&");
            }
            String temp = stringBuilder.toString();
            if (temp.lastIndexOf("&") == stringBuilder.length() - 1) {
                stringBuilder = stringBuilder.deleteCharAt(temp.lastIndexOf("&"));
            }
        }
        return stringBuilder.toString();
    }

    private String paramsString(String url, Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder(url);
        if (params != null && params.size() > 0) {
            if (stringBuilder.lastIndexOf("/") == stringBuilder.length() - 1) {
                stringBuilder = stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("/"));
            }
            for (Map.Entry<String, String> param : this.params.entrySet()) {
                String value = param.getValue();
                stringBuilder.append("/");
                stringBuilder.append(value);
            }
            // Removes a trailing slash left when the last value was empty or itself ended in '/'.
            if (stringBuilder.lastIndexOf("/") == stringBuilder.length() - 1) {
                stringBuilder = stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("/"));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * g_time is computed once so that the signature and the g-time header carry the same
     * timestamp. Headers are added in the order g-sign, g-token, caller headers, g-time, and
     * addHeader keeps duplicates rather than replacing them.
     */
    private Request.Builder getRequestBuilder() {
        Request.Builder requestBuilder = new Request.Builder();
        String g_time = getG_time();
        WeakHashMap<String, String> token_time_map = new WeakHashMap<>();
        token_time_map.put("g-time", g_time);
        requestBuilder.addHeader("g-sign", getG_sign(token_time_map));
        requestBuilder.addHeader("g-token", userToken);
        if (headers != null && headers.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        requestBuilder.addHeader("g-time", g_time);
        return requestBuilder;
    }

    /**
     * 获取签名
     */
    private String getG_sign(WeakHashMap<String, String> token_time) {
        int appUrl_index = URLConfig.APP_URL.length() - 1;
        return SignUtils.getSign(token_time, "test", url.substring(appUrl_index));
    }

    private String getG_time() {
        // Milliseconds since the epoch, written as a decimal string.
        return Long.toString(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Each parameter becomes one form field; params must not be null, and the builder always
     * supplies a map.
     */
    private FormBody getFormBody() {
        FormBody.Builder formBody = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            formBody.add(param.getKey(), param.getValue());
        }
        return formBody.build();
    }

    public void get() {
        // Rewrites the url field in place, path segments first and then the query string, so
        // calling get() again extends the already rewritten url.
        url = paramsString(url, params);
        url = queryString(url, queryParams);
        Request request = getRequestBuilder().url(url).get().build();
        onNewCall(tag, request);
    }

    /**
     * OkHttp runs both Callback methods on its own threads, and each result here is posted to
     * handler, so jssHttpCallback always runs on the main looper. A network failure is reported
     * with code -500.
     */
    private void onNewCall(final Object tag, Request request) {
        Call call = JssHttpClientCreator.getInstance()
                .newCall(tag, request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (jssHttpCallback != null) {
                            jssHttpCallback.onError(tag, -500, "请求网络异常");
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The body is read here, off the main looper; a failed read leaves it null.
                String bodyText = null;
                ResponseBody body = response.body();
                if (body != null) {
                    // The body is read only on success; an error body is closed unread so that its
                    // connection is released.
                    if (response.isSuccessful()) {
                        try {
                            bodyText = body.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        body.close();
                    }
                }
                final String data = bodyText;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Response origin_response = response;
                        // A success with text goes to onResult. A success with no body or a failed
                        // read reports onError with the HTTP code, and any other status reports
                        // its code and message.
                        if (origin_response.isSuccessful()) {
                            if (data != null) {
                                if (jssHttpCallback != null) {
                                    jssHttpCallback.onResult(tag, data);
                                }
                            } else {
                                if (jssHttpCallback != null) {
                                    jssHttpCallback.onError(tag, origin_response.code(), "请求失败");
                                }
                            }
                        } else {
                            if (jssHttpCallback != null) {
                                jssHttpCallback.onError(tag, origin_response.code(), origin_response.message());
                            }

                        }
                    }
                });
            }
        });
    }

    public void post() {
        // post, put and delete send params as a form body to the unmodified url; queryParams are
        // not used.
        FormBody formBody = getFormBody();
        Request request = getRequestBuilder()
                .url(url)
                .post(formBody)
                .build();
        onNewCall(tag, request);
    }

    public void put() {
        FormBody formBody = getFormBody();
        Request request = getRequestBuilder()
                .url(url)
                .put(formBody)
                .build();
        onNewCall(tag, request);
    }

    public void delete() {
        FormBody formBody = getFormBody();
        Request request = getRequestBuilder()
                .url(url)
                .delete(formBody)
                .build();
        onNewCall(tag, request);
    }

    public void download() {
        // Uses a bare builder, so downloads carry none of the g-sign, g-token, g-time or caller
        // headers.
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        onDownloadNewCall(tag, request);
    }

    /**
     * Unlike onNewCall, these callbacks run on OkHttp's thread and are not posted to the main
     * looper.
     */
    private void onDownloadNewCall(final Object tag, Request request) {
        Call call = JssHttpClientCreator.getInstance().newCall(tag, request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (jssHttpCallback != null) {
                    jssHttpCallback.onError(tag, -500, "请求网络异常");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // code() and message() remain readable after close for the error report that
                    // follows.
                    response.close();
                    if (jssHttpCallback != null) {
                        jssHttpCallback.onError(tag, response.code(), response.message());
                    }
                    return;
                }
                ResponseBody responseBody = response.body();
                // The callback must be a JssHttpCallbackDownLoadImp, or the cast throws
                // ClassCastException. The body is not closed here because FileSaveTask reads it
                // afterwards.
                JssHttpCallbackDownLoadImp imp = (JssHttpCallbackDownLoadImp) jssHttpCallback;
                FileSaveTask fileSaveTask = new FileSaveTask(imp);
                // A successful body is written by FileSaveTask on the thread pool.
                fileSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, destFileDir, destFileName, responseBody);
            }
        });
    }
}
