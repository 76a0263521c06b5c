package com.lorlavio.modularapp.fragment.home.children.news.children.answers.up_load;

import java.util.concurrent.CountDownLatch;

/**
 * The collecting task of a batch upload: it waits until every file of the batch has been uploaded
 * (the latch counted down to zero), then reports success; if it is interrupted first (the pool shut
 * down), it reports failure.
 */
public class UploadThreadListener implements Runnable {
    private final CountDownLatch downLatch;
    private final OnAllThreadResultListener listener;

    public UploadThreadListener(CountDownLatch downLatch, OnAllThreadResultListener listener) {
        this.downLatch = downLatch;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            downLatch.await();
            listener.onSuccess();
        } catch (InterruptedException e) {
            listener.onFailed();
        }
    }
}
