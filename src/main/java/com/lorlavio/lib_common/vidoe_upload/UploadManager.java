/*
 * Runs a one-at-a-time video upload queue: each queued UploadVideoEntity is saved through
 * JssDatabaseDao, held in mWaitList, and taken in order by next(), which makes it the single
 * current item in mCurrentFileNode. For that item the cover image is uploaded first through
 * UploadUtil, an upload address and auth are fetched through MediaService if any is missing, and
 * then JSSUploadClientImpl sends the file while mVODUploadCallback drives the closing videoupload
 * request. MediaService answers come back through onResult and onError, which either move the
 * chain on or end the item as failed. Each outcome writes a numeric state to the database and is
 * posted to the IUploadCallback observers on the Handler's thread. Each success, failure or pause
 * of the current item calls next() again, until the list is empty and mLooping returns to false.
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
import com.lorlavio.lib_common.database.JssDataBaseManager;
import com.lorlavio.lib_common.database.dao.JssDatabaseDao;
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
 * Extending android.database.Observable gives registerObserver and unregisterObserver over the
 * protected mObservers list that notifyObservers walks; as MediaResultListener it receives the
 * answers to the MediaService requests it sends.
 */
public class UploadManager extends Observable<IUploadCallback> implements MediaResultListener, IUploadManager {
    private static final String TAG = "UploadManager";
    private static final String TAG_TIME = "UploadManager_time";
    private IMediaService mMediaService;

    /**
     * Read once when the singleton is built; refreshuploadvideotoken reads it again before use,
     * while videoupload reads its own local copy.
     */
    protected UserInfo userToken = JssUserManager.getUserToken();
    private Gson mGson;
    private Handler mMainHandler;
    private Context mContext;

    /**
     * One static cached pool runs database writes, observer notifications and many next() calls,
     * so the queue fields are guarded by the UploadManager lock.
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Items join at the tail in startUploadVideo and resume, and leave from the head in
     * getNextUploadVideo or through pause.
     */
    private List<UploadVideoEntity> mWaitList = new ArrayList<>();//等待上传的视频列表
    /**
     * Set only in next() and null when idle; the cover, token, upload and result steps all read
     * this field when they run, so each step acts on whatever item is current at that moment.
     */
    private UploadVideoEntity mCurrentFileNode;//正在上传的视频对象

    private JSSUploadClientImpl mVODUploadClient;

    /**
     * True while a next() chain is active; every check-and-set happens under the object lock, so
     * only one chain runs at a time. next() clears it once the list is empty.
     */
    private boolean mLooping;
    /**
     * Only onUploadTokenExpired reads this flag, skipping the token refresh while the current item
     * is paused.
     */
    private boolean isPause = false;//视频上传暂停标志

    private static UploadManager mInstance;
    private JssDatabaseDao mJssDatabaseDao;

    /**
     * new Handler() with no arguments binds to the Looper of the calling thread, so the first
     * getInstance call must come from a thread that has one; every notification and getList result
     * is delivered on that thread. The DAO is taken from the context passed in, while mContext
     * keeps the application context.
     */
    private UploadManager(Context context) {
        OSSLog.enableLog();
        mJssDatabaseDao = JssDataBaseManager.getInstance(context).getJssDatabaseDao();
        mContext = context.getApplicationContext();
        mMainHandler = new Handler();
        mGson = new GsonBuilder().create();
        mMediaService = new MediaService();
        ((MediaService) mMediaService).setMediaResultListener(this);
    }

    /**
     * Lazy singleton built under the class lock; only the context of the first call is used, and
     * later ones are ignored.
     */
    public static UploadManager getInstance(Context context) {
        synchronized (UploadManager.class) {
            if (mInstance == null) {
                mInstance = new UploadManager(context);
            }
        }
        return mInstance;
    }

