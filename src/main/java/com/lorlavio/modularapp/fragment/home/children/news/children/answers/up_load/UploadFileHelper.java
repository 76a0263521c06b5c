/*
 * Runs one upload task per album file on a fixed thread pool and turns their results into
 * main-thread callbacks. submitAll sizes a CountDownLatch to the file count, first submits a
 * collector task holding that latch, then submits one UploadFileThread per file, whose callbacks
 * post position-tagged Bundles to UploadHandler. There is one shared instance, so threadCore, the
 * latch, the pool and the listener are shared by every caller and replaced by each submitAll.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers.up_load;

import android.os.Bundle;
import android.os.Message;

import com.example.jssalbum.AlbumFile;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * NEWS: 上传文件助手
 */
public class UploadFileHelper {

    /**
     * 线程阻塞数量
     */
    private CountDownLatch downLatch;

    /**
     * 线程数量
     */
    private int threadCount = 0;

    /**
     * 核心线程数
     */
    private int threadCore = 2;

    /**
     * 上传回调
     */
    private OnUploadListener uploadListener;

    public OnUploadListener getUploadListener() {
        return uploadListener;
    }

    public void setUploadListener(OnUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * 线程 percent 改变
     */
    public static final int THREAD_PROGRESS_CODE = 100;

    /**
     * 线程 finish
     */
    public static final int THREAD_FINISH_CODE = 101;

    /**
     * 线程 中断
     */
    public static final int THREAD_INTERRUPT_CODE = 102;

    /**
     * 所有线程 结束
     */
    public static final int THREAD_ALL_SUCCESS_CODE = 103;

    /**
     * 所有线程 失败
     */
    public static final int THREAD_ALL_FAILED_CODE = 104;

    /**
     * Bundle keys read back by UploadHandler; THREAD_POSITION is the file's index in the list
     * passed to submitAll.
     */
    public static final String THREAD_POSITION = "thread_position";

    public static final String THREAD_FAILED = "thread_failed";

    public static final String THREAD_PERCENT = "thread_percent";

    public static final String THREAD_RESULT_URL = "thread_result_url";

    /**
     * 获取实例(配置线程数)
     */
    public static UploadFileHelper getInstance(int threadCore) {
        // Changes the pool size of the shared instance; it takes effect at the next submitAll,
        // which is where the pool is built.
        UploadFileHelperClassHolder.HOLDER.threadCore = threadCore;
        return UploadFileHelperClassHolder.HOLDER;
    }

    /**
     * 获取实例
     */
    public static UploadFileHelper getInstance() {
        return UploadFileHelperClassHolder.HOLDER;
    }

    private UploadFileHelper() {
        init();
    }

    private static class UploadFileHelperClassHolder {
        private static final UploadFileHelper HOLDER = new UploadFileHelper();
    }

    private UploadHandler handler;

    /**
     * 线程池
     */
    private ExecutorService executor;

    private void init() {
        handler = new UploadHandler(this);
    }

    /**
     * shutDownNow()强制关闭
     */
    public void shutDownNow() {
        // Acts only on the pool from the latest submitAll, since each call replaces the executor
        // field.
        executor.shutdownNow();
    }

    /**
     * 执行所有线程
     *
     */
    public void submitAll(List<AlbumFile> threads) {
        // UploadFileThread counts the latch down only on success, so it reaches zero only once
        // every file has succeeded.
        threadCount = threads.size();
        downLatch = new CountDownLatch(threadCount);
        // One extra thread for the collector task submitted first: the default threadCore of 2
        // gives a pool of 3.
        executor = Executors.newFixedThreadPool(threadCore + 1);
        //提交一个最终的收集任务，接受一个计数器
        executor.submit(new UploadThreadListener(downLatch, new OnAllThreadResultListener() {
            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(THREAD_ALL_SUCCESS_CODE);
            }

            @Override
            public void onFailed() {
                handler.sendEmptyMessage(THREAD_ALL_FAILED_CODE);

            }
        }));
        for (int i = 0; i < threadCount; i++) {
            // One Bundle per file carries its position. Every message for that file sends a copy
            // of this Bundle with the matching key updated.
            Bundle bundle = new Bundle();
            bundle.putInt(THREAD_POSITION, i);
            Runnable runnable = new UploadFileThread(downLatch, threads.get(i),
                    new OnThreadResultListener() {

                        @Override
                        public void onProgressChange(float percent) {
                            bundle.putFloat(THREAD_PERCENT, percent);
                            // Message.obtain reuses a pooled Message, and sendToTarget hands it to
                            // the handler, which runs on the main looper.
                            Message obtain = Message.obtain(handler, THREAD_PROGRESS_CODE, new Bundle(bundle));
                            obtain.sendToTarget();
                        }

                        @Override
                        public void onSucceed(String successMsg) {
                            bundle.putString(THREAD_RESULT_URL, successMsg);
                            Message obtain = Message.obtain(handler, THREAD_FINISH_CODE, new Bundle(bundle));
                            obtain.sendToTarget();
                        }

                        @Override
                        public void onFailed(String failedMsg) {
                            bundle.putString(THREAD_FAILED, failedMsg);
                            Message obtain = Message.obtain(handler, THREAD_INTERRUPT_CODE, new Bundle(bundle));
                            obtain.sendToTarget();
                        }
                    });
            executor.submit(runnable);
        }
        // Refuses new submissions while the queued tasks still run, which is why each submitAll
        // builds a fresh pool.
        executor.shutdown();
    }

}
