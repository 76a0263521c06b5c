/*
 * Keeps one queue of download records and runs them one at a time with okdownload. Each record's
 * state is stored in the download table, and every change is reported to registered
 * IDownloadCallback observers on the main thread. A record enters through startOrWaitDownload or
 * resume and waits in mWaitDownloadList until startDownLoadNext makes it mCurrentEntity. Its
 * address then arrives through onResult, which builds a task; the task's listener events end in
 * sendDownloadSucceed, sendDownloadFailed or sendDownloadPause, and each of these calls
 * startDownLoadNext again. Database and file work runs on a shared cached thread pool, and
 * deleting the running record is coordinated with its pause through the volatile flags waitPause
 * and isDeleting.
 */
package com.lorlavio.modularapp.download;

import android.content.Context;
import android.database.Observable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointStore;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.Media.IMediaService;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.database.JssDataBaseManager;
import com.lorlavio.lib_common.database.dao.DownloadDatabaseDao;
import com.lorlavio.lib_common.database.entity.DownloadEntity;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.vidoe_upload.Callback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * Singleton subject whose observers, held in the mObservers list inherited from
 * android.database.Observable, receive download events; it is also the MediaResultListener that
 * receives the fetched address.
 */
@Deprecated
public class DownloadManager extends Observable<IDownloadCallback> implements MediaResultListener {

    private static final String TAG = "DownloadManager";

    /**
     * Folder "jss" under the external storage directory, with a trailing separator so names can be
     * appended directly.
     */
    private static final String JSS_FOLDER = Environment.getExternalStorageDirectory() + File.separator + "jss" + File.separator;
    /**
     * Every task built in enqueueDownloadTask writes into this folder, and startOrWaitDownload
     * gives it to records that have no parent path.
     */
    private static final String FILE_FOLDER = JSS_FOLDER + "files" + File.separator;

    /**
     * Shared by every background step here (database reads and writes, file renames, the wait
     * loops), so steps posted from different methods may run in parallel.
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();
    private static DownloadManager mInstance;

    private Handler mMainHandler;
    private Context mContext;
    private Gson mGson;

    private IMediaService mMediaService;
    private DownloadDatabaseDao mDownloadDatabaseDao;

    /**
     * First-in, first-out list of records waiting their turn; getNextDownload takes index 0, and
     * several accesses lock on the list itself.
     */
    private final List<DownloadEntity> mWaitDownloadList = new ArrayList<>();
    /**
     * Record whose address is being fetched or whose task is running; the listener and the send
     * methods read its id, and startDownLoadNext sets it to null once the list is empty.
     */
    private DownloadEntity mCurrentEntity;
    /**
     * Id of the current record for which a pause was asked; onResult and the CANCELED branch of
     * taskEnd compare it with mCurrentEntity and reset it to "".
     */
    private String mCurrentPauseMediaId;

    /**
     * Passed to each task as the minimum gap between progress callbacks, and used in progress as
     * the time base for speed: 1000 / 200 gives 5 intervals per second.
     */
    private int minIntervalMillisCallbackProcess = 200;
    /**
     * True while a chain of startDownLoadNext calls is active; starters begin a chain only when it
     * is false, so a new request joins the running chain instead of starting another.
     */
    private boolean mLooping = false;
    /**
     * Set while the running record is being deleted; sendDownloadPause yields in a loop until the
     * delete callback clears it, so the next record does not start before the row is gone.
     */
    volatile boolean isDeleting = false;
    /**
     * Set by deleteDownloadRecord before pausing the running record, and cleared when the task
     * ends, when an address reply is taken as the pause, or on an address error; the delete step
     * spins on it.
     */
    private volatile boolean waitPause = false;

    /**
     * Every task built here goes to this queue, which reports through mDownloadListener1.
     */
    private JssDownloadSerialQueue mDownloadSerialQueue;
    private boolean isPause = false;

    /**
     * Field initializers run before this body, so mDownloadListener1 already exists when the queue
     * is created below.
     */
    private DownloadManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // context.
        this.mContext = context.getApplicationContext();
        this.mMainHandler = new Handler(mContext.getMainLooper());
        mMediaService = new MediaService();
        Util.enableConsoleLog();

