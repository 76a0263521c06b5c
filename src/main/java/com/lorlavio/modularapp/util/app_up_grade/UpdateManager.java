/*
 * Holds at most one UpdateDownloadRequest in a shared instance, and all three methods synchronize
 * on it, so the check and start, and the stop, do not interleave.
 */
package com.lorlavio.modularapp.util.app_up_grade;

/**
 * Runs the one app update download: startDownloads begins it unless one is running,
 * endDownloads stops it.
 */
public class UpdateManager {

    private static final UpdateManager INSTANCE = new UpdateManager();

    private UpdateDownloadRequest mRequest;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startDownloads(String downloadUrl, String localFilePath, UpdateDownloadListener listener) {
        if (isDownloadIng()) {
            return;
        }
        mRequest = new UpdateDownloadRequest(downloadUrl, localFilePath, listener);
        // run is called on the caller's thread, not on a new one.
        mRequest.run();
    }

    public synchronized boolean isDownloadIng() {
        return mRequest != null && mRequest.isDownloading();
    }

    public synchronized void endDownloads() {
        if (mRequest != null) {
            mRequest.stopDownloading();
            mRequest = null;
        }
        // DownLoadCreator's cancelAll runs even when no request is held.
        DownLoadCreator.getInstance().cancelAll();
    }
}
