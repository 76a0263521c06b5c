/*
 * Asks the media scanner to index a saved file as video by its absolute path, so gallery apps can
 * list it; no completion callback is passed.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes saved media files visible in the gallery.
 */
public class FileUtils {

    public static void saveVideo(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()},
                new String[]{"video/*"}, null);
    }
}
