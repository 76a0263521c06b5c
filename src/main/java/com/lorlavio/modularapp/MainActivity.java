/*
 * Hosts the app's fragments and handles its shared messaging and login work. At launch it picks
 * the root fragment from stored flags and promotion data, and it sends notification or intent
 * extras to chat sessions or fragments. It also handles custom notifications pushed by the server:
 * it shows toasts, updates the stored column, posts EventBus events or logs the user out. A static
 * small video player is driven both by this instance and by static helpers. Listeners are
 * registered in onCreate and onResume and released in onDestroy. A static weak reference, paired
 * with a context hash code, ties the logged-in-elsewhere dialog to the activity that showed it.
 */
package com.lorlavio.modularapp;

import com.lorlavio.lib_common.RouteUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.chinatelecom.gateway.lib.CtAuth;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.business.session.activity.ActivityCallback;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.base.JssActivityInvoke;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PromotionBean;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.interfece.StatusBarEvent;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.PhoneType;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.callback.JssGlobCallback;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.video.JZVideoPlayerStandardShowTitleAndBackButton;
import com.lorlavio.modularapp.Jpush.ExampleUtil;
import com.lorlavio.modularapp.Jpush.TagAliasOperatorHelper;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.AttachCourseVideoSmallPlayer;
import com.lorlavio.modularapp.im.main.fragment.newVersion.ImLessonEvs;
import com.lorlavio.modularapp.im.main.fragment.newVersion.ImMessagenumberLessonEvs;
import com.lorlavio.modularapp.im.main.helper.CustomNotificationCache;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.lorlavio.modularapp.im.team.TeamCreateHelper;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivity;
import com.lorlavio.modularapp.live.popup.LiveSellGoodsPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.view.AttachButton;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用主 Activity --- 管理着公共的业务
 */
@Route(path = RouteUtils.PATH_APP_MAINACTIVITY)
public class MainActivity extends JssBaseAppActivity implements StatusBarEvent, JssActivityInvoke {

    /**
     * Bottom bar, hidden by the player listener as soon as the small player reports it is playing.
     */
    private LinearLayout layout_bottom;
    private ImageButton btn_more;

    private int countHome = 1;
    /**
     * Intent extra key read by parseIntent; the value "MyHomePageFragment" opens a column home
     * page using the "spColumnId" extra.
     */
    public static final String ENTER_OTHER_FRAGMENT = "EnterOtherFragment";

    private static final String EXTRA_APP_QUIT = "APP_QUIT";

    /**
     * Request code matched in onActivityResult to create an advanced team from the returned member
     * list.
     */
    private static final int REQUEST_CODE_ADVANCED = 2;

    /**
     * Static weak reference to the shown dialog, so a later instance can dismiss it without
     * keeping it alive; only valid together with the hash code below.
     */
    private static WeakReference<UserLogInOnOthersDialog> Dialog = null;
    /**
     * Hash code of the context passed to showingDialog; vanishDialog dismisses only when called
     * with a context that has the same hash.
     */
    private static int SHOW_DIALOG_ON_ACTIVITY_HASHCODE = 0;
    /**
     * Per-instance dialog; once it is set, further showingDialog calls on this instance show
     * nothing new.
     */
    private UserLogInOnOthersDialog dialog;

    /**
     * Set true only when this process initialises the document engine and the call returns 0.
     */
    private static boolean isInit = false;

    /**
     * Set by notification types 18 and 80 just before the logout runs; public static so other code
     * can read it after this activity is gone.
     */
    public static boolean isCoerceOutLogin;

    /**
     * Makes onResume register the login listener only once per instance; onDestroy unregisters the
     * listener and clears this flag.
     */
    private boolean isRegisterObserver;

    /**
     * Static so that setmVideos and hidemVideos can reach the player without an instance; each
     * onCreate overwrites it with the newest activity's view.
     */
    private static AttachCourseVideoSmallPlayer mVideo;
    public AttachButton abEvent;

