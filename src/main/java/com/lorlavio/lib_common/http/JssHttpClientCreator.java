/*
 * Holds one shared OkHttpClient with fixed timeouts and CommonHeaderInterceptor. newCall copies
 * each request with the given tag, so callers can later match and cancel their own calls.
 */
package com.lorlavio.lib_common.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The OkHttp client of JssHttpClient; each call is tagged for cancelling.
 */
public class JssHttpClientCreator {
    private static final JssHttpClientCreator INSTANCE = new JssHttpClientCreator();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new CommonHeaderInterceptor())
            .build();

    public static JssHttpClientCreator getInstance() {
        return INSTANCE;
    }

    public Call newCall(Object tag, Request request) {
        return client.newCall(request.newBuilder().tag(tag).build());
    }
}
