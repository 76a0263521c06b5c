/*
 * Adds fixed g-ver and g-clientOs headers to every request that has no download_tag header, and
 * passes tagged requests through unchanged.
 */
package com.lorlavio.lib_common.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述:
 * 公共附加头的添加
 */
public class CommonHeaderInterceptor implements Interceptor {
    public static final String DOWNLOAD_TAG = "download_tag";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // TextUtils.isEmpty treats a missing header (null) and an empty value alike; the
        // download_tag header itself stays on the request.
        if (TextUtils.isEmpty(request.header(DOWNLOAD_TAG))) {
            request = request.newBuilder()
                    .addHeader("g-ver", "V8.3.8")
                    .addHeader("g-clientOs", "ANDROID")
                    .build();
            return chain.proceed(request);
        } else {
            return chain.proceed(request);
        }
    }
}
