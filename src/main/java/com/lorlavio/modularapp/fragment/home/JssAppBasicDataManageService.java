/*
 * Runs background account and data refreshes for the signed-in user. Static start methods build
 * explicit intents whose action names one job, and start() hands them to the service only while
 * the app is in the foreground. onHandleIntent then sends each action to its handler on the
 * IntentService worker thread. Each handler creates a one-off service or presenter, attaches a
 * listener that detaches itself once its own action replies, sends one request, and writes replies
 * into JssUserManager storage or posts EventBus messages and callbacks. A successful automatic
 * re-login fans out to the finance, column, setting and VIP-card handlers, and token refresh and
 * re-login are each throttled to one attempt per 2000 ms through timestamps kept in AppConfig.
 */
package com.lorlavio.modularapp.fragment.home;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.GetVipCard;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.cache.JssCacheDatabase;
import com.lorlavio.lib_common.cache.JssCacheManager;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.contract.UserResultListenerView;
import com.lorlavio.lib_common.common.contract.UserServicePresentPresentImp;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.callback.JssGlobCallback;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.JssJobService;
import com.lorlavio.modularapp.im.login.ImLogInHelper;
import com.lorlavio.modularapp.im.main.helper.CustomNotificationCache;
import com.lorlavio.modularapp.im.receiver.CustomNotificationReceiver;
import com.lorlavio.modularapp.util.app_monitor.AppMonitor;

import ikidou.reflect.TypeBuilder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用来处理app自动获取的数据
 */
public class JssAppBasicDataManageService extends IntentService {
    /**
     * Intent action values. The intents name this class directly, so an action only picks the
     * branch in onHandleIntent, and it must match one of its equals checks exactly or the intent
     * does nothing.
     */
    private static final String GET_DATA_FOR_SP_COLUMN_BEAN = "SpColumnBean";
    private static final String GET_DATA_FOR_MY_FINANCE_INFO = "FinanceInfo";

    private static final String GET_DATA_FOR_SETTING_BEAN = "SettingBean";

    private static final String GET_COMMENT_RED_DOT = "reddot";

    /**
     * The id of the user to log out travels in the "userId" extra.
     */
    private static final String LOG_OUT = "log_out";

    /**
     * 获取专栏信息金额等等
     */
    private static final String TO_SP_COLUMN_BEAN_FINANCE_INFO = "TO_SP_COLUMN_BEAN_FINANCE_INFO";

    /**
     * Paired with the boolean extra "isToLogInAgain"; when the extra is absent the handler reads
     * true.
     */
    private static final String TO_REFRESH_TOKEN = "to_refresh_token";

    private static final String TO_LOG_IN_AGAIN = "to_log_in_again";

    /**
     * 获取会员卡信息
     */
    private static final String TO_GET_VIP_CARD = "to_get_vip_card";


    /**
     * IntentService needs a name for its worker thread, and the class simple name is used.
     */
    public JssAppBasicDataManageService() {
        super(JssAppBasicDataManageService.class.getSimpleName());
    }

    /**
     * Only delegates; IntentService returns null from onBind, so this service is driven through
     * startService alone.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * Skips the request when no user is signed in, since the column query is keyed by the stored
     * user id.
     */
    public static void startActionGetDataForSpColumnBean(Context context) {
        if (!JssUserManager.isSignIn()) {
            return;
        }
        Intent intent = new Intent(context, JssAppBasicDataManageService.class);
        intent.setAction(GET_DATA_FOR_SP_COLUMN_BEAN);
        JssAppBasicDataManageService.start(context, intent);
    }

    /**
     * No sign-in check here; the handler itself returns before sending anything when the stored
     * column cannot open or has no org id.
     */
    public static void startActionSpColumnBeanFinanceInfo(Context context) {
        Intent intent = new Intent(context, JssAppBasicDataManageService.class);
        intent.setAction(TO_SP_COLUMN_BEAN_FINANCE_INFO);
        JssAppBasicDataManageService.start(context, intent);
    }

    /**
     * Same sign-in gate as the other fetches; the handler reads the token's nested user for the
     * org id.
     */
    public static void startActionGetDataForMyFinanceInfo(Context context) {
        if (!JssUserManager.isSignIn()) {
            return;
        }
        Intent intent = new Intent(context, JssAppBasicDataManageService.class);
        intent.setAction(GET_DATA_FOR_MY_FINANCE_INFO);
        JssAppBasicDataManageService.start(context, intent);
    }