    /**
     * Starts this activity in a fresh task and clears any existing one; onCreate reads isOutLogin
     * back from the intent.
     */
    public static void entry(Context context,boolean isOutLogin){
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isOutLogin",isOutLogin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    /**
     * The extra xqq picks what onCreate does next when isOutLogin is true: 1 shows the
     * logged-in-elsewhere dialog after one second, and 2 opens the phone sign-in fragment.
     */
    public static void entry(Context context,boolean isOutLogin,int xqq){
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isOutLogin",isOutLogin);
        intent.putExtra("xqq",xqq);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    /**
     * True between onResume and onPause of an instance.
     */
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private boolean isOutLogin;
    private int xqq=0;

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }


    public static void start(Context context) {
        start(context, null);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an existing instance at the top of the task, which
     * then gets the intent in onNewIntent rather than onCreate.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    // for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent through that manager in
     * this process reach the receiver; onDestroy unregisters it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Reads the message and extras strings from a matching broadcast and logs them; any exception
     * thrown during handling is caught and dropped.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {

                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    Log.d(ContentValues.TAG, "P2PMessageActivity: 149" + messge + extras);
                    showMsg.append("message : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }

                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before initVideo and the click listener run, because both use
        // mVideo and layout_bottom.
        setContentView(R.layout.activity_main);
        abEvent=findViewById(R.id.ab_event_service);
        mVideo = findViewById(R.id.video_course);
        btn_more = findViewById(R.id.btn_more);
        layout_bottom = findViewById(R.id.layout_bottom);
        EventBus.getDefault().register(this);
        // Stops and hides the small player, then reopens the full content from the stored
        // "videourlid". A value containing "CS" is a course id: "CS12" opens
        // CourseDetailsFragment. Any other value is parsed as a JSON map whose liveId, roomId and
        // csTableId open a live room.
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVideo.stopPlay();
                mVideo.setVisibility(View.GONE);
                if (Preference.getAppString("videourlid").indexOf("CS")!=-1){
                    start(CourseDetailsFragment.newInstance(Preference.getAppString("videourlid"),true));
                }else {

                    Map map = JSON.parseObject(Preference.getAppString("videourlid"), Map.class);
                    LiveNewRoomActivity.startLive(MainActivity.this, map.get("liveId") + "", map.get("roomId") + "", map.get("csTableId") + "");
                }
            }
        });
        if (getIntent()!=null){
            isOutLogin=getIntent().getBooleanExtra("isOutLogin",false);
            xqq=getIntent().getIntExtra("xqq",0);
            // Example: entry(ctx, true, 1) gives isOutLogin true and xqq 1, so the dialog is
            // posted 1000 ms later and xqq is reset to 0.
            if (isOutLogin&&xqq==1){
                CtAuth.mHandler.postDelayed(() ->
                                showingDialog(NimUIKitImpl.getContext())
                        , 1000);
                xqq=0;
            }
        }
        // While the agreement flag is unset, the agreement fragment becomes the root, and the
        // engine, video, receiver and observer setup below is skipped for this creation.
        if (!Preference.getAppFlag("BaseFragment")) {
            Log.d("BaseFragment", "201");
            onJumpHome("/home/home_agreementfragment");
        } else {
            Log.d("BaseFragment", "205");
            TbsFileInterfaceImpl.setLicenseKey("YOUR_TBS_LICENSE_KEY");
            // code stays -1 when the engine is already loaded, so isInit only becomes true after a
            // fresh init that returns 0.
            int code = -1;
            if (!TbsFileInterfaceImpl.isEngineLoaded()) {
                code = TbsFileInterfaceImpl.initEngine(this);
                Log.d("BaseFragment", "TbsFileInterfaceImpl" + code);
            }
            if (code == 0) {
                isInit = true;
            }
            ARouter.getInstance().inject(this);
            initVideo();
            registerMessageReceiver();
            // A root fragment is loaded only on a first creation; after recreation the fragment
            // manager restores the existing fragments.
            if (savedInstanceState == null) {
                String promotionBean=Preference.getAppString("promotionBean");
                if (!CommonUtil.isEmpty(promotionBean)){
                    CommonBean<PromotionBean> commonBean = GsonUtils.fromJson(promotionBean, new TypeToken<CommonBean<PromotionBean>>() {
                    }.getType());
                    // Example: promotion open (isOpen 1) with no signed-in user makes
                    // isBindInviter false; with isOutLogin also false, PromotionFragment is the
                    // root. A signed-in user whose addAssistant is not 1 makes isBindInviter true,
                    // so the home page is the root.
                    if (commonBean.getContentObject().getIsOpen() == 1) {
                        if (isBindInviter()){
                            onJumpHome("/home/home_page22");
                        }else if (isOutLogin){
                            onJumpHome("/home/home_page22");
                        }else {
                            onJumpHome("/app/PromotionFragment");
                        }
                    } else {
                        onJumpHome("/home/home_page22");
                    }
                }else {
                    onJumpHome("/home/home_page22");
                }
            }
            Log.d("调试登录掉线问题","registerCustomMessageObservers");
            // 系统消息
            registerCustomMessageObservers(true);
        }
        // When parseIntent handles the launch intent, onCreate returns here, which skips the xqq 2
        // sign-in and the team chat callback setup below.
        if (savedInstanceState == null) {
            boolean parseIntent = parseIntent();
            if (parseIntent) {
                return;
            }
        }
        if (isOutLogin&&xqq==2){
            start(SignInByPhoneFragment.newInstance());
            xqq=0;
        }
        // Keeps the most recent team chat activity that reported back, so that course alerts can
        // be shown over it.
        TeamMessageActivity.setCallback(new ActivityCallback() {
            @Override
            public void onActivityResult(Activity activity) {
                currentActivity= (TeamMessageActivity) activity;
            }
        });
    }
    private TeamMessageActivity currentActivity;
    /**
     * Does nothing until a team chat activity has reported itself; otherwise shows the content in
     * a popup with a shadowed background over that activity.
     */
    void showLiveCourseAlert(String content){
        if (currentActivity == null) {
            return;
        }
        LiveSellGoodsPopup liveCourseAlertView=new LiveSellGoodsPopup(currentActivity,content,null,null,0);
      new         XPopup.Builder(currentActivity)
                .hasShadowBg(true)
                .asCustom(liveCourseAlertView).show();
    }

