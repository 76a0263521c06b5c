/*
 * Delivers upload events to the helper's OnUploadListener on the main thread, picking the callback
 * by message code and reading the position, percent, URL or failure text from the message Bundle.
 * Messages are dropped when the helper has been collected or no listener is set.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers.up_load;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class UploadHandler extends Handler {

    private WeakReference<UploadFileHelper> weakReference;

    public UploadHandler(UploadFileHelper helper) {
        //将当前mainLooper注入当前Handler
        super(Looper.getMainLooper());
        weakReference = new WeakReference<>(helper);
    }

    @Override
    public void handleMessage(Message msg) {
        UploadFileHelper helper = weakReference.get();
        if (helper == null) {
            return;
        }
        OnUploadListener listener = helper.getUploadListener();
        if (listener == null) {
            return;
        }
        // msg.obj is null for the all-success and all-failed codes, which are sent without a
        // Bundle; only the per-file cases read it.
        Bundle bundle = (Bundle) msg.obj;
        switch (msg.what) {
            case UploadFileHelper.THREAD_PROGRESS_CODE:
                listener.onThreadProgressChange(bundle.getInt(UploadFileHelper.THREAD_POSITION),
                        bundle.getFloat(UploadFileHelper.THREAD_PERCENT));
                break;
            case UploadFileHelper.THREAD_FINISH_CODE:
                listener.onThreadFinish(bundle.getInt(UploadFileHelper.THREAD_POSITION),
                        bundle.getString(UploadFileHelper.THREAD_RESULT_URL));
                break;
            case UploadFileHelper.THREAD_INTERRUPT_CODE:
                listener.onFailed(bundle.getInt(UploadFileHelper.THREAD_POSITION),
                        bundle.getString(UploadFileHelper.THREAD_FAILED));
                break;
            case UploadFileHelper.THREAD_ALL_SUCCESS_CODE:
                listener.onAllSuccess();
                break;
            case UploadFileHelper.THREAD_ALL_FAILED_CODE:
                listener.onAllFailed();
                break;
            default:
                break;
        }
    }
}
