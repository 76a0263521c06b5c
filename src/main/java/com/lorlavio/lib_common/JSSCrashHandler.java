/*
 * Installs a singleton as the process-wide default uncaught-exception handler. After a crash it
 * builds a text report, saves it to external storage, posts it to a log endpoint and then restarts
 * the app. init must run first: it stores the context that getCrashReport reads SharedPreferences
 * from and keeps the previous default handler. For a non-null throwable, a background thread saves
 * and uploads the report while the crashing thread goes straight to restartApp. Both HTTP
 * callbacks also call restartApp, and a null throwable goes to the previous handler instead.
 */
package com.lorlavio.lib_common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JSSCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Lock object for the double-checked creation in getInstance.
     */
    private static Object syncRoot = new Object();
    private static JSSCrashHandler INSTANCE;
    //上下文
    private Context mContext;
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private JSSCrashHandler() {
    }

    public static JSSCrashHandler getInstance() {
        //为了减少同步的频率
        if (INSTANCE == null) {
            synchronized (syncRoot) {
                //Double Check Lock
                if (INSTANCE == null) {
                    INSTANCE = new JSSCrashHandler();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        // The old handler has to be read before this instance replaces it; read afterwards, it
        // would return this object.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // True only for a null throwable.
        if (handleExceptionInDevelop(ex)) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // The report work now runs on another thread, and this thread goes on to sleep and
            // kill the process.
            restartApp();
        }
    }

    /**
     * 通知系统杀掉当前进程，重新启动app
     */
    public void restartApp() {
            try {
                // While this thread waits, the background thread started in
                // handleExceptionInDevelop can save and upload; killProcess below ends that thread
                // too.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            JssAppListener appListener = AppConfig.getInstance().getJssAppListener();
            if (appListener!=null) {
                appListener.restartApp();
            }
            // Runs after the listener is called, whether or not a listener is set.
            android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 处理异常，将错误日志保存到本地并上传
     *
     * @param ex
     * @return true：异常为空，交给系统默认处理；false：已在后台线程中处理该异常信息
     */
    private boolean handleExceptionInDevelop(final Throwable ex) {
        if (ex == null) {
            return true;
        }
        // File writing and the network request run off the crashing thread.
        new Thread() {
            @Override
            public void run() {
                String logs = saveCrashInfo2File(ex);
                sendToServer(logs);
            }
        }.start();
        return false;
    }

    /**
     * 将错误日志保存到本地
     *
     * @param ex
     * @return 错误日志
     */
    private String saveCrashInfo2File(Throwable ex) {
        // Stays null if getCrashReport throws, and that null is what gets returned and uploaded.
        String report = null;
        try {
            report = getCrashReport(mContext, ex);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            // Names follow crash_<yyyy-MM-dd-HH-mm-ss>.log, so two crashes in the same second
            // write to the same file name.
            String fileName = "crash_" + format.format(new Date()) + ".log";
            String packagName = Utils.getPackageName(AppConfig.getInstance().getApplication());
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + packagName + "/Crash/";
            File file = new File(path, fileName);
            // Creates the package-named Crash directory on first use.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The finally block closes the stream even when the write throws.
            try {
                fos.write(report.getBytes());
            } finally {
                fos.close();
            }
            return report;
        } catch (Throwable e) {
            // Any failure is swallowed, so the upload still goes ahead with whatever report was
            // built.
            e.getStackTrace();
        }
        return report;
    }

    /**
     * 将错误日志上传到服务器
     */
    private void sendToServer(final String logs) {
        UserInfo userToken = JssUserManager.getUserToken();
        String url = URLConfig.APP_URL+"media/app/addLogs";
        Map<String, String> map = new HashMap<>();
        // Signed-out users are sent as userId "0"; only signed-in users read the id from the
        // token.
        if (!JssUserManager.isSignIn()) {
            map.put("userId", "0");
        } else {
            map.put("userId", ""+userToken.getUserId());
        }
        map.put("logs", logs);
        map.put("status", "1");
        // Despite the label, the model field carries the manufacturer, not Build.MODEL.
        String model = "手机系统:android ,手机型model:" + android.os.Build.MANUFACTURER;
        map.put("model", model);

        Application application = AppConfig.getInstance().getApplication();
        int versionCode = Utils.getVersionCode(application);
        String versionName = Utils.getVersionName(application);
        map.put("versionCode", versionCode+"");
        map.put("versionName",versionName);
        Log.d("准备调动上传错误日志接口",map.toString());
        HttpManager.createHttpRequest().doRequest(1, url , map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,"上传错误日志成功, response: "+response);
                // Upload success and failure both lead to the same restart.
                restartApp();
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                Log.e(TAG,"错误日志上传失败, errorMsg: "+errorMsg);
                restartApp();
            }
        });
    }

    /**
     * 获取错误崩溃报告
     */
    private String getCrashReport(Context context, Throwable
            ex) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String time = format.format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append("\n"+"\n");
        sb.append("\n操作系统：Android");
        sb.append("\n异常发生时间:\t").append(time);
        UserInfo userToken = JssUserManager.getUserToken();
        // User id and name are added only when a token exists.
        if (userToken != null) {
            sb.append("\n用户userId:\t").append(userToken.getUser().getUserId());
            sb.append("\n用户userName:\t").append(userToken.getUser().getUserName());
        }
        Application application = AppConfig.getInstance().getApplication();
        int vCode = Utils.getVersionCode(application);
        SharedPreferences fragments = mContext.getSharedPreferences("fragment",Context.MODE_PRIVATE);
        // Reads the "name" entry from the "fragment" preferences and uses an empty string when it
        // is unset.
        String fragmentName = fragments.getString("name","");
        String vName = Utils.getVersionName(application);
        sb.append("\n财乎versionName:\t").append(vName);
        sb.append("\n财乎versionCode:\t").append(vCode);
        sb.append("\n手机机型MODEL:\t").append(android.os.Build.MODEL);
        sb.append("\n手机系统版本:\t").append(android.os.Build.VERSION.RELEASE);
        sb.append("\nSDK_INT:\t").append(android.os.Build.VERSION.SDK_INT);
        sb.append("\nPRODUCT\t").append(android.os.Build.PRODUCT);
        sb.append("\nFragment页面:\t").append(fragmentName);
        sb.append("\n\n");
        sb.append("PrintStackTrace: \n\n");
        sb.append(obtainExceptionInfo(ex));
        return sb.toString();
    }

    /**
     * 获取错误堆栈详细信息
     */
    private String obtainExceptionInfo(Throwable throwable) {
        // printStackTrace writes into the StringWriter, which turns the whole trace, causes
        // included, into the report text.
        StringWriter mStringWriter = new StringWriter();
        PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
        throwable.printStackTrace(mPrintWriter);
        mPrintWriter.close();
        return mStringWriter.toString();
    }

}