    /**
     * Runs on the main thread; only CHATGROUP_COURSE_ALERT events are acted on, with the payload's
     * toString as the popup text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap event) {
        if (event != null && event.message == CallbackType.CHATGROUP_COURSE_ALERT) {
            showLiveCourseAlert(event.t.toString());
        }
    }

    /**
     * 隐藏被顶的对话框
     */
    private void vanishDialog(Context cx) {
        // Returns when no dialog is recorded or when the context differs from the one that showed
        // it; otherwise dismisses the dialog if it is still reachable and clears the static
        // reference.
        if (Dialog == null)
            return;


        if (SHOW_DIALOG_ON_ACTIVITY_HASHCODE != cx.hashCode()) {
            return;
        }

        UserLogInOnOthersDialog dialog = Dialog.get();
        if (dialog != null) {
            dialog.dismiss();
        }

        Dialog = null;
    }


    // 数据处理
    private void showingDialog(Context context) {
        // Sign-in status is cleared first, even when the context is null and no dialog follows.
        JssUserManager.setSignInStatus(false);
        if (context == null) {
            return;
        }
        Log.d("调试登录掉线问题","231JssJobService是否登录" + JssUserManager.isSignIn());
        // vanishDialog first dismisses an earlier dialog shown from the same context; the static
        // reference is then taken only if no other context still holds it.
        if (dialog == null) {
            vanishDialog(context);
            dialog = UserLogInOnOthersDialog.newInstance();
            dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
            if (Dialog == null) {
                Dialog = new WeakReference<>(dialog);
                SHOW_DIALOG_ON_ACTIVITY_HASHCODE = context.hashCode();
            }
        }

    }

