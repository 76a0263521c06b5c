/*
 * Fetches a compat configuration over HTTP, caches it under mCachePath as key + "_config", and
 * applies it through notifyConfigChange. prepareConfig first reads the cache (an int version, an
 * ETag string and the map), applying the "default" map and, for the "official" key at version
 * 2335, a non-empty "extra" map as gray values. It then refreshes when the cache is older than
 * mRefreshIntervalMs, the version differs, gray values were applied, or the device name stored in
 * shared preferences differs. The fetch runs on a new thread with a conditional request; in sync
 * mode the caller waits on mLock and then re-runs prepareConfig to load the fresh cache.
 */
package com.netease.lava.nertc.compat.info;

import android.text.TextUtils;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.SharedPreferencesUtil;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.CommonUtil;
import com.netease.lava.nertc.compat.parser.Parser;
import com.netease.lava.nertc.impl.GlobalRef;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class RemoteCompatItem extends CompatItem {
    /**
     * Upper bound for the sync wait in prepareConfig; the request thread keeps running if it takes
     * longer.
     */
    private static final long WAIT_TIME = 1000L;//ms

    private final String mUrl;
    private final String mCachePath;
    private final long mRefreshIntervalMs;
    private final Parser mParser;
    private final String mInfoKey;
    /**
     * Chooses whether prepareConfig blocks on the fetch and re-runs itself afterwards.
     */
    private boolean mSync;

    private final Object mLock = new Object();
    /**
     * Set by the fetch thread and read by the waiting caller only for its log line.
     */
    private boolean mRequestSuccess;

    private String mDevice;
    private static final int RETRY_TIMES = 2;
    /**
     * Counts the re-runs made after a sync fetch and is never reset.
     */
    private volatile int mRePrepareConfigCount = 0;

    RemoteCompatItem(String url, String path, long refreshIntervalMs, CompatInfo info, String device, boolean sync) {
        super(info);
        mUrl = url;
        mCachePath = path;
        mRefreshIntervalMs = refreshIntervalMs;
        mParser = info.parser;
        mInfoKey = info.key;
        mDevice = device;
        mSync = sync;
        // Construction starts the fetch; with sync true it can block up to WAIT_TIME for each
        // round.
        prepareConfig();
    }

    @Override
    public void prepareConfig() {
        if (mParser == null) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: no parser!");
            return;
        }

        if (StringUtils.isBlank(mUrl)) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: url is blank!");
            return;
        }

        if (StringUtils.isBlank(mCachePath)) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: cache path is blank!");
            return;
        }

        // Unlike a file-based item, the cache lives in the given directory, not beside any source
        // file.
        File cachedConfig = new File(mCachePath, mInfoKey + "_config");
        String cachedTag = null;
        // Without a readable cache this stays 0, so requestInterval becomes the current epoch time
        // in ms and exceeds any smaller refresh interval.
        long lastUpdateTime = 0L;
        // Stays 0 without a cache, so the version check below forces a refresh.
        int cachedVer = 0;
        boolean isGray = false;
        boolean needRefresh;

        if (cachedConfig.exists() && cachedConfig.isFile() && cachedConfig.canRead()) {
            ObjectInputStream inputStream = null;
            FileInputStream fileInputStream = null;
            try {
                // Start time used only for the cache-read duration log.
                long foo = System.currentTimeMillis();
                fileInputStream = new FileInputStream(cachedConfig);
                inputStream = new ObjectInputStream(fileInputStream);
                // Read order int, UTF, object must match the writes in the fetch thread.
                cachedVer = inputStream.readInt();
                cachedTag = inputStream.readUTF();

                //noinspection unchecked
                Map<String, Object> configValues = (Map<String, Object>) inputStream.readObject();
                if (configValues == null) {
                    Trace.w(TAG, "prepare " + mInfoKey + " config read is null ");
                } else {
                    Map<String, Object> keyValues = (Map<String, Object>) configValues.get("default");
                    if (keyValues != null) {
                        notifyConfigChange(keyValues, false);
                    }

                    Map<String, Object> grayValues = (Map<String, Object>) configValues.get("extra");
                    // Gray values apply only when the map is non-empty, the cached version is 2335
                    // and the key is "official"; applying them also forces a refresh below.
                    if (grayValues != null && !grayValues.isEmpty() && cachedVer == 2335
                            && mInfoKey.equals("official")) {
                        isGray = true;
                        notifyConfigChange(grayValues, true);
                    }
                }

                // The file's modification time serves as the last fetch time; a 304 answer resets
                // it.
                lastUpdateTime = cachedConfig.lastModified();
                Trace.i(TAG, "prepare " + mInfoKey + " config from cache used " + (System.currentTimeMillis() - foo) + " ms");
            } catch (Exception e) {
                Trace.e(TAG, "prepare " + mInfoKey + " config from cache error:" + e.getMessage());
                // After a failed read lastUpdateTime stays 0, so a refresh follows and rewrites
                // the cache.
                cachedConfig.delete();
            } finally {
                CommonUtil.closeQuietly(inputStream);
                CommonUtil.closeQuietly(fileInputStream);
            }
        }

        long requestInterval = System.currentTimeMillis() - lastUpdateTime;
        // Example: interval 3600000, cache modified ten minutes ago, version 2335, no gray values
        // gives requestInterval 600000, so only the device check can still force a refresh.
        needRefresh = requestInterval > mRefreshIntervalMs || cachedVer != 2335 || isGray;

        if (!needRefresh) {
            // With the empty default, a first run with a non-empty device name refreshes; a null
            // mDevice never equals the stored string, so it always refreshes.
            String deviceFromSharedPref = SharedPreferencesUtil.getInstance().getString(GlobalRef.applicationContext,
                    "compat_device_name", "");
            if (!deviceFromSharedPref.equals(mDevice)) {
                Trace.i(TAG, mInfoKey + " compat device changed so refresh pre device : " + deviceFromSharedPref + "   current: " + mDevice);
                needRefresh = true;
            }
        }

        Trace.i(TAG, mInfoKey + " compat need refresh : " + needRefresh + " (interval=" + requestInterval + ", " +
                "lastVer=" + cachedVer + ", currentVer=2335, gray=" + isGray + ")");

        if (needRefresh) {
            // The caller holds mLock from starting the thread until wait releases it, and the
            // worker needs mLock to notify, so the notify cannot arrive before the caller waits.
            synchronized (mLock) {
                final String lastedTag = cachedTag;
                // A one-element array gives the lambda a flag it can set, since captured locals
                // must be effectively final.
                final boolean[] done = {false};
                Thread thread = new Thread(() -> {
                    ObjectOutputStream outputStream = null;
                    HttpURLConnection connection = null;
                    // Reset before each request so the caller's log reflects this attempt only.
                    mRequestSuccess = false;
                    try {
                        connection = (HttpURLConnection) new URL(mUrl).openConnection();
                        // Only a connect timeout is set; reading the response uses the
                        // connection's default read timeout.
                        connection.setConnectTimeout(5 * 1000);
                        if (StringUtils.isNotEmpty(lastedTag)) {
                            // Sending the cached ETag lets the server answer 304 instead of the
                            // full configuration.
                            connection.setRequestProperty("If-None-Match", lastedTag);
                            Trace.i(TAG, "request new " + mInfoKey + " compat from server(" + lastedTag + ")");
                        }

                        int responseCode = connection.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            Trace.i(TAG, "parse server compat response.....");
                            Map<String, Object> configValues = mParser.parse(connection.getInputStream());
                            String newTag = connection.getHeaderField("ETag");
                            connection.disconnect();

                            // An empty map returns without touching the cache; the finally block
                            // still closes, disconnects and notifies.
                            if (configValues.isEmpty()) {
                                Trace.i(TAG, "prepare " + mInfoKey + " config from server: flush error");
                                return;
                            }

                            // A failed delete is only logged; FileOutputStream then overwrites the
                            // existing file anyway.
                            if (cachedConfig.exists() && !cachedConfig.delete()) {
                                Trace.e(TAG, "prepare " + mInfoKey + " config from server: delete old config error");
                            }

                            outputStream = new ObjectOutputStream(new FileOutputStream(cachedConfig));
                            outputStream.writeInt(2335);
                            // A missing ETag is stored as "", and StringUtils.isNotEmpty then
                            // leaves out If-None-Match on the next request.
                            outputStream.writeUTF(newTag == null ? "" : newTag);
                            outputStream.writeObject(configValues);
                            outputStream.flush();
                            // The fetched values are not applied here; they take effect when
                            // prepareConfig next reads this cache, as in the sync re-run.
                            mRequestSuccess = true;

                            // 保存请求数据是的device，下次比较参考
                            if (!TextUtils.isEmpty(mDevice)) {
                                SharedPreferencesUtil.getInstance().saveString(GlobalRef.applicationContext,
                                        "compat_device_name", mDevice);
                            }

                            Trace.i(TAG, "prepare " + mInfoKey + " config from server: updated(" + newTag + ")");
                        } else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                            // A 304 keeps the cached content and restarts the refresh interval
                            // from now.
                            cachedConfig.setLastModified(System.currentTimeMillis());
                            Trace.i(TAG, "prepare " + mInfoKey + " config from server: unmodified");
                        } else {
                            Trace.i(TAG, "prepare " + mInfoKey + " config from server: http error code " + responseCode);
                        }

                    } catch (Exception e) {
                        Trace.e(TAG, "prepare " + mInfoKey + " config from server: " + e.getMessage());
                    } finally {
                        CommonUtil.closeQuietly(outputStream);
                        if (connection != null) {
                            connection.disconnect();
                        }
                        // Only sync mode signals; done is set under the lock so the caller sees it
                        // after wait returns.
                        if (mSync) {
                            synchronized (mLock) {
                                done[0] = true;
                                mLock.notify();
                            }
                        }
                    }
                });
                thread.start();

                if (mSync) {
                    try {
                        Trace.i(TAG, "prepare " + mInfoKey + " config from server wait start , time :  " + WAIT_TIME + " ms");
                        // Returns on notify or after WAIT_TIME ms, and mLock is released while
                        // waiting.
                        mLock.wait(WAIT_TIME);
                        Trace.i(TAG, "prepare " + mInfoKey + " config from server wait end , ret: " + mRequestSuccess + ", retry: " + mRePrepareConfigCount);
                        // the re-run happens once the request has finished, whether or not it
                        // succeeded, and re-reads the cache, and the counter never resets, so an
                        // instance makes at most RETRY_TIMES (2) extra rounds over its lifetime
                        if (done[0] && mRePrepareConfigCount < RETRY_TIMES) {
                            mRePrepareConfigCount++;
                            // Monitors are reentrant, so the nested call can lock mLock again, and
                            // its own wait releases the lock fully.
                            prepareConfig();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only printed and no re-run happens.
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // No refresh needed; the values applied from the cache stand.
            Trace.i(TAG, "onCached");
        }
    }
}
