/*
 * Downloads an app upgrade package in a started service, reports each stage both to a bound UI
 * callback and to a single progress notification, and opens the system installer once the file is
 * complete. A caller starts it through startService with an AppVersionUpgradeBean. onCreate
 * prepares the notification channel and empties the download folder. The first start command that
 * finds no stored bean reads one and hands its URL to UpdateManager. From then on the listener
 * callbacks drive every update, and the pause, finish and failure callbacks each stop the service.
 * onDestroy then ends the download and removes the notification unless keepNotification was set.
 */
package com.lorlavio.modularapp.util.app_up_grade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.AppVersionUpgradeBean;
import com.lorlavio.lib_common.utils.FileUtil;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;

import java.io.File;

public class UpdateService extends Service {
    public static final String TAG = UpdateService.class.getSimpleName();

    /**
     * Re-read from every non-null start intent (false when the extra is absent) and cleared by the
     * next notifyUser, so one request leads to at most one permission prompt.
     */
    private boolean notificationsEnableAgain;
    private String CHANEL_NAME = UpdateService.class.getSimpleName();
    /**
     * Also the notification id through its hashCode, so every notifyUser call replaces the same
     * notification and onDestroy cancels exactly that one.
     */
    private String CHANNEL_ID = UpdateService.class.getSimpleName();
    /**
     * The single binder returned from onBind; its upgradeUIRefresh stays null until a bound client
     * sets it, which is why every report checks it first.
     */
    private UpdateServiceIBinder binder = new UpdateServiceIBinder();
    private NotificationManager notificationManager;
    /**
     * Fixed in onCreate; the same path is the download target, the installer's data and the file
     * deleted on pause or failure.
     */
    private String filePath;
    /**
     * Null until a start intent supplies it; while it is non-null, later start commands do not
     * begin another download.
     */
    private AppVersionUpgradeBean bean;
    /**
     * Set on finish or failure so onDestroy leaves the final notification visible; any other
     * ending cancels it.
     */
    private boolean keepNotification;

    /**
     * Handed to bound clients so they can register the callback that mirrors download messages and
     * progress.
     */
    public class UpdateServiceIBinder extends Binder {
        AppUpgradeUIRefresh upgradeUIRefresh;

        public void setUpgradeUIRefresh(AppUpgradeUIRefresh upgradeUIRefresh) {
            this.upgradeUIRefresh = upgradeUIRefresh;
        }
    }