    /**
     * Puts no extra, so onHandleIntent reads its default of true and a failed refresh falls back
     * to automatic re-login.
     */
    public static void startActionToRefreshToken(Context context) {
        Intent intent = new Intent(context, JssAppBasicDataManageService.class);
        intent.setAction(TO_REFRESH_TOKEN);
        JssAppBasicDataManageService.start(context, intent);
    }

    /**
     * Pass false to refresh without the re-login fallback when the refresh fails.
     */
    public static void startActionToRefreshToken(Context context, boolean isToLogInAgain) {
        Intent intent = new Intent(context, JssAppBasicDataManageService.class);
        intent.setAction(TO_REFRESH_TOKEN);
        intent.putExtra("isToLogInAgain", isToLogInAgain);
        JssAppBasicDataManageService.start(context, intent);
    }

    /**
     * 这是自动登录的
     */
    public static void startActionToLogInAgain(Context context) {
        Intent intent = new Intent(context, JssAppBasicDataManageService.class);
        intent.setAction(TO_LOG_IN_AGAIN);
        JssAppBasicDataManageService.start(context, intent);
        Log.d("调试登录掉线问题", "194调用了重新登录方法");
    }

    /**
     * Gated on sign-in because the handler keys both the settings request and the save by the
     * stored user id.
     */
    public static void startActionGetDataSettingBean(Context context) {
        if (!JssUserManager.isSignIn()) {
            return;
        }
        Intent intent = new Intent(context, JssAppBasicDataManageService.class);
        intent.setAction(GET_DATA_FOR_SETTING_BEAN);
        JssAppBasicDataManageService.start(context, intent);
    }

