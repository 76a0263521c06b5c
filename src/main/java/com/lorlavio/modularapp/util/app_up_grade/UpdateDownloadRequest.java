/*
 * Downloads one file with OkHttp and streams it to a local path, reporting progress, pause,
 * completion and failure to an UpdateDownloadListener. run issues an asynchronous GET that
 * bypasses the HTTP cache. The inner DownloadResponseHandler then copies the response body chunk
 * by chunk on OkHttp's callback thread. Every listener call is posted through a Handler on the
 * main looper, so listeners run on the UI thread. The shared isDownloading flag starts true, is
 * cleared by stopDownloading to pause the copy loop, and is cleared again when the copy ends.
 */
package com.lorlavio.modularapp.util.app_up_grade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateDownloadRequest implements Runnable {
    private static final String TAG = "tag";
    private UpdateDownloadListener listener;
    private String downloadUrl;
    /**
     currentLength: 文件总大小
     */
    private long currentLength;
    private DownloadResponseHandler downloadResponseHandler;
    /**
     * Checked before each chunk is written. Clearing it from another thread makes the copy loop
     * stop and report a pause.
     */
    private boolean isDownloading = false;
    private String localFilePath;

    public UpdateDownloadRequest(String downloadUrl, String localFilePath, UpdateDownloadListener listener) {
        super();
        this.listener = listener;
        this.downloadUrl = downloadUrl;
        this.localFilePath = localFilePath;
        this.isDownloading = true;
        this.downloadResponseHandler = new DownloadResponseHandler();
        Log.d(TAG,"downloadUrl: "+downloadUrl);
    }

    private void makeRequest() {

        // no-store plus no-cache keeps the file from being served from, or written to,
        // DownLoadCreator's disk cache.
        CacheControl cacheControlNoStore =
                new CacheControl.Builder().noStore().noCache().build();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .cacheControl(cacheControlNoStore)
                .addHeader("download_tag", "download_tag").get()
                .build();
        onDownloadNewCall(request);
    }

    private void onDownloadNewCall(Request request) {
        DownLoadCreator.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                UpdateDownloadRequest.this.downloadResponseHandler.sendFailureMessage(FailureCode.HttpResponse);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                // A non-2xx status or a missing body is reported as an HttpResponse failure, after
                // any body is closed. A network error in onFailure is reported the same way.
                if (response.isSuccessful() && responseBody != null) {
                    InputStream is = responseBody.byteStream();
                    // contentLength is -1 when the server sends no length. In that case no chunk
                    // passes the progress check, and only the finish message is sent.
                    currentLength = responseBody.contentLength();
                    if (!Thread.currentThread().isInterrupted()) {
                        downloadResponseHandler.sendResponseMessage(is);
                    }
                } else {
                    if (responseBody != null) {
                        responseBody.close();
                    }
                    UpdateDownloadRequest.this.downloadResponseHandler.sendFailureMessage(FailureCode.HttpResponse);
                }
            }
        });
    }


    public void run() {
        makeRequest();

    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void stopDownloading() {
        isDownloading = false;
    }

    public class DownloadResponseHandler {
        protected static final int SUCCESS_MESSAGE = 0;
        protected static final int FAILURE_MESSAGE = 1;
        protected static final int START_MESSAGE = 2;
        protected static final int FINISH_MESSAGE = 3;
        protected static final int NETWORK_OFF = 4;
        private static final int PROGRESS_CHANGED = 5;
        private static final int PAUSED_MESSAGE = 6;

        /**
         * progress is the last computed percentage and completeSize the bytes written in the
         * current pass. Both are reported on pause, and completeSize on finish.
         */
        private int progress = 0;//当前进度
        private Handler handler;
        private float completeSize = 0;//已下载完成的大小

        public DownloadResponseHandler() {
            // Bound to the main looper, so every listener callback runs on the UI thread,
            // whichever OkHttp thread produced it.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    handleSelfMessage(msg);
                }
            };
        }

        protected void sendFinishMessage() {
            sendMessage(obtainMessage(FINISH_MESSAGE, null));
        }

        private void sendProgressChangedMessage(int progress) {
            sendMessage(obtainMessage(PROGRESS_CHANGED, new Object[]{progress}));
        }

        protected void sendFailureMessage(FailureCode failureCode) {
            sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{failureCode}));
        }

        private void sendPausedMessage() {
            sendMessage(obtainMessage(PAUSED_MESSAGE, null));
        }

        protected void sendMessage(Message msg) {
            if (handler != null) {
                handler.sendMessage(msg);
            } else {
                handleSelfMessage(msg);
            }
        }

        protected Message obtainMessage(int responseMessage, Object response) {
            Message msg = null;
            if (handler != null) {
                msg = this.handler.obtainMessage(responseMessage, response);
            } else {
                msg = Message.obtain();
                msg.what = responseMessage;
                msg.obj = response;
            }
            return msg;
        }

        protected void handleSelfMessage(Message msg) {
            Object[] response;
            // Each payload is an Object[] whose first element is the failure code or the progress
            // value.
            switch (msg.what) {
                case PAUSED_MESSAGE:
                    handlePausedMessage();
                    break;
                case FAILURE_MESSAGE:
                    response = (Object[]) msg.obj;
                    handleFailureMessage((FailureCode) response[0]);
                    break;
                case FINISH_MESSAGE:
                    onFinish();
                    break;
                case PROGRESS_CHANGED:
                    response = (Object[]) msg.obj;
                    handleProgressChangedMessage(((Integer) response[0]).intValue());
                    break;
                default:
                    break;
            }
        }

        protected void handleProgressChangedMessage(int progress) {
            listener.onProgressChanged(progress, downloadUrl);
        }

        protected void handlePausedMessage() {
            isDownloading = false;

            // The url argument is an empty string for pause and finish; only progress carries the
            // real download URL.
            listener.onPaused(progress, (int) completeSize, "");
        }

        protected void onFinish() {
            isDownloading = false;

            listener.onFinished(completeSize, "");
        }


        private void handleFailureMessage(FailureCode failureCode) {
            onFailure(failureCode);
        }

        protected void onFailure(FailureCode failureCode) {
            isDownloading = false;
            listener.onFailure();
        }


        /**
         * Runs on the OkHttp callback thread and closes both streams in finally whatever happens.
         * Writing starts at offset 0 of localFilePath, which is opened in "rwd" mode so that
         * content and metadata are written to the device synchronously.
         */
        void sendResponseMessage(InputStream is) {
            RandomAccessFile randomAccessFile = null;
            completeSize = 0;
            try {
                long allCount = 0;

                byte[] buffer = new byte[1024];
                int length = -1;
                int count = 0;
                boolean changeSupported = false;
                randomAccessFile = new RandomAccessFile(localFilePath, "rwd");
                randomAccessFile.seek(allCount);
                while ((length = is.read(buffer)) != -1) {
                    if (isDownloading) {
                        randomAccessFile.write(buffer, 0, length);
                        completeSize += length;
                        // With allCount at 0 this is completeSize < currentLength, so progress is
                        // computed only while bytes remain. Example: 512 of 2048 bytes gives 0.25,
                        // which formats as "0.25" and becomes 25; 0.996 formats as "1.00" and
                        // yields 100.
                        if (completeSize + allCount < allCount + currentLength) {
                            progress = (int) (Float.parseFloat(getTwoPointFloatStr((completeSize + allCount) / (allCount + currentLength))) * 100);
                            // Sends the first chunk's progress and then every 30th chunk's, with
                            // reads of at most 1024 bytes each, to limit main-thread messages. A
                            // rounded 100 is always sent.
                            if(count%30==0||progress==100){
                                sendProgressChangedMessage(progress);
                            }
                        }
                        count++;
                    } else {
                        // On a pause the loop stops and changeSupported records it, so the finish
                        // message below is not sent.
                        sendPausedMessage();
                        changeSupported = true;
                        break;
                    }
                }

                // Clears the flag after a normal end as well, so isDownloading reports false once
                // the copy is done.
                stopDownloading();
                if (!changeSupported)
                    sendFinishMessage();

            } catch (IOException e) {
                // A read or write error is reported as a pause, not as a failure.
                sendPausedMessage();
                stopDownloading();
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (IOException e) {
                    stopDownloading();
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Rounds to two decimals, so the percentage moves in whole steps: 0.256 becomes "0.26", which
     * becomes 26.
     */
    private String getTwoPointFloatStr(float value) {
        // 固定使用"."作小数点，结果会再被Float.parseFloat解析
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String pointFiveStr = df.format(value);
        return pointFiveStr;
    }


    public enum FailureCode {
        UnknownHost, Socket, SocketTimeout, connectionTimeout, IO, HttpResponse, Json, Interrupted
    }

}
