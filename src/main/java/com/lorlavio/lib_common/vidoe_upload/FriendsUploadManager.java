/*
 * Queues video upload records and processes them one at a time. For each record the cover image is
 * uploaded first unless it is already an http URL, then an upload token (video id, auth, address)
 * is requested from the media service when any part is missing, then the VOD client uploads the
 * file, and finally a save call is made before the next record is taken. Media service replies
 * arrive in onResult or onError, keyed by method name. mCurrentFileNode and mLooping are shared by
 * worker threads and callbacks. Failures reported through sendUploadFailed and a successful save
 * both call next(), which keeps the chain running until the wait list is empty.
 */
package com.lorlavio.lib_common.vidoe_upload;

import android.content.Context;
import android.database.Observable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.R;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UpLoadVideoGetTokenBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Media.IMediaService;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.database.entity.UploadVideoEntity;
import com.lorlavio.lib_common.utils.FileUtil;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：阿里云上传视频接口封装
 */
public class FriendsUploadManager extends Observable<IUploadCallback> implements MediaResultListener, IUploadManager {
    private final static String TAG = "UploadManager";
    private final static String TAG_TIME = "UploadManager_time";

    /**
     * Lazily created singleton; see getInstance.
     */
    private static FriendsUploadManager mInstance;
    /**
     * Read when the instance is built and read again by refreshuploadvideotoken before each
     * refresh, while videoupload reads a fresh token each time.
     */
    protected UserInfo userToken = JssUserManager.getUserToken();
    /**
     * A new client is built for every file in startUpload, and the SDK callbacks use this
     * reference to set credentials and resume after a token refresh.
     */
    private JSSUploadClientImpl mVODUploadClient;

    /**
     * FIFO queue of records waiting to upload: new records go to the end and getNextUploadVideo
     * removes index 0.
     */
    private List<UploadVideoEntity> mWaitList = new ArrayList<>();

    /**
     * Record being processed right now; each step of the chain reads and updates it, and next()
     * replaces it or clears it when the queue is empty.
     */
    private UploadVideoEntity mCurrentFileNode;

    private Context mContext;
    // 标志工作线程是否在运行，如在运行，则为true
    private boolean mLooping;
    /**
     * Static cached pool that runs queue work and observer dispatch away from the SDK and caller
     * threads.
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first calls getInstance, and observers are notified on that thread.
     */
    private Handler mMainHandler;

    /**
     * Time of the last progress notification, used to allow at most one every 500 ms.
     */
    private long mSendProgressTime;

    private Gson mGson;
    private IMediaService mMediaService;
    /**
     * While true, an expired token is not refreshed; resume clears it.
     */
    private boolean isPause = false;

    /**
     * Only the application context is kept, because the singleton can outlive the caller's
     * Activity.
     */
    private FriendsUploadManager(Context context) {

        OSSLog.enableLog();

        this.mContext = context.getApplicationContext();
        mMainHandler = new Handler();

        mGson = new GsonBuilder().create();
        // The manager registers itself as the result listener so token and save responses reach
        // onResult and onError.
        mMediaService = new MediaService();
        ((MediaService) mMediaService).setMediaResultListener(this);

    }

    /**
     * Creation is done under the class lock so two threads can't build two instances; the context
     * is only used on the first call and ignored afterwards.
     */
    public static FriendsUploadManager getInstance(Context context) {
        synchronized (FriendsUploadManager.class) {
            if (mInstance == null) {
                mInstance = new FriendsUploadManager(context);
            }
        }
        return mInstance;
    }

    private void uploadvideotoken() {
        sendInformation(mContext.getString(R.string.upload_video_status_address));
        // The random part is a double in [0, 10000), so it is printed with a decimal fraction (for
        // example 1234.5678), which keeps repeated uploads of the same file from sharing a title.
        String title = FileUtil.getFileName(mCurrentFileNode.getFilePath()) + Math.random() * 10000 + "." + FileUtil.getFileExtension(mCurrentFileNode.getFilePath());
        Log.d("uploadvideotoken", "fileName: " + title);
        // The reply comes back in onResult under "uploadvideotoken", which stores the credentials
        // and calls startUpload.
        mMediaService.uploadvideotoken(title);
    }

    /**
     * Asked for by the SDK when the auth expires; the reply is handled in onResult under
     * "refreshuploadvideotoken", which resumes the client. With no current record or no user token
     * nothing is sent.
     */
    private void refreshuploadvideotoken() {
        userToken = JssUserManager.getUserToken();
        if (mCurrentFileNode != null && userToken != null) {
            mMediaService.refreshuploadvideotoken(mCurrentFileNode.getVideoId(), userToken.getUserId());
        }
    }

