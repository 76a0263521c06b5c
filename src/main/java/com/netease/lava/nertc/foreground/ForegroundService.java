/*
 * A bound service that reads notification settings from the bind Intent, builds a notification,
 * promotes itself to the foreground and holds a partial wake lock for the requested time.
 * Unbinding removes the notification and releases the lock. Destruction or a failed authentication
 * result marks the service stopped, which ForegroundKit reads through the binder to restart it
 * with start(). A restart reuses the fields stored at the last bind.
 */
package com.netease.lava.nertc.foreground;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.netease.lava.api.Trace;

import java.lang.reflect.Method;

public class ForegroundService extends Service implements Authenticate.AuthenticateCallback {

    private final static String TAG = "ForegroundService";

    /**
     * Ten minutes in ms (600000), used when the bind Intent has no wake time and set again on
     * unbind.
     */
    private final static long default_time = 1000 * 60 * 10;

    private Notification foreNotification;

    private Intent pendIntent;

    private RemoteViews remoteViews;

    private int icon;

    private int LargeIcon;

    /**
     * Default title and content; on API 26 and up the title is also the notification channel id.
     */
    private String title = TAG;

    private String content = TAG;

    private String G2AppKey;

    private long backgroundTime;

    private PowerManager.WakeLock wakeLock;

    private final static int NOTIFICATION_ID = 1;

    /**
     * Reported by the binder's serviceStop; set false on each start and true on destroy or a
     * failed check.
     */
    private boolean stopService;

    public ForegroundService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            // Missing extras fall back to defaults, and -1 for either icon means unset to
            // createNotification.
            backgroundTime = intent.getLongExtra(ForegroundKit.BACKGROUND_WAKEUP_TIME, default_time);
            remoteViews = intent.getParcelableExtra(ForegroundKit.INTENT_REMOTE_VIEW);
            pendIntent = intent.getParcelableExtra(ForegroundKit.INTENT_PENDINT_INTENT);
            icon = intent.getIntExtra(ForegroundKit.INTENT_SMALL_ICON, -1);
            LargeIcon = intent.getIntExtra(ForegroundKit.INTENT_LARGE_ICON, -1);
            G2AppKey = intent.getStringExtra(ForegroundKit.G2_APP_KEY);

            String title = intent.getStringExtra(ForegroundKit.INTENT_TITLE);
            if (!TextUtils.isEmpty(title)) {
                this.title = intent.getStringExtra(ForegroundKit.INTENT_TITLE);
            }

            String content = intent.getStringExtra(ForegroundKit.INTENT_CONTENT);
            if (!TextUtils.isEmpty(content)) {
                this.content = intent.getStringExtra(ForegroundKit.INTENT_CONTENT);
            }

            Trace.i(TAG, "onBind, background time : " + backgroundTime + ", remoteView : " + remoteViews
                    + ", pendIntent : " + pendIntent + ", icon : " + icon + ", title : " + this.title +
                    ", content : " + this.content + ", LargeIcon : " + LargeIcon);
            // Any exception during setup is printed and a binder is still returned, so the caller
            // connects even if the foreground start failed.
            startForegroundService();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ForegroundBinder();
    }

    private void startForegroundService() {
        // The notification must be built before startForeground uses it; the wake lock is taken
        // last.
        stopService = false;
        createNotification();

        startForeground();

        acquireWakeLock();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Trace.i(TAG, "onUnbind");
        try {
            // Resetting the time means a later start() through the binder, with no new bind, uses
            // the ten-minute default.
            backgroundTime = default_time;
            // Passing true also removes the notification.
            stopForeground(true);
            releaseWakeLock();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Trace.i(TAG, "onDestroy");
        stopService = true;
    }

    @Override
    public void result(boolean success) {
        if (!success) {
            Trace.i(TAG, "auth check failed, stop foreground service.");
            // Leaves the foreground state and stops the service; the flag lets ForegroundKit.init
            // restart it later through the binder.
            stopForeground(true);
            stopSelf();
            stopService = true;
        } else {
            Trace.i(TAG, "auth check successful.");
        }
    }

    public class ForegroundBinder extends Binder {
        public ForegroundService getService() {
            return ForegroundService.this;
        }

        public void start() {
            startForegroundService();
        }

        public boolean serviceStop() {
            return stopService;
        }
    }

    private void createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The title serves as both channel id and channel name, so each distinct title creates
            // its own channel.
            String CHANNEL_ID = title;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    title,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(content);

            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        // Tap target: the app's launcher intent, or failing that an intent naming the application
        // class; a pendIntent given by the caller replaces both.
        Intent nofityIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (nofityIntent == null) {
            nofityIntent = new Intent(getApplicationContext(), getApplicationContext().getClass());
        }
        if (pendIntent != null) {
            nofityIntent = pendIntent;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, nofityIntent, 0);
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setContentText(content);
        if (remoteViews != null) {
            builder.setContent(remoteViews);
        }

        if (icon != -1) {
            builder.setSmallIcon(icon);
        }

        if (LargeIcon != -1) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), LargeIcon));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(title);
        }

        foreNotification =  builder.build();
    }

    private void startForeground() {
        Method methodCompat = null;
        try {
            // Looks up the three-argument startForeground by reflection; if it is missing, the
            // lookup is logged and the two-argument form is used.
            methodCompat = getClass().getMethod("startForeground",
                    new Class[]{int.class, Notification.class, int.class});
        } catch (NoSuchMethodException e) {
            Log.i(TAG, "Not found startForeground(I,Notification,I) method.");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && methodCompat != null) {
            try {
                startForeground(NOTIFICATION_ID, foreNotification, 0 /*ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE*/);
            } catch (Exception e) {
                e.printStackTrace();
                // 三参数版本失败时退回两参数版本
                stopForeground(true);
                startForeground(NOTIFICATION_ID, foreNotification);
            }
        } else {
            startForeground(NOTIFICATION_ID, foreNotification);
        }
    }

    private void acquireWakeLock() {
        // A lock that is still held from an earlier start is kept, so a restart does not renew it.
        // acquire(timeout) releases it by itself after backgroundTime ms, 600000 by default.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            if(null != wakeLock) {
                wakeLock.acquire(backgroundTime);
                Trace.i(TAG, "acquire wakeLock successful.");
            }
        }
    }

    private void releaseWakeLock() {
        try {
            if (null != wakeLock) {
                // isHeld avoids releasing a lock whose timeout has already expired, which would
                // throw.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = null;
                Trace.i(TAG, "release wake lock successful.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
