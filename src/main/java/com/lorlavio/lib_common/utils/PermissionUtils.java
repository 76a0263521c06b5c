package com.lorlavio.lib_common.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.lorlavio.lib_common.config.AppConfig;

/**
 * Description:Is the permission granted utils
 * <br>校验设备是否开启某项权限.
 *
 */
public class PermissionUtils {


    /**
     * check permissions is allowed or not.
     * 如果所有的权限都被允许才会返回true
     * @param permissions one permission or more permission.
     * @return true:all permission allowed. false:one or more permission denied.
     */
    public static boolean isGranted(String... permissions) {
        // An empty argument list returns true.
        for (String permission : permissions) {
            if (!isGranted(permission)) return false;
        }
        return true;
    }

    /**
     * Needs AppConfig to hold the application before the first call.
     */
    private static boolean isGranted(String permission) {
        // Below API 23 (M) permissions are granted at install, so this is always true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                AppConfig.getInstance().getApplication(), permission);
    }

}