    /**
     * Runs after the VOD upload succeeds to save the video on the server; its reply in onResult
     * reports success and moves to the next record.
     */
    private void videoupload() {
        sendInformation(mContext.getString(R.string.upload_video_status_videoupload));
        UserInfo userToken = JssUserManager.getUserToken();
        if (mCurrentFileNode != null && userToken != null) {
            mMediaService.videoupload(mCurrentFileNode.getVideoId(), userToken.getUserId(), 1);
        } else {
            Log.d(TAG, "mCurrentFileNode 保存视频信息出错");
            // Reporting the failure also advances the queue, so the chain does not stop here.
            sendUploadFailed("-5", "保存视频信息出错");
        }
    }

    private void startUpload() {
        if (mCurrentFileNode != null) {
            OSSLog.logDebug("startUpload ------------------ " + mCurrentFileNode.getFilePath());
            // A fresh client is configured for each file, with parts of 1048576 bytes (1 MiB) and
            // upload progress recording turned on.
            mVODUploadClient = new JSSUploadClientImpl(mContext);

            mVODUploadClient.init(mVODUploadCallback);
            mVODUploadClient.setRegion("cn-shanghai");
            mVODUploadClient.setPartSize(1048576);
            mVODUploadClient.setRecordUploadProgressEnabled(true);
            mVODUploadClient.setTranscodeMode(false);
            mVODUploadClient.addFile(mCurrentFileNode.getFilePath(), getVodInfo(mCurrentFileNode));
            // Resume is used when the client reports a paused state; otherwise the upload starts
            // from the beginning.
            if (mVODUploadClient.getStatus() == VodUploadStateType.PAUSED) {
                mVODUploadClient.resume();
            } else {
                mVODUploadClient.start();
            }
        }
    }

