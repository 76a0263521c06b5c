/*
 * Holds one shared OkHttpClient for update downloads and tracks the calls it creates, so they can
 * all be cancelled together. getInstance returns a singleton. newCall builds the client on first
 * use and records each call, and cancelAll walks the recorded calls and cancels them.
 */
package com.lorlavio.modularapp.util.app_up_grade;

import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.manager.FileManager;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * description：DownLoad网络请求construct
 */

public class DownLoadCreator {


    private static class DownLoadCreatorHolder {
        private static final DownLoadCreator client = new DownLoadCreator();
    }

    private DownLoadCreator() {
    }

    public static DownLoadCreator getInstance (){
        return DownLoadCreatorHolder.client;
    }


    /**
     * OkHttpClient 只创建一次，重复使用
     */
    private OkHttpClient okHttpClient = null;
    /**
     * Weak keys let a finished call be garbage-collected once nothing else references it; only the
     * keys are read.
     */
    private static final Map<Call ,Object> CALL_MAP = new WeakHashMap<>();


    private OkHttpClient getHttpClient() {
        if(okHttpClient==null){
            // The cache is 1024*1024*1000 = 1,048,576,000 bytes. It is used only if the cache
            // directory already exists; otherwise the client runs without a disk cache.
            Cache cache = buildCache();

            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .cache(cache)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }





    /**
     * 网络缓存
     * @return 缓存目录存在时返回Cache，否则返回null
     */
    private Cache buildCache(){
        Cache cache = null;
        try {
            File cacheFile = FileManager.getOkHttpCacheFile(AppConfig.getInstance ().getApplication());
            if(cacheFile!=null&&cacheFile.exists())
                cache = new Cache(cacheFile, 1024 * 1024 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    return cache;
    }


    public Call newCall(Request request) {
        // The call is recorded before it is returned, so cancelAll can reach it even if the caller
        // never enqueues it.
        Call call = getHttpClient().newCall(request);
        CALL_MAP.put(call,Boolean.TRUE);
        return call;
    }

    /*取消所有网络请求*/
    public void cancelAll (){
        for (Map.Entry<Call, Object> entry : CALL_MAP.entrySet()) {
            Call value = entry.getKey();
            if(value!=null)value.cancel();
        }
    }

}
