/*
 * Gives the app one entry point to keep itself running in the background and to send the user to
 * related system settings. init binds ForegroundService with an Intent that carries the app key,
 * an optional wake time and any notification settings stored earlier by setConfig, so setConfig
 * must come before init for them to apply. The binder handed back to the inner ServiceConnection
 * lets a later init restart the service if it reports itself stopped. Other methods wake and
 * unlock the screen, vibrate, set lock-screen window flags, and check or request overlay,
 * notification and battery-optimisation exemptions. Most of them return early, false or an error
 * code once release has cleared the context.
 */
package com.netease.lava.nertc.foreground;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import com.netease.lava.nertc.plugin.PluginManager;

import java.util.HashMap;

public class ForegroundKit {

    private final static String TAG = "ForegroundKit";

    /**
     * Static singleton; release() nulls it so the next getInstance creates a new kit with the
     * context passed at that time.
     */
    private static ForegroundKit foregroundKit;

    /**
     * Context given by the first getInstance caller; release sets it to null, after which most
     * methods return at once.
     */
    private Context mContext;

    /**
     * Set only by setConfig once its icon checks pass, and read by init when it builds the bind
     * Intent.
     */
    private Config config;

    /**
     * Binder from the bound service; null until onServiceConnected runs, which happens some time
     * after bindService returns.
     */
    private ForegroundService.ForegroundBinder foregroundService;

    private ForegroundServiceConnection foregroundServiceConnection;

    /**
     * True from the first bind request until release; it stops init from binding a second time.
     */
    private boolean openReady = false;

    /**
     * Extra keys that ForegroundService.onBind reads by the same names; renaming one side alone
     * drops that value.
     */
    public final static String G2_APP_KEY = "g2.app.key";

    public final static String INTENT_TITLE = "intent.title";

    public final static String INTENT_CONTENT = "intent.content";

    public final static String INTENT_SMALL_ICON = "intent.samll.icon";

    public final static String INTENT_LARGE_ICON = "intent.large.icon";

    public final static String INTENT_REMOTE_VIEW = "intent.remote.view";

    public final static String INTENT_PENDINT_INTENT = "intent.pending.intent";

    public final static String BACKGROUND_WAKEUP_TIME = "background.wakeup.time";

    /**
     * Return values of init, setConfig and wakeUpAndUnlock: zero means success and every failure
     * is negative.
     */
    public static class ErrorCode {
        // 不存在的操作
        public static final int InvalidOperator = -1;

        // 服务已开启
        public static final int OpenReady = -2;

        // 资源没有找到
        public static final int NotFoundResource = -3;

        // 没有错误
        public static final int NoFatalError = 0;
    }

    /**
     * Notification settings that init copies into the bind Intent. A value of -1 in icon or
     * LargeIcon means unset, and an empty title or content is left out so the service keeps its
     * defaults.
     */
    public static class Config {

        /**
         * 通知栏显示的标题
         */
        public String title;

        /**
         * 通知栏显示的内容
         */
        public String content;

        /**
         * 通知栏提示图标
         */
        public int icon = -1;

        /**
         * 通知栏大图标
         */
        public int LargeIcon = -1;

        /**
         * 通知栏自定义view
         */
        public RemoteViews remoteViews;

        /**
         * 默认点击通知栏发送的intent
         */
        public Intent pendIntent;

    }

    private ForegroundKit(Context context) {
        this.mContext = context;
    }

    /**
     * Synchronized lazy singleton; later calls ignore their context until release clears the
     * instance.
     */
    public static synchronized ForegroundKit getInstance(Context context) {
        if (foregroundKit == null) {
            foregroundKit = new ForegroundKit(context);
        }
        return foregroundKit;
    }