    /**
     * SDK callbacks that drive the later steps: success schedules the save call, expiry triggers a
     * token refresh, start supplies the credentials, and progress is throttled before reaching
     * observers.
     */
    private VODUploadCallback mVODUploadCallback = new VODUploadCallback() {
        @Override
        public void onUploadSucceed(UploadFileInfo info) {
            Log.d(TAG, "onUploadSucceed:" + info.getFilePath());
            OSSLog.logDebug("onUploadSucceed ------------------" + info.getFilePath());
            // The save call is posted on the main handler and delayed by 1000 ms.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoupload();
                }
            }, 1000);
        }

        @Override
        public void onUploadFailed(UploadFileInfo info, String code, String message) {
            // Reporting the failure also calls next(), so the queue moves on to the following
            // record.
            sendUploadFailed(code, message);
            Log.d(TAG, "onUploadFailed ------------------ " + info.getFilePath() + " " + code + " " + message);
            OSSLog.logError("onUploadFailed ------------------ " + info.getFilePath() + " " + code + " " + message);
        }

        @Override
        public void onUploadProgress(UploadFileInfo info, final long uploadedSize, final long totalSize) {

            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentFileNode != null) {
                        // Progress is sent at most once per 500 ms, and samples between sends are
                        // only logged.
                        if (System.currentTimeMillis() - mSendProgressTime > 500) {
                            UploadVideoEntity record = mCurrentFileNode;
                            final UploadVideoEntity entity = mCurrentFileNode;
                            if (record != null && entity != null) {
                                // The speed is bytes gained over the record's stored uploaded
                                // size, doubled to turn a 500 ms window into a per-second value:
                                // with 3,000,000 uploaded and 2,000,000 stored, diff is 1,000,000
                                // and the speed shown is the formatted size of 2,000,000 plus
                                // "/s".
                                long diffSize = uploadedSize - record.getUploadedSize();
                                if (diffSize > 0) {
                                    String fileSize = StringUtils.convertFileSize(diffSize * 2L);
                                    Log.d(TAG, "speed ------------------ " + fileSize);
                                    entity.setUploadSpeed(fileSize + "/s");
                                }
                            }

                            // The timestamp is set before the notification is posted, so the next
                            // SDK progress sample is measured against this send.
                            mSendProgressTime = System.currentTimeMillis();
                            FriendsUploadManager.this.notifyObservers(new ObserverCallback() {
                                @Override
                                public void onObserverNotify(IUploadCallback callback) {
                                    if (entity != null) {
                                        Log.d(TAG, "onProgress ------------------ " + entity.toString());
                                        callback.onUploadProgress(entity, uploadedSize, totalSize);
                                    }
                                }
                            });

                        } else {
                            Log.d(TAG, "cancel send UploadProgress");
                        }
                    }
                }
            });

            OSSLog.logDebug("onProgress ------------------ " + info.getFilePath() + " " + uploadedSize + " " + totalSize);
        }

        @Override
        public void onUploadTokenExpired() {
            if (!isPause) {
                // While paused no refresh is requested, so the client stays waiting for new auth.
                refreshuploadvideotoken();
            }
            Log.d(TAG, "onUploadTokenExpired: ");
            OSSLog.logDebug("onUploadTokenExpired ------------------ ");
        }

        @Override
        public void onUploadRetry(String code, String message) {
            Log.d(TAG, "onUploadRetry: ");
            OSSLog.logDebug("onUploadRetry ------------------ ");
        }

        @Override
        public void onUploadRetryResume() {
            Log.d(TAG, "onUploadRetryResume: ");
            OSSLog.logDebug("onUploadRetryResume ------------------ ");
        }

        @Override
        public void onUploadStarted(UploadFileInfo info) {
            if (mCurrentFileNode != null && mVODUploadClient != null) {
                // The client gets this record's auth and address here, at the start of each file;
                // the token step has to fill them in before startUpload.
                mVODUploadClient.setUploadAuthAndAddress(info, mCurrentFileNode.getUploadAuth(), mCurrentFileNode.getUploadAddress());
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        FriendsUploadManager.this.notifyObservers(new ObserverCallback() {
                            @Override
                            public void onObserverNotify(IUploadCallback callback) {
                                if (mCurrentFileNode != null) {
                                    Log.d(TAG, "onUploadStarted ------------------ " + mCurrentFileNode.toString());
                                    callback.onUploadStarted(mCurrentFileNode);
                                }
                            }
                        });
                    }
                });
            }
            Log.d(TAG, "onUploadStarted: " + info.getFilePath());
            OSSLog.logDebug("onUploadStarted ------------------ ");
        }
    };

    @Override
    public synchronized void resume(final UploadVideoEntity entity) {

        isPause = false;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (entity == null) {
                    return;
                }
                if (!mWaitList.contains(entity)) {
                    mWaitList.add(entity);
                }
                Log.d(TAG, "onUploadStarted 1 ------------------ " + entity.toString());
                final UploadVideoEntity tmp = entity;
                notifyObservers(new ObserverCallback() {
                    @Override
                    public void onObserverNotify(IUploadCallback callback) {

                        callback.onUploadStarted(tmp);
                    }
                });

                if (!mLooping) {
                    mLooping = true;
                    next();
                }

            }
        });

    }

    @Override
    public void deleteUploadRecordByUUID(final String uuid) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void deleteUploadRecord(final String key) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public void pause(final UploadVideoEntity entity) {
    }

    @Override
    public void getList(Callback<List<UploadVideoEntity>> successed) {
    }

    @Override
    public synchronized void startUploadVideo(final UploadVideoEntity fileNode) {

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (fileNode == null) {
                    return;
                }
                synchronized (FriendsUploadManager.this) {
                    mWaitList.add(fileNode);
                }

                notifyObservers(new ObserverCallback() {
                    @Override
                    public void onObserverNotify(IUploadCallback callback) {
                        Log.d(TAG, "onUploadWait ------------------ " + fileNode.toString());
                        // Observers first see the record as waiting; the start notice only comes
                        // when the SDK begins the upload.
                        callback.onUploadWait(fileNode);
                    }
                });

                boolean start;
                synchronized (FriendsUploadManager.this) {
                    start = !mLooping;
                    mLooping = true;
                }
                if (start) {
                    next();
                }

            }
        });
    }

    /**
     * Takes the head of the queue and starts its cover step. A missing file is reported as a
     * failure, which calls next() again, so missing files are skipped. An empty queue ends the
     * chain by clearing mLooping and the current record.
     */
    private synchronized void next() {
        UploadVideoEntity record = getNextUploadVideo();
        if (record != null) {
            Log.d(TAG, "next ------------------" + record.getFilePath());
            mCurrentFileNode = record;
            File videoFile = new File(mCurrentFileNode.getFilePath());
            if (!videoFile.exists()) {
                sendUploadFailed("-5", "文件不存在");
                return;
            }

            getAndUploadImage();

        } else {
            mLooping = false;
            mCurrentFileNode = null;
            Log.d(TAG, "next null ------- 全部上传完成");
        }

    }


    /**
     * 上传封面及视频
     */
    private void getAndUploadImage() {
        // The cover must be an http URL before the video upload, because getVodInfo only passes on
        // covers that start with "http".
        if (mCurrentFileNode == null) {
            return;
        }
        // Only a cover starting with "http" (which also matches "https") counts as already
        // uploaded. Anything else, including an empty value, is sent to UploadUtil as a local JPEG path.
        if (TextUtils.isEmpty(mCurrentFileNode.getVideoCoverPic())
                || !mCurrentFileNode.getVideoCoverPic().startsWith("http")) {
            sendInformation(mContext.getString(R.string.upload_video_status_image));
            FileNode file = new FileNode();
            file.setIndex(0);
            file.setMediaType(1);
            file.setMimeType("image/jpeg");
            file.setPath(mCurrentFileNode.getVideoCoverPic());
            UploadUtil upload = new UploadUtil();
            upload.setFilePath(Collections.singletonList(file));
            upload.setUploadListener(new UploadListener() {
                @Override
                public void onProgress(long currentSize, long totalSize) {
                }

                @Override
                public void onSucceed(FileNode beanList) {
                    // The returned network path replaces the local cover path in saveImgUrl, which
                    // then goes on to the token or upload step.
                    saveImgUrl(beanList.getFileNetPath());
                }

                @Override
                public void onFailed(String errorCode, String e, String errorMsg) {
                    Log.d(TAG, "上传视频封面失败： onFailed getAndUploadImage ------------------ " + errorMsg);
                    // The listener's second argument, not errorCode, is what reaches observers as
                    // the failure code.
                    sendUploadFailed(e, errorMsg);
                }

                @Override
                public void onComplete() {

                }
            });
            upload.start();
        } else {
            // Stored video id, auth and address, all non-empty, let the upload start without a new
            // token request; if any of them is missing a token is requested first.
            if (!TextUtils.isEmpty(mCurrentFileNode.getVideoId())
                    && !TextUtils.isEmpty(mCurrentFileNode.getUploadAddress())
                    && !TextUtils.isEmpty(mCurrentFileNode.getUploadAuth())) {
                startUpload();
            } else {
                uploadvideotoken();
            }
        }

    }

    /**
     * Runs on the worker pool. An empty URL skips the cover update but still goes on to the token
     * or upload decision. Exceptions are caught and only printed.
     */
    private void saveImgUrl(final String imgUrl) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        if (mCurrentFileNode == null) {
                            return;
                        }
                        mCurrentFileNode.setVideoCoverPic(imgUrl);
                        FriendsUploadManager.this.notifyObservers(new ObserverCallback() {
                            @Override
                            public void onObserverNotify(IUploadCallback callback) {
                                if (mCurrentFileNode != null) {
                                    Log.d(TAG, "getAndUploadImage ------------------ " + mCurrentFileNode.toString());
                                    // Sizes of 0 and 0 mark a status update rather than byte
                                    // progress, so observers can show the new cover.
                                    callback.onUploadProgress(mCurrentFileNode, 0, 0);
                                }
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(mCurrentFileNode.getVideoId())
                            && !TextUtils.isEmpty(mCurrentFileNode.getUploadAddress())
                            && !TextUtils.isEmpty(mCurrentFileNode.getUploadAuth())) {
                        startUpload();
                    } else {
                        uploadvideotoken();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds the video metadata from the file: the file name is both title and description, and
     * the tags and user data include the full file path. When the cover isn't an http URL, a
     * placeholder cover URL is made from a fixed host, the file path and ".jpg".
     */
    private VodInfo getVodInfo(UploadVideoEntity record) {
        VodInfo vodInfo = new VodInfo();
        File file = new File(record.getFilePath());
        vodInfo.setTitle(file.getName());
        vodInfo.setDesc("" + file.getName());
        vodInfo.setCateId(1);
        vodInfo.setIsProcess(true);
        if (!TextUtils.isEmpty(record.getVideoCoverPic()) && record.getVideoCoverPic().startsWith("http")) {
            vodInfo.setCoverUrl(record.getVideoCoverPic());
        } else {
            vodInfo.setCoverUrl("http://www.taobao.com/" + record.getFilePath() + ".jpg");
        }

        List<String> tags = new ArrayList<>();
        tags.add("标签" + record.getFilePath());
        vodInfo.setTags(tags);
        vodInfo.setUserData("自定义数据" + record.getFilePath());
        Log.d(TAG, "setCoverUrl : " + vodInfo.getCoverUrl());
        return vodInfo;
    }

    @Override
    public void onResult(String method, int requestCode, String json) {
        if ("uploadvideotoken".equals(method)) {
            Type objectType = new TypeToken<CommonBean<UpLoadVideoGetTokenBean>>() {
            }.getType();
            CommonBean<UpLoadVideoGetTokenBean> upLoadVideoBean = mGson.fromJson(json, objectType);
            // On an unsuccessful reply nothing is stored and no upload or failure is started.
            if (upLoadVideoBean.isSucceed()) {
                UpLoadVideoGetTokenBean uploadBean = upLoadVideoBean.getContentObject();
                mCurrentFileNode.setVideoId(uploadBean.getVideoId());
                mCurrentFileNode.setUploadAuth(uploadBean.getUploadAuth());
                mCurrentFileNode.setUploadAddress(uploadBean.getUploadAddress());
                startUpload();
            }
        } else if ("videoupload".equals(method)) {//异步返回
            //保存上传信息接口
            final UploadVideoEntity entity = mCurrentFileNode;
            if (entity != null) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        FriendsUploadManager.this.notifyObservers(new ObserverCallback() {
                            @Override
                            public void onObserverNotify(IUploadCallback callback) {
                                if (entity != null) {
                                    callback.onUploadSucceed(entity);
                                }
                            }
                        });
                        next();
                    }
                });
            }
        } else if ("refreshuploadvideotoken".equals(method)) {
            Type objectType = new TypeToken<CommonBean<UpLoadVideoGetTokenBean>>() {
            }.getType();
            if (mVODUploadClient != null && mCurrentFileNode != null) {//刷新token
                CommonBean<UpLoadVideoGetTokenBean> bean = mGson.fromJson(json, objectType);
                // The new auth is stored only when the reply contains a non-empty one; otherwise
                // the client is resumed with the auth it already had.
                if (bean != null && bean.getContentObject() != null && !TextUtils.isEmpty(bean.getContentObject().getUploadAuth())) {
                    mCurrentFileNode.setUploadAuth(bean.getContentObject().getUploadAuth());
                }
                mVODUploadClient.resumeWithAuth(mCurrentFileNode.getUploadAuth());
            }

        }
    }

    @Override
    public void onError(String method, int requestCode, String errorMsg) {
        if ("uploadvideotoken".equals(method) || "videoupload".equals(method) || "refreshuploadvideotoken".equals(method)) {
        }
        sendUploadFailed(requestCode + "", errorMsg);
    }

    /**
     * The current record is read before the task is queued, so observers are told about the record
     * that failed even if next() has already replaced it. With no current record, the queue just
     * moves on.
     */
    private void sendUploadFailed(final String state, final String msg) {
        final UploadVideoEntity entity = mCurrentFileNode;
        if (entity != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    final UploadVideoEntity tmp = entity;
                    FriendsUploadManager.this.notifyObservers(new ObserverCallback() {
                        @Override
                        public void onObserverNotify(IUploadCallback callback) {
                            if (tmp != null) {
                                Log.d(TAG, "onUploadFailed ------------------ " + tmp.toString());
                                callback.onUploadFailed(tmp, state + "", msg);
                            }
                        }
                    });
                    next();
                }
            });
        } else {
            next();
        }

    }

    /**
     * Returns the oldest waiting record and removes it, or null when the queue is empty.
     */
    private synchronized UploadVideoEntity getNextUploadVideo() {
        UploadVideoEntity record = null;
        if (mWaitList != null) {
            if (!mWaitList.isEmpty()) {
                record = mWaitList.remove(0);
            }
        }

        return record;
    }

    /**
     * One notification to run for each registered observer.
     */
    private interface ObserverCallback {
        void onObserverNotify(IUploadCallback callback);
    }

    /**
     * The observer lock is held only while posting; the loop itself runs later on the handler's
     * thread. It walks backwards, so an observer that unregisters itself during its callback does
     * not cause the next one to be skipped.
     */
    private void notifyObservers(final ObserverCallback observerCallback) {
        synchronized (mObservers) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        observerCallback.onObserverNotify(mObservers.get(i));
                    }
                }
            });
        }
    }

    /**
     * The information text is written onto the current record when each observer is notified, not
     * when this is called, and it is sent as a progress update with both sizes 0.
     */
    private void sendInformation(final String information) {
        FriendsUploadManager.this.notifyObservers(new ObserverCallback() {
            @Override
            public void onObserverNotify(IUploadCallback callback) {
                if (mCurrentFileNode != null) {
                    Log.d(TAG, "sendInformation ------------------ " + mCurrentFileNode.toString());
                    mCurrentFileNode.setInformation(information);
                    callback.onUploadProgress(mCurrentFileNode, 0, 0);
                }
            }
        });
    }

}
