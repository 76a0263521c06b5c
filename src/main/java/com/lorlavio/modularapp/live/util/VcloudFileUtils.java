package com.lorlavio.modularapp.live.util;

import android.content.Context;

import java.io.File;

/**
 * The folders the live features keep their files in (logs, snapshots), under the app's own
 * storage.
 */
public class VcloudFileUtils {

    private static VcloudFileUtils instance;

    private final Context context;

    private VcloudFileUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VcloudFileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new VcloudFileUtils(context);
        }
        return instance;
    }

    /**
     * Creates the folders if they are missing.
     */
    public void init() {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        new File(root, "vcloud/log").mkdirs();
        new File(root, "vcloud/snapshot").mkdirs();
    }
}