    /**
     * 开启通知栏服务进程，保证APP退到后台依然存活
     * @param backgroundTimer 后台存活时间，默认10分钟，单位：MS
     * @return 成功返回0， 失败返回错误码
     */
    public int init(String key, long backgroundTimer) {
        if (mContext == null) {
            return ErrorCode.InvalidOperator;
        }

        if (TextUtils.isEmpty(key)) {
            return ErrorCode.InvalidOperator;
        }

        // Already bound: if the binder says the service stopped, its foreground state is restarted
        // through the binder instead of binding again; otherwise the result is OpenReady,
        // including while the binder has not connected yet.
        if (openReady) {
            if (foregroundService != null && foregroundService.serviceStop()) {
                foregroundService.start(); //如果service已停止，重新启用service.
            } else {
                return ErrorCode.OpenReady;
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext,ForegroundService.class);
            intent.putExtra(G2_APP_KEY, key);
            // A timer of zero or less adds no extra, so the service falls back to its ten-minute
            // default.
            if (backgroundTimer > 0) {
                intent.putExtra(BACKGROUND_WAKEUP_TIME, backgroundTimer);
            }
            if (config != null) {
                if (config.remoteViews != null) {
                    intent.putExtra(INTENT_REMOTE_VIEW, config.remoteViews);
                }
                if (config.pendIntent != null) {
                    intent.putExtra(INTENT_PENDINT_INTENT, config.pendIntent);
                }
                if (config.icon != -1) {
                    intent.putExtra(INTENT_SMALL_ICON, config.icon);
                }
                if (!TextUtils.isEmpty(config.title)) {
                    intent.putExtra(INTENT_TITLE, config.title);
                }
                if (!TextUtils.isEmpty(config.content)) {
                    intent.putExtra(INTENT_CONTENT, config.content);
                }
                if (config.LargeIcon != -1) {
                    intent.putExtra(INTENT_LARGE_ICON, config.LargeIcon);
                }
            }
            // A new connection object is made for each bind, and release unbinds this same object.
            this.foregroundServiceConnection = new ForegroundServiceConnection();
            mContext.bindService(intent, this.foregroundServiceConnection, Context.BIND_AUTO_CREATE);
            // Set as soon as the bind is requested, before the service has connected.
            openReady = true;
        }

        // Reached after both a fresh bind and a restart, so each reports a startForeground event
        // with the package name.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pkg", mContext.getPackageName());
        PluginManager.reportApiEvent("startForeground", 0, params);

        return ErrorCode.NoFatalError;
    }

    /**
     * 设置通知栏配置，在 init() 开启服务时使用
     */
    public int setConfig(Config config) {
        // A config with no small icon is rejected with InvalidOperator and is not stored.
        if (config.icon == -1) {
            return ErrorCode.InvalidOperator;
        }

        try {
            // The drawables are loaded only to check that the ids resolve; a missing resource
            // throws, and NotFoundResource is returned with the previous config kept.
            mContext.getResources().getDrawable(config.icon);
            if (config.LargeIcon != -1) {
                mContext.getResources().getDrawable(config.LargeIcon);
            }
        } catch (Exception e) {
            return ErrorCode.NotFoundResource;
        }

        this.config = config;
        return ErrorCode.NoFatalError;
    }

    /**
     * 唤醒屏幕并解锁
     * @return 成功返回0， 错误返回-1
     */
    public int wakeUpAndUnlock() {
        if (mContext == null) {
            return ErrorCode.InvalidOperator;
        }
        // The screen is woken only if it is off. ACQUIRE_CAUSES_WAKEUP turns it on, and
        // ON_AFTER_RELEASE keeps it lit for a while after the immediate release.
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (!isScreenOn) {
            PowerManager.WakeLock wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                    "bright");
            wakeLock.acquire(10 * 1000);
            wakeLock.release();
        }

        // A new keyguard lock is re-enabled and then disabled; the disable call dismisses the
        // keyguard.
        KeyguardManager manager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = manager.newKeyguardLock("unLock");
        keyguardLock.reenableKeyguard();
        keyguardLock.disableKeyguard(); // 解锁

