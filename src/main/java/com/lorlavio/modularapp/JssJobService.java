/*
 * Runs queued background work chosen by the intent action: it turns an online-status observer on
 * the NIM auth service on or off, deletes two temporary image directories and removes their
 * MediaStore records, and handles a dialog action. The static helpers build an intent, set its
 * action and enqueue it under one job id, and onHandleWork acts only while the "BaseFragment" app
 * flag is set. Each service instance registers itself as an app monitor callback in onCreate and
 * unregisters in onDestroy or onAppUIDestroyed. Static fields keep the registered observer, the
 * shown dialog and the hash code of its activity, so they are shared by later service instances in
 * the same process.
 */
package com.lorlavio.modularapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.JobIntentService;

import cn.finalteam.toolsfinal.io.FileUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.app_monitor.AppMonitorCallback;

import java.io.File;
import java.lang.ref.WeakReference;

public class JssJobService extends JobIntentService implements AppMonitorCallback {

    /**
     * Set to true the first time a status that cannot auto-login arrives; it is never reset in
     * this class, so later such statuses skip userDialog.
     */
    public static boolean isVanishDialog = false;

    private static boolean REGISTER_LOGIN_OBSERVERS;
    private static boolean SHOULD_RELOGIN = false;

    /**
     * Hash code of the activity that hosted the tracked dialog; vanishDialog only dismisses the
     * dialog when the destroyed activity has this hash.
     */
    private static int SHOW_DIALOG_ON_ACTIVITY_HASHCODE;

    /**
     * JobIntentService needs the same job id for every piece of work enqueued for one service
     * class.
     */
    private static final int JOB_ID = 1000;

    private UserLogInOnOthersDialog dialog;
    private static WeakReference<UserLogInOnOthersDialog> Dialog;

    private static final String DELETE_FILE = "delete_file";

    private static final String SHOW_LOGIN_DIALOG = "show_login_dialog";
    private static final String USER_LOG_IN_OTHER = "user_log_in_other";

    public static void delete_file(Context context) {
        Intent intent = new Intent(context, JssJobService.class);
        intent.setAction(DELETE_FILE);
        enqueueWork(context, intent);
    }

    /**
     * honourLog travels as the "register" extra: true adds the status observer and false removes
     * it.
     */
    public static void logInOtherListener(Context context, boolean honourLog) {
        Intent intent = new Intent(context, JssJobService.class);
        intent.putExtra("register", honourLog);
        intent.setAction(USER_LOG_IN_OTHER);
        enqueueWork(context, intent);
    }

    public static void showLoginDialog(Context context) {
        Intent intent = new Intent(context, JssJobService.class);
        intent.setAction(SHOW_LOGIN_DIALOG);
        enqueueWork(context, intent);
    }

    private static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, JssJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String action = intent.getAction();
        // When this flag is off, every action is dropped, and so is any unknown action.
        if (Preference.getAppFlag("BaseFragment")) {
            if (USER_LOG_IN_OTHER.equals(action)) {
                boolean onlineType = intent.getBooleanExtra("register", false);
                LogUtil.d("MainActivity111", "logInOtherListener:" + REGISTER_LOGIN_OBSERVERS);
                registerObservers(onlineType);
            } else if (DELETE_FILE.equals(action)) {
                LogUtil.e("updateFile", "媒体库更新成功！");
                //清除图片裁剪后的缓存
                try {
                    // Each directory is deleted before its MediaStore rows are purged and
                    // rescanned; any exception skips all later steps, so a failure on the crop
                    // directory leaves the compress directory in place.
                    FileUtils.deleteDirectory(new File(Constant.TEMPLE_CROP_FILE_DIRS));
                    updateFileFromDatabase(App.getAppContext(), Constant.TEMPLE_CROP_FILE_DIRS);
                    FileUtils.deleteDirectory(new File(Constant.TEMPLE_IMG_COMPRESS_FILE_DIRS));
                    updateFileFromDatabase(App.getAppContext(), Constant.TEMPLE_IMG_COMPRESS_FILE_DIRS);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (SHOW_LOGIN_DIALOG.equals(action)) {
                userDialog();
            }
        }
    }

    private void userDialog() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("JssJobService", "onCreate");
        // The service gets app monitor callbacks only between this call and onDestroy or
        // onAppUIDestroyed.
        App.getAppContext().registerAppCallback(this);
    }

    @Override
    public void onDestroy() {
        App.getAppContext().unRegisterAppCallback(this);
        super.onDestroy();
    }

