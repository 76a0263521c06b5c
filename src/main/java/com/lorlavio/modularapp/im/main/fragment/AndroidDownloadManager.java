/*
 * Runs one system DownloadManager job. The constructor fixes the file name from the URL, and
 * download registers a completion receiver and queues the request. The receiver then reports
 * either success with the saved path or failure to the optional listener. The listener must be set
 * before download for onPrepare to fire. downloadId and path hold a single job, so a second
 * download call overwrites them.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Downloads one file with the system download manager into the app's movies folder and reports
 * the saved path.
 */
public class AndroidDownloadManager {

    private final Context context;
    private final String url;
    private final String name;
    private AndroidDownloadManagerListener listener;
    private long downloadId;
    private String path;

    public AndroidDownloadManager(Context context, String url) {
        // The application context keeps the receiver registration and service lookups independent
        // of any activity that might finish before the download does.
        this.context = context.getApplicationContext();
        this.url = url;
        String last = Uri.parse(url).getLastPathSegment();
        // The file name is the URL's last path segment, so ".../clips/a.mp4" gives "a.mp4"; a URL
        // with no segment gets the current time in milliseconds plus ".mp4".
        this.name = last == null || last.isEmpty() ? System.currentTimeMillis() + ".mp4" : last;
    }

    public AndroidDownloadManager setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    public void download() {
        if (listener != null) {
            listener.onPrepare();
        }
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);
        // This is the expected path; the receiver replaces it with the manager's reported local
        // path when it has one.
        path = file.getAbsolutePath();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(file));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 added the flag argument that declares whether a runtime receiver is
            // exported; older versions use the two-argument call.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        // The receiver is registered before the job is queued, so the completion broadcast cannot
        // arrive before anyone listens.
        downloadId = manager.enqueue(request);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Completion broadcasts cover every download, so events for other ids are ignored and
            // the receiver stays registered.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // The receiver is unregistered on the first matching event, so the listener gets one
            // outcome for each download.
            context.unregisterReceiver(this);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Failure is the default, so a missing row, for example a download that was removed,
            // is reported as failed.
            int status = DownloadManager.STATUS_FAILED;
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
                if (cursor != null && cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // The path part of the local file URI becomes the reported path and replaces
                    // the one computed in download.
                    String localPath = localUri == null ? null : Uri.parse(localUri).getPath();
                    if (localPath != null) {
                        path = localPath;
                    }
                }
            }
            // With no listener the outcome only updates path.
            if (listener == null) {
                return;
            }
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                listener.onSuccess(path);
            } else {
                listener.onFailed(new IllegalStateException("download failed: " + url));
            }
        }
    };
}
