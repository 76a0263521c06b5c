/*
 * Stores and reads per-app user data through Preference. The account list is kept as one JSON
 * SignInUser under a fixed key, per-user settings under the user id plus a suffix, alongside plain
 * string values and boolean sign-in and mobile-binding flags. Every SignInUser change is a
 * read-modify-write: getSignInUser parses the stored JSON, a method changes the object, and
 * saveSignInUser writes the whole object back. getSignInUser and getUserToken always return an
 * object, falling back to empty ones, so callers can chain calls without null checks.
 */
package com.lorlavio.lib_common.utils.jss_user_manager;

import android.text.TextUtils;

import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.SignInUser;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;

import java.util.List;

/**
 * 用户信息管理类
 */

public class JssUserManager {

    private static String USER_INFO = "UserInfo";
    private static String USER_SETTING = "user_setting";//用户设置
    private static String USER_SKIP = "skip";//跳转uri
    private static String SIGN_IN_STATUS = "SignInStatus";//登录状态
    private static String SENSITIVE = "sensitiveone";//保存敏感词
    private static String SENSITIVEALL = "sensitiveall";//保存敏感词
    private static String STOCK = "stock";//保存股票配置
    private static String PURCHASE = "purchase";//保存股票选股
    private static String VIDEOURL = "videourl";//保存视频本地播放

    private static String IS_BindingMobile = "IS_BindingMobile";//是否绑定手机号


    /**
     * 保存股票配置
     *
     * @param version
     */
    public static void savestock(String version) {
        Preference.addCustomAppProfile(STOCK, version);
    }

    /**
     * 获取股票配置
     */
    public static String getsavestock() {
        return Preference.getCustomAppProfile(STOCK);
    }


    /**
     * 保存股票选股
     *
     * @param purchase
     */
    public static void savepurchase(String purchase) {
        Preference.addCustomAppProfile(PURCHASE, purchase);
    }

    /**
     * 获取股票选股
     */
    public static String getsavepurchase() {
        return Preference.getCustomAppProfile(PURCHASE);
    }

    /**
     * 给视频播放需要用到的参数
     *
     * @param url
     * @param purchase
     */
    public static void savevideourl(String url, String purchase) {
        // The url argument itself is the preference key, so each url keeps its own stored value.
        Preference.addCustomAppProfile(url, purchase);
    }


    /**
     * 保存用户敏感词
     */
    public static void saveSenSitive(String senSitives) {
        // The string is stored in JSON-encoded form, and getSenSitive returns that stored text as
        // is, without decoding it.
        Preference.addCustomAppProfile(SENSITIVE, GsonUtils.toJson(senSitives));
    }

    /**
     * 获取用户敏感词
     */
    public static String getSenSitive() {
        return Preference.getCustomAppProfile(SENSITIVE);
    }

    /**
     * 保存用户敏感词
     */
    public static void saveSenSitiveall(String senSitives) {
        Preference.addCustomAppProfile(SENSITIVEALL, GsonUtils.toJson(senSitives));
    }

    /**
     * 获取用户敏感词
     */
    public static String getSenSitiveall() {
        return Preference.getCustomAppProfile(SENSITIVEALL);
    }

    /**
     * 保存用户Token
     */
    public static void saveUserToken(UserInfo userInfo) {
        SignInUser signInUser = getSignInUser();
        if (signInUser == null) {
            signInUser = new SignInUser();
        }
        // The flag is computed against the stored list before this user is merged in and saved. It
        // therefore tells whether the account was already present from an earlier save.
        userInfo.setHaveBeenLogin(userHaveEverLoginThisPhone(userInfo));
        signInUser.updataUserInfoList(userInfo);
        saveSignInUser(signInUser);
    }


    /**
     * 保存用户Token
     */
    public static void onlySaveUserToken(UserInfo userInfo) {
        SignInUser signInUser = getSignInUser();
        if (signInUser == null) {
            signInUser = new SignInUser();
        }
        // Same steps as saveUserToken; neither method changes the sign-in flag, unlike
        // saveUserTokenAddEnd.
        userInfo.setHaveBeenLogin(userHaveEverLoginThisPhone(userInfo));
        signInUser.updataUserInfoList(userInfo);
        saveSignInUser(signInUser);
    }

    /**
     * 保存用户Token
     */
    public static void saveUserTokenAddEnd(UserInfo userInfo) {
        // Marks the app signed in before the account is stored, then adds the account with
        // addEndUserInfoList rather than updataUserInfoList.
        setSignInStatus(true);
        SignInUser signInUser = getSignInUser();
        if (signInUser == null) {
            signInUser = new SignInUser();
        }
        userInfo.setHaveBeenLogin(userHaveEverLoginThisPhone(userInfo));
        signInUser.addEndUserInfoList(userInfo);
        saveSignInUser(signInUser);
    }

    /**
     * 保存用户信息
     *
     * @param signInUser
     */
    public static void saveSignInUser(SignInUser signInUser) {

        // The whole account list is serialized and overwrites the previous entry.
        Preference.addCustomAppProfile(USER_INFO, GsonUtils.toJson(signInUser));
    }

