// Stand-in for part of the NetEase live player SDK (com.netease.neliveplayer), not served on Maven Central: called members only.
package com.netease.neliveplayer.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageManager {

    private static final StorageManager INSTANCE = new StorageManager();
    public Context context;
    public boolean storageState;
    public String rootPath;

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public static boolean checkStorage(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void createDirs() {
        if (storageState && rootPath != null) {
            new File(rootPath).mkdirs();
        }
    }
}
