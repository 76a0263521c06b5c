package com.lorlavio.lib_common.manager;

import android.content.Context;

import java.io.File;

/**
 * Folders the app's clients keep their caches in.
 */
public class FileManager {

    public static File getOkHttpCacheFile(Context context) {
        File dir = new File(context.getCacheDir(), "okhttp");
        dir.mkdirs();
        return dir;
    }
}
