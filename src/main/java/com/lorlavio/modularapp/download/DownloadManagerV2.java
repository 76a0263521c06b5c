/*
 * Runs video downloads one at a time and keeps their state in a local database, reporting each
 * change to registered IDownloadCallbackV2 observers on the main thread. Requests from
 * startOrWaitDownload, startDownloadCourse or resume join a FIFO wait list. startDownLoadNext
 * moves the head into mCurrentEntity and asks the media service for its address. onResult then
 * builds an OkDownload task for the serial queue, whose listener records start, progress and the
 * end cause; success, failure and pause each store a status and call startDownLoadNext again until
 * the list is empty. Pause and delete of the running entry meet through mCurrentPauseMediaId and
 * the spin flags waitPause and isDeleting, while the remaining methods read or delete the stored
 * course, chapter and video rows.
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
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Media.IMediaService;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.database.JssDataBaseManager;
import com.lorlavio.lib_common.database.bean.ChapterVideoInfo;
import com.lorlavio.lib_common.database.bean.CurriculumChapterInfo;
import com.lorlavio.lib_common.database.bean.CurriculumInfo;
import com.lorlavio.lib_common.database.dao.DownloadDatabaseDao;
import com.lorlavio.lib_common.database.entity.ChapterEntity;
import com.lorlavio.lib_common.database.entity.CourseEntity;
import com.lorlavio.lib_common.database.entity.DownloadEntity;
import com.lorlavio.lib_common.database.entity.VideoEntity;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.vidoe_upload.Callback;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.SetConfig;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadChapterInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadCourseInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadIndependentInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadVideoInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * Singleton that is both the observable for download callbacks and the listener for address
 * lookups. The status integers it writes are 0 when a record is added or resumed, 1 when the task
 * starts, 2 on pause, 3 on failure and 4 on success; the finished-file checks test for 4.
 */
public class DownloadManagerV2 extends Observable<IDownloadCallbackV2> implements MediaResultListener {
    private static final String TAG = "DownloadManager";
    /**
     * Created lazily by getInstance; every later call returns this same instance.
     */
    private static DownloadManagerV2 mInstance;
    private Context mContext;
    private Handler mMainHandler;
    private DownloadDatabaseDao mDownloadDatabaseDao;
    /**
     * Evaluated when the class loads, so App.getAppContext() must already return a context by
     * then; it resolves to the external storage root, then the package name, then a separator.
     */
    private static final String JSS_FOLDER = Environment.getExternalStorageDirectory() + File.separator + App.getAppContext().getPackageName() + File.separator;
    /**
     * Parent directory given to every task built by enqueueDownloadTask, and the default parent
     * path for entries that have none.
     */
    private static final String FILE_FOLDER = JSS_FOLDER + "video" + File.separator;
    private IMediaService mMediaService;
    private Gson mGson;
    /**
     * Receives each built task through enqueue followed by resume; pause is called on it to stop
     * the running download, and that stop is handled in the CANCELED branch of taskEnd.
     */
    private JssDownloadSerialQueue mDownloadSerialQueue;
    /**
     * One cached pool for all background work; nearly every method hands its database and
     * notification work to it, so runnables submitted in sequence may still run concurrently and
     * in any order.
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * The entry whose address is being fetched or whose task is running; it is reset to null by
     * getNextDownload when nothing is left, and read from many pool threads.
     */
    private DownloadEntity mCurrentEntity;
    /**
     * FIFO of entries waiting their turn; contains is checked before each add so an entry is not
     * queued twice. Its monitor also guards mLooping.
     */
    private final List<DownloadEntity> mWaitDownloadList = new ArrayList<>();
    /**
     * Both the progress callback interval given to each task and the window used to turn an offset
     * delta into a per-second speed.
     */
    private int minIntervalMillisCallbackProcess = 200;
    /**
     * Appended to the name of the file being written; sendDownloadSucceed strips it once the task
     * completes.
     */
    private String TEMP = ".temp";
    /**
     * True while a chain of startDownLoadNext calls is running; it is set under the wait-list lock
     * before a chain starts and cleared only by getNextDownload on an empty list, so further start
     * requests just append.
     */
    private boolean mLooping = false;
    /**
     * Set while the current entry is being deleted; sendDownloadPause spins on it so the next
     * download starts only after the delete callback clears it.
     */
    boolean isDeleting = false;
    /**
     * Set before deleting the current entry; the delete worker spins until taskEnd, onError or the
     * paused branch of onResult clears it.
     */
    private boolean waitPause = false;
    private boolean isPause = false;
    /**
     * Download id of the current entry whose pause was requested; taskEnd or onResult resets it to
     * an empty string once they act on it, so a later entry is not taken as paused.
     */
    private String mCurrentPauseMediaId;