        mGson = new GsonBuilder().create();

        ((MediaService) mMediaService).setMediaResultListener(this);

        mDownloadSerialQueue = new JssDownloadSerialQueue(mDownloadListener1);

        // All record reads and writes below go through this DAO.
        mDownloadDatabaseDao = JssDataBaseManager.getInstance(mContext).getDownloadDao();
    }

    /**
     * The context of the first call builds the instance and later arguments are ignored; locking
     * on the class keeps two first calls from building two instances.
     */
    public static DownloadManager getInstance(Context context) {
        synchronized (DownloadManager.class) {
            if (null == mInstance) {
                mInstance = new DownloadManager(context);
            }
            return mInstance;
        }
    }

    /**
     * On the pool, moves every row left at status 0 (written when a record is queued or resumed)
     * or 1 (written in taskStart) to status 2, the value written on pause; the wait list itself is
     * not refilled here.
     */
    public void initDownloadStatus() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                List<DownloadEntity> downloadEntityList = mDownloadDatabaseDao.getAllDownloadEntity();
                for (int i = 0; i < downloadEntityList.size(); i++) {
                    DownloadEntity downloadEntity = downloadEntityList.get(i);
                    if (downloadEntity.getDownloadStatus() == 0
                            || downloadEntity.getDownloadStatus() == 1) {
                        mDownloadDatabaseDao.setDownloadStatus(downloadEntity.getDownloadId(), 2);
                    }
                }
            }
        });
    }

    @Override
    public void onResult(String requestCode, int code, String result) {

        // The reply is handled on the pool, and replies with any other request code are ignored.
        executorService.execute(() -> {
            if ("downloadvideo".equals(requestCode)) {

                // A pause asked for while the address was being fetched is completed here instead
                // of starting a task: the reply is dropped, a waiting delete is released and the
                // record is reported paused.
                if (mCurrentEntity != null && !TextUtils.isEmpty(mCurrentPauseMediaId) && mCurrentPauseMediaId.equals(mCurrentEntity.getDownloadId())) {
                    isPause = true;
                    mCurrentPauseMediaId = "";
                    waitPause = false;

                    sendDownloadPause();

                    return;
                }

                // The reply is JSON for a CommonBean whose content string is the download address.
                Type baseType = new TypeToken<CommonBean<String>>() {
                }.getType();
                CommonBean<String> commonBean = mGson.fromJson(result, baseType);

                // Stays empty when the reply or its content is missing, so HttpUrl.parse returns
                // null and the record fails with code "-4".
                String downloadUrl = "";
                if (commonBean != null) {

                    if (!TextUtils.isEmpty(commonBean.getContent())) {
                        downloadUrl = commonBean.getContent();
                    }
                }

                HttpUrl httpUrl = HttpUrl.parse(downloadUrl);
                if (httpUrl != null) {//获取到下载地址
                    // Stored row of the current record, used to compare the new address with the
                    // one its task and breakpoint were built from.
                    DownloadEntity downloadEntity = mDownloadDatabaseDao.queryVideoByVideoId(mCurrentEntity.getDownloadId());

                    // An unchanged address builds the same task id, so its breakpoint is kept as it is.
                    if (downloadEntity == null || TextUtils.isEmpty(downloadEntity.getDownloadUrl()) || downloadUrl.equals(downloadEntity.getDownloadUrl())) {

                        enqueueDownloadTask(downloadUrl);

                    } else {
                        // A task id comes from address, folder and temporary name, so rebuilding
                        // the task with the old address finds the breakpoint saved for it.
                        DownloadTask downloadTask = new DownloadTask.Builder(downloadEntity.getDownloadUrl(), downloadEntity.getParentPath(), downloadEntity.getFileTmpName()).build();
                        BreakpointStore breakpointStore = OkDownload.with().breakpointStore();
                        BreakpointInfo breakpointInfo = breakpointStore.get(downloadTask.getId());
                        // When progress was saved, a breakpoint is created under the new address's
                        // task id and overwritten with a copy of the old one carrying the new id
                        // and URL, so the saved progress moves to the new address.
                        if (breakpointInfo != null) {
                            try {
                                DownloadTask replaceTask = new DownloadTask.Builder(downloadUrl, downloadEntity.getParentPath(), downloadEntity.getFileTmpName()).build();
                                breakpointStore.createAndInsert(replaceTask);
                                breakpointInfo = breakpointInfo.copyWithReplaceIdAndUrl(replaceTask.getId(), downloadUrl);
                                breakpointStore.update(breakpointInfo);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The old id's breakpoint and the old task are then dropped, so only the
                        // new address is tracked.
                        breakpointStore.remove(downloadTask.getId());

                        mDownloadSerialQueue.remove(downloadTask);

                        enqueueDownloadTask(downloadUrl);
                    }
                } else {
                    Log.i(TAG, "下载地址无效：" + result);
                    // sendDownloadFailed stores status 3 for the current record and moves on to
                    // the next one.
                    sendDownloadFailed("-4", "下载地址无效");
                }
            }
        });
    }

    /**
     * On the pool, fills in the current record's folder, address and names, saves it and hands a
     * task for it to the queue; nothing happens when no record is current.
     */
    private void enqueueDownloadTask(String downloadUrl) {
        executorService.execute(() -> {

            if (mCurrentEntity != null) {
                String fileName = mCurrentEntity.getFileName();

                // All downloads go to FILE_FOLDER, whatever parent path the record had.
                mCurrentEntity.setParentPath(FILE_FOLDER);
                mCurrentEntity.setDownloadUrl(downloadUrl);

                if (TextUtils.isEmpty(mCurrentEntity.getFileTmpName())) {
                    try {
                        String fileTmpName = determineFilename(downloadUrl) + TEMP;
                        mCurrentEntity.setFileTmpName(fileTmpName);

                        Log.i(TAG, "determineFilename --" + fileTmpName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Only a name with a path is cut to its last segment; a plain name is kept.
                if (!TextUtils.isEmpty(fileName) && fileName.contains("/")) {
                    try {
                        fileName = determineFilename(fileName);
                        mCurrentEntity.setFileName(fileName);

                        Log.i(TAG, "fileName --" + fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The row returned by addOrUpdate supplies the address and folder for the task,
                // while the temporary name is read from mCurrentEntity.
                DownloadEntity downloadEntity = mDownloadDatabaseDao.addOrUpdate(mCurrentEntity);

                DownloadTask downloadTask = new DownloadTask.Builder(downloadEntity.getDownloadUrl(), downloadEntity.getParentPath(), mCurrentEntity.getFileTmpName())
                        .setMinIntervalMillisCallbackProcess(minIntervalMillisCallbackProcess).build();

                // pauseDownload pauses this queue, so each enqueue is followed by resume.
                mDownloadSerialQueue.enqueue(downloadTask);
                mDownloadSerialQueue.resume();

                Log.i(TAG, "startDownloadTask --" + downloadTask.hashCode());

            }
        });
    }

    /**
     * Suffix of the name a task writes to; sendDownloadSucceed strips it by renaming once the
     * download completes.
     */
    private String TEMP = ".temp";
    /**
     * Two alternatives: anything up to a backslash, or a slash followed by a captured run of
     * characters other than backslash, pipe, slash and question mark, plus an optional question
     * mark.
     */
    private final Pattern TMP_FILE_NAME_PATTERN = Pattern.compile(".*\\\\|/([^\\\\|/|?]*)\\??");

    private String determineFilename(String url) throws IOException {

        Matcher m = TMP_FILE_NAME_PATTERN.matcher(url);
        String matchFilename = null;
        while (m.find()) {
            matchFilename = m.group(1);
        }
        if (Util.isEmpty(matchFilename)) {
            matchFilename = Util.md5(url);
        }

        if (matchFilename == null) throw new IOException("Can't find valid filename.");

        return matchFilename;
    }

    /**
     * A null record only releases waitPause. For the running record, its id goes to
     * mCurrentPauseMediaId and the queue is paused; the pause is reported later, from taskEnd or
     * onResult. A waiting record is taken off the list, stored with status 2 and reported through
     * onDownloadFailed with code "-3" and message "PAUSE".
     */
    public void pauseDownload(DownloadEntity downloadEntity) {
        if (downloadEntity == null) {
            waitPause = false;
            return;
        }
        DownloadEntity currentDownloadEntity = mCurrentEntity;
        if (currentDownloadEntity != null && !TextUtils.isEmpty(currentDownloadEntity.getDownloadId()) && mCurrentEntity.getDownloadId().equals(downloadEntity.getDownloadId())) {

            isPause = true;
            mCurrentPauseMediaId = mCurrentEntity.getDownloadId();

            mDownloadSerialQueue.pause();

        } else {
            // Only the running record can hold up a delete, so any waiting delete is released
            // here.
            waitPause = false;
            executorService.execute(() -> {
                DownloadEntity removeDownloadEntity = null;

                synchronized (mWaitDownloadList) {
                    for (DownloadEntity downloadEntity1 : mWaitDownloadList) {
                        if (downloadEntity1 != null && !TextUtils.isEmpty(downloadEntity1.getDownloadId()) && downloadEntity1.getDownloadId().equals(downloadEntity.getDownloadId())) {
                            removeDownloadEntity = downloadEntity1;
                            break;
                        }
                    }
                }
                if (removeDownloadEntity != null) {

                    synchronized (mWaitDownloadList) {
                        mWaitDownloadList.remove(removeDownloadEntity);
                    }
                    // setDownloadStatus returns the updated row, and that row is what observers
                    // receive.
                    final DownloadEntity finalRemoveDownloadEntity = mDownloadDatabaseDao.setDownloadStatus(removeDownloadEntity.getDownloadId(), 2);
                    notifyObservers(callback -> callback.onDownloadFailed(finalRemoveDownloadEntity, "-3", "PAUSE"));
                }
            });
        }
    }

    /**
     * A record without an id has no row, so observers are only told it is gone. The running record
     * is first paused, and its deletion waits on the pool until the task stops; a waiting record
     * is dropped from the list and deleted at once.
     */
    public void deleteDownloadRecord(DownloadEntity downloadEntity, boolean isDeleteFile) {

        if (downloadEntity == null || TextUtils.isEmpty(downloadEntity.getDownloadId())) {
            if (downloadEntity != null) {
                notifyObservers(callback -> callback.onDownloadDelete(downloadEntity));
            }
            return;
        }

        DownloadEntity currentDownloadEntity = mCurrentEntity;
        if (currentDownloadEntity != null && downloadEntity.getDownloadId().equals(currentDownloadEntity.getDownloadId())) {

            // isDeleting is set before the pause, so sendDownloadPause, reached through the pause,
            // holds back the next record until the delete below has finished.
            isDeleting = true;
            // Set before pauseDownload, because pauseDownload leaves waitPause untouched for the
            // running record and the wait below must not pass before the task reports its end.
            waitPause = true;

            pauseDownload(downloadEntity);

            executorService.execute(() -> {
                Log.d(TAG, "等待暂停......" + isDeleting);

                // Spins until taskEnd reports the running task stopped (or the URL result or error
                // arrives), so the row and file are removed only after writing has ended.
                while (waitPause) {
                    Thread.yield();
                }

                Log.d(TAG, "暂停完成...... 继续执行删除.....");

                // The callback clears isDeleting, which lets sendDownloadPause go on to the next
                // record.
                deleteAndSendMsg(downloadEntity.getDownloadId(), isDeleteFile, new Callback<Boolean>() {
                    @Override
                    public void onCall(Boolean data) {
                        isDeleting = false;
                    }
                });
            });

        } else {
            DownloadEntity removeDownloadEntity = null;

            synchronized (mWaitDownloadList) {
                for (DownloadEntity downloadEntity1 : mWaitDownloadList) {
                    if (downloadEntity1 != null && downloadEntity.getDownloadId().equals(downloadEntity1.getDownloadId())) {
                        removeDownloadEntity = downloadEntity1;
                        break;
                    }
                }
            }
            if (removeDownloadEntity != null) {
                mWaitDownloadList.remove(removeDownloadEntity);
            }

            // No wait is needed here because no task is running for this record.
            deleteAndSendMsg(downloadEntity.getDownloadId(), isDeleteFile, null);
        }
    }

    /**
     * The row is read before it is deleted, because its path, address, folder and temporary name
     * are needed afterwards. The callback is called with true even when no row was found.
     */
    private void deleteAndSendMsg(String downloadId, boolean isDeleteFile, Callback<Boolean> callback) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {

                DownloadEntity downloadEntity = mDownloadDatabaseDao.queryVideoByVideoId(downloadId);
                mDownloadDatabaseDao.deleteByVideoId(downloadId);

                if (downloadEntity != null) {
                    if (isDeleteFile) {
                        if (!TextUtils.isEmpty(downloadEntity.getPath())) {
                            File downloadFile = new File(downloadEntity.getPath());
                            if (downloadFile.exists()) {
                                boolean delete = downloadFile.delete();
                                if (delete) {
                                    // The removed path is scanned so the media store is updated
                                    // for the deleted file.
                                    scanFile(mContext, downloadFile.getPath());
                                }
                            }
                        }
                    }
                    // The task is rebuilt from the same three stored values so its id matches the
                    // saved breakpoint, which is then removed.
                    DownloadTask downloadTask = new DownloadTask.Builder(downloadEntity.getDownloadUrl(), downloadEntity.getParentPath(), downloadEntity.getFileTmpName()).build();
                    OkDownload.with().breakpointStore().remove(downloadTask.getId());
                    notifyObservers(listener -> listener.onDownloadDelete(downloadEntity));
                }

                if (callback != null) {
                    callback.onCall(true);
                }
            }
        });
    }

    /**
     * Called for any request code; it releases a waiting delete and fails the current record, with
     * the numeric code turned into text.
     */
    @Override
    public void onError(String requestCode, int code, String msg) {
        if ("downloadvideo".equals(requestCode)) {
            Log.i(TAG, "获取视频地址失败");
        }
        waitPause = false;
        sendDownloadFailed(code + "", msg);
    }

    /**
     * Result of fileIsDownload: whether a finished file is on disk, and the record to report,
     * which is the stored row when one exists.
     */
    class DownloadFileExistInfo {

        boolean isExist;
        DownloadEntity entity;

        private DownloadFileExistInfo(boolean isExist, DownloadEntity entity) {
            this.isExist = isExist;
            this.entity = entity;
        }
    }

    /**
     * On the pool, looks the record up by id. A stored row replaces the given record, and only
     * status 4 with an existing file at its path counts as downloaded; an unknown record is
     * inserted with status 0. The callback runs on the pool thread.
     */
    private void fileIsDownload(DownloadEntity downloadEntity, Callback<DownloadFileExistInfo> callback) {

        executorService.execute(() -> {
            DownloadEntity downloadVideo = mDownloadDatabaseDao.queryVideoByVideoId(downloadEntity.getDownloadId());

            boolean isExist = false;
            DownloadEntity transEntity = downloadEntity;
            if (downloadVideo != null) {
                transEntity = downloadVideo;

                if (downloadVideo.getDownloadStatus() == 4) {
                    File file = new File(downloadVideo.getPath());
                    isExist = file.exists();
                }
            } else {
                downloadEntity.setDownloadStatus(0);
                mDownloadDatabaseDao.add(downloadEntity);
            }

            callback.onCall(new DownloadFileExistInfo(isExist, transEntity));
        });
    }

    /**
     * Drops records without an id. Otherwise it reports haveDownload for a finished file, or puts
     * the record on the wait list, reports onDownloadWait and starts the chain if none is running.
     * A row with status 4 whose file is gone is downloaded again.
     */
    public synchronized void startOrWaitDownload(DownloadEntity downloadEntity) {

        if (downloadEntity == null || TextUtils.isEmpty(downloadEntity.getDownloadId())) {

            Log.i(TAG, "下载信息有误，取消下载");
            return;
        }

        if (TextUtils.isEmpty(downloadEntity.getParentPath())) {
            downloadEntity.setParentPath(FILE_FOLDER);
        }

        fileIsDownload(downloadEntity, info -> {
            if (info.isExist) {
                Log.d(TAG, "文件已下载: " + downloadEntity.getDownloadId());
                notifyObservers(callback -> callback.haveDownload(info.entity));
            } else {
                synchronized (mWaitDownloadList) {
                    // contains relies on DownloadEntity.equals, so a record already waiting is
                    // neither added nor reported a second time.
                    if (!mWaitDownloadList.contains(downloadEntity)) {
                        mWaitDownloadList.add(downloadEntity);

                        notifyObservers(new ObserverCallback() {
                            @Override
                            public void onObserverNotify(IDownloadCallback callback) {
                                Log.d(TAG, "onDownloadWait ------------------ " + info.toString());
                                // Observers receive the stored row when one exists, not
                                // necessarily the object passed in.
                                callback.onDownloadWait(info.entity);
                            }
                        });
                    }
                    if (!mLooping) {
                        mLooping = true;
                        startDownLoadNext();
                    }
                }
            }
        });
    }

    /**
     * On the pool, adds the record to the wait list, stores status 0 and reports onDownloadStarted
     * at once, before any task has begun; the chain starts if it is idle. The synchronized keyword
     * covers only the posting, not this work.
     */
    public synchronized void resume(DownloadEntity downloadEntity) {

        executorService.execute(new Runnable() {
            @Override
            public void run() {

                if (downloadEntity == null) {
                    return;
                }

                if (!mWaitDownloadList.contains(downloadEntity)) {
                    mWaitDownloadList.add(downloadEntity);
                }

                Log.d(TAG, "Download resume------------------ " + downloadEntity.toString());

                DownloadEntity updateEntity = mDownloadDatabaseDao.setDownloadStatus(downloadEntity.getDownloadId(), 0);

                notifyObservers(new ObserverCallback() {
                    @Override
                    public void onObserverNotify(IDownloadCallback callback) {
                        callback.onDownloadStarted(updateEntity);
                    }
                });

                if (!mLooping) {
                    mLooping = true;
                    startDownLoadNext();
                }
            }
        });
    }

    /**
     * 获取下一个下载
     */
    private synchronized DownloadEntity getNextDownload() {
        // Takes the oldest waiting record, or returns null so the chain ends.
        if (mWaitDownloadList.isEmpty()) {
            return null;
        } else {
            return mWaitDownloadList.remove(0);
        }
    }

    /**
     * Chain step called after every end (success, failure, pause) and by the starters. An empty
     * list ends the chain by clearing mLooping and mCurrentEntity; otherwise the taken record
     * becomes current and startGetDownloadUrl is called for it.
     */
    private void startDownLoadNext() {

        DownloadEntity downloadEntity = getNextDownload();
        if (downloadEntity == null) {
            mLooping = false;
            mCurrentEntity = null;
            Log.d(TAG, "next null ------- 全部下载完成");
        } else {
            Log.d(TAG, "next ---------" + downloadEntity.getDownloadId());
            mCurrentEntity = downloadEntity;
            startGetDownloadUrl();
        }
    }

    private void startGetDownloadUrl() {
    }

    /**
     * Stores status 3 for the current record, reports the failure with the given code and message,
     * then moves to the next record; observers are skipped when no row was updated.
     */
    private void sendDownloadFailed(String code, String msg) {

        executorService.execute(() -> {

            final DownloadEntity downloadEntity = mDownloadDatabaseDao.setDownloadStatus(mCurrentEntity.getDownloadId(), 3);
            notifyObservers(callback -> {
                if (downloadEntity != null) {
                    callback.onDownloadFailed(downloadEntity, code, msg);
                }
            });

            startDownLoadNext();
        });
    }

    /**
     * On success the ".temp" suffix is removed by renaming, so "clip.mp4.temp" becomes "clip.mp4";
     * if the rename fails, the temporary path is stored. The row gets status 4 and the final path,
     * and the end time is saved from mCurrentEntity. With no file nothing is stored, but the chain
     * still moves on.
     */
    private void sendDownloadSucceed(DownloadTask downloadTask) {

        executorService.execute(() -> {

            File file = downloadTask.getFile();
            if (file != null) {
                String path = file.getPath();

                if (file.exists()) {
                    String parentPath = file.getParent();
                    String filename = file.getName();
                    if (filename.endsWith(TEMP)) {
                        filename = filename.substring(0, filename.length() - TEMP.length());

                        File newFile = new File(parentPath, filename);
                        if (file.renameTo(newFile)) {
                            path = newFile.getPath();
                        }
                    }
                }

                scanFile(mContext, path);

                final DownloadEntity downloadEntity = mDownloadDatabaseDao.setDownloadSucceed(mCurrentEntity.getDownloadId(), path, 4);

                mCurrentEntity.setEndDownloadTime(System.currentTimeMillis());
                mDownloadDatabaseDao.addOrUpdate(mCurrentEntity);

                notifyObservers(callback -> {
                    if (downloadEntity != null) {
                        callback.onDownloadSucceed(downloadEntity);
                    }
                });
            }

            startDownLoadNext();
        });
    }

    /**
     * Stores status 2 and reports the pause through onDownloadFailed with "-3" and "PAUSE". It
     * then waits while a delete of this record is in progress before moving to the next one.
     */
    private void sendDownloadPause() {

        executorService.execute(() -> {
            final DownloadEntity downloadEntity = mDownloadDatabaseDao.setDownloadStatus(mCurrentEntity.getDownloadId(), 2);

            notifyObservers(new ObserverCallback() {
                @Override
                public void onObserverNotify(IDownloadCallback callback) {
                    if (downloadEntity != null) {
                        callback.onDownloadFailed(downloadEntity, "-3", "PAUSE");
                    }
                }
            });

            Log.d(TAG, "等待删除......" + isDeleting);

            while (isDeleting) {
                Thread.yield();
            }

            Log.d(TAG, "删除完成...... 继续执行下载.....");

            startDownLoadNext();
        });
    }

    /**
     * The table is read on the pool, and the list is handed to the callback on the main thread.
     */
    public void getDownloadRecord(Callback<List<DownloadEntity>> callback) {

        executorService.execute(new Runnable() {
            @Override
            public void run() {

                final List<DownloadEntity> allEntity = mDownloadDatabaseDao.getAllDownloadEntity();
                mMainHandler.post(() -> callback.onCall(allEntity));
            }
        });
    }

    /**
     * 扫描文件
     */
    private void scanFile(Context context, String filePath) {
        // Scanner errors are only logged.
        try {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("*******", "Scanned " + path + ":");
                    Log.i("*******", "-> uri=" + uri);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 建立一条下载视频数据
     */
    public static DownloadEntity buildDownloadVideoEntity(String id, String friendlyName, String length, String encryptedThumbnail, String mimeType) {

        // Only copies the arguments into a new record; nothing is saved, and the folder is filled
        // in later by startOrWaitDownload.
        DownloadEntity videoDownloadInfo = new DownloadEntity();
        videoDownloadInfo.setFileName(friendlyName);
        videoDownloadInfo.setDuration(length);
        videoDownloadInfo.setThumbnail(encryptedThumbnail);
        videoDownloadInfo.setDownloadId(id);
        videoDownloadInfo.setMimeType(mimeType);
        return videoDownloadInfo;
    }

    /**
     * Observer calls always run on the main thread, walking mObservers from the last index to the
     * first. The lock covers only the post; the loop itself runs later on the main thread.
     */
    private void notifyObservers(ObserverCallback observerCallback) {
        synchronized (mObservers) {
            mMainHandler.post(() -> {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    observerCallback.onObserverNotify(mObservers.get(i));
                }
            });
        }
    }

    /**
     * One event, applied to each observer in turn by notifyObservers.
     */
    interface ObserverCallback {

        void onObserverNotify(IDownloadCallback callback);
    }

    /**
     * okdownload listener for every queued task; its methods use mCurrentEntity, treating each
     * reported task as the current record's.
     */
    private DownloadListener1 mDownloadListener1 = new DownloadListener1() {
        @Override
        public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
            Log.i(TAG, "taskStart --" + task.hashCode());

            // Stores status 1 for the current record on the pool, then reports onDownloadStarted
            // with the updated row.
            if (mCurrentEntity != null) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        final DownloadEntity downloadEntity = mDownloadDatabaseDao.setDownloadStatus(mCurrentEntity.getDownloadId(), 1);
                        notifyObservers(new ObserverCallback() {
                            @Override
                            public void onObserverNotify(IDownloadCallback callback) {
                                if (downloadEntity != null) {
                                    Log.d(TAG, "onDownloadStarted ------------------ " + downloadEntity.toString());
                                    callback.onDownloadStarted(downloadEntity);
                                }
                            }
                        });
                    }
                });
            }
        }

        @Override
        public void retry(DownloadTask task, ResumeFailedCause cause) {
            Log.i(TAG, "retry --" + task.hashCode());
        }

        @Override
        public void connected(DownloadTask task, int blockCount,
                              long currentOffset, long totalLength) {
            Log.i(TAG, "connected --" + task.hashCode() + " " + currentOffset + " ： " + totalLength);
        }

        @Override
        public void progress(DownloadTask task, long currentOffset, long totalLength) {
            Log.i(TAG, "progress --" + (currentOffset * 100 / totalLength));

            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentEntity != null) {
                        final DownloadEntity downloadEntity = mDownloadDatabaseDao.queryVideoByVideoId(mCurrentEntity.getDownloadId());
                        // Covers mCurrentEntity being cleared by another thread during the query
                        // above.
                        if (mCurrentEntity == null) {
                            return;
                        }
                        final DownloadEntity updateDownloadEntity = mDownloadDatabaseDao.setUpdateSize(mCurrentEntity.getDownloadId(), currentOffset, totalLength);

                        if (downloadEntity != null) {
                            // The previous offset is read before setUpdateSize stores the new one,
                            // so the difference is the bytes since the last stored callback.
                            // Example: 300,000 more bytes at 200 ms gives 300,000 × 5 = 1,500,000
                            // bytes per second, and a smaller offset than stored counts as 0.
                            // Integer division makes the factor 0 for intervals above 1000 ms.
                            long intervalSize = currentOffset - downloadEntity.getOffset();

                            if (intervalSize < 0) {
                                intervalSize = 0;
                            }
                            long speed = intervalSize * (1000 / minIntervalMillisCallbackProcess);
                            updateDownloadEntity.setDownloadSpeed(StringUtils.convertFileSize(speed) + "/s");
                        }

                        notifyObservers(callback -> {
                            if (updateDownloadEntity != null) {
                                Log.d(TAG, "onDownloadProgress ------------------ " + updateDownloadEntity.toString());
                                callback.onDownloadProgress(updateDownloadEntity, currentOffset, totalLength);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause,
                            Exception realCause, Listener1Assist.Listener1Model model) {
            Log.i(TAG, "taskEnd --" + task.hashCode() + " --  EndCause :" + cause);

            // Only these three end causes move the chain on; any other cause leaves the current
            // record as it is.
            switch (cause) {

                case COMPLETED:

                    // Each of these branches releases waitPause, so a delete waiting on the
                    // running record can go on.
                    waitPause = false;
                    sendDownloadSucceed(task);
                    break;
                case ERROR:
                    waitPause = false;
                    //错误
                    sendDownloadFailed(cause.name(), realCause != null ? realCause.toString() : "");
                    break;
                case CANCELED:
                    waitPause = false;
                    if (mCurrentEntity != null && !TextUtils.isEmpty(mCurrentPauseMediaId) && mCurrentPauseMediaId.equals(mCurrentEntity.getDownloadId())) {
                        isPause = true;
                        mCurrentPauseMediaId = "";
                    }
                    // The queue's pause keeps the stopped task first in line. It leaves the queue
                    // here, so the next entry runs its own task; a resume queues it again.
                    mDownloadSerialQueue.remove(task);
                    sendDownloadPause();
                    break;
                default:
                    break;
            }
        }
    };

}
