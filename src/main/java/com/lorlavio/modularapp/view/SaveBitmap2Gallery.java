/*
 * Run with execute(bitmap): doInBackground inserts a MediaStore image row named displayName +
 * ".jpg" and writes the first bitmap into it as JPEG. onPostExecute then passes true or false to
 * the optional CallBackListener. On every failure path after the insert, the row is deleted again
 * so no empty entry is left behind.
 */
package com.lorlavio.modularapp.view;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lorlavio.lib_common.base.BaseApplication;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a bitmap as a JPEG into the device's pictures, off the main thread, and reports whether
 * it was saved.
 */
public class SaveBitmap2Gallery extends AsyncTask<Bitmap, Void, Boolean> {

    private final String mDisplayName;
    private final String mTag;
    /**
     * Optional; when it is null the result is simply dropped.
     */
    private CallBackListener mCallBackListener;

    public SaveBitmap2Gallery(String displayName, String tag) {
        this.mDisplayName = displayName;
        this.mTag = tag;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        mCallBackListener = callBackListener;
    }

    @Override
    protected Boolean doInBackground(Bitmap... bitmaps) {
        // An empty argument list, a null bitmap or a recycled bitmap fails before anything is
        // inserted.
        if (bitmaps.length == 0 || bitmaps[0] == null || bitmaps[0].isRecycled()) {
            return false;
        }
        ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, mDisplayName + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android Q on, so older versions leave the folder to
        // MediaStore's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        // A null Uri means the row could not be created, so there is nothing to write or to clean
        // up.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        // try-with-resources closes the stream on every path, including the early return true.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // Quality 100 is the highest JPEG setting. A null stream or a failed compress falls
            // through to the cleanup below.
            if (out != null && bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return true;
            }
        } catch (IOException e) {
            Log.e(mTag, "saving " + mDisplayName + " failed", e);
            resolver.delete(uri, null, null);
            return false;
        }
        resolver.delete(uri, null, null);
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // onPostExecute runs on the main thread, so the listener may touch views.
        if (mCallBackListener != null) {
            mCallBackListener.onResult(result);
        }
    }

    public interface CallBackListener {
        void onResult(boolean result);
    }
}
