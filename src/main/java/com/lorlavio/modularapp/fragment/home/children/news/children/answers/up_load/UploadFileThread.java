/*
 * Uploads one album file through its own FileUploadManager and relays that manager's callbacks to
 * an OnThreadResultListener, counting the shared latch down when the upload succeeds.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers.up_load;

import com.example.jssalbum.AlbumFile;

import java.util.concurrent.CountDownLatch;

/**
 * NEWS: 上传文件线程
 */
public class UploadFileThread implements Runnable, FileUploadManager.CallbackListener {

    private CountDownLatch downLatch;

    private FileUploadManager manager;

    private AlbumFile file;

    private OnThreadResultListener listener;

    public UploadFileThread(CountDownLatch downLatch, AlbumFile file,
                            OnThreadResultListener listener) {
        // Uses a fresh manager rather than the shared getInstance one, so each file has its own
        // client, file and credential fields.
        manager = new FileUploadManager();
        this.downLatch = downLatch;
        this.file = file;
        this.listener = listener;
        manager.setCallbackListener(this);
    }

    @Override
    public void run() {
        // Files that are neither image nor video start nothing and report nothing.
        if (FileUploadManager.isImageFile(file.getPath())) {
            manager.uploadImage(file);
        } else if (FileUploadManager.isVideoFile(file.getPath())) {
            manager.uploadVideo(file);
        }
    }

    @Override
    public void onSucceed(String id) {
        listener.onSucceed(id);
        downLatch.countDown();
    }

    @Override
    public void onProgressChange(float percent) {
        // Drops values above 100 as well as NaN, since NaN <= 100 is false.
        if (percent <= 100) {
            listener.onProgressChange(percent);
        }
    }

    @Override
    public void onFailed(String msg) {
        listener.onFailed(msg);
    }
}
