/*
 * Builds a Uri for a local file so that other apps can open it. On Android N and later it is a
 * content Uri through FileProvider; before that it is a plain file Uri.
 */
package com.lorlavio.modularapp.util.app_up_grade;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * description：<FileProvider 帮助类>
 */
public class FileProviderHelper {

    public static Uri getFormFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getFormFileUriByAndroidN(context, file);
        } else {
            return getFormFileUriByNormal(file);
        }
    }

    private static Uri getFormFileUriByNormal(File file) {
        return Uri.fromFile(file);
    }

    /**
     * The authority must match the provider declared in the manifest; for package p it is p +
     * ".android.FileProvider". getUriForFile throws IllegalArgumentException if the file lies
     * outside that provider's configured paths.
     */
    private static Uri getFormFileUriByAndroidN(Context context, File file) {
        //在AndroidMainfiest中android:authorities值
        //这里与AndroidMainfest.xml中保持一致就可以
        String authority = context.getApplicationInfo().packageName + ".android.FileProvider";

        Log.d("getFormFile","authority: " + authority);
        //通过FileProvider创建一个content类型的Uri
        return FileProvider.getUriForFile(context.getApplicationContext(), authority, file);
    }

}