    // 系统消息处理
    private void registerCustomMessageObservers(boolean register) {

        Log.d("调试登录掉线问题","Main注册" + register);
        // Passing true adds and false removes the same observer object, so
        // customNotificationObserver must stay the same instance between the two calls.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);


    }

    /**
     * Parses the notification content as JSON and ignores it when "msgType" is absent. Each type
     * is then checked by its own if, and fastjson parse errors are logged instead of thrown.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            LogUtil.i("demo", "receive custom notification: " + notification.getContent()
                    + " from :" + notification.getSessionId() + "/" + notification.getSessionType() + "unread="
                    + (notification.getConfig() == null ? "" : (notification.getConfig().enableUnreadCount + " push=" + notification.getConfig().enablePush + " nick="
                    + notification.getConfig().enablePushNick)));
            try {
                JSONObject object = JSONObject.parseObject(notification.getContent());
                if (!object.containsKey("msgType")) {
                    return;
                }

                int msgType = object.getIntValue("msgType");
                Log.d("调试登录掉线问题","249处理自定义通知消息" + msgType);
                LogUtil.e("demo", "msgType" + msgType);
                // Type 20: shows the server message and runs the LEAVE_FOR_LIVE_ROOM callback if
                // one is registered.
                if (msgType == 20) {
                    String msg = object.getString("msg");
                    ToastHelper.showToast(AppConfig.getInstance().getApplication(), msg);
                    JssGlobCallback jssGlobCallback = JssCallbackManager.getInstance().getCallback(CallbackType.LEAVE_FOR_LIVE_ROOM);
                    if (jssGlobCallback != null) {
                        jssGlobCallback.executeCallback(null);
                    }
                }
                // Type 21: marks the stored column as forbidden and saves it, then shows the
                // message and runs the LEAVE_FOR_MY_COLUMN_ROOM callback if one is registered.
                if (msgType == 21) {
                    //专栏禁言处理
                    ColumnBean mColumnBean=JssUserManager.getColumnBean();
                    if (mColumnBean!=null){
                        mColumnBean.setForbidden();
                        JssUserManager.saveColumnBean(mColumnBean);
                    }
                    String msg = object.getString("msg");
                    ToastHelper.showToast(AppConfig.getInstance().getApplication(), msg);
                    JssGlobCallback jssGlobCallback = JssCallbackManager.getInstance().getCallback(CallbackType.LEAVE_FOR_MY_COLUMN_ROOM);
                    if (jssGlobCallback != null) {
                        jssGlobCallback.executeCallback(null);
                    }
                }

                if (msgType == 51) {
                    // 课程倒计时
                    String className = MainActivity.this.getClass().getSimpleName();
                    String themeName = object.getString("themeName");
                    // Type 51 posts this class's simple name, the theme name and restTime in one
                    // event.
                    int linkCode = object.getIntValue("restTime");
                    EventBus.getDefault().post(new ImLessonEvs(className, themeName, linkCode));
                }
                if (msgType == 100) {
                    // @我的消息数量
                    JSONObject todoTips = JSONObject.parseObject(object.getString("msg"));
                    int total = todoTips.getInteger("total");
                    EventBus.getDefault().post(new ImMessagenumberLessonEvs(total));
                }

                if (msgType == 80) {
                    // 强制下线：仅当通知中的设备号与本机一致时
                    try {
                        // The device id is URL-encoded as UTF-8 before the comparison, so "sn"
                        // must arrive in that encoded form to match. Errors here are printed and
                        // kept inside this branch.
                        String androidId = URLEncoder.encode(PhoneType.getAndroidID(), "UTF-8");
                        JSONObject obj2 = JSONObject.parseObject(object.getString("msg"));
                        String sn = obj2.getString("sn");
                        Log.d("调试登录掉线问题","249处理自定义通知消息" + msgType + "sn"+sn);
                        if (androidId.equals(sn)) {
                            isCoerceOutLogin = true;
                            JssAppListener appListener = AppConfig.getInstance().getJssAppListener();
                            if (appListener != null) {
                                ToastUtil.show(AppConfig.getInstance().getApplication(), "用户被通知退出登录，请重新登录");
                                JssAppBasicDataManageService.startActionLogOut(NimUIKitImpl.getContext(), JssUserManager.getUserToken().getUserId());
                                if (appListener != null) {
                                    JssUserManager.setSignInStatus(false);
                                    appListener.onLogOut(1);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Type 18 logs out without any device check, and only when an app listener is set;
                // every other type falls into the else branch.
                if (msgType == 18) {
                    isCoerceOutLogin = true;
                    JssAppListener appListener = AppConfig.getInstance().getJssAppListener();
                    if (appListener != null) {

                        ToastUtil.show(AppConfig.getInstance().getApplication(), "用户被通知退出登录，请重新登录");
                        JssAppBasicDataManageService.startActionLogOut(NimUIKitImpl.getContext(), JssUserManager.getUserToken().getUserId());
                        if (appListener != null) {
                            JssUserManager.setSignInStatus(false);
                            appListener.onLogOut();
                        }
                    }
                } else {
                    // Types 13 and 14 also refresh the column data through the service, and types
                    // 13 to 17 are stored in the local notification cache.
                    if (msgType == 13 || msgType == 14) {
                        JssAppBasicDataManageService.startActionGetDataForSpColumnBean(NimUIKitImpl.getContext());
                    }
                    if (msgType == 13 || msgType == 14 || msgType == 15 || msgType == 16 || msgType == 17) {
                        //保存系统消息到本地
                        CustomNotificationCache.getInstance().addCustomNotification(notification);
                    }
                }

            } catch (JSONException e) {
                LogUtil.e("demo", e.getMessage());
            }
        }
    };


    private void onJumpHome(String path) {
        // The routed object is cast to JssBaseFragment, so the path must resolve to such a
        // fragment; it is loaded as the root of R.id.container.
        loadRootFragment(R.id.container, (JssBaseFragment) ARouter.getInstance().build(path).navigation());
    }

    /**
     * Shows the player and plays the stored "videourl"; when that URL is empty, a failure toast is
     * shown instead.
     */
    public static void setmVideos() {
        if (mVideo != null) {
            mVideo.setVisibility(View.VISIBLE);
        }
        if (!CommonUtil.isEmpty(Preference.getCustomAppProfile("videourl")))
            mVideo.startPlay(Preference.getCustomAppProfile("videourl"));
        else
            ToastHelper.showToast(NimUIKitImpl.getContext(), "操作失败,请稍后重试");
    }