    /**
     * Listener given to the serial queue. Every callback works on mCurrentEntity rather than on
     * the task, so it relies on the queue running only the current entry's task.
     */
    private DownloadListener1 mDownloadListener1 = new DownloadListener1() {
        @Override
        public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
            Log.i(TAG, "taskStart --" + task.hashCode());
            // Sets the record to status 1 on the pool and reports the updated row; nothing is sent
            // when there is no current entry.
            if (mCurrentEntity != null) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        DownloadEntity entity = mDownloadDatabaseDao.setDownloadStatus(mCurrentEntity.getDownloadId(), 1);
                        notifyObservers(new ObserverCallback() {
                            @Override
                            public void onObserverNotify(IDownloadCallbackV2 v) {
                                if (entity != null) {
                                    Log.d(TAG, "onDownloadStarted ------------------ " + entity.toString());
                                    v.onDownloadStarted(entity);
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
        public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            Log.i(TAG, "connected --" + task.hashCode() + " " + currentOffset + " ： " + totalLength);
        }

        @Override
        public void progress(DownloadTask task, final long currentOffset, final long totalLength) {
            Log.i(TAG, "progress --" + (currentOffset * 100 / totalLength));
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentEntity != null) {
                        // The stored row is read before it is overwritten, so its offset is the
                        // position saved by the previous progress callback.
                        DownloadEntity oldEntity = mDownloadDatabaseDao.queryVideoByVideoId(mCurrentEntity.getDownloadId());
                        // getNextDownload on another thread can clear mCurrentEntity during the
                        // query above, so it is checked again before use.
                        if (mCurrentEntity == null) {
                            return;
                        }
                        DownloadEntity entity = mDownloadDatabaseDao.setUpdateSize(mCurrentEntity.getDownloadId(), currentOffset, totalLength);
                        if (oldEntity != null) {
                            // Bytes gained since the last stored offset, clamped to 0 when the
                            // stored offset is ahead of the new one.
                            long length = currentOffset - oldEntity.getOffset();
                            if (length < 0) {
                                length = 0;
                            }
                            // Scales one interval's bytes up to a second: 1000 / 200 is 5 in
                            // integer math, so 120,000 bytes since the last callback shows as
                            // 600,000 bytes per second in convertFileSize's format.
                            entity.setDownloadSpeed(StringUtils.convertFileSize(length * (1000 / minIntervalMillisCallbackProcess)) + "/s");
                        }
                        notifyObservers(new ObserverCallback() {
                            @Override
                            public void onObserverNotify(IDownloadCallbackV2 v) {
                                if (entity != null) {
                                    Log.d(TAG, "onDownloadProgress ------------------ " + entity.toString());
                                    v.onDownloadProgress(entity, currentOffset, totalLength);
                                }
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
            Log.i(TAG, "taskEnd --" + task.hashCode() + " --  EndCause :" + cause);
            // Every handled cause clears waitPause first, which releases a delete waiting for the
            // current task to stop; success and failure then store the result and move on to the
            // next entry.
            switch (cause) {
                case COMPLETED:
                    waitPause = false;
                    sendDownloadSucceed(task);
                    break;
                case ERROR:
                    waitPause = false;
                    Log.d(TAG, cause.name() + " -- " + (realCause == null ? "下载失败" : realCause.toString()));
                    sendDownloadFailed(cause.name(), "下载失败");
                    break;
                case CANCELED:
                    waitPause = false;
                    // A cancel that came from pauseDownload or stopAllDownload matches the
                    // recorded pause id, and the id is used up here.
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

    /**
     * 获取File名
     **/
    private final Pattern TMP_FILE_NAME_PATTERN = Pattern.compile(".*\\\\|/([^\\\\|/|?]*)\\??");


    /**
     * The class-level lock makes creation happen once even with concurrent callers; the context
     * argument matters only on the first call.
     */
    public static DownloadManagerV2 getInstance(Context context) {
        synchronized (DownloadManagerV2.class) {
            if (mInstance == null) {
                mInstance = new DownloadManagerV2(context);
            }
        }
        return mInstance;
    }

    private DownloadManagerV2(Context context) {
        // Keeps the application context, so the singleton holds no reference to an activity.
        this.mContext = context.getApplicationContext();
        // Handler on the main looper; all observer notifications and most result callbacks are
        // posted through it.
        this.mMainHandler = new Handler(mContext.getMainLooper());
        this.mMediaService = new MediaService();
        Util.enableConsoleLog();
        this.mGson = new GsonBuilder()
                .create();
        ((MediaService) mMediaService).setMediaResultListener(this);
        mDownloadSerialQueue = new JssDownloadSerialQueue(mDownloadListener1);
        mDownloadDatabaseDao = JssDataBaseManager.getInstance(mContext).getDownloadDao();
    }

    /**
     * 初始化下载状态
     */
    public void initDownloadStatus() {
        // On the pool, records still at 0 or 1 are set to 2, so entries that were queued or
        // running show as paused until they are resumed.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                List<DownloadEntity> list = mDownloadDatabaseDao.getAllDownloadEntity();
                for (int i = 0; i < list.size(); i++) {
                    DownloadEntity entity = list.get(i);
                    if (entity.getDownloadStatus() == 0 || entity.getDownloadStatus() == 1) {
                        mDownloadDatabaseDao.setDownloadStatus(entity.getDownloadId(), 2);
                    }
                }
            }
        });
    }

    /**
     * Handles the address lookup for mCurrentEntity that startGetDownloadUrl sent; only the id
     * "downloadvideo" is acted on.
     */
    @Override
    public void onResult(String id, int code, String msg) {
        executorService.execute(() -> {
            if ("downloadvideo".equals(id)) {
                // A pause requested while the address was being fetched has no task to cancel yet,
                // so the pause is completed here and no task is built.
                if (mCurrentEntity != null && !TextUtils.isEmpty(mCurrentPauseMediaId) && mCurrentPauseMediaId.equals(mCurrentEntity.getDownloadId())) {
                    isPause = true;
                    mCurrentPauseMediaId = "";
                    waitPause = false;
                    sendDownloadPause();
                    return;
                }
                Type type = new TypeToken<CommonBean<DownloadUrlInfo>>() {
                }.getType();
                // msg is JSON for a CommonBean whose content holds a DownloadUrlInfo; a null
                // result or empty content leaves url empty.
                CommonBean<DownloadUrlInfo> data = mGson.fromJson(msg, type);
                String url = "";
                if (data != null && !TextUtils.isEmpty(data.getContent())) {
                    url = data.getContentObject().getUrl();
                }
                // HttpUrl.parse returns null for an empty or malformed address, which is reported
                // as failure code -4 and moves the chain on through sendDownloadFailed.
                if (HttpUrl.parse(url) != null) {
                    DownloadEntity entity = mDownloadDatabaseDao.queryVideoByVideoId(mCurrentEntity.getDownloadId());
                    // An unchanged address builds the same task id, so its breakpoint is kept as it is.
                    if (entity != null && !TextUtils.isEmpty(entity.getDownloadUrl()) && !url.equals(entity.getDownloadUrl())) {
                        // OkDownload derives a task id from URL, parent path and file name, so a
                        // new address for the same file would otherwise start a fresh breakpoint;
                        // the old task is rebuilt only to look up that id.
                        DownloadTask oldTask = new DownloadTask.Builder(entity.getDownloadUrl(), entity.getParentPath(), entity.getFileTmpName()).build();
                        BreakpointStore breakpointStore = OkDownload.with().breakpointStore();
                        BreakpointInfo info = breakpointStore.get(oldTask.getId());
                        if (info != null) {
                            try {
                                DownloadTask newTask = new DownloadTask.Builder(url, entity.getParentPath(), entity.getFileTmpName()).build();
                                // Registers the new id, then overwrites its breakpoint with a copy
                                // of the old one under the new id and URL, so the download
                                // continues from the bytes already fetched.
                                breakpointStore.createAndInsert(newTask);
                                BreakpointInfo breakpointInfo = info.copyWithReplaceIdAndUrl(newTask.getId(), url);
                                breakpointStore.update(breakpointInfo);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Dropping the old id and removing any queued task for it leaves only the
                        // new task, which enqueueDownloadTask builds with the same path and name.
                        breakpointStore.remove(oldTask.getId());
                        mDownloadSerialQueue.remove(oldTask);
                        enqueueDownloadTask(url);
                    } else {
                        enqueueDownloadTask(url);
                    }
                } else {
                    Log.i(TAG, "下载地址无效：" + msg);
                    sendDownloadFailed("" + -4, "下载地址无效");
                }
            }
        });
    }


    /**
     * Fills in the folder, address and names of mCurrentEntity, saves it, and gives OkDownload a
     * task for it. It runs as a separate pool task, so it sees mCurrentEntity as it is at that
     * moment.
     */
    private void enqueueDownloadTask(String videoUrl) {
        executorService.execute(() -> {
            if (mCurrentEntity != null) {
                mCurrentEntity.setParentPath(FILE_FOLDER);
                mCurrentEntity.setDownloadUrl(videoUrl);

                String currentFileName = mCurrentEntity.getFileName();
                // The temporary name is derived once and then kept, because it is part of the task
                // id and reusing it lets a later run find the same breakpoint; "…/video.mp4?x=1"
                // gives "video.mp4.temp".
                if (TextUtils.isEmpty(mCurrentEntity.getFileTmpName())) {
                    try {
                        String fileTmpName = determineFilename(videoUrl) + TEMP;
                        mCurrentEntity.setFileTmpName(fileTmpName);
                        Log.i(TAG, "determineFilename --" + fileTmpName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A file name already set, such as the video name from buildDownloadVideoEntity,
                // is kept; only an empty one is taken from the URL.
                if (TextUtils.isEmpty(currentFileName)) {
                    try {
                        String fileName = determineFilename(videoUrl);
                        mCurrentEntity.setFileName(fileName);
                        Log.i(TAG, "fileName --" + fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                // The saved row supplies URL and parent path while the name comes from
                // mCurrentEntity, the same triple that deleteAndSendMsg and onResult rebuild to
                // find the breakpoint.
                DownloadEntity entity = mDownloadDatabaseDao.addOrUpdate(mCurrentEntity);
                DownloadTask task = new DownloadTask.Builder(entity.getDownloadUrl(), entity.getParentPath(),
                        mCurrentEntity.getFileTmpName())
                        .setMinIntervalMillisCallbackProcess(minIntervalMillisCallbackProcess)
                        .build();
                // resume follows every enqueue, since pauseDownload and stopAllDownload call pause
                // on this same queue.
                mDownloadSerialQueue.enqueue(task);
                mDownloadSerialQueue.resume();
                Log.i(TAG, "startDownloadTask --" + task.hashCode());
            }
        });
    }

    private String determineFilename(String url) throws IOException {
        Matcher m = TMP_FILE_NAME_PATTERN.matcher(url);
        String filename = null;
        while (m.find()) {
            filename = m.group(1);
        }
        // A URL ending in '/' leaves the last group empty, so the MD5 of the whole URL is used
        // instead; only a null from that leads to the IOException.
        if (Util.isEmpty(filename)) {
            filename = Util.md5(url);
        }

        if (filename == null) {
            throw new IOException("Can't find valid filename.");
        }

        return filename;
    }

    /**
     * 暂停下载
     *
     * @param entity
     */
    public void pauseDownload(DownloadEntity entity) {
        // A null entity only clears waitPause, which releases any delete waiting on it.
        if (entity == null) {
            waitPause = false;
            return;
        }
        // For the running entry the pause id is recorded before the queue is paused; the CANCELED
        // branch of taskEnd, or onResult while the address is still pending, finishes the pause
        // and starts the next entry.
        if (mCurrentEntity != null && !TextUtils.isEmpty(mCurrentEntity.getDownloadId()) && mCurrentEntity.getDownloadId().equals(entity.getDownloadId())) {
            isPause = true;
            mCurrentPauseMediaId = mCurrentEntity.getDownloadId();
            mDownloadSerialQueue.pause();

        } else {
            // Any other entry has no task yet, so it is only taken off the wait list and set to 2;
            // an entry that is not in the list gets no change and no notice.
            waitPause = false;
            executorService.execute(() -> {
                DownloadEntity e = null;
                synchronized (mWaitDownloadList) {
                    for (DownloadEntity en : mWaitDownloadList) {
                        if (en != null && !TextUtils.isEmpty(en.getDownloadId()) && en.getDownloadId().equals(entity.getDownloadId())) {
                            e = en;
                            break;
                        }
                    }
                }
                if (e != null) {
                    synchronized (mWaitDownloadList) {
                        mWaitDownloadList.remove(e);
                    }
                    DownloadEntity downloadEntity = mDownloadDatabaseDao.setDownloadStatus(e.getDownloadId(), 2);
                    // Observers learn of a pause through onDownloadFailed with code "-3" and
                    // message "PAUSE", the same signal that sendDownloadPause and stopAllDownload
                    // send.
                    notifyObservers(v -> v.onDownloadFailed(downloadEntity, "" + -3, "PAUSE"));
                }
            });
        }
    }


    /**
     * 删除下载记录
     * 根据视频id
     *
     * @param entity
     */
    public void deleteDownloadRecord(DownloadEntity entity, boolean isDeleteFile) {
        // Entries with a download id are removed from the database, along with their file when
        // isDeleteFile is set; an entry without an id only triggers onDownloadDelete.
        if (entity != null && !TextUtils.isEmpty(entity.getDownloadId())) {
            if (mCurrentEntity != null && entity.getDownloadId().equals(mCurrentEntity.getDownloadId())) {
                // isDeleting is set before the pause, so the sendDownloadPause that the pause
                // leads to holds back the next download until the record is gone.
                isDeleting = true;
                waitPause = true;
                pauseDownload(entity);
                executorService.execute(() -> {
                    Log.d(TAG, "等待暂停......" + isDeleting);
                    // Busy-waits on a pool thread until the stop of the current task has been
                    // handled.
                    while (waitPause) {
                        Thread.yield();
                    }
                    Log.d(TAG, "暂停完成...... 继续执行删除.....");
                    // The callback runs after the row, file and breakpoint are removed, and
                    // clearing isDeleting there lets the waiting sendDownloadPause continue.
                    deleteAndSendMsg(entity.getDownloadId(), isDeleteFile, new Callback<Boolean>() {
                        @Override
                        public void onCall(Boolean aBoolean) {
                            isDeleting = false;
                        }
                    });

                });
            } else {
                // A waiting entry has no task, so taking it off the list is enough before the
                // delete.
                DownloadEntity downloadEntity = null;
                synchronized (mWaitDownloadList) {
                    for (DownloadEntity en : mWaitDownloadList) {
                        if (en != null && entity.getDownloadId().equals(en.getDownloadId())) {
                            downloadEntity = en;
                            break;
                        }
                    }
                }
                if (downloadEntity != null) {
                    synchronized (mWaitDownloadList) {
                        mWaitDownloadList.remove(downloadEntity);
                    }
                }
                deleteAndSendMsg(entity.getDownloadId(), isDeleteFile, null);
            }
        } else if (entity != null) {
            notifyObservers(v -> v.onDownloadDelete(entity));
        }
    }

    /**
     * Deletes according to the kind of DownloadInfo, on the pool. For courses and chapters only
     * the DAO's course or chapter delete is called; download records are removed through the
     * independent and video kinds.
     */
    public void deleteDownloadRecord(DownloadInfo downloadInfo, boolean isDeleteFile) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Observers hear of the info removal first; the download record itself then goes
                // through deleteDownloadRecord.
                if (downloadInfo instanceof DownloadIndependentInfo) {
                    DownloadEntity entity = mDownloadDatabaseDao.queryVideoByVideoId(((DownloadIndependentInfo) downloadInfo).getDownloadId());
                    notifyObservers(v -> v.onDownloadInfoDelete(downloadInfo));
                    if (entity != null) {
                        deleteDownloadRecord(entity, isDeleteFile);
                    }
                } else if (downloadInfo instanceof DownloadCourseInfo) {
                    mDownloadDatabaseDao.deleteCourseEntityByCourseId(((DownloadCourseInfo) downloadInfo).getCourseId());
                    notifyObservers(v -> v.onDownloadInfoDelete(downloadInfo));
                } else if (downloadInfo instanceof DownloadChapterInfo) {
                    mDownloadDatabaseDao.deleteChapterEntityByChapterId(((DownloadChapterInfo) downloadInfo).getChapterId());
                    notifyObservers(v -> v.onDownloadInfoDelete(downloadInfo));
                } else if (downloadInfo instanceof DownloadVideoInfo) {
                    deleteVideoEntity((DownloadVideoInfo) downloadInfo, isDeleteFile);
                }
            }
        });
    }

    private void deleteVideoEntity(DownloadVideoInfo downloadVideoInfo, boolean isDeleteFile) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Removes only the link between this video and this chapter.
                mDownloadDatabaseDao.deleteVideoEntityByVideoId(downloadVideoInfo.getVideoId(), downloadVideoInfo.getChapterId());
                notifyObservers(v -> v.onDownloadInfoDelete(downloadVideoInfo));
                // The download record and file are deleted only when no chapter still links the
                // video, so a video shared by two chapters stays until both links are gone.
                List<VideoEntity> list = mDownloadDatabaseDao.queryVideoEntityByVideoId(downloadVideoInfo.getVideoId());
                if (list == null || list.isEmpty()) {
                    DownloadEntity entity = mDownloadDatabaseDao.queryVideoByVideoId(downloadVideoInfo.getVideoId());
                    if (entity != null) {
                        deleteDownloadRecord(entity, isDeleteFile);
                    }
                }
            }
        });
    }

    /**
     * Removes one download completely. The row is read before it is deleted because its path, URL
     * and temporary name are needed afterwards.
     */
    private void deleteAndSendMsg(String id, boolean isDeleteFile, Callback<Boolean> callback) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                DownloadEntity entity = mDownloadDatabaseDao.queryVideoByVideoId(id);
                mDownloadDatabaseDao.deleteByVideoId(id);
                if (entity != null) {
                    if (isDeleteFile && !TextUtils.isEmpty(entity.getPath())) {
                        File file = new File(entity.getPath());
                        if (file.exists()) {
                            boolean result = file.delete();
                            if (result) {
                                // Rescanning the removed path lets the media store drop its entry.
                                scanFile(mContext, file.getPath());
                            }
                        }

                    }
                    DownloadEntity e = entity;
                    try {
                        // Rebuilds the task from URL, parent path and temporary name, the values
                        // enqueueDownloadTask used, so its id matches the stored breakpoint.
                        DownloadTask oldTask = new DownloadTask.Builder(entity.getDownloadUrl(), entity.getParentPath(), entity.getFileTmpName()).build();
                        OkDownload.with().breakpointStore().remove(oldTask.getId());
                        notifyObservers(v -> v.onDownloadDelete(e));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                // The callback runs even when no row existed, so a waiting delete always gets to
                // clear isDeleting.
                if (callback != null) {
                    callback.onCall(true);
                }
            }
        });

    }

    /**
     * An address lookup failure for the current entry releases a waiting delete, stores status 3
     * with the service's code and moves on to the next entry.
     */
    @Override
    public void onError(String id, int code, String msg) {
        if ("downloadvideo".equals(id)) {
            Log.i(TAG, "获取视频地址失败");
            waitPause = false;
            sendDownloadFailed("" + code, "获取视频地址失败");
        }

    }

    /**
     * 文件是否存在
     *
     * @param download
     * @param callback
     */
    private void fileIsDownload(DownloadEntity download, Callback<DownloadFileExistInfo> callback) {
        // Runs on the pool and calls back on that pool thread; the result carries the stored row
        // if one exists, else the given entity.
        executorService.execute(() -> {
            boolean isDownloaded = false;
            DownloadEntity result = download;
            DownloadEntity entity = mDownloadDatabaseDao.queryVideoByVideoId(download.getDownloadId());
            if (entity != null) {
                result = entity;
                // Only a row at status 4 whose file is still present counts as downloaded; a
                // finished row whose file has gone is downloaded again.
                if (entity.getDownloadStatus() == 4) {
                    isDownloaded = new File(entity.getPath()).exists();
                }
            } else {
                // First time this id is seen: the entity is stored at status 0 so later lookups
                // and status updates find a row.
                download.setDownloadStatus(0);
                mDownloadDatabaseDao.add(download);
            }
            callback.onCall(new DownloadFileExistInfo(isDownloaded, result));
        });
    }

    /**
     * 开始下载课程
     *
     * @param curriculumInfo
     */
    public synchronized void startDownloadCourse(CurriculumInfo curriculumInfo) {
        // The Wi-Fi rule is checked once per call; when it fails, every download is stopped, not
        // only this course.
        if (onlyWifiDownload()) {
            downloadCourse(curriculumInfo);
        } else {
            stopAllDownload();
        }
    }

    /**
     * Stores the course, queues each listed video that is not finished, waiting or running, then
     * sends the course tree to observers.
     */
    private synchronized void downloadCourse(CurriculumInfo curriculumInfo) {
        if (curriculumInfo == null) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                //加入课程数据
                CourseEntity courseEntity = mDownloadDatabaseDao.addOrUpdateCourse(curriculumInfo);
                List<CurriculumChapterInfo> chapterRsps = curriculumInfo.getChapterRsps();
                if (chapterRsps != null && !chapterRsps.isEmpty()) {
                    for (CurriculumChapterInfo item : chapterRsps) {
                        List<ChapterVideoInfo> videoRsps = item.getVideoRsps();
                        if (videoRsps != null && !videoRsps.isEmpty()) {
                            for (ChapterVideoInfo info : videoRsps) {//单个视频详情
                                if (info != null) {
                                    // The media id becomes the download id, so the same media
                                    // listed in two courses maps to one record and one file.
                                    DownloadEntity entity = buildDownloadVideoEntity(info.getMediaId(), info.getVideoId(),
                                            info.getVideoName(), info.getVideoDurationString(), info.getVideoCoverPic(),
                                            info.getVideoSuffix());
                                    DownloadEntity oldEntity = mDownloadDatabaseDao.queryVideoByVideoId(entity.getDownloadId());
                                    // A new record is stored at 0 and queued; startOrWaitDownload
                                    // checks the Wi-Fi rule again for each video.
                                    if (oldEntity == null) {//数据库没有该数据 -》说明没有下载过
                                        entity.setDownloadStatus(0);
                                        mDownloadDatabaseDao.add(entity);
                                        startOrWaitDownload(entity);

                                    } else if (!mWaitDownloadList.contains(entity) && oldEntity.getDownloadStatus() != 4
                                            && (mCurrentEntity == null || !entity.getDownloadId().equals(mCurrentEntity.getDownloadId()))) { //数据库已经有数据
                                        // An existing row is queued again only if it is not
                                        // finished, not in the wait list by DownloadEntity
                                        // equality, and not the current entry.
                                        startOrWaitDownload(entity);
                                    }
                                }
                            }
                        }
                    }
                    Log.i(TAG, "startDownloadCourse --- ");
                }
                if (courseEntity != null) {
                    DownloadCourseInfo downloadCourseInfo = getCourseInfo(courseEntity);
                    notifyObservers(v -> v.onDownloadCourse(downloadCourseInfo));
                }


            }
        });
    }

    /**
     * 开始下载或者等待下载
     *
     * @param download
     */
    public synchronized void startOrWaitDownload(DownloadEntity download) {
        // The same Wi-Fi gate as startDownloadCourse, applied to a single entry.
        if (onlyWifiDownload()) {
            startDownload(download);
        } else {
            stopAllDownload();
        }
    }

    /**
     * Validates the entry and fills in the default folder, then checks for a finished file on the
     * pool; the wait list is changed only inside that callback.
     */
    private synchronized void startDownload(DownloadEntity download) {
        if (download == null || TextUtils.isEmpty(download.getDownloadId())) {
            Log.i(TAG, "下载信息有误，取消下载");
            return;
        }
        if (TextUtils.isEmpty(download.getParentPath())) {
            download.setParentPath(FILE_FOLDER);
        }

        fileIsDownload(download, (Callback<DownloadFileExistInfo>) info -> {
            // Already downloaded: observers get haveDownload with the stored row, and nothing is
            // queued.
            if (info.isExist) {//文件已经下载
                Log.d(TAG, "文件已下载: " + download.getDownloadId());
                notifyObservers(v -> v.haveDownload(info.entity));
            } else {//文件未下载
                executorService.execute(() -> {
                    synchronized (mWaitDownloadList) {
                        // The given entity, not the stored row, is what enters the wait list and
                        // later becomes mCurrentEntity.
                        if (!mWaitDownloadList.contains(download)) {
                            mWaitDownloadList.add(download);
                        }
                        DownloadEntity en = info.entity;
                        // onDownloadWait is sent only for entries not linked to any course video;
                        // course videos are covered by the onDownloadCourse that downloadCourse
                        // sends.
                        List<VideoEntity> videoList = mDownloadDatabaseDao.queryVideoEntityByVideoId(en.getDownloadId());
                        if (videoList == null || videoList.isEmpty()) {
                            DownloadIndependentInfo downloadCourseInfo = transformDownloadEntity2IndependentInfo(en);
                            notifyObservers(new ObserverCallback() {
                                @Override
                                public void onObserverNotify(IDownloadCallbackV2 v) {
                                    Log.d(TAG, "onDownloadWait ------------------ " + info.toString());
                                    v.onDownloadWait(downloadCourseInfo);
                                }
                            });
                        }
                        // Starts a chain only when none is running; otherwise the running chain
                        // reaches this entry by itself.
                        if (!mLooping) {
                            mLooping = true;
                            startDownLoadNext();
                        }
                    }
                });

            }
        });
    }

    /**
     * Queues an entry again and starts the chain if it is idle, without the Wi-Fi and
     * finished-file checks of startDownload; observers get onDownloadStarted with the row at
     * status 0.
     */
    public synchronized void resume(DownloadEntity download) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (download == null) {
                    return;
                }
                synchronized (mWaitDownloadList) {
                    if (!mWaitDownloadList.contains(download)) {
                        mWaitDownloadList.add(download);
                    }
                }
                Log.d(TAG, "Download resume------------------ " + download.toString());
                DownloadEntity tmp = mDownloadDatabaseDao.setDownloadStatus(download.getDownloadId(), 0);
                notifyObservers(new ObserverCallback() {
                    @Override
                    public void onObserverNotify(IDownloadCallbackV2 v) {
                        v.onDownloadStarted(tmp);
                    }
                });
                synchronized (mWaitDownloadList) {
                    if (!mLooping) {
                        mLooping = true;
                        startDownLoadNext();
                    }
                }
            }
        });
    }

    /**
     * FIFO pop. On an empty list the chain ends here, and mLooping and mCurrentEntity are reset
     * under the same lock that start requests take.
     */
    private DownloadEntity getNextDownload() {
        synchronized (mWaitDownloadList) {
            if (mWaitDownloadList.isEmpty()) {
                mLooping = false;
                mCurrentEntity = null;
                return null;
            }
            return mWaitDownloadList.remove(0);
        }
    }

    /**
     * Called when a chain starts and after each success, failure and pause; the next step carries
     * on in onResult or onError.
     */
    private void startDownLoadNext() {
        DownloadEntity next = getNextDownload();

        if (next == null) {
            Log.d(TAG, "next null ------- 全部下载完成");
        } else {
            Log.d(TAG, "next ---------" + next.getDownloadId());
            // Set before the address request, so that onResult, onError and the task listener all
            // work on this entry.
            mCurrentEntity = next;
            startGetDownloadUrl();
        }
    }

    /**
     * 获取下载链接
     */
    private void startGetDownloadUrl() {
        if (mCurrentEntity != null) {
            UserInfo userInfo = JssUserManager.getUserToken();
            String userId = "";
            if (userInfo != null) {
                userId = userInfo.getUserId();
            }
            // Sends the media id, video id and user id, with an empty user id when no user is
            // logged in.
            mMediaService.downloadvideo(mCurrentEntity.getDownloadId(), mCurrentEntity.getVideoId(), userId);
        }
    }


    /**
     * 发送下载失败消息
     *
     * @param msg
     */
    private void sendDownloadFailed(String code, String msg) {
        // On the pool: stores status 3 for the current entry, reports it, then continues the
        // chain.
        executorService.execute(() -> {
            DownloadEntity downloadEntity = mDownloadDatabaseDao.setDownloadStatus(mCurrentEntity.getDownloadId(), 3);
            notifyObservers(v -> {
                if (downloadEntity != null) {
                    v.onDownloadFailed(downloadEntity, code, msg);
                }
            });
            startDownLoadNext();
        });

    }

    /**
     * 发送下载成功消息，判断是否为临时文件，改名
     *
     * @param task
     */
    private void sendDownloadSucceed(DownloadTask task) {
        // Renames the finished temporary file, for example "video.mp4.temp" to "video.mp4", keeps
        // the old path if the rename fails, then stores the path with status 4.
        executorService.execute(() -> {
            File file = task.getFile();
            String path = "";
            if (file != null) {
                path = file.getPath();
                if (file.exists()) {
                    String pp = file.getParent();
                    String n = file.getName();
                    if (n.endsWith(TEMP)) {
                        n = n.substring(0, n.length() - TEMP.length());
                        File newFile = new File(pp, n);
                        if (file.renameTo(newFile)) {
                            path = newFile.getPath();
                        }
                    }
                }
                scanFile(mContext, path);
                // setDownloadSucceed writes path and status; the end time is then written by
                // saving mCurrentEntity.
                DownloadEntity downloadEntity = mDownloadDatabaseDao.setDownloadSucceed(mCurrentEntity.getDownloadId(), path, 4);
                mCurrentEntity.setEndDownloadTime(System.currentTimeMillis());
                mDownloadDatabaseDao.addOrUpdate(mCurrentEntity);
                notifyObservers(v -> {
                    if (downloadEntity != null) {
                        v.onDownloadSucceed(downloadEntity);
                    }
                });
            }
            // The chain continues even when the task has no file and nothing was stored.
            startDownLoadNext();
        });
    }

    private void sendDownloadPause() {
        executorService.execute(() -> {
            // Stores status 2 and reports the pause, then waits until a running delete of this
            // entry finishes, so the next task cannot start while its files are being removed.
            DownloadEntity downloadEntity = mDownloadDatabaseDao.setDownloadStatus(mCurrentEntity.getDownloadId(), 2);
            notifyObservers(v -> {
                if (downloadEntity != null) {
                    v.onDownloadFailed(downloadEntity, "" + -3, "PAUSE");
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
     * Looks the row up on the pool and calls back on the main thread; the callback gets null when
     * no row exists.
     */
    public void queryVideoEntityByVideoId(String id, Callback<DownloadEntity> callback) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                DownloadEntity entity = mDownloadDatabaseDao.queryVideoByVideoId(id);
                mMainHandler.post(() -> callback.onCall(entity));

            }
        });
    }

    /**
     * 根据课程id 获取已下载完成的课程列表
     *
     * @param courseId
     */
    public void getCouresPlayUrlListByCourseId(String courseId, Callback<List<DownloadIndependentInfo>> callback) {
        // Builds the playable list for a course from chapters and their videos, each sorted by
        // their natural order, keeping only rows at status 4 whose file still exists; the result
        // is delivered on the main thread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                List<DownloadIndependentInfo> result = new ArrayList<>();
                List<ChapterEntity> chapterEntities = mDownloadDatabaseDao.queryChapterByCourseId(courseId);
                if (chapterEntities != null && !chapterEntities.isEmpty()) {
                    Collections.sort(chapterEntities);
                    for (int i = 0; i < chapterEntities.size(); i++) {
                        ChapterEntity chapterEntity = chapterEntities.get(i);
                        List<VideoEntity> videoEntities = mDownloadDatabaseDao.queryVideoEntityByChapterId(chapterEntity.getChapterId());
                        if (videoEntities != null && !videoEntities.isEmpty()) {
                            Collections.sort(videoEntities);
                            for (int j = 0; j < videoEntities.size(); j++) {
                                VideoEntity videoEntity = videoEntities.get(j);
                                DownloadEntity downloadEntity = mDownloadDatabaseDao.queryVideoByVideoId(videoEntity.getVideoId());
                                if (downloadEntity != null) {
                                    if (downloadEntity.getDownloadStatus() == 4) {
                                        if (new File(downloadEntity.getPath()).exists()) {
                                            result.add(transformDownloadEntity2IndependentInfo(downloadEntity));
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                mMainHandler.post(() -> callback.onCall(result));
            }
        });

    }

    /**
     * Builds one course tree from the database: each chapter of the course with each linked video
     * that has a download row, leaving out videos that have none. It runs on pool threads.
     */
    private DownloadCourseInfo getCourseInfo(CourseEntity entity) {
        //将courseEntity 转化成courseInfo
        DownloadCourseInfo downloadCourseInfo = transformCourseEntity2DownloadCourseInfo(entity);
        List<ChapterEntity> list = mDownloadDatabaseDao.queryChapterByCourseId(entity.getCourseId());
        List<DownloadChapterInfo> downloadChapterInfos = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (ChapterEntity chapterEntity : list) {
                DownloadChapterInfo downloadChapterInfo = transformChapterEntity2DownloadChapterInfo(chapterEntity);
                List<VideoEntity> videoEntities = mDownloadDatabaseDao.queryVideoEntityByChapterId(chapterEntity.getChapterId());
                List<DownloadVideoInfo> downloadInfoList = new ArrayList<>();
                if (videoEntities != null && !videoEntities.isEmpty()) {
                    for (VideoEntity videoEntity : videoEntities) {
                        DownloadEntity entity1 = mDownloadDatabaseDao.queryVideoByVideoId(videoEntity.getVideoId());
                        if (entity1 != null) {
                            DownloadVideoInfo downloadVideoInfo = transformDownloadEntity2DownloadVideoInfo(entity1,
                                    entity.getCourseId(), chapterEntity.getChapterId());
                            downloadVideoInfo.setVideoName(videoEntity.getVideoName());
                            downloadVideoInfo.setVideoNum(videoEntity.getVideoNumber());
                            downloadVideoInfo.setCourseVideoId(videoEntity.getCourseVideoId());
                            downloadVideoInfo.setVideoNum(videoEntity.getVideoNumber());
                            downloadInfoList.add(downloadVideoInfo);
                        }
                    }

                }
                downloadChapterInfo.setVideoList(downloadInfoList);
                downloadChapterInfos.add(downloadChapterInfo);
            }
        }
        downloadCourseInfo.setChapterList(downloadChapterInfos);
        return downloadCourseInfo;
    }

    /**
     * Runs getCourseInfo on the pool and calls back on that pool thread.
     */
    private void getCourseInfoExecutor(CourseEntity entity, Callback<DownloadInfo> callback) {
        executorService.execute(() -> {
            DownloadCourseInfo downloadCourseInfo = getCourseInfo(entity);
            callback.onCall(downloadCourseInfo);
        });


    }

    /**
     * Finds the courses that contain this download: a video linked to chapters yields each owning
     * course once, and one with no links yields a single independent item. Callbacks run on the
     * pool thread, not the main thread.
     */
    public void getDownloadInfo(DownloadEntity downloadEntity, Callback<List<DownloadInfo>> callback) {
        executorService.execute(() -> {
            List<VideoEntity> videoEntities = mDownloadDatabaseDao.queryVideoEntityByVideoId(downloadEntity.getDownloadId());
            if (videoEntities != null && !videoEntities.isEmpty()) {
                List<DownloadInfo> downloadInfoList = new ArrayList<>();
                for (VideoEntity videoEntity : videoEntities) {
                    String chapterId = videoEntity.getChapterId();
                    List<ChapterEntity> chapterEntities = mDownloadDatabaseDao.queryChapterByChapterId(chapterId);
                    if (chapterEntities != null && !chapterEntities.isEmpty()) {
                        for (ChapterEntity chapterEntity : chapterEntities) {
                            CourseEntity courseEntity = mDownloadDatabaseDao.queryCourseByCourseId(chapterEntity.getCourseId());
                            if (courseEntity != null) {
                                //课程信息
                                DownloadCourseInfo downloadCourseInfo = getCourseInfo(courseEntity);
                                // Two chapters of one course would add that course twice, so
                                // contains, using DownloadCourseInfo equality, skips repeats.
                                if (!downloadInfoList.contains(downloadCourseInfo)) {
                                    downloadInfoList.add(downloadCourseInfo);
                                }

                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onCall(downloadInfoList);
                }
            } else {
                //非课程信息
                if (callback != null) {
                    callback.onCall(Collections.singletonList(transformDownloadEntity2IndependentInfo(downloadEntity)));
                }
            }
        });
    }

    /**
     * 获取下载记录 - 包括所有课程的和非课程的
     *
     * @param callback
     */
    public void getCourseRecord(Callback<List<DownloadInfo>> callback) {
        // Lists every course tree, then every download not linked to a course video, then reverses
        // the whole list: courses C1, C2 and independents I1, I2 come out as I2, I1, C2, C1.
        // Delivered on the main thread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                List<DownloadInfo> downloadInfoList = new ArrayList<>();
                List<CourseEntity> courseEntityList = mDownloadDatabaseDao.queryCourseEntityList();
                if (courseEntityList != null && !courseEntityList.isEmpty()) {
                    for (CourseEntity entity : courseEntityList) {
                        downloadInfoList.add(getCourseInfo(entity));
                    }
                }
                List<DownloadEntity> list = mDownloadDatabaseDao.getAllDownloadEntity();
                if (list != null && !list.isEmpty()) {
                    for (DownloadEntity entity : list) {
                        List<VideoEntity> videoEntityList = mDownloadDatabaseDao.queryVideoEntityByVideoId(entity.getDownloadId());
                        if (videoEntityList != null && !videoEntityList.isEmpty()) {
                            continue;
                        }
                        downloadInfoList.add(transformDownloadEntity2IndependentInfo(entity));
                    }
                }
                Collections.reverse(downloadInfoList);
                mMainHandler.post(() -> callback.onCall(downloadInfoList));
            }
        });
    }


    /******************************************************************** 工具方法*/
    private void scanFile(Context context, String filePath) {
        // Errors from the scanner call are caught and logged, so a scan never stops the download
        // flow.
        try {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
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
     * Result of fileIsDownload: whether a finished file exists, and the row to use from then on.
     */
    class DownloadFileExistInfo {
        boolean isExist;
        DownloadEntity entity;

        private DownloadFileExistInfo(boolean isExist, DownloadEntity entity) {
            this.isExist = isExist;
            this.entity = entity;
        }
    }

    /***************************************************************** 构建类*/

    public static DownloadEntity buildDownloadVideoEntity(String mediaId, String videoId, String videoName,
                                                          String videoDuration, String videoCover, String videoSuffix) {
        // mediaId becomes the download id and videoId is kept for the address request; videoName
        // becomes the file name, so enqueueDownloadTask does not take one from the URL.
        DownloadEntity data = new DownloadEntity();
        data.setFileName(videoName);
        data.setDuration(videoDuration);
        data.setThumbnail(videoCover);
        data.setDownloadId(mediaId);
        data.setMimeType(videoSuffix);
        data.setVideoId(videoId);

        return data;

    }

    /**
     * Gson target for the content of the address response; only url is read here.
     */
    public class DownloadUrlInfo {
        String url;
        String mediaId;

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /************************************************************************* 转化函数  */

    private DownloadCourseInfo transformCourseEntity2DownloadCourseInfo(CourseEntity courseEntity) {
        DownloadCourseInfo data = new DownloadCourseInfo();
        data.setCourseUrl(courseEntity.getCourseUrl());
        data.setHeadUrl(courseEntity.getHeadUrl());
        data.setCourseId(courseEntity.getCourseId());
        data.setCourseName(courseEntity.getCourseName());
        data.setSpcolumnName(courseEntity.getSpcolumnName());
        data.setSpcolumnUserName(courseEntity.getSpcolumnUserName());
        data.setQualificationName(courseEntity.getQualificationName());
        return data;
    }

    private DownloadChapterInfo transformChapterEntity2DownloadChapterInfo(ChapterEntity chapterEntity) {
        DownloadChapterInfo data = new DownloadChapterInfo();
        data.setCourseId(chapterEntity.getCourseId());
        data.setChapterId(chapterEntity.getChapterId());
        data.setChapterName(chapterEntity.getChapterName());
        data.setChapterNum(chapterEntity.getChapterNumber());
        return data;
    }

    private DownloadVideoInfo transformDownloadEntity2DownloadVideoInfo(DownloadEntity downloadEntity, String courseId, String chapterId) {
        DownloadVideoInfo data = new DownloadVideoInfo();
        data.setVideoId(downloadEntity.getDownloadId());
        data.setCourseId(courseId);
        data.setChapterId(chapterId);
        data.setDownloadStatus(downloadEntity.getDownloadStatus());
        data.setOffset(downloadEntity.getOffset());
        data.setTotalLength(downloadEntity.getTotalLength());
        String name = downloadEntity.getFileName();
        // Falls back to the last component of the stored path, so "…/video/abc.mp4" gives
        // "abc.mp4".
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(downloadEntity.getPath())) {
                File file = new File(downloadEntity.getPath());
                name = file.getName();
            }
        }
        data.setVideoName(name);
        return data;
    }

    private DownloadIndependentInfo transformDownloadEntity2IndependentInfo(DownloadEntity downloadEntity) {
        DownloadIndependentInfo data = new DownloadIndependentInfo();
        data.setDownloadId(downloadEntity.getDownloadId());
        data.setPath(downloadEntity.getPath());
        data.setParentPath(downloadEntity.getParentPath());
        data.setFileName(downloadEntity.getFileName());
        data.setOffset(downloadEntity.getOffset());
        data.setTotalLength(downloadEntity.getTotalLength());
        data.setDownloadStatus(downloadEntity.getDownloadStatus());
        data.setThumbnail(downloadEntity.getThumbnail());
        return data;
    }

    /**********************************************************************回调接口 */

    interface ObserverCallback {
        /**
         * One notification, run once for each registered observer.
         */
        void onObserverNotify(IDownloadCallbackV2 callback);
    }

    /**
     * Posts one main-thread message that calls every observer; the lock covers only the posting,
     * while the loop itself runs later on the main thread.
     */
    private void notifyObservers(ObserverCallback callback) {
        synchronized (mObservers) {
            mMainHandler.post(() -> {
                // Walks from the last observer down, so an observer that unregisters itself during
                // its callback shifts only entries already called.
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    callback.onObserverNotify(mObservers.get(i));
                }
            });
        }

    }

    /**
     * 取消所有下载
     */
    public void stopAllDownload() {
        // The running entry is paused the same way as in pauseDownload; its status and the next
        // step follow in taskEnd or onResult.
        if (mCurrentEntity != null) {
            isPause = true;
            mCurrentPauseMediaId = mCurrentEntity.getDownloadId();
            mDownloadSerialQueue.pause();
        }

        // Each waiting entry is set to 2 and reported as paused, then the list is emptied.
        synchronized (mWaitDownloadList) {
            for (DownloadEntity entity : mWaitDownloadList) {
                DownloadEntity e = mDownloadDatabaseDao.setDownloadStatus(entity.getDownloadId(), 2);
                notifyObservers(v -> v.onDownloadFailed(e, "" + -3, "PAUSE"));
            }
            mWaitDownloadList.clear();
        }
        // With nothing current, calling startDownLoadNext on the now empty list resets mLooping,
        // so later requests can start a new chain.
        if (mCurrentEntity == null) {
            startDownLoadNext();
        }

    }

    /**
     * 只在wifi 下才下载
     *
     * @return
     */
    private boolean onlyWifiDownload() {
        // Returns false and tells observers only when the setting is on and the network is not
        // Wi-Fi; in every other case downloads may start.
        if (SetConfig.isOnlyWifiDownload(mContext)) {//只在wifi下下载
            if (!NetworkUtil.isWifi(mContext)) {
                Log.i(TAG, "当前为非wifi 环境 -- 取消下载");
                notifyObservers(v -> v.sendOnlyWifiDownloadMsg());
                return false;
            }
        }
        return true;
    }
}
