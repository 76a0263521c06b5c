/*
 * Bound service that talks to clients through a Messenger rather than a direct interface: onBind
 * wraps one Handler created with the service, and clients send Message objects whose what field
 * carries one of the MSG_ codes below.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.videoV2;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

public class UploadVideoService extends Service {
    /**
     * Message codes shared with clients; a client sends MSG_BIND with replyTo set once it is
     * connected.
     */
    public static final int MSG_INIT = 1;
    public static final int MSG_BIND = 2;
    public static final int MSG_START = 3;
    public static final int MSG_STOP = 4;
    public static final int MSG_FINISH = 5;
    public static final int MSG_UPDATE = 6;

    private UploadVideoServiceHandler mHandler = new UploadVideoServiceHandler();

    @Override
    public IBinder onBind(Intent intent) {
        Messenger messenger = new Messenger(mHandler);
        return messenger.getBinder();
    }

    private static class UploadVideoServiceHandler extends Handler {


        public UploadVideoServiceHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    }

}