    /**
     * Does not go through the service: it sends the control request from the caller and stores the
     * reply under the "iscontrol" key.
     */
    public static void startcontrol(Context context) {
        UserServicePresentPresentImp userServicePresentImp = new UserServicePresentPresentImp();
        userServicePresentImp.setUserResultListenerView(new UserResultListenerView() {
            @Override
            public void onResult(String action, int code, String result) {
                if ("getControl".equals(action)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONArray("content");
                        // Every element writes the same key, so only the last value survives. For
                        // example, content [{value:"1"},{value:"0"}] leaves "0", an element
                        // without "value" stores null, and an empty array stores nothing.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String value = jsonObject1.optString("value", null);
                            JssUserManager.savevideourl("iscontrol", value);
                        }

                    } catch (Exception e) {
                        // A malformed reply or a missing "content" array is only printed, and
                        // nothing is stored.
                        e.printStackTrace();
                    }
                }
                // Detaches after any reply, whatever its action, while onError detaches only for
                // getControl.
                userServicePresentImp.setUserResultListenerView(null);
            }

            @Override
            public void onError(String action, int code, String result) {
                if ("getControl".equals(action)) {
                    ToastHelper.showToast(context, result);
                    userServicePresentImp.setUserResultListenerView(null);
                }
            }
        });

        // Needs a stored user token, because the request is keyed by its user id.
        userServicePresentImp.getControl(JssUserManager.getUserToken().getUserId());
    }

    /**
     * Fetches app configuration without the service and overlays eleven permission flags onto the
     * user's stored SettingBean, leaving its other fields as they were.
     */
    public static void startinitialize(Context context) {
        UserServicePresentPresentImp userServicePresentImp = new UserServicePresentPresentImp();
        userServicePresentImp.setUserResultListenerView(new UserResultListenerView() {
            @Override
            public void onResult(String action, int code, String result) {
                if ("getAppConfig".equals(action)) {
                    // The reply is a CommonBean envelope whose content is a SettingBean.
                    // TypeBuilder builds that generic type so Gson fills getContentObject with a
                    // SettingBean.
                    CommonBean commonBean = GsonUtils.fromJson(result, TypeBuilder
                            .newInstance(CommonBean.class)
                            .beginSubType(SettingBean.class)
                            .endSubType()
                            .build());
                    UserInfo userToken = JssUserManager.getUserToken();
                    // Reads the current stored settings so the merge keeps the fields the config
                    // reply does not carry.
                    SettingBean userSetting = JssUserManager.getUserSetting(userToken.getUserId());
                    userSetting.setFriendCycle(((SettingBean)commonBean.getContentObject()).getFriendCycle());
                    userSetting.setSmallVdOpen(((SettingBean)commonBean.getContentObject()).getSmallVdOpen());
                    userSetting.setAllowQuiz(((SettingBean)commonBean.getContentObject()).getAllowQuiz());
                    userSetting.setAllowSimStock(((SettingBean)commonBean.getContentObject()).getAllowSimStock());
                    userSetting.setAllowExmall(((SettingBean)commonBean.getContentObject()).getAllowExmall());
                    userSetting.setAllowModuleHome(((SettingBean)commonBean.getContentObject()).getAllowModuleHome());
                    userSetting.setAllowCashPayment(((SettingBean)commonBean.getContentObject()).getAllowCashPayment());
                    userSetting.setAllowCheckIn(((SettingBean)commonBean.getContentObject()).getAllowCheckIn());
                    userSetting.setAllowUserLevel(((SettingBean)commonBean.getContentObject()).getAllowUserLevel());
                    userSetting.setAllowAndroidCashPayment(((SettingBean)commonBean.getContentObject()).getAllowAndroidCashPayment());
                    userSetting.setAllrecordingscreen(((SettingBean)commonBean.getContentObject()).getAllrecordingscreen());
                    // Saves before posting DATA_INTENT, so subscribers that read settings when
                    // that event arrives find the merged values.
                    JssUserManager.saveUserSetting(userToken.getUserId(), userSetting);
                    MessageWrap messageWrap = MessageWrap.getInstance(CallbackType.DATA_INTENT);
                    EventBus.getDefault().post(messageWrap);
                }
                userServicePresentImp.setUserResultListenerView(null);
            }

            @Override
            public void onError(String action, int code, String result) {
                if ("getAppConfig".equals(action)) {
                    // Shows the server's error text to the user.
                    ToastHelper.showToast(context, result);
                    userServicePresentImp.setUserResultListenerView(null);
                }
            }
        });
        userServicePresentImp.getAppConfig(JssUserManager.getUserToken().getUserId());
    }

    /**
     * The user id is passed in rather than read from the stored token.
     */
    public static void startActionLogOut(Context context, String userId) {
        Intent intent = new Intent(context, JssAppBasicDataManageService.class);
        intent.setAction(LOG_OUT);
        intent.putExtra("userId", userId);
        JssAppBasicDataManageService.start(context, intent);
    }

    /**
     * Gated on sign-in because the handler reads the stored user's id and nested profile.
     */
    public static void startToGetVipCard(Context context) {
        if (!JssUserManager.isSignIn()) {
            return;
        }
        Intent intent = new Intent(context, JssAppBasicDataManageService.class);
        intent.setAction(TO_GET_VIP_CARD);
        JssAppBasicDataManageService.start(context, intent);
    }

    /**
     * 仅在app处于前台时启动服务
     */
    private static void start(Context context, Intent intent) {
        // Outside the foreground nothing is started and the caller gets no signal. startService
        // can also throw, for example IllegalStateException when the platform refuses a start;
        // that and any other exception is printed and the request is dropped.
        try {
            if (AppMonitor.get().isAppForeground()) {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time in arrival order. An unknown
     * action falls through with no work.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent can be null when the service is restarted, and such a call does nothing.
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (GET_DATA_FOR_SP_COLUMN_BEAN.equals(action)) {
            getDataForSpColumnBean();
        } else if (GET_DATA_FOR_SETTING_BEAN.equals(action)) {
            handleActionSettingBean();
        } else if (LOG_OUT.equals(action)) {
            handleLogOut(intent.getStringExtra("userId"));
        } else if (GET_DATA_FOR_MY_FINANCE_INFO.equals(action)) {
            handleActionMyFinanceInfo();
        } else if (TO_REFRESH_TOKEN.equals(action)) {
            // While a forced logout is flagged, no refresh is attempted at all.
            if (CustomNotificationReceiver.isCoerceOutLogin) {
                return;
            }

            // The default of true matches the one-argument startActionToRefreshToken, which puts
            // no extra.
            handleActionToRefreshToken(intent.getBooleanExtra("isToLogInAgain", true));
        } else if (TO_LOG_IN_AGAIN.equals(action)) {
            handleActionToLogInAgain();
        } else if (TO_SP_COLUMN_BEAN_FINANCE_INFO.equals(action)) {
            handleActionSpColumnBeanFinanceInfo();
        } else if (TO_GET_VIP_CARD.equals(action)) {
            handleActionGetVipCard();
        }
    }


    /**
     * 处理获取会员卡信息
     */
    private void handleActionGetVipCard() {
        // Errors are ignored, leaving the stored VIP fields unchanged.
        final LoginService loginService = new LoginService();
        loginService.setLoginResultListener(new LoginResultListener() {
            @Override
            public void onResult(String action, int code, String result) {
                if ("getVipCard".equals(action)) {
                    // Reads the token when the reply arrives, so the VIP fields are written onto
                    // the latest stored user.
                    UserInfo userInfo2 = JssUserManager.getUserToken();
                    CommonBean commonBean = GsonUtils.fromJson(result, TypeBuilder
                            .newInstance(CommonBean.class)
                            .beginSubType(GetVipCard.class)
                            .endSubType()
                            .build());
                    GetVipCard isVip = (GetVipCard) commonBean.getContentObject();
                    // A reply with no content changes nothing and posts no event.
                    if (isVip != null) {
                        UserInfoBean user = userInfo2.getUser();
                        user.setVipStatus(isVip.getStatus());
                        user.setVipEndTime(isVip.getEndTime());
                        user.setVipName(isVip.getVipName());
                        // The whole token is saved back because the VIP fields live on its nested
                        // UserInfoBean.
                        JssUserManager.saveUserToken(userInfo2);
                        MessageWrap messageWrap = MessageWrap.getInstance(CallbackType.USER_INFO_VIP_UPDATE);
                        EventBus.getDefault().post(messageWrap);
                    }
                }
            }

            @Override
            public void onError(String action, int code, String result) {

            }
        });
        loginService.getVipCard(JssUserManager.getUserToken().getUserId());
    }

    /**
     * 当前专栏金额数据
     */
    private void handleActionSpColumnBeanFinanceInfo() {
        // The listener is attached before the guards below, so when a guard returns, no request is
        // sent.
        final PayService payService = new PayService();
        payService.setPayResultListener(new PayResultListener() {
            @Override
            public void onResult(String action, int code, String result) {
                if ("queryFinanceInColumn".equals(action)) {
                    payService.setPayResultListener(null);
                }
                // Posted after every reply, whether or not its action matched; errors post
                // nothing.
                EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.GOLDEN_MONEY_CHANGE));
            }

            @Override
            public void onError(String action, int code, String result) {
                if ("queryFinanceInColumn".equals(action)) {
                    payService.setPayResultListener(null);
                }
            }
        });

        UserInfo userToken = JssUserManager.getUserToken();
        ColumnBean columnBean = JssUserManager.getColumnBean();
        // No query is sent when the stored column cannot be opened or has an empty org id.
        if (columnBean.isCanNotOpen()) {
            return;
        }
        if (TextUtils.isEmpty(columnBean.getOrgId())) {
            return;
        }
        payService.queryFinanceInColumn(userToken.getUserId(), columnBean.getOrgId());
    }

    /**
     * 处理自动登录
     */
    private void handleActionToLogInAgain() {
        // Both flags are cleared before the throttle check, so even a throttled call resets
        // isCoerceOutLogin and JssJobService.isVanishDialog.
        CustomNotificationReceiver.isCoerceOutLogin = false;
        JssJobService.isVanishDialog = false;
        // The millisecond clock cast to int keeps only its low 32 bits, and only the difference
        // from the last stored attempt is used. For example, last 10000 and now 11500 give |1500|
        // < 2000, so the call returns; now 12500 gives 2500 and proceeds.
        int currentTime = (int) System.currentTimeMillis();
        if (Math.abs(currentTime - AppConfig.getInstance().getLastLogInAgainTime()) < 2000) {
            return;
        }
        // Recorded before the request, so a second call within 2000 ms is dropped even while this
        // login is in flight; the login replies record the time again.
        AppConfig.getInstance().setLastLogInAgainTime(currentTime);

        final UserInfo userToken = JssUserManager.getUserToken();
        // Without a stored sign-in tag and password there is nothing to log in with, so the
        // session is ended and the app listener, if registered, is told with code 2.
        if (TextUtils.isEmpty(userToken.getUserSignInTag()) || TextUtils.isEmpty(userToken.getUserSignInPassWord())) {
            handleLogOut(userToken.getUserId());

            JssAppListener jssAppListener = AppConfig.getInstance().getJssAppListener();
            if (jssAppListener != null) {
                jssAppListener.onLogOut(2);
            }

            return;
        }

        final LoginService loginService = new LoginService();
        loginService.setLoginResultListener(new LoginResultListener() {
            @Override
            public void onResult(String action, int code, String result) {
                // Marks the user signed in, logs into IM and posts USER_LOG_IN_AGAIN. It then
                // refreshes finance, column, settings and VIP data by calling the handlers
                // directly, which bypasses the sign-in and foreground checks of the start methods.
                if (action.equals("phoneLogin")) {
                    Log.d("BaseFragment", "logIn43调用手动登录接口phoneLogin");
                    // Success restarts the 2000 ms window from the reply time.
                    AppConfig.getInstance().setLastLogInAgainTime((int) System.currentTimeMillis());

                    JssUserManager.setSignInStatus(true);
                    ImLogInHelper.logIn();
                    EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.USER_LOG_IN_AGAIN));
                    handleActionMyFinanceInfo();
                    getDataForSpColumnBean();
                    handleActionSettingBean();
                    handleActionGetVipCard();
                    loginService.setLoginResultListener(null);
                    // Called after the listener is detached, with the application context rather
                    // than this service's context.
                    JssJobService.logInOtherListener(App.getAppContext(), true);
                }
            }

            @Override
            public void onError(String action, int code, String result) {
                // A failed login clears the sign-in flag and logs out with the user id read before
                // the request.
                if ("phoneLogin".equals(action)) {
                    AppConfig.getInstance().setLastLogInAgainTime((int) System.currentTimeMillis());
                    JssUserManager.setSignInStatus(false);
                    handleLogOut(userToken.getUserId());
                    JssAppListener jssAppListener = AppConfig.getInstance().getJssAppListener();
                    if (jssAppListener != null) {
                        // The toast and onLogOut happen only when an app listener is registered;
                        // without one the logout is silent.
                        ToastUtil.show(AppConfig.getInstance().getApplication(), "用户账号异常，请重新登录");
                        jssAppListener.onLogOut();
                    }
                    loginService.setLoginResultListener(null);
                }
            }
        });
        // The second argument is passed empty; the login uses the stored tag and password.
        loginService.phoneLogin(userToken.getUserSignInTag(), "", userToken.getUserSignInPassWord());
    }

    /**
     * 更新令牌
     */
    private void handleActionToRefreshToken(final boolean isToLogInAgain) {
        // Throttled like re-login but with its own timestamp, so a refresh and a re-login can run
        // back to back.
        int currentTime = (int) System.currentTimeMillis();
        if (Math.abs(currentTime - AppConfig.getInstance().getLastRefreshTokenTime()) < 2000) {
            return;
        }
        // Stored before the sign-in check, so a call made while signed out still blocks refreshes
        // for the next 2000 ms.
        AppConfig.getInstance().setLastRefreshTokenTime(currentTime);
        if (!JssUserManager.isSignIn()) {
            return;
        }
        final LoginService loginService = new LoginService();
        UserInfo userToken = JssUserManager.getUserToken();
        loginService.setLoginResultListener(new LoginResultListener() {
            @Override
            public void onResult(String action, int code, String result) {
                if ("refreshToken".equals(action)) {
                    // Restarts the throttle window from the reply time.
                    AppConfig.getInstance().setLastRefreshTokenTime((int) System.currentTimeMillis());
                    loginService.setLoginResultListener(null);
                }
            }

            @Override
            public void onError(String action, int code, String result) {
                // During a forced logout a failure is left alone: there is no re-login and no
                // timestamp update, and the listener stays attached.
                if (CustomNotificationReceiver.isCoerceOutLogin) {
                    return;
                }

                if ("refreshToken".equals(action)) {
                    if (isToLogInAgain) {
                        // Falls back to a full re-login, which applies its own 2000 ms throttle
                        // and may return without trying.
                        handleActionToLogInAgain();
                    }
                    AppConfig.getInstance().setLastRefreshTokenTime((int) System.currentTimeMillis());
                    loginService.setLoginResultListener(null);
                }

            }
        });
        // Sends the stored user id and refresh token.
        loginService.refreshToken(userToken.getUserId(), userToken.getRefreshToken());
    }

    /**
     * 处理获取 个人的 金额 信息
     */
    private void handleActionMyFinanceInfo() {
        // Posts GOLDEN_MONEY_CHANGE after any reply, inside a try so an EventBus failure cannot
        // escape the listener; errors post nothing.
        final PayService payService = new PayService();
        payService.setPayResultListener(new PayResultListener() {
            @Override
            public void onResult(String action, int code, String result) {
                if ("QUERY_FINANCE".equals(action)) {
                    payService.setPayResultListener(null);

                }
                try {
                    EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.GOLDEN_MONEY_CHANGE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String action, int code, String result) {
                if ("QUERY_FINANCE".equals(action)) {
                    payService.setPayResultListener(null);
                }
            }
        });

        UserInfo userToken = JssUserManager.getUserToken();
        // Needs the stored token to hold a nested user, whose org id scopes the query.
        payService.QUERY_FINANCE(userToken.getUserId(), userToken.getUser().getOrgId());
    }

    /**
     * 注销
     */
    private void handleLogOut(final String userId) {
        // The local session is torn down whether the server accepts or rejects the quit request,
        // so the user ends logged out locally either way.
        final LoginService loginService = new LoginService();
        loginService.setLoginResultListener(new LoginResultListener() {
            @Override
            public void onResult(String action, int code, String result) {
                if ("quitPhone".equals(action)) {
                    JssUserManager.clearUserToken();
                    ImLogInHelper.logout();
                    CustomNotificationCache.getInstance().clearCustomNotification();
                    loginService.setLoginResultListener(null);
                    // On success the cache is cleared through JssCacheManager; the error path
                    // below clears the cache database tables directly instead.
                    JssCacheManager.deleteAll();
                }
            }

            @Override
            public void onError(String action, int code, String result) {

                if ("quitPhone".equals(action)) {
                    JssUserManager.clearUserToken();
                    ImLogInHelper.logout();
                    CustomNotificationCache.getInstance().clearCustomNotification();
                    loginService.setLoginResultListener(null);
                    JssCacheDatabase.get().clearAllTables();
                }

            }
        });
        // Uses the id given by the caller rather than reading the token at this point.
        loginService.quitPhone(userId);
    }

    /**
     * Asks for the columns owned by the stored user. COLUMN_INFO_UPDATE is posted on both success
     * and error, but only success chains into the column finance query.
     */
    private void getDataForSpColumnBean() {
        final SpecialService specialService = new SpecialService();
        specialService.setSpecialResultListener(new SpecialResultListener() {
            @Override
            public void onResult(String action, int code, String result) {
                if ("byOwner".equals(action)) {
                    EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.COLUMN_INFO_UPDATE));
                    // Chains into the finance query, which reads the stored ColumnBean for its org
                    // id.
                    handleActionSpColumnBeanFinanceInfo();
                    specialService.setSpecialResultListener(null);
                }
            }

            @Override
            public void onError(String action, int code, String result) {
                if ("byOwner".equals(action)) {
                    EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.COLUMN_INFO_UPDATE));
                    specialService.setSpecialResultListener(null);
                }
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });
        specialService.byOwner(JssUserManager.getUserToken().getUserId());
    }

    /**
     * 特权获取用户信息 的 接口
     */
    private void handleActionSettingBean() {
        UserServicePresentPresentImp userServicePresentImp = new UserServicePresentPresentImp();
        userServicePresentImp.setUserResultListenerView(new UserResultListenerView() {
            @Override
            public void onResult(String action, int code, String result) {
                if ("Inquireuser".equals(action)) {
                    // This reply is parsed as a bare SettingBean, not the CommonBean envelope used
                    // for getAppConfig, and it replaces the stored settings as a whole.
                    SettingBean bean = GsonUtils.fromJson(result, SettingBean.class);
                    JssUserManager.saveUserSetting(JssUserManager.getUserToken().getUserId(), bean);
                    // Applies the earphone setting to the NIM UI kit straight away.
                    NimUIKit.setEarPhoneModeEnable(bean.isEarPhoneModeEnable());
                    // Then fetches app config, which overlays its flags onto the settings just
                    // saved.
                    handleActionConfigBean();
                    // The callback registered for USER_INFO_SETTING_UPDATE, if any, receives true;
                    // it is never told about errors.
                    JssGlobCallback<Boolean> jssGlobCallback = JssCallbackManager.getInstance().getCallback(CallbackType.USER_INFO_SETTING_UPDATE);
                    if (jssGlobCallback != null) {
                        jssGlobCallback.executeCallback(true);
                    }
                }
                userServicePresentImp.setUserResultListenerView(null);
            }

            @Override
            public void onError(String action, int code, String result) {
                if ("Inquireuser".equals(action)) {
                    userServicePresentImp.setUserResultListenerView(null);
                }
            }
        });
        userServicePresentImp.Inquireuser(JssUserManager.getUserToken().getUserId());
    }

    /*控制权   刷新*/
    private void handleActionConfigBean() {
        // Same merge as startinitialize, but it copies thirteen flags, adding scoreMallShow and
        // wrapGoodsPayType, and also stores allowModuleHome as text under "homeconfiguration".
        UserServicePresentPresentImp userServicePresentImp = new UserServicePresentPresentImp();
        userServicePresentImp.setUserResultListenerView(new UserResultListenerView() {
            @Override
            public void onResult(String action, int code, String result) {
                if ("getAppConfig".equals(action)) {
                    CommonBean commonBean = GsonUtils.fromJson(result, TypeBuilder
                            .newInstance(CommonBean.class)
                            .beginSubType(SettingBean.class)
                            .endSubType()
                            .build());
                    UserInfo userToken = JssUserManager.getUserToken();
                    SettingBean userSetting = JssUserManager.getUserSetting(userToken.getUserId());
                    userSetting.setAllowQuiz(((SettingBean) commonBean.getContentObject()).getAllowQuiz());
                    userSetting.setAllowSimStock(((SettingBean) commonBean.getContentObject()).getAllowSimStock());
                    userSetting.setAllowExmall(((SettingBean) commonBean.getContentObject()).getAllowExmall());
                    userSetting.setAllowModuleHome(((SettingBean) commonBean.getContentObject()).getAllowModuleHome());
                    // Converted to its string form by concatenating with an empty string before it
                    // is stored.
                    JssUserManager.savevideourl("homeconfiguration", ((SettingBean) commonBean.getContentObject()).getAllowModuleHome() + "");
                    userSetting.setAllowCashPayment(((SettingBean) commonBean.getContentObject()).getAllowCashPayment());
                    userSetting.setScoreMallShow(((SettingBean) commonBean.getContentObject()).getScoreMallShow());
                    userSetting.setAllowCheckIn(((SettingBean) commonBean.getContentObject()).getAllowCheckIn());
                    userSetting.setAllowAndroidCashPayment(((SettingBean) commonBean.getContentObject()).getAllowAndroidCashPayment());
                    userSetting.setAllowUserLevel(((SettingBean) commonBean.getContentObject()).getAllowUserLevel());
                    userSetting.setAllrecordingscreen(((SettingBean) commonBean.getContentObject()).getAllrecordingscreen());
                    userSetting.setWrapGoodsPayType(((SettingBean) commonBean.getContentObject()).getWrapGoodsPayType());
                    userSetting.setFriendCycle(((SettingBean) commonBean.getContentObject()).getFriendCycle());
                    userSetting.setSmallVdOpen(((SettingBean) commonBean.getContentObject()).getSmallVdOpen());
                    JssUserManager.saveUserSetting(userToken.getUserId(), userSetting);
                    EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.DATA_INTENT));
                    Log.d("homeconfiguration", "790");
                }
                // Detaches after any reply, while onError detaches only for a matching action.
                userServicePresentImp.setUserResultListenerView(null);
            }

            @Override
            public void onError(String action, int code, String result) {
                if ("getAppConfig".equals(action)) {
                    userServicePresentImp.setUserResultListenerView(null);
                }
            }
        });
        userServicePresentImp.getAppConfig(JssUserManager.getUserToken().getUserId());
    }



}
