/*
 * Streams a response body into a file on AsyncTask's background thread. Back on the main thread it
 * reports either onDownloaded with the file or onError. The error field carries the exception
 * message from the background step to the main-thread step.
 */
package com.lorlavio.lib_common.http.download;

import android.os.AsyncTask;

import com.lorlavio.lib_common.http.callback.JssHttpCallbackDownLoadImp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Writes a downloaded body to destFileDir/destFileName; params are (dir, name, body).
 */
public class FileSaveTask extends AsyncTask<Object, Void, File> {
    private final JssHttpCallbackDownLoadImp callback;
    private String error;

    public FileSaveTask(JssHttpCallbackDownLoadImp callback) {
        this.callback = callback;
    }

    @Override
    protected File doInBackground(Object... params) {
        File dir = new File((String) params[0]);
        // The result of mkdirs is not checked. If the folder cannot be made, opening the output
        // stream fails and the error path runs.
        dir.mkdirs();
        File file = new File(dir, (String) params[1]);
        ResponseBody body = (ResponseBody) params[2];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The file is returned only after the whole body has been copied. try-with-resources
            // closes both streams, including the body's stream.
            return file;
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            callback.onDownloaded(file);
        } else {
            // Every failure here reports a null tag and code -500. error is the text "null" when
            // the exception had no message.
            callback.onError(null, -500, error);
        }
    }
}
