/*
 * Sets up the application process: it records launch timing, installs MultiDex, then configures
 * screen adaptation, routing, loading views, toasts, fragments, the messaging SDK, web kernel
 * settings and an HTTP response cache. onCreate publishes the instance through the static
 * getAppContext and hands it to AppConfig as its JssAppListener. A saved "BaseFragment" flag picks
 * the path: when set, upload, download, crash handling, album, messaging init, main-process UI and
 * push setup, and analytics all run; otherwise the messaging client is only configured. Netease
 * repeats the messaging part later, and the listener callbacks handle logout, token refresh,
 * re-login and restart.
 */
package com.lorlavio.modularapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.billy.android.loading.Gloading;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumConfig;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.support.common.ActivityMgr;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.lorlavio.lib_common.JSSCrashHandler;
import com.lorlavio.lib_common.base.BaseApplication;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.utils.ConstantUtils;
import com.lorlavio.lib_common.utils.LogUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.vidoe_upload.UploadManager;
import com.lorlavio.modularapp.download.DownloadManagerV2;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.im.DemoCache;
import com.lorlavio.modularapp.im.NIMInitManager;
import com.lorlavio.modularapp.im.chatroom.ChatRoomSessionHelper;
import com.lorlavio.modularapp.im.config.preference.Preferences;
import com.lorlavio.modularapp.im.config.preference.UserPreferences;
import com.lorlavio.modularapp.im.contact.ContactHelper;
import com.lorlavio.modularapp.im.event.DemoOnlineStateContentProvider;
import com.lorlavio.modularapp.im.main.activity.WelcomeActivity;
import com.lorlavio.modularapp.im.mixpush.DemoMixPushMessageHandler;
import com.lorlavio.modularapp.im.mixpush.DemoPushContentProvider;
import com.lorlavio.modularapp.im.redpacket.session.NimDemoLocationProvider;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.lorlavio.modularapp.live.LiveDemoCache;
import com.lorlavio.modularapp.live.liveplayer.LivePlayerController;
import com.lorlavio.modularapp.live.util.ScreenUtil;
import com.lorlavio.modularapp.util.LaunchTime;
import com.lorlavio.modularapp.util.MediaLoader;
import com.lorlavio.modularapp.util.app_monitor.AppMonitor;
import com.lorlavio.modularapp.util.app_monitor.AppMonitorCallback;
import com.lorlavio.modularapp.util.loading.JssGlobalAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xuexiang.xui.XUI;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.yokeyword.fragmentation.Fragmentation;

import org.greenrobot.eventbus.EventBus;

public class App extends BaseApplication implements JssAppListener {
    /**
     * Holds whatever BaseResp was last passed to setResp so other code can read it back through
     * getResp; it stays null until set.
     */
    private BaseResp resp = null;
    private boolean isAddAccount;
    /**
     * Assigned at the start of onCreate, so getAppContext returns null if called before the
     * application has been created.
     */
    private static App APP_CONTEXT = null;

    public void setResp(BaseResp mResp) {
        resp = mResp;
    }

    public static App getAppContext() {
        return APP_CONTEXT;
    }

    public boolean isAddAccount() {
        return isAddAccount;
    }

    public void setAddAccount(boolean addAccount) {
        isAddAccount = addAccount;
    }