    /**
     * Pauses the shared player through JzvdStd and hides the small view.
     */
    public static void hidemVideos() {
        JzvdStd.goOnPlayOnPause();
        mVideo.setVisibility(View.GONE);
    }

    private void initVideo() {

        // Playing hides the bottom bar, and back pauses and hides the player; check-pause reports
        // are ignored.
        mVideo.setPlayStatusListener(new JZVideoPlayerStandardShowTitleAndBackButton.PlayStatusListener() {
            @Override
            public void onPlayStatusChanger(JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus playStatus) {
                // 开始播放时隐藏底部栏
                if (playStatus == JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus.STATE_PLAYING) {
                    layout_bottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBack() {
                JzvdStd.goOnPlayOnPause();
                mVideo.setVisibility(View.GONE);
            }

            @Override
            public void onCheckPause(String courseId, int type, long playTime) {

            }
        });


        // A default start pauses and hides the small player, the same as back.
        mVideo.setOnVideoPayClickListener(new AttachCourseVideoSmallPlayer.OnVideoPayClickListener() {
            @Override
            public void onDefaultStartVideo() {
                JzvdStd.goOnPlayOnPause();
                mVideo.setVisibility(View.GONE);
            }

            @Override
            public void onStartVideo() {

            }
        });

    }

    /**
     * Returns true when the intent carried an instant-message notification or a non-empty
     * ENTER_OTHER_FRAGMENT value. The notification extra is removed so a later parse does not
     * reopen the session. Example: a P2P session id "us42" opens that chat, while "1000" opens
     * nothing but still returns true.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();

        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    // P2P sessions open only for ids outside the five listed ones that also
                    // contain "us"; team sessions always open.
                    if (!message.getSessionId().equals("1000") && !message.getSessionId().equals("10001") && !message.getSessionId().equals("10002") && !message.getSessionId().equals("10003") && !message.getSessionId().equals("10004")) {
                        if (message.getSessionId().indexOf("us") != -1) {
                            Log.d(ContentValues.TAG, "P2PMessageActivity: 系统推送" + message.getSessionId());

                            SessionHelper.startP2PSession(this, message.getSessionId());
                        }
                    }
                    break;
                case Team:
                    SessionHelper.startTeamSession(this, message.getSessionId());
                    break;
                default:
                    break;
            }
            return true;
        } else {
            String stringExtra = intent.getStringExtra(ENTER_OTHER_FRAGMENT);
            Log.d(ContentValues.TAG, "stringExtra 3" + stringExtra);
            if (!TextUtils.isEmpty(stringExtra)) {
                // Any other non-empty value still counts as handled and returns true without
                // opening anything.
                if (stringExtra.equals("MyHomePageFragment")) {
                    start(MySpColumnHomePageFragment.newInstance(intent.getStringExtra("spColumnId")));
                }
                return true;
            }
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because parseIntent reads getIntent(); the returned flag is
        // not used here.
        setIntent(intent);

        parseIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;


        // The login-elsewhere listener is registered only for a signed-in user, so a user who
        // signs in later gets it on the next resume.
        if (JssUserManager.isSignIn()) {
            if (!isRegisterObserver) {
                isRegisterObserver = true;
                JssJobService.logInOtherListener(this, true);
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_ADVANCED) {
            final ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            TeamCreateHelper.createAdvancedTeam(this, selected);
        }
    }

    /**
     * 基类方法监听, 等价于onBackPressed.建议使用.
     */
    @Override
    public void onBackPressedSupport() {
        // The root fragment counts as one entry, so more than one entry means there is a fragment
        // to pop; otherwise the activity finishes and JssJobService.delete_file runs.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        Log.d("onBackPressed", "onBackPressedSupport: " + backStackEntryCount);
        if (backStackEntryCount > 1) {

            pop();

        } else {

            ActivityCompat.finishAfterTransition(this);
            JssJobService.delete_file(App.getAppContext());
        }
    }

    @Override
    public void onBackToFirstFragment() {
        // Handled exactly like a back press.
        onBackPressedSupport();
    }

    @Override
    public void onLogout(JssBaseFragment newSoMainFragment) {
        // A null fragment is ignored; any other replaces the current one, with false passed to
        // replaceFragment.
        if (newSoMainFragment == null)
            return;

        replaceFragment(newSoMainFragment, false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate and onResume registered: the local receiver, EventBus, the login
        // listener and the custom notification observer. It then clears isRegisterObserver so a
        // new instance registers again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
        JssJobService.logInOtherListener(this, false);
        registerCustomMessageObservers(false);
        isRegisterObserver = false;
        JssJobService.delete_file(App.getAppContext());
    }

    /**
     * 设置别名和标签
     */
    public static void aliasandtag(Context mContext) {
        // Builds a tag set holding only "VIP", uses the signed-in user's id as the alias, and
        // passes both with action code 1 to TagAliasOperatorHelper.
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        // 给用户设置标签
        Set<String> tags = new LinkedHashSet<>();

        tags.add("VIP");

        tagAliasBean.alias = JssUserManager.getUserToken().getUserId();
        tagAliasBean.tags = tags;


        TagAliasOperatorHelper.getInstance().handleAction(mContext, 1, tagAliasBean);

    }

    /**
     * 判断用户是否是双向绑定用户 true 没有绑定 false 绑定
     */
    public boolean isBindInviter() {
        // Returns true only for a signed-in user with a user record whose addAssistant is not 1;
        // addAssistant 1, no sign-in or no user record all give false.
        if (JssUserManager.isSignIn()&&JssUserManager.getUserToken().getUser()!=null) {
            if (JssUserManager.getUserToken().getUser().getAddAssistant()==1) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