    /**
     * On a pool thread, rewrites every stored record in state 0 or 1 to state 2, the same value
     * pause() stores; mWaitList and the current item are left untouched.
     */
    public void initUploadStatus() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                List<UploadVideoEntity> uploadVideoEntities = mJssDatabaseDao.queryUploadVideo();
                for (int i = 0; i < uploadVideoEntities.size(); i++) {
                    UploadVideoEntity uploadVideoEntity = uploadVideoEntities.get(i);
                    if (uploadVideoEntity.getUploadState() == 0 ||
                            uploadVideoEntity.getUploadState() == 1) {
                        mJssDatabaseDao.setUpdateStatus(uploadVideoEntity.getUUID(),uploadVideoEntity.getFilePath(), 2);
                    }
                }
            }
        });
    }


    /**
     * 获取上传视频凭证
     */
    private void uploadvideotoken() {
        // sendInformation attaches this status text to the current item and reports it as progress
        // 0 of 0.
        sendInformation(mContext.getString(R.string.upload_video_status_address));
        String fileExtension = FileUtil.getFileExtension(mCurrentFileNode.getFilePath());
        // The server-side name is FileUtil's name, then a random double in [0, 10000), a dot and
        // the extension; a random value of 4821.5 with extension mp4 yields the name followed by
        // "4821.5.mp4".
        String fileName = FileUtil.getFileName(mCurrentFileNode.getFilePath())
                + (Math.random() * 10000) + "." + fileExtension;
        Log.d("uploadvideotoken", "fileName: " + fileName);
        // The answer arrives in onResult as "uploadvideotoken", which stores the videoId, auth and
        // address and then calls startUpload.
        mMediaService.uploadvideotoken(fileName);
    }


    // 刷新上传视频凭证
    private void refreshuploadvideotoken() {
        // Needs both a current item and a user token; if either is missing, no refresh request is
        // sent. The answer is handled by the "refreshuploadvideotoken" branch of onResult.
        userToken = JssUserManager.getUserToken();
        if (mCurrentFileNode != null && null != userToken) {
            mMediaService.refreshuploadvideotoken(mCurrentFileNode.getVideoId(), userToken.getUserId());

        }
    }

    /**
     * Called one second after the client reports the file as sent. The answer comes back as
     * "videoupload" in onResult, which marks state 4 and calls next().
     */
    private void videoupload() {
        sendInformation(mContext.getString(R.string.upload_video_status_videoupload));
        UserInfo userToken = JssUserManager.getUserToken();

        if (mCurrentFileNode != null && null != userToken) {
            mMediaService.videoupload(mCurrentFileNode.getVideoId(), userToken.getUserId(), 0);
        } else {
            Log.d(TAG, "mCurrentFileNode 保存视频信息出错");
            // A missing item or token ends the item with state -5 through sendUploadFailed, which
            // also moves the queue on.
            sendUploadFailed("-5","保存视频信息出错");
        }
    }

    /**
     * Builds a new client on every call and registers mVODUploadCallback before addFile and start,
     * so every client event for this file goes to that callback.
     */
    private void startUpload() {
        if (mCurrentFileNode == null) {
            return;
        }
        OSSLog.logDebug("startUpload ------------------ " +
                mCurrentFileNode.getFilePath());

        //初始化上传类
        mVODUploadClient = new JSSUploadClientImpl(mContext);
        //VODUploadCallback为上传回调
        mVODUploadClient.init(mVODUploadCallback);
        //region地域服务暂时支持“cn-shanghai”
        mVODUploadClient.setRegion("cn-shanghai");
        //partSize分片大小，范围100KB~1GB（默认1M)， 目前仅对点播有效
        mVODUploadClient.setPartSize(1024 * 1024);
        //启用断点续传，开启后会记录上传断点，需要更高的性能
        mVODUploadClient.setRecordUploadProgressEnabled(true);
        //转码参数
        mVODUploadClient.setTranscodeMode(false);
        //添加文件，会依次上传
        mVODUploadClient.addFile(mCurrentFileNode.getFilePath(), getVodInfo(mCurrentFileNode));
        // Picks resume() when the client reports PAUSED and start() otherwise.
        if (mVODUploadClient.getStatus() == VodUploadStateType.PAUSED) {
            mVODUploadClient.resume(); //如果上次上传暂停，恢复上传
        } else {
            mVODUploadClient.start(); //新任务上传
        }
    }

    @Override
    public synchronized void pause(final UploadVideoEntity entity) {
        if (entity == null) {
            return;
        }
        if (mCurrentFileNode != null && !TextUtils.isEmpty(mCurrentFileNode.getFilePath())
                && mCurrentFileNode.getFilePath().equals(entity.getFilePath())) {
            isPause = true;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the pool, so the state write, the client stop and next() all happen
                    // after pause() has returned.
                    UploadVideoEntity tmp = mJssDatabaseDao.setUpdateStatus(mCurrentFileNode.getUUID(), mCurrentFileNode.getFilePath(), 2);
                    //通知UI 上传暂停
                    notifyObservers(new ObserverCallback() {
                        @Override
                        public void onObserverNotify(IUploadCallback callback) {
                            if (tmp != null) {
                                callback.onUploadFailed(tmp, "-3", "PAUSE");
                            }
                        }
                    });
                    // Stopping, clearing and dropping the client makes startUpload build a fresh
                    // one later, and it disables the refresh branch of onResult, which needs
                    // mVODUploadClient.
                    if (mVODUploadClient != null) {
                        mVODUploadClient.stop();
                        mVODUploadClient.clearFiles();
                        mVODUploadClient = null;
                    }
                    // The pause ends the current item, so the next waiting item starts now.
                    next();
                }
            });
        } else {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // remove relies on equals; an item no longer waiting, such as one that has
                    // already started or finished, leaves this runnable doing nothing.
                    if (!mWaitList.remove(entity)) {
                        return;
                    }
                    UploadVideoEntity tmp = mJssDatabaseDao.setUpdateStatus(entity.getUUID(), entity.getFilePath(), 2);
                    //通知UI 上传暂停
                    notifyObservers(new ObserverCallback() {
                        @Override
                        public void onObserverNotify(IUploadCallback callback) {
                            if (tmp != null) {
                                callback.onUploadFailed(tmp, "-3", "PAUSE");
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public synchronized void resume(final UploadVideoEntity entity) {
        isPause = false;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (entity == null) {
                    return;
                }
                // Locked because this runs on a pool thread while next() may be taking from the
                // same list.
                synchronized (UploadManager.this) {
                    if (!mWaitList.contains(entity)) {
                        mWaitList.add(entity);
                    }
                }

                Log.d(TAG, "onUploadStarted 1 ------------------ " +
                        entity.toString());

                final UploadVideoEntity tmp = mJssDatabaseDao.setUpdateStatus(entity.getUUID(), entity.getFilePath(), 0);
                //通知UI 上传waitting
                notifyObservers(new ObserverCallback() {
                    @Override
                    public void onObserverNotify(IUploadCallback callback) {
                        callback.onUploadStarted(tmp);
                    }
                });

                // Same check-and-set as in startUploadVideo, so resuming while another item
                // uploads only queues this one.
                synchronized (UploadManager.this) {
                    if (!mLooping) {
                        mLooping = true;
                        next();
                    }
                }
            }
        });
    }

    @Override
    public void deleteUploadRecordByUUID(String uuid) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                mJssDatabaseDao.deleteByVideoUUID(uuid);
            }
        });
    }

    @Override
    public void deleteUploadRecord(String videoId) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                mJssDatabaseDao.deleteByVideoId(videoId);
            }
        });
    }

    /**
     * @param fileNode 上传任务
     * @desc 添加任务, 等待状态
     */
    @Override
    public synchronized void startUploadVideo(final UploadVideoEntity fileNode) {
        // Returns at once; the database write and queuing happen on a pool thread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (fileNode == null) {
                    return;
                }
                // A null return from addOrUpdate is taken to mean the file was already uploaded,
                // and observers get haveUploaded instead of a queue entry.
                UploadVideoEntity entity = mJssDatabaseDao.addOrUpdate(fileNode);
                if (entity != null) {
                    synchronized (UploadManager.this) {
                        // The argument object is queued, while observers are handed the row
                        // returned by addOrUpdate.
                        mWaitList.add(fileNode);
                    }
                    //通知UI 上传waitting
                    notifyObservers(new ObserverCallback() {
                        @Override
                        public void onObserverNotify(IUploadCallback callback) {
                            Log.d(TAG, "onUploadWait ------------------ " + entity.toString());
                            callback.onUploadWait(entity);
                        }
                    });

                    //是否有任务执行
                    synchronized (UploadManager.this) {
                        if (!mLooping) {
                            mLooping = true;
                            next();
                        }
                    }
                } else {
                    Log.d(TAG, "文件已上传: " + fileNode.getFilePath());
                    notifyObservers(new ObserverCallback() {
                        @Override
                        public void onObserverNotify(IUploadCallback callback) {
                            callback.haveUploaded(fileNode);
                        }
                    });
                }
            }
        });
    }


    /**
     * @desc 执行任务
     */
    private synchronized void next() {
        // Takes the head of the list; an empty list clears the current item and mLooping, ending
        // the chain.
        UploadVideoEntity fileNode = getNextUploadVideo();
        if (fileNode == null) {
            mLooping = false;
            mCurrentFileNode = null;
            Log.d("UploadManager", "next null ------- 全部上传完成");
        } else {
            Log.d("UploadManager", "next ------------------"+fileNode.getFilePath());

            mCurrentFileNode = fileNode;
            // Each new item starts unpaused, so a pause left over from the previous item doesn't
            // block its token refresh.
            isPause = false;

            /**
             * 判断文件是否存在
             */
            File file = new File(mCurrentFileNode.getFilePath());
            if (!file.exists()) {
                // A missing file ends this item with state -5, and sendUploadFailed calls next()
                // again, so missing files are skipped one after another.
                sendUploadFailed("-5", "文件不存在");
            } else {
                getAndUploadImage();
            }

        }
    }

    /**
     * 上传封面
     */
    private void getAndUploadImage() {
        // Three steps run in order, each calling the next from its callback: cover image, then
        // upload credentials, then the file itself.
        if (mCurrentFileNode == null) {
            return;
        }
        // The cover counts as already uploaded only when its address starts with "http" (which also
        // matches "https"). Anything else, including an empty path, is sent through UploadUtil first.
        if (TextUtils.isEmpty(mCurrentFileNode.getVideoCoverPic()) || !mCurrentFileNode.getVideoCoverPic().startsWith("http")) {
            sendInformation(mContext.getString(R.string.upload_video_status_image));
            FileNode fileNode = new FileNode();
            fileNode.setIndex(0);
            fileNode.setMediaType(1);
            fileNode.setMimeType("image/jpeg");
            fileNode.setPath(mCurrentFileNode.getVideoCoverPic());
            // On success, saveImgUrl stores the network path and continues the chain; on failure,
            // sendUploadFailed ends the item with UploadUtil's code. Progress and completion
            // events are ignored.
            UploadUtil uploadUtil = new UploadUtil();
            uploadUtil.setFilePath(Collections.singletonList(fileNode));
            uploadUtil.setUploadListener(new UploadListener() {
                @Override
                public void onProgress(long current, long total) {

                }

                @Override
                public void onSucceed(FileNode fileNode) {
                    saveImgUrl(fileNode.getFileNetPath());
                }

                @Override


                public void onFailed(String place, String code, String message) {
                    Log.d(TAG, "上传视频封面失败： " +
                            "onFailed getAndUploadImage ------------------ "
                             + message);
                    sendUploadFailed(code,message);
                }

                @Override
                public void onComplete() {

                }
            });
            uploadUtil.start();
        } else {
            /*
              封面已上传，使用已有的上传地址和授权初始化上传组件
             */
            if (TextUtils.isEmpty(mCurrentFileNode.getVideoId())
                    || TextUtils.isEmpty(mCurrentFileNode.getUploadAddress())
                    || TextUtils.isEmpty(mCurrentFileNode.getUploadAuth())) {
                //如果videoId不存在或者过期
                uploadvideotoken();
            } else {
                // Reached only when the cover is already an http address and the videoId, address
                // and auth are all stored, so no token request is needed.
                startUpload();
            }
        }

    }

    /**
     * On a pool thread, stores the cover URL in memory and in the database, reports progress 0 of
     * 0, and then makes the same credential check as getAndUploadImage. An empty URL skips the
     * save and the notification but still reaches the credential check.
     */
    private void saveImgUrl(final String imgUrl) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        if (mCurrentFileNode == null)
                            return;
                        mCurrentFileNode.setVideoCoverPic(imgUrl);
                        mJssDatabaseDao.updateImgPic(mCurrentFileNode.getVideoId(), mCurrentFileNode.getFilePath(), imgUrl);

                        //通知UI 上传视频
                        notifyObservers(new ObserverCallback() {
                            @Override
                            public void onObserverNotify(IUploadCallback callback) {
                                if (mCurrentFileNode != null) {
                                    Log.d(TAG, "getAndUploadImage ------------------ " +
                                            mCurrentFileNode.toString());
                                    callback.onUploadProgress(mCurrentFileNode, 0, 0);
                                }
                            }
                        });
                    }
                    /**
                     * videoId 和 上传地址 授权都过期或者没有，就获取
                     */
                    if (TextUtils.isEmpty(mCurrentFileNode.getVideoId())
                            || TextUtils.isEmpty(mCurrentFileNode.getUploadAddress())
                            || TextUtils.isEmpty(mCurrentFileNode.getUploadAuth())) {
                        uploadvideotoken();
                    } else {
                        startUpload(); //开始上传
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the upload metadata from the local file: title and description are the file name, so
     * a path ending in "clip.mp4" yields "clip.mp4" for both. Category is fixed at 1 and
     * transcoding is requested.
     */
    private VodInfo getVodInfo(UploadVideoEntity mCurrentFileNode) {
        VodInfo vodInfo = new VodInfo();
        File file = new File(mCurrentFileNode.getFilePath());
        vodInfo.setTitle(file.getName());
        vodInfo.setDesc("" + file.getName());
        //点播中的分类，可以根据分类ID来搜索
        vodInfo.setCateId(1);
        vodInfo.setIsProcess(true);//视频上传开启转码

        /**
         * 设置视频封面
         */
        if (TextUtils.isEmpty(mCurrentFileNode.getVideoCoverPic())
                || !mCurrentFileNode.getVideoCoverPic().startsWith("http")) {
            // A cover that isn't an http address is replaced by a URL built from a fixed host, the
            // local file path and ".jpg".
            vodInfo.setCoverUrl("http://www.taobao.com/" + mCurrentFileNode.getFilePath() + ".jpg");
        } else {
            vodInfo.setCoverUrl(mCurrentFileNode.getVideoCoverPic());
        }

        // The tag and the user data are fixed text prefixes joined to the full local path.
        List<String> tags = new ArrayList<>();
        tags.add("标签" + mCurrentFileNode.getFilePath());
        vodInfo.setTags(tags);
        vodInfo.setUserData("自定义数据" + mCurrentFileNode.getFilePath());
        Log.d(TAG, "setCoverUrl : " + vodInfo.getCoverUrl());
        return vodInfo;
    }

    @Override//主线程中调用
    public void onResult(String requestType, int errorCode, String result) {
        // Answers are dispatched by the request type string given when the request was sent.
        if ("uploadvideotoken".equals(requestType)) {
            Type type = new TypeToken<CommonBean<UpLoadVideoGetTokenBean>>() {
            }.getType();
            CommonBean<UpLoadVideoGetTokenBean> responseBean = mGson.fromJson(result, type);
            // Only a successful response stores the new credentials and starts the file upload.
            if (responseBean.isSucceed()) {
                UpLoadVideoGetTokenBean contentObject = responseBean.getContentObject();
                mCurrentFileNode.setVideoId(contentObject.getVideoId());
                mCurrentFileNode.setUploadAuth(contentObject.getUploadAuth());
                mCurrentFileNode.setUploadAddress(contentObject.getUploadAddress());
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The database copy is written in the background while startUpload goes on
                        // at once with the in-memory values.
                        mJssDatabaseDao.updateVideoEntity(mCurrentFileNode.getUUID(),mCurrentFileNode.getFilePath(),
                                mCurrentFileNode.getUploadAuth(), mCurrentFileNode.getUploadAddress());
                    }
                });
                startUpload();
            }
        } else if ("videoupload".equals(requestType)) {
            // Taking the current item now ties the success state to the item that finished, even
            // if mCurrentFileNode changes before the pool runs.
            final UploadVideoEntity entity = mCurrentFileNode;
            if (entity != null) {
                // The result body isn't parsed here; any answer to videoupload marks the item as
                // state 4, reports onUploadSucceed, and moves to the next item.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        //发送上传成功的消息
                        final UploadVideoEntity tmp = mJssDatabaseDao.setUpdateStatus(entity.getUUID(), entity.getFilePath(), 4);
                        notifyObservers(new ObserverCallback() {
                            @Override
                            public void onObserverNotify(IUploadCallback callback) {
                                if (tmp != null) {
                                    Log.d(TAG, "videoupload Succeed ------------------ " + tmp.toString());
                                    callback.onUploadSucceed(tmp);
                                }
                            }
                        });
                        //继续下一个任务
                        next();
                    }
                });

            }
        } else if ("refreshuploadvideotoken".equals(requestType) && mVODUploadClient != null && mCurrentFileNode != null) {
            Type type1 = new TypeToken<CommonBean<UpLoadVideoGetTokenBean>>() {
            }.getType();
            CommonBean<UpLoadVideoGetTokenBean> responseBean1 = mGson.fromJson(result, type1);
            // Only a non-empty auth from the response replaces the stored one; otherwise
            // resumeWithAuth is given the auth already held.
            if (responseBean1 != null
                    && responseBean1.getContentObject() != null
                    && !TextUtils.isEmpty(responseBean1.getContentObject().getUploadAuth())) {
                mCurrentFileNode.setUploadAuth(responseBean1.getContentObject().getUploadAuth());
            }
            mVODUploadClient.resumeWithAuth(mCurrentFileNode.getUploadAuth());
        }
    }

    @Override
    public void onError(String requestType, int errorCode, String errorInfo) {
        if ("uploadvideotoken".equals(requestType)||"videoupload".equals(requestType)) {

        }
        sendUploadFailed(errorCode+"",errorInfo);
    }

    /** 未成功传递情况
     * 1. 文件不存在
     * 2. token获取失败
     * 3. 网络问题
     */
    private void sendUploadFailed(final String state,final String msg){
        //当前正在进行的 上传状态错误
        final UploadVideoEntity entity = mCurrentFileNode;
        // The current item is taken before the pool runs, so state 3 and the failure report apply
        // to the item that failed. With no current item, the queue simply moves on.
        if(entity!=null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    //发送上传失败的消息
                    final UploadVideoEntity tmp = mJssDatabaseDao.setUpdateStatus(entity.getUUID(), entity.getFilePath(), 3);
                    notifyObservers(new ObserverCallback() {
                        @Override
                        public void onObserverNotify(IUploadCallback callback) {
                            if (tmp != null) {
                                Log.d(TAG, "onUploadFailed ------------------ " + tmp.toString());
                                callback.onUploadFailed(tmp, "" + state, msg);
                            }
                        }
                    });
                    //继续下一个任务
                    next();
                }
            });
        }else{
            next();
        }
    }

    /**
     * 上传视频回调
     */
    private VODUploadCallback mVODUploadCallback = new VODUploadCallback() {
        // Events from JSSUploadClientImpl for the current file. On success, videoupload runs on
        // the Handler thread one second after the file finishes.
        @Override
        public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
            Log.d(TAG, "onUploadSucceed:" + uploadFileInfo.getFilePath());
            OSSLog.logDebug("onUploadSucceed ------------------" +
                    uploadFileInfo.getFilePath());
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoupload();
                }
            }, 1000);
        }

        @Override
        public void onUploadFailed(UploadFileInfo uploadFileInfo, String errorCode, String errorMsg) {
            // Client failures take the same path as request failures: state 3, notification, next
            // item.
            sendUploadFailed(errorCode,errorMsg);
            Log.d(TAG, "onUploadFailed ------------------ " +
                    uploadFileInfo.getFilePath()+" "+errorCode+" "+errorMsg);
            OSSLog.logError("onUploadFailed ------------------ " +
                    uploadFileInfo.getFilePath()+" "+errorCode+" "+errorMsg);
        }

        @Override
        public void onUploadProgress(final UploadFileInfo uploadFileInfo, final long uploadedSize, final long totalSize) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Throttled: a progress event is stored and reported only when more than 500
                    // ms have passed since the last one sent; others are only logged.
                    if (mCurrentFileNode != null) {
                        //当前正在进行的

                        if( System.currentTimeMillis()-mSendProgressTime>500) {

                            // The previous row is read before setUpdateSize overwrites the stored
                            // size, so the two sizes give the bytes sent since the last stored
                            // update.
                            UploadVideoEntity tmpLast = mJssDatabaseDao.queryVideoByVideoId(mCurrentFileNode.getVideoId());
                            final UploadVideoEntity entity = mJssDatabaseDao.setUpdateSize(mCurrentFileNode.getUUID(), uploadFileInfo.getFilePath(), uploadedSize, totalSize);

                            /**
                             * 计算当前网速
                             */
                            if (tmpLast != null && entity != null) {
                                // The delta is doubled as if the gap were half a second: 1 MB sent
                                // since the stored size gives convertFileSize of 2 MB plus "/s".
                                // No speed is set when the delta is zero or negative.
                                final long fuChange = uploadedSize -tmpLast.getUploadedSize();
                                if (fuChange > 0) {
                                    final String speed = StringUtils.convertFileSize(fuChange*2);
                                    Log.d(TAG, "speed ------------------ " + speed);
                                    entity.setUploadSpeed(speed + "/s");
                                }
                            }

                            mSendProgressTime = System.currentTimeMillis();
                            //通知UI 上传进度
                            notifyObservers(new ObserverCallback() {
                            @Override
                            public void onObserverNotify(IUploadCallback callback) {
                                if (entity != null) {
                                    Log.d(TAG, "onProgress ------------------ " +
                                            entity.toString());
                                    callback.onUploadProgress(entity, uploadedSize, totalSize);
                                }
                            }
                        });

                        }else{
                            Log.d(TAG, "cancel send UploadProgress");
                        }
                    }
                }
            });
            OSSLog.logDebug("onProgress ------------------ " +
                    uploadFileInfo.getFilePath()+" "+uploadedSize+" "+totalSize);
        }

        @Override
        public void onUploadTokenExpired() {
            // While paused, the expired token is not refreshed.
            if(!isPause) {
                //上传刷新token
                refreshuploadvideotoken();
            }

            Log.d(TAG, "onUploadTokenExpired: ");
            OSSLog.logDebug("onUploadTokenExpired ------------------ ");
        }

        @Override
        public void onUploadRetry(String s, String s1) {
            Log.d(TAG, "onUploadRetry: ");
            OSSLog.logDebug("onUploadRetry ------------------ ");
        }

        @Override
        public void onUploadRetryResume() {
            Log.d(TAG, "onUploadRetryResume: ");
            OSSLog.logDebug("onUploadRetryResume ------------------ ");
        }

        @Override
        public void onUploadStarted(final UploadFileInfo uploadFileInfo) {
            if (mCurrentFileNode != null && mVODUploadClient != null) {
                // Hands the stored auth and address to the client for this file as its upload
                // begins.
                mVODUploadClient.setUploadAuthAndAddress(uploadFileInfo,
                        mCurrentFileNode.getUploadAuth(),
                        mCurrentFileNode.getUploadAddress());
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The database row records that the upload has started, together with the
                        // videoId.
                        final UploadVideoEntity entity = mJssDatabaseDao.setStartUpdate(mCurrentFileNode.getUUID(),uploadFileInfo.getFilePath(),mCurrentFileNode.getVideoId());

                        //通知UI 上传视频
                        notifyObservers(new ObserverCallback() {
                            @Override
                            public void onObserverNotify(IUploadCallback callback) {
                                if (entity != null) {
                                    Log.d(TAG, "onUploadStarted ------------------ " +
                                            entity.toString());
                                    callback.onUploadStarted(entity);
                                }
                            }
                        });
                    }
                });

            }
            Log.d(TAG, "onUploadStarted: " + uploadFileInfo.getFilePath());
            OSSLog.logDebug("onUploadStarted ------------------ " );
        }
    };

    /**
     * 获取列表
     */
    @Override
    public void getList(final Callback<List<UploadVideoEntity>> callback) {
        // Queries every stored record on a pool thread and delivers the list on the Handler
        // thread; a null callback skips delivery.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                final List<UploadVideoEntity> uploadVideoEntities = mJssDatabaseDao.queryUploadVideo();
                if(callback!=null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCall(uploadVideoEntities);
                        }
                    });
                }
            }
        });
    }

    /**
     * @desc 通知观察者
     */
    private void notifyObservers(final ObserverCallback observerCallback) {
        // The lock covers only the posting; the loop runs later on the Handler thread, last
        // registered observer first.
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
     * Starts at 0, so the first progress event of a run is always sent.
     */
    private long mSendProgressTime;
    /**
     * The text is attached to whatever item is current when the post runs, and it is reported as
     * progress 0 of 0.
     */
    private void sendInformation(final String information){
        notifyObservers(new ObserverCallback() {
            @Override
            public void onObserverNotify(IUploadCallback callback) {
                if (mCurrentFileNode != null) {
                    Log.d(TAG, "sendInformation ------------------ " +
                            mCurrentFileNode.toString());

                    mCurrentFileNode.setInformation(information);

                    callback.onUploadProgress(mCurrentFileNode, 0, 0);
                }
            }
        });
    }

    /**
     * One notification, applied to each observer in turn by notifyObservers.
     */
    private interface ObserverCallback {
        void onObserverNotify(IUploadCallback callback);
    }

    /**
     * Synchronized with next() and the queue writers; returns null on an empty list, which ends
     * the chain.
     */
    private synchronized UploadVideoEntity getNextUploadVideo(){
        if(mWaitList==null||mWaitList.isEmpty()){
            return null;
        }
        return mWaitList.remove(0);
    }
}