    public BaseResp getResp() {
        return resp;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Launch timing starts here because attachBaseContext runs before onCreate.
        LaunchTime.startRecord();
        // MultiDex has to be installed in attachBaseContext, before any class from a secondary dex
        // file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls that follow, so any of them reaching getAppContext gets this
        // instance rather than null.
        APP_CONTEXT = this;
        AppMonitor.get().initialize();
        AutoSizeInit();
        ScreenUtil.init(this);
        Gloading.initDefault(new JssGlobalAdapter());
        initARouter();
        // Registers this object as both the application and the listener, which is how the
        // onLogOut, toRefreshToken, toLogInAgain and restartApp callbacks below get reached.
        AppConfig.getInstance()
                .setApplication(this)
                .setJssAppListener(this);
        ToastUtil.init(this);
        // Exceptions passed to the handler are dropped by the empty lambda.
        Fragmentation.builder().stackViewMode(0).debug(true)
                .handleException(e -> {
                }).install();
        //网易云信
        DemoCache.setContext(this);
        LiveDemoCache.setContext(this);
        // When the saved "BaseFragment" flag is false, none of the upload, crash, album, push or
        // analytics setup runs, and the messaging client is only configured in the else branch.
        if (Preference.getAppFlag("BaseFragment")) {
            //初始化上传
            UploadManager.getInstance(this).initUploadStatus();
            //初始化下载
            DownloadManagerV2.getInstance(this).initDownloadStatus();
            JSSCrashHandler jssCrashHandler = JSSCrashHandler.getInstance();
            jssCrashHandler.init(this);
            //初始化相册
            Album.initialize(AlbumConfig.newBuilder(this)
                    .setAlbumLoader(new MediaLoader())
                    .setCrop_file_dirs(Constant.TEMPLE_CROP_FILE_DIRS)
                    .setCompressFileDirs(Constant.TEMPLE_CROP_FILE_DIRS)
                    .build());
            // getLoginInfo returns null when no account or token is saved, so the client starts
            // without automatic login in that case.
            NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
            // 以下逻辑只在主进程初始化时执行
            if (NIMUtil.isMainProcess(this)) {
                XUI.init(this); //初始化UI框架
                XUI.debug(true);  //开启UI框架调试日志
                //注册混排消息接收观察者
                NIMPushClient.registerMixPushMessageHandler(new DemoMixPushMessageHandler());
                // 初始化ActivityMgr
                ActivityMgr.INST.init(this);
                // 注册oppo推送消息回调
                HeytapPushManager.init(this, true);
                // 初始化拼音检索资源
                PinYin.init(this);
                PinYin.validate();
                // 初始化UIKit模块
                initUIKit();
                // 通知栏提醒开关
                NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                // Runs after initUIKit, so UIKit is already set up when this manager is
                // initialized.
                NIMInitManager.getInstance().init(true);
            }
            //友盟预初始化
            UMConfigure.preInit(getApplicationContext(), "UMENG_APP_KEY_PLACEHOLDER", "Umeng");
            //打开友盟日志
            UMConfigure.setLogEnabled(true);
            //调试模式开关
            MobclickAgent.setDebugMode(true);
            //初始化友盟
            UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        } else {
            // Uses config instead of init, giving the SDK its login info and options without the
            // main-process setup above.
            NIMClient.config(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        }
        // Runs on both branches, so the HTTP response cache is installed whatever the flag says.
        initSVGA();

        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // These two TBS settings are applied before any web view from that SDK is created.
        QbSdk.initTbsSettings(map);
        //允许非WiFi网络下载内核
        QbSdk.setDownloadWithoutWifi(true);
    }

    private void AutoSizeInit(){//自动适配尺寸初始化
        // The multi-process variant is used because onCreate runs in each process.
        AutoSize.initCompatMultiProcess(this);
        // Fragments are not adapted on their own; the listener only logs the target's class name
        // before and after each activity is adapted.
        AutoSizeConfig.getInstance().setCustomFragment(false).setOnAdaptListener(new onAdaptListener() {

            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
            }

            @Override
            public void onAdaptAfter(Object target, Activity activity) {
                LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
            }

        });
    }

