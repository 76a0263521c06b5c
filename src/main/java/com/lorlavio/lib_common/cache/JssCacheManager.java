/*
 * All three operations queue on one single-thread executor, so they run one at a time in call
 * order, and getCache posts its result to the main looper. Values are stored as UTF-8 bytes and
 * decoded back the same way.
 */
package com.lorlavio.lib_common.cache;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves and reads cached texts by key on a background thread; results come back on the main
 * thread, a missing key as null.
 */
public class JssCacheManager {
    /**
     * With one worker thread, a getCache queued after a save for the same key sees the saved
     * value. For example, save("home", "a") followed by getCache("home", l) gives l the value "a".
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface QueryListener {
        void onQuerySucceed(Object data);
    }

    public static void save(final String key, final String value) {
        EXECUTOR.execute(() -> {
            JssDataCache cache = new JssDataCache();
            cache.key = key;
            // A null value is stored as a row with null data, which getCache reads back as null,
            // the same answer as a missing key.
            cache.data = value == null ? null : value.getBytes(StandardCharsets.UTF_8);
            JssCacheDatabase.get().jssDataCacheDao().save(cache);
        });
    }

    public static void getCache(final String key, final QueryListener listener) {
        EXECUTOR.execute(() -> {
            JssDataCache cache = JssCacheDatabase.get().jssDataCacheDao().getCache(key);
            final String data = cache == null || cache.data == null ? null : new String(cache.data, StandardCharsets.UTF_8);
            // The listener is always called on the main thread, even when nothing is cached.
            HANDLER.post(() -> listener.onQuerySucceed(data));
        });
    }

    public static void deleteAll() {
        // deleteAll is queued like the other operations, so saves requested earlier are cleared
        // too, while saves requested later survive.
        EXECUTOR.execute(() -> JssCacheDatabase.get().jssDataCacheDao().deleteAll());
    }
}
