// Stand-in for part of the NetEase live player SDK (com.netease.neliveplayer), not served on Maven Central: called members only.
package com.netease.neliveplayer.util.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class ExternalStorage2 {

    private static final ExternalStorage2 INSTANCE = new ExternalStorage2();
    public Context context;
    public boolean hasPermission;

    public static ExternalStorage2 getInstance() {
        return INSTANCE;
    }

    public static boolean checkPermission(Context context) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void grantAccess() {
        StorageManager.getInstance().createDirs();
    }
}