    private void initSVGA() {
        try {
            // The cache lives in an "http" subfolder of the app's private cache directory.
            File httpCacheDir = new File(getCacheDir().getAbsolutePath(), "http");
            // 128 × 1024 × 1024 = 134,217,728 bytes, computed in int and still well within its
            // range before widening to long.
            long httpCacheSize = 128 * 1024 * 1024; // 128MB
            // Installs the default cache for HttpURLConnection; on IOException the stack trace is
            // printed and startup continues without a cache.
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app";
        return options;
    }

    /**
     * Builds a LoginInfo only when both the saved account and token are non-empty. For account
     * "Alice", both caches store "alice", but LoginInfo keeps "Alice" as entered.
     */
    private LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        String vodToken = Preferences.getUserToken();
        Log.d("BaseFragment","APP284: "+account);
        // The vod token is stored before the emptiness check, so it is set even when null is
        // returned.
        LiveDemoCache.setVodtoken(vodToken);
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            LiveDemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * 初始化云信UI模块
     */
    private void initUIKit() {
        // 初始化UIKit
        NimUIKit.init(this, buildUIKitOptions());

        // 设置地理位置提供者
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());

        // 会话窗口的定制初始化。
        SessionHelper.init();
        //聊天室聊天窗口的定制初始化。
        ChatRoomSessionHelper.init();

        // 通讯录列表定制初始化
        ContactHelper.init();

        // 添加自定义推送文本
        NimUIKit.setCustomPushContentProvider(new DemoPushContentProvider());
        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());
        Log.i(LivePlayerController.TAG, "initUIKit333");
    }

    //初始化 ARouter
    private void initARouter() {
        // Debug mode and logging are turned on before ARouter.init, since ARouter only applies
        // them if they are set first.
        if (ConstantUtils.isAppDebug()) {//开启调试模式和日志
            ARouter.openDebug();
            ARouter.openLog();
        }
        ARouter.init(this);
        // inject needs the router already initialized, hence the order after init.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so this teardown cannot
        // be relied on for real devices.
        super.onTerminate();
        /**
         * 销毁 ARouter
         */
        ARouter.getInstance().destroy();
    }

    //解注册app的生命周期变化回调
    public void unRegisterAppCallback(AppMonitorCallback callback) {
        // Delegates to the AppMonitor singleton that onCreate initializes.
        AppMonitor.get().unRegister(callback);
    }

    //注册app的生命周期变化回调
    public void registerAppCallback(AppMonitorCallback callback) {
        AppMonitor.get().register(callback);
    }

    @Override
    public void onLogOut() {
        // VIP state is reset before MainActivity is entered, so the next screen reads the cleared
        // status.
        resetVip();
        MainActivity.entry(this,true);
    }

    @Override
    public void onLogOut(int type) {
        resetVip();
        // Same as the no-argument logout, but forwards the logout type to MainActivity.
        MainActivity.entry(this, true, type);
    }

    @Override
    public void Netease() {
        // Repeats onCreate's messaging setup when the flag is set; unlike onCreate it skips
        // XUI.debug and the upload, crash, album and analytics steps, and does nothing when the
        // flag is false.
        if (Preference.getAppFlag("BaseFragment")) {
            NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));

            // 以下逻辑只在主进程初始化时执行
            if (NIMUtil.isMainProcess(this)) {
                XUI.init(this); //初始化UI框架
                //注册混排消息接收观察者
                NIMPushClient.registerMixPushMessageHandler(new DemoMixPushMessageHandler());
                // 初始化ActivityMgr
                ActivityMgr.INST.init(this);
                // 注册oppo推送消息回调
                HeytapPushManager.init(this, true);
                // 初始化拼音检索资源
                PinYin.init(this);
                PinYin.validate();
                // 初始化UIKit模块
                initUIKit();
                // 通知栏提醒开关
                NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                NIMInitManager.getInstance().init(true);
            }
        }
    }

    /**
     * 登出时重置vip机制
     */
    private void resetVip() {
        // Only members with isOpenMember true are changed: the VIP status is set to 0, the user is
        // saved, and an update event is posted. Other users are left as they are.
        UserInfo user = JssUserManager.getUserToken();
        UserInfoBean user1 = user.getUser();
        if (user1.isOpenMember()) {
            user1.setVipStatus(0);
            //保存用户信息
            JssUserManager.saveUserToken(user);
            //通知界面更新vip状态
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.USER_INFO_VIP_UPDATE));
        }
    }

    /**
     * 刷新token
     */
    @Override
    public void toRefreshToken() {
        // Hands the token refresh to JssAppBasicDataManageService instead of doing the work here.
        JssAppBasicDataManageService.startActionToRefreshToken(this);
    }

    /**
     * 重新登录
     */
    @Override
    public void toLogInAgain() {
        // Re-login is likewise delegated to the same service.
        JssAppBasicDataManageService.startActionToLogInAgain(this);
    }

    @Override
    public void restartApp() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // CLEAR_TASK together with NEW_TASK starts WelcomeActivity in a fresh task with earlier
        // activities removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        int pendingIntentId = 0;
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, pendingIntentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            // The alarm fires at the current time; if AlarmManager is unavailable, nothing is
            // scheduled.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
        }
    }
}
