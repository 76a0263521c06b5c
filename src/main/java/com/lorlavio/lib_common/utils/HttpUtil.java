package com.lorlavio.lib_common.utils;

import android.content.Context;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts and page addresses for the pay pages. doPost blocks: call it off the main thread;
 * its outcome reaches the handler as a message whose obj is the body or the error text.
 */
public class HttpUtil {
    private static final HttpUtil INSTANCE = new HttpUtil();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    /**
     * url?k=v&... with the values as given (already encoded by the caller).
     */
    public String getWapUrl(Context context, Map<String, String> params, String url) {
        StringBuilder sb = new StringBuilder(url);
        String sep = url.contains("?") ? "&" : "?";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(sep).append(entry.getKey()).append('=').append(entry.getValue());
            sep = "&";
        }
        return sb.toString();
    }

    public void doPost(Context context, Map<String, String> params, String url, String charset, Handler handler,
                       int successWhat, int failedWhat, int errorWhat) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            String body = new String(response.body().bytes(), charset);
            handler.sendMessage(MessageUtil.getMessage(response.isSuccessful() ? successWhat : failedWhat, body));
        } catch (Exception e) {
            handler.sendMessage(MessageUtil.getMessage(errorWhat, String.valueOf(e.getMessage())));
        }
    }
}
