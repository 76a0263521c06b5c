/*
 * Loads a compat configuration from a local file through the parser and applies its "default" map
 * with notifyConfigChange, keeping a serialized copy named key + "_config" next to the source
 * file. The constructor copies the path, parser and key, then runs prepareConfig at once.
 * prepareConfig tries the cache first, which holds the source file's modification time followed by
 * the parsed map, and stops there when that time still matches. Otherwise it parses the file,
 * applies the result and rewrites the cache.
 */
package com.netease.lava.nertc.compat.info;

import android.os.SystemClock;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.CommonUtil;
import com.netease.lava.nertc.compat.parser.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class FileCompatItem extends CompatItem {
    private final String mFilePath;
    private final Parser mParser;
    private final String mInfoKey;

    FileCompatItem(String path, CompatInfo info) {
        super(info);
        mFilePath = path;
        mParser = info.parser;
        mInfoKey = info.key;
        // prepareConfig runs inside the constructor, so the three fields above must be assigned
        // before this call.
        prepareConfig();
    }

    @Override
    public void prepareConfig() {
        if (mParser == null) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: no parser!");
            return;
        }

        if (StringUtils.isBlank(mFilePath)) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: file path is blank!");
            return;
        }

        // costTime holds the start time here and is overwritten with the elapsed duration just
        // before each success log.
        long costTime = SystemClock.elapsedRealtime();
        File originConfig = new File(mFilePath);
        if (!originConfig.exists() || !originConfig.isFile() || !originConfig.canRead()) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: file error!");
            return;
        }

        ObjectInputStream inputStream = null;
        ObjectOutputStream outputStream = null;
        // The cache sits in the source file's own directory, so two items with the same key and
        // directory share one cache file.
        File cachedConfig = new File(originConfig.getParentFile(), mInfoKey + "_config");

        if (cachedConfig.exists() && cachedConfig.isFile() && cachedConfig.canRead()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(cachedConfig);
                inputStream = new ObjectInputStream(fileInputStream);
                // Cache layout is a long timestamp followed by the map object, and this read order
                // must match the writes in the parse branch below.
                long timestamp = inputStream.readLong();
                // the cache is only valid while it matches the modification time of the source file
                if (originConfig.lastModified() == timestamp) {
                    //noinspection unchecked
                    Map<String, Object> configValues = (Map<String, Object>) inputStream.readObject();

                    // Only the "default" entry is applied; any other top-level entries stay in the
                    // cache unused.
                    if (configValues != null) {

                        Map<String, Object> keyValues = (Map<String, Object>) configValues.get("default");
                        if (keyValues != null) {
                            notifyConfigChange(keyValues, false);
                        }
                    }

                    costTime = SystemClock.elapsedRealtime() - costTime;
                    Trace.i(TAG, "prepare " + mInfoKey + " config from cache used " + costTime + " ms");
                    return;
                }
            } catch (IOException | ClassNotFoundException e) {
                // An unreadable or corrupt cache is deleted and control falls through to parse the
                // source file again.
                cachedConfig.delete();
                Trace.e(TAG, "prepare " + mInfoKey + " config from cache error: exception " + e.getMessage());
            } finally {
                CommonUtil.closeQuietly(inputStream);
                CommonUtil.closeQuietly(fileInputStream);
            }
        }

        try {
            // A null parse result is still written to the cache, so a later matching timestamp
            // applies nothing and skips parsing.
            Map<String, Object> configValues = mParser.parse(mFilePath);
            if (configValues != null) {
                Map<String, Object> keyValues = (Map<String, Object>) configValues.get("default");
                if (keyValues != null) {
                    notifyConfigChange(keyValues, false);
                }
            }

            // When the timestamp did not match, the stale cache is removed only here, just before
            // it is rewritten.
            if (cachedConfig.exists()) {
                cachedConfig.delete();
            }

            outputStream = new ObjectOutputStream(new FileOutputStream(cachedConfig));
            // Storing the source's lastModified is what lets the timestamp check above detect an
            // edited file.
            outputStream.writeLong(originConfig.lastModified());
            outputStream.writeObject(configValues);
            outputStream.flush();

            costTime = SystemClock.elapsedRealtime() - costTime;
            Trace.i(TAG, "prepare " + mInfoKey + " config from file used " + costTime + " ms");

        } catch (IOException e) {
            // An IOException from parsing or writing is only logged, and values already applied
            // through notifyConfigChange stay applied.
            Trace.e(TAG, "prepare " + mInfoKey + " config from file error: " + e.getMessage());
        } finally {
            CommonUtil.closeQuietly(outputStream);
        }
    }
}
