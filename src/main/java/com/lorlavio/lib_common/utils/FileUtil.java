package com.lorlavio.lib_common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorlavio.lib_common.CropImage.util.BitmapUtil;
import com.lorlavio.lib_common.base.BaseApplication;

import java.io.File;
import java.io.IOException;

/**
 * Files and folders under the app's storage folder.
 */
public class FileUtil {

    private static File baseDir() {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * The folder of that name in the app's storage, made when missing.
     */
    public static File createDir(String name) {
        File dir = new File(baseDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static String createDirs(String name) {
        return createDir(name).getAbsolutePath();
    }

    /**
     * A new empty file in dir (made when missing), replacing one of the same name.
     */
    public static File createFile(String dir, String fileName) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The name between the last "/" and the last ".", e.g. "/a/b.png" gives "b".
     */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The extension without the dot, or "" when there is none.
     */
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static void deleteAllInDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteAllInDir(file);
            }
            file.delete();
        }
    }

    public static String onSaveBitmap(Bitmap bitmap, String filePath) {
        return BitmapUtil.onSaveBitmap(bitmap, filePath);
    }
}