    /**
     * The bean travels under the "bean" key, where onStartCommand reads it back with
     * getSerializableExtra.
     */
    public static void startService(Context context, AppVersionUpgradeBean bean) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("bean", bean);
        context.startService(intent);
    }

    /**
     * 通知权限关闭时是否再次请求开启
     */
    public static void notificationsEnableAgain(Context context, boolean notificationsEnableAgain) {
        // Sends a start command without a bean: during a running download it only updates the
        // flag, but if none has started, onStartCommand stores a null bean and startDownload shows
        // the no-address toast.
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("notificationsEnableAgain", notificationsEnableAgain);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "UpdateService onCreate()");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O; on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID + "", CHANEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);//开启指示灯
            channel.setLightColor(Color.RED);//指示灯颜色
            channel.setShowBadge(false); //不在桌面图标上显示角标
            channel.setSound(null,null);//屏蔽通知声音
            notificationManager.createNotificationChannel(channel);
        }

        // Emptied on every service creation, so any package left by an earlier run is removed
        // before a new download writes here.
        String dirPath = Environment.getExternalStorageDirectory() + "/" + UpdateService.class.getSimpleName();

        FileUtil.deleteAllInDir(new File(dirPath));

        // The name is fixed, so each download writes to the same path.
        String apkNameFormat = getString(R.string.app_name) +"423"+ ".apk";
        filePath = dirPath +"/" + apkNameFormat;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "UpdateService onStartCommand()");
        if (intent != null) {
            notificationsEnableAgain = intent.getBooleanExtra("notificationsEnableAgain", false);
        }

        // The system passes a null intent when it restarts this sticky service after killing it;
        // that case is reported as a failed download and the service stops.
        if (intent == null) {
            String text = getString(R.string.update_download_failed);
            if (null != binder.upgradeUIRefresh) {

                binder.upgradeUIRefresh.onMsg(text);
            }
            notifyUser(text, text, 0);
            stopSelf();
            return super.onStartCommand(null, flags, startId);
        } else if (bean == null) {
            bean = (AppVersionUpgradeBean) intent.getSerializableExtra("bean");
            String text = getString(R.string.update_download_start);
            if (null != binder.upgradeUIRefresh) {
                binder.upgradeUIRefresh.onMsg(text);
            }
            notifyUser(text, text, 0);
            startDownload();
        }
        return Service.START_STICKY;
    }

    /**
     * Gives UpdateManager the URL and target path; each callback below sends the same text to the
     * bound client and to the notification.
     */
    private void startDownload() {
        if (bean == null || bean.getUrl() == null) {
            ToastUtil.show(UpdateService.this, "暂无下载地址，请稍后再试");
            return;
        }
        UpdateManager.getInstance().startDownloads(bean.getUrl(), filePath, new UpdateDownloadListener() {
            @Override
            public void onStarted() {
                Log.e(TAG, "onStarted()");
                String text = getString(R.string.update_download_start);
                if (null != binder.upgradeUIRefresh) {
                    binder.upgradeUIRefresh.onMsg(text);
                }
                notifyUser(text, text, 0);
            }

            @Override
            public void onProgressChanged(int progress, String url) {
                // The value goes to setProgress with a maximum of 100, so 42 draws a bar 42% full.
                Log.e(TAG, progress + "");
                String text = getString(R.string.update_download_progressing);
                if (null != binder.upgradeUIRefresh) {
                    binder.upgradeUIRefresh.onProgressChanged(text, progress);
                }
                notifyUser(text, text, progress);
            }

            @Override
            public void onPaused(int progress, int max, String url) {
                String text = getString(R.string.update_download_paused);
                if (null != binder.upgradeUIRefresh) {
                    binder.upgradeUIRefresh.onMsg(text);
                }
                notifyUser(text, text, 0);
                deleteApkFile();
                stopSelf();
            }

            @Override
            public void onFinished(float completeSize, String url) {
                Log.e(TAG, "onFinished()");
                // Must be set before stopSelf so onDestroy keeps the finished notification.
                keepNotification = true;

                String text = getString(R.string.update_download_finish);
                if (null != binder.upgradeUIRefresh) {
                    binder.upgradeUIRefresh.onEnd(text);
                }
                // Progress 100 makes the notification's tap action open the installer.
                notifyUser(text, text, 100);
                UpdateManager.getInstance().endDownloads();
                // Started from the application context, which is why getInstallApkIntent adds
                // FLAG_ACTIVITY_NEW_TASK.
                App.getAppContext().startActivity(getInstallApkIntent());
                stopSelf();
            }

            @Override
            public void onFailure() {
                Log.e(TAG, "onFailure()");
                // Like onFinished, keeps the failure notification after the service stops.
                keepNotification = true;
                String text = getString(R.string.update_download_failed);
                if (null != binder.upgradeUIRefresh) {
                    binder.upgradeUIRefresh.onMsg(text);
                }
                notifyUser(text, text, 0);
                deleteApkFile();
                stopSelf();
            }
        });
    }

    /**
     * Builds an ACTION_VIEW intent for the package through a content Uri from FileProviderHelper;
     * from Android 7.0 the read-permission flag lets the installer open that Uri.
     */
    private Intent getInstallApkIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        Uri uri = FileProviderHelper.getFormFileUri(getApplicationContext(), new File(filePath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            //表示读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * When notifications are off and a re-request was asked for, this call opens the permission
     * request and shows a toast instead of posting; otherwise it posts. Both paths clear the flag,
     * so later calls only post.
     */
    private void notifyUser(String result, String title, int progress) {
        if(!NotificationsUtils.isNotificationEnabled(this) && notificationsEnableAgain){
            NotificationsUtils.requestNotify(this);
            notificationsEnableAgain = false;
            ToastHelper.showToast(this, "请打开通知权限");
        }else {
            notificationsEnableAgain = false;
            notifyThatExceedLv21(result, title, progress);
        }
    }

    /**
     * Rebuilds the whole notification on each call under the same id; setOnlyAlertOnce keeps
     * progress updates after the first from alerting again.
     */
    private void notifyThatExceedLv21(String result, String title, int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID + "");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle(getString(R.string.app_name));
        builder.setProgress(100, progress, false);
        builder.setContentText(title);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker(result);
        // Only a completed download (progress 100) gets a tap action that opens the installer;
        // other stages get an empty intent.
        builder.setContentIntent(progress >= 100 ? getContentIntent() : PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();
        notificationManager.notify(CHANNEL_ID.hashCode(), notification);
    }

    private PendingIntent getContentIntent() {
        return PendingIntent.getActivity(this, 0, getInstallApkIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the UpdateManager download on every stop, including a stop that no download
        // callback triggered.
        UpdateManager.getInstance().endDownloads();
        //取消通知
        if (!keepNotification) {
            notificationManager.cancel(CHANNEL_ID.hashCode());
        }
    }

    /**
     * True only when a regular file existed at filePath and was removed; callers ignore the
     * result.
     */
    private boolean deleteApkFile() {
        File apkFile = new File(filePath);
        if (apkFile.exists() && apkFile.isFile()) {
            return apkFile.delete();
        }
        return false;
    }
}
