/*
 * Configures Glide for the app when it starts. It sets the disk cache, the memory cache and bitmap
 * pool sizes, the default decode format and the disk cache strategy, and it routes GlideUrl
 * network loads through an OkHttp-backed loader. The decode format depends on the device's memory
 * state when the options are built.
 */
package com.lorlavio.modularapp.glide_module;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.lorlavio.lib_common.utils.FileUtil;

import java.io.InputStream;

public class JssGlideModule extends AppGlideModule {
    private static   String cache = "cache";

    static {
        // Runs once when the class loads and replaces the folder name with what
        // FileUtil.createDirs returns; the result is the disk cache folder name used below.
        cache = FileUtil.createDirs(cache);
    }

    /**
     * One eighth of the maximum heap, for example 256 MB gives 32 MB. Both the memory cache and
     * the bitmap pool get this size, so together they take a quarter.
     */
    private int memorySize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 * 1024 * 20 is 20,971,520 bytes.
        long diskCacheSize = 1024 * 1024 * 20;  //20M
        //内部缓存用于将磁盘加载到内存中
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,diskCacheSize));

        //外部缓存用于将网络图片下载到外部存储
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context,cache,diskCacheSize));

        // 配置内存缓存大小
        int memoryCacheSizeBytes = memorySize;
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));

        // 配置Bitmap池大小
        int bitmapPoolSizeBytes = memorySize;
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSizeBytes));

        RequestOptions options;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 配置默认的请求选项
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Under low memory, RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1000 image
            // takes about 2 MB instead of 4 MB.
            options = new RequestOptions().format(memoryInfo.lowMemory ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            // Without an ActivityManager the memory state is unknown, so the smaller RGB_565
            // format is used.
            options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        builder.setDefaultRequestOptions(options);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Loads every GlideUrl through OkHttp instead of the default URL loader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

}
