// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload), a cloud service not served on Maven Central:
// a small working replacement that stores each file it is given in a folder on this machine (system property
// "upload.dir", default the folder "uploads" in the app's files folder), under a subfolder named after the upload
// address the app hands over (its first 100 safe characters), and reports start, progress and success through the registered callback. It fails only
// for a file that does not exist (or cannot be stored). Called members only.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VODUploadClientImpl implements VODUploadClient {

    /** The system property that names the folder uploads are stored in. */
    public static final String DIR_PROPERTY = "upload.dir";

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private final Map<UploadFileInfo, String> addresses = new HashMap<>();
    private final File dir;
    private VODUploadCallback callback;
    private long partSize = 1024 * 1024;
    private volatile VodUploadStateType status = VodUploadStateType.INIT;

    public VODUploadClientImpl(Context context) {
        String dir = System.getProperty(DIR_PROPERTY);
        this.dir = dir != null && !dir.isEmpty() ? new File(dir) : new File(context.getFilesDir(), "uploads");
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setRegion(String region) {
    }

    @Override
    public void setPartSize(long partSize) {
        if (partSize > 0) {
            this.partSize = partSize;
        }
    }

    @Override
    public void setTemplateGroupId(String templateGroupId) {
    }

    @Override
    public void setStorageLocation(String storageLocation) {
    }

    @Override
    public void setRecordUploadProgressEnabled(boolean enabled) {
    }

    @Override
    public void setTranscodeMode(boolean transcode) {
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath));
    }

    @Override
    public void clearFiles() {
        files.clear();
        addresses.clear();
    }

    /** Uploads the queued files one after another, from the main looper; callbacks come there too. */
    @Override
    public void start() {
        if (status == VodUploadStateType.STARTED) {
            return;
        }
        status = VodUploadStateType.STARTED;
        handler.post(this::next);
    }

    private void next() {
        if (status != VodUploadStateType.STARTED) {
            return;
        }
        if (files.isEmpty()) {
            status = VodUploadStateType.SUCCESS;
            return;
        }
        UploadFileInfo info = files.get(0);
        if (callback != null) {
            callback.onUploadStarted(info);
        }
        String address = addresses.get(info);
        WORKER.execute(() -> store(info, address));
    }

    /** On the worker: copies the file part by part, reporting progress, then success or failure. */
    private void store(UploadFileInfo info, String address) {
        File source = new File(info.getFilePath());
        if (!source.isFile()) {
            handler.post(() -> done(info, "FileNotExist", "The file does not exist: " + info.getFilePath()));
            return;
        }
        String folder = address == null || address.isEmpty() ? "" : address.replaceAll("[^A-Za-z0-9._-]", "_");
        folder = folder.substring(0, Math.min(folder.length(), 100));
        File target = new File(new File(dir, folder), source.getName());
        long total = source.length();
        try {
            File parent = target.getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long uploaded = 0;
                long reported = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (status != VodUploadStateType.STARTED) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    uploaded += read;
                    if (uploaded - reported >= partSize || uploaded == total) {
                        reported = uploaded;
                        long done = uploaded;
                        handler.post(() -> progress(info, done, total));
                    }
                }
            }
        } catch (IOException e) {
            handler.post(() -> done(info, "StoreFailed", e.getMessage()));
            return;
        }
        handler.post(() -> done(info, null, null));
    }

    private void progress(UploadFileInfo info, long uploaded, long total) {
        if (status == VodUploadStateType.STARTED && files.contains(info) && callback != null) {
            callback.onUploadProgress(info, uploaded, total);
        }
    }

    private void done(UploadFileInfo info, String code, String message) {
        if (status != VodUploadStateType.STARTED || !files.remove(info)) {
            return;
        }
        addresses.remove(info);
        if (callback != null) {
            if (code == null) {
                callback.onUploadSucceed(info);
            } else {
                callback.onUploadFailed(info, code, message);
            }
        }
        next();
    }

    @Override
    public void stop() {
        status = VodUploadStateType.STOPPED;
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void resumeWithAuth(String uploadAuth) {
        start();
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        addresses.put(info, uploadAddress);
    }

    @Override
    public VodUploadStateType getStatus() {
        return status;
    }
}