    @Override
    public void onAppUIDestroyed(Activity activity) {
        App.getAppContext().unRegisterAppCallback(this);
    }

    @Override
    public void onAppResumed(Activity activity) {

    }

    @Override
    public void onAppBackground(Activity activity) {

    }

    @Override
    public void onAppForeground(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Dismisses the tracked dialog only when it was shown on this activity.
        vanishDialog(activity);
    }

    //更新媒体库
    public void updateFileFromDatabase(Context context, String tempFilePath) {
        //删除路径以该目录开头的媒体记录
        String where = MediaStore.Images.Media.DATA + " like \"" + tempFilePath + "%\"";
        //删除图片
        int mmm = context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, null);
        // The delete above matches DATA values that start with tempFilePath (LIKE path%), so
        // "/a/crop" also matches "/a/cropped.jpg"; the row count only decides the log.
        if (mmm > 0) {
            LogUtil.e("updateFile", "媒体库更新成功！");
        }
        updateMediaStore(context, tempFilePath);
    }

    /**
     * 更新媒体库
     */
    public void updateMediaStore(Context context, String imgPath) {
        Log.d("ContentValues", "updateMediaStore: " + 172);
        // On API 19 and later the path is scanned, and the callback rebroadcasts its uri as a scan
        // request; older versions broadcast ACTION_MEDIA_MOUNTED for the parent directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{imgPath}, null, (path, uri) -> {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(uri);
                context.sendBroadcast(mediaScanIntent);
            });
        } else {
            // For "/a/b" the parent is "/a"; a path with no parent gives null, and new File(null)
            // throws NullPointerException.
            String relationDir = new File(imgPath).getParent();
            File file = new File(relationDir);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
    }

    /**
     * onHandleWork runs on a worker thread, so observeOnlineStatus is posted to the main looper.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the instance that was actually registered, so a later unregister from another service
     * instance passes that same observer and not its own new field.
     */
    private static Observer<StatusCode> sRegisteredStatusObserver;

    private void registerObservers(boolean register) {
        REGISTER_LOGIN_OBSERVERS = register;
        if (Preference.getAppFlag("BaseFragment")) {
            Observer<StatusCode> observer = sRegisteredStatusObserver != null
                    ? sRegisteredStatusObserver : userStatusObserver;
            // Example: register(true) with nothing stored registers this instance's
            // userStatusObserver and stores it; a later register(false) reuses the stored observer
            // and clears the field.
            sRegisteredStatusObserver = register ? observer : null;
            mHandler.post(() -> NIMClient.getService(AuthServiceObserver.class)
                    .observeOnlineStatus(observer, register));
        }
    }

    /**
     * 监听在线状态，无法自动重新登录时触发提示
     */
    private Observer<StatusCode> userStatusObserver = code -> {
        // Assignment inside the condition: the result of wontAutoLogin is stored in SHOULD_RELOGIN
        // and then tested.
        if (SHOULD_RELOGIN = code.wontAutoLogin()) {
            if (!isVanishDialog) {
                isVanishDialog = true;
                LogUtil.d("MainActivity111", "userStatusObserver: ");
                userDialog();
            }
        }
    };

    private void showingDialog(AppCompatActivity topActivity) {
        // Sign-in status is cleared before the null check, so it is cleared even when there is no
        // activity to show the dialog on.
        JssUserManager.setSignInStatus(false);
        if (topActivity == null) {
            return;
        }
        Log.d("调试登录掉线问题", "231JssJobService是否登录" + JssUserManager.isSignIn());
        // Before a new dialog is shown, an earlier tracked dialog on the same activity is
        // dismissed.
        if (dialog == null) {
            vanishDialog(topActivity);
            dialog = UserLogInOnOthersDialog.newInstance();
            dialog.show(topActivity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
            // The static reference and the activity hash are set only when no dialog is tracked
            // yet.
            if (Dialog == null) {
                Dialog = new WeakReference<>(dialog);
                SHOW_DIALOG_ON_ACTIVITY_HASHCODE = topActivity.hashCode();
            }
        }
    }

    private void vanishDialog(Activity activity) {
        if (Dialog == null) {
            return;
        }
        if (SHOW_DIALOG_ON_ACTIVITY_HASHCODE != activity.hashCode()) {
            return;
        }
        UserLogInOnOthersDialog dialog = Dialog.get();
        if (dialog != null) {
            dialog.dismiss();
        }
        // Clearing the reference makes later destroyed activities return at the first check.
        Dialog = null;
    }
}