        return ErrorCode.NoFatalError;
    }

    /**
     * 设置振动
     * @param pattern 振动形式数组
     * @param repeat 开始重复的下标，-1：不重复，0：从头不间断循环。
     */
    public void startVibrate(long[] pattern, int repeat) {
        if (mContext == null) {
            return;
        }
        // The pattern alternates off and on durations in ms, starting with a delay. Example: {0,
        // 500, 200, 500} with repeat -1 buzzes twice for half a second each.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat);
    }

    /**
     * 每次调用 init() 后都必须调用本函数，否则会报内存泄漏
     */
    public void release() {
        // unbindService throws if the connection was never bound; the exception is caught so the
        // fields below are still cleared.
        try {
            if (mContext != null && this.foregroundServiceConnection != null) {
                mContext.unbindService(this.foregroundServiceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the instance and context cleared, the next getInstance must supply a context again,
        // and openReady false lets init bind anew.
        mContext = null;
        foregroundKit = null;
        openReady = false;
        foregroundService = null;
        foregroundServiceConnection = null;
    }

    private class ForegroundServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The binder is stored only if it is a ForegroundBinder, which it is when the
                // service runs in this process.
                if (service instanceof ForegroundService.ForegroundBinder) {
                    if (service instanceof ForegroundService.ForegroundBinder) {
                        foregroundService = (ForegroundService.ForegroundBinder) service;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder here makes a later init return OpenReady instead of restarting,
            // since openReady stays true.
            foregroundService = null;
        }
    }

    /**
     * 检查是否已经开启了悬浮窗
     */
    public boolean checkFloatPermission() {
        if (mContext == null) {
            return false;
        }
        // Below API 23 there is no runtime overlay permission to check, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(mContext.getApplicationContext());
        }
        return true;
    }

    /**
     * 申请显示悬浮窗权限
     */
    public boolean requestFloatPermission() {
        if (mContext == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //android 6.0以上弹窗请求权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // Opens the system overlay settings for this package. True means the screen was
                // launched, not that the permission was granted.
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                //android 6.0以下不用请求
            }
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 检查是否已经开启了通知权限
     */
    public boolean checkNotifySetting() {
        if (mContext == null) {
            return false;
        }
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    }

    /**
     * 申请显示通知栏权限
     */
    public boolean requestNotifyPermission() {
        if (mContext == null) {
            return false;
        }
        try {
            Intent intent = new Intent();
            // API 26 and up passes the package through the standard extra, API 21 to 25 uses the
            // app_package and app_uid extras, and older versions open the app details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // android 8.0引导
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // android 5.0-7.1
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", mContext.getPackageName());
                intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
            } else {
                // 其他
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
            }
            // NEW_TASK lets the activity start from a context that is not an Activity, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 是否加入后台活动管理白名单 true：在白名单中。 false：不在
     */
    public boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        if (mContext == null) {
            return false;
        }
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // If the power service is unavailable, false is returned.
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(mContext.getPackageName());
        }
        return isIgnoring;
    }

    /**
     * 锁屏时显示应用 FLAG_DISMISS_KEYGUARD  FLAG_SHOW_WHEN_LOCKED  FLAG_TURN_SCREEN_ON  FLAG_KEEP_SCREEN_ON
     */
    public void setWindowFlags(Activity activity) {
        // Works only on the window of the activity passed in and does not use the stored context.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }


    /**
     * 申请加入后台活动管理白名单
     */
    public void requestBatteryOptimization() {
        if (mContext == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            // Shows the system prompt to exempt this package; the user's choice is not reported
            // back here.
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开指定包名应用的启动页面
     */
    private void showActivity(String packageName) {
        if (mContext == null) {
            return;
        }
        Intent LaunchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        mContext.startActivity(LaunchIntent);
    }

    private void showActivity(String packageName, String activityName) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent();
        // Targets an explicit component by package and class name; NEW_TASK allows starting it
        // from a context that is not an Activity.
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