    /**
     * 这台手机用户是否曾登入过
     *
     * @param userInfo
     * @return
     */
    private static boolean userHaveEverLoginThisPhone(UserInfo userInfo) {

        boolean hasLoginThisPhone = false;
        if (userInfo == null) {
            return hasLoginThisPhone;
        }
        // Reads the stored list again rather than any copy the caller holds. Entries are matched
        // by getStoredUserId with TextUtils.equals, which treats two nulls as equal.
        SignInUser signInUser = getSignInUser();
        List<UserInfo> userInfoList = signInUser.getUserInfoList();
        for (UserInfo userInfo1 : userInfoList) {
            if (userInfo1 == null) {
                continue;
            }
            if (TextUtils.equals(userInfo1.getStoredUserId(), userInfo.getStoredUserId())) {
                hasLoginThisPhone = true;
            }
        }
        return hasLoginThisPhone;
    }

    /**
     * 保存用户信息
     *
     * @param columnBean 专栏信息
     */
    public static void saveColumnBean(ColumnBean columnBean) {
        // With no current user this receives a blank UserInfo, so the column is attached to that
        // blank object, which is then saved through saveUserToken.
        UserInfo userInfo = getUserToken();
        userInfo.setColumnBean(columnBean);
        saveUserToken(userInfo);
    }

    /**
     * 获取专栏信息
     */
    public static ColumnBean getColumnBean() {
        UserInfo userInfo = getUserToken();
        return userInfo.getColumnBean();
    }


    /**
     * 获取我的投资账号数据
     */
    public static FinanceInfo getMyFinanceInfo() {
        // The fallback in getUserToken keeps this call from failing on a missing user; the result
        // is whatever that user object holds.
        UserInfo userInfo = getUserToken();
        return userInfo.getMyFinanceInfo();
    }

    /**
     * 获取投资账号数据
     */
    public static FinanceInfo getFinanceInfoInColumn() {
        UserInfo userInfo = getUserToken();
        return userInfo.getFinanceInfoInColumn();
    }

    /**
     * @return 现在登录的用户
     */
    public static SignInUser getSignInUser() {
        String userData = Preference.getCustomAppProfile(USER_INFO);
        // A null parse result is replaced by an empty SignInUser, so callers always get an object.
        SignInUser signInUser = GsonUtils.fromJson(userData, SignInUser.class);
        if (signInUser == null) {
            signInUser = new SignInUser();
        }
        return signInUser;
    }

    /**
     * @return 用户Token
     */
    public static UserInfo getUserToken() {
        SignInUser signInUser = getSignInUser();
        // The current account is whatever SignInUser reports. When it has none, a new empty
        // UserInfo is returned, and it is not stored.
        UserInfo userInfo = signInUser.getCurrentUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * 保存个人设置
     *
     * @param userId
     * @param settingBean
     */
    public static void saveUserSetting(String userId, SettingBean settingBean) {
        // Settings are keyed per user as the user id followed by "user_setting"; getUserSetting
        // reads the same key and clearUserToken removes it.
        Preference.addCustomAppProfile(userId + USER_SETTING, GsonUtils.toJson(settingBean));
    }

    //记录uri
    public static void SaveintentUrl(String userId, String settingBean) {
        // The first argument is used directly as the preference key, while getSkipEnter and
        // clearSkipEnter work on the fixed "skip" key.
        Preference.addCustomAppProfile(userId, settingBean);
    }

    //取出uri
    public static String getSkipEnter() {
        return Preference.getCustomAppProfile(USER_SKIP);
    }

    //用完置空
    public static void clearSkipEnter() {
        Preference.removeCustomAppProfile(USER_SKIP);
    }

    /**
     * 返回用户设置
     *
     * @param userId
     * @return
     */
    public static SettingBean getUserSetting(String userId) {
        String setting = Preference.getCustomAppProfile(userId + USER_SETTING);
        // With no stored settings, a default SettingBean is returned rather than null.
        if (TextUtils.isEmpty(setting)) {
            return new SettingBean();
        } else {
            return GsonUtils.fromJson(setting, SettingBean.class);
        }
    }

    /**
     * 清空用户Token
     */
    public static void clearUserToken() {
        SignInUser signInUser = getSignInUser();
        List<UserInfo> userInfoList = signInUser.getUserInfoList();
        // Removes the settings entry of every stored account by getUserId, skipping null entries.
        // The account list under the user-info key itself is kept.
        for (int i = 0; i < userInfoList.size(); i++) {
            UserInfo info = userInfoList.get(i);
            if (info != null) {
                Preference.removeCustomAppProfile(info.getUserId() + USER_SETTING);
            }
        }
        JssUserManager.setSignInStatus(false);
    }

    /**
     * 设置是否已登录标记
     *
     * @param isSignIn
     */
    public static void setSignInStatus(boolean isSignIn) {


        Preference.setAppFlag(SIGN_IN_STATUS, isSignIn);
        if (!isSignIn) {
            // Signing out also clears the mobile-binding flag, so it must be set again after the
            // next sign-in.
            Preference.setAppFlag(IS_BindingMobile, false);
        }
    }

    /**
     * @return 当前登录状态
     */
    public static boolean isSignIn() {
        return Preference.getAppFlag(SIGN_IN_STATUS);
    }

    public static boolean isBindingMobile() {
        return Preference.getAppFlag(IS_BindingMobile);
    }

    public static void setBindingMobile(boolean isSignIn) {
        // The argument is stored as the mobile-binding flag; the sign-in flag is left untouched.
        Preference.setAppFlag(IS_BindingMobile, isSignIn);
    }

}
