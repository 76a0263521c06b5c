package com.lorlavio.lib_common.net.newnet;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Hands out requests, the shared request parameters and the one OkHttp client they all use.
 */
public class HttpManager {
    private static final Map<String, String> PARAM = new HashMap<>();
    private static OkHttpClient okHttpClient;

    public static HttpRequest createHttpRequest() {
        return new OkHttpRequest();
    }

    public static Map<String, String> getParam() {
        return PARAM;
    }

    public static synchronized OkHttpClient getSupportHttpsOkhttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Drops calls, parameters and the client before the backend address changes.
     */
    public static synchronized void clearState() {
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
            okHttpClient = null;
        }
        PARAM.clear();
    }
}
