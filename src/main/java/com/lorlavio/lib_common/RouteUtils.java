/*
 * Holds route path strings for pages and one service as constants. Most are built by joining a
 * private group prefix with a page segment; for example, DENG_LU + "/SplashFragment" gives
 * "/deng_lu_delegate/SplashFragment". Other groups are "/home" and "/app", plus one "/uikit" path.
 * The class holds no state.
 */
package com.lorlavio.lib_common;

public class RouteUtils {


    /**
     * The service path and its short name are kept side by side.
     */
    public static final String LOGIN_SERVICE_PATH = "/com/lorlavio/lib_common/common/contract/LoginService";
    public static final String LOGIN_SERVICE_NAME = "LoginService";

    /**
     * 登陆
     */
    private static final String DENG_LU = "/deng_lu_delegate";
    public static final String BindingPhone_FRAGMENT_PATH = DENG_LU + "/BindingPhoneFragment";
    public static final String SCANLAUNCH_FRAGMENT_PATH = DENG_LU + "/ScanLogonFragment";
    public static final String BINDINGMOBILE_FRAGMENT_PATH = DENG_LU + "/BindingMobileFragment";
    public static final String FORGET_PASSWORD_FRAGMENT_PATH = DENG_LU + "/ForgetPassWordFragment";
    /**
     * This differs from PATH_APP_SPLASH only in its group prefix, so the two strings are not
     * equal.
     */
    public static final String LAUNCH_FRAGMENT_PATH = DENG_LU + "/SplashFragment";
    //调用登录界面
    public static final String SIGN_IN_DIFFERENT_FRAGMENT_PATH = DENG_LU + "/SignInDifferentCodeFragment";
    public static final String SIGN_IN_BY_PHONE_FRAGMENT_PATH = DENG_LU + "/SignInByPhoneFragment";
    public static final String NEW_SIGN_IN_BY_PHONE_FRAGMENT_PATH = DENG_LU + "/NewSignInByPhoneFragment";
    public static final String SIGN_IN_BY_ACCOUNT_FRAGMENT_PATH = DENG_LU + "/SignInByAccountFragment";
    public static final String SIGN_IN_BY_AUTH_CODE_FRAGMENT_PATH = DENG_LU + "/SignInByAuthCodeFragment";
    public static final String SIGN_IN_BY_WX_CODE_FRAGMENT_PATH = DENG_LU + "/SignInWXByAuthCodeFragment";
    public static final String USER_SIGN_UP_ADDITION_FRAGMENT = DENG_LU + "/UserSignUpAdditionFragment";


    /**
     * 获取验证码填写页面
     */
    public static final String SIGN_UP_GET_PHONE_AUTH_CODE_PATH = DENG_LU + "/SignUpGetPhoneAuthCode";


    public static final String SIGN_UP_FRAGMENT_NAME_PATH = DENG_LU + "/SignUpFragment";
    /**
     * 首页
     */
    private static final String HOME = "/home";
    public static final String HOME_PAGE = HOME + "/HomeFragment";
    public static final String HOME_AGREEMENTFRAGMENT = HOME + "/home_agreementfragment";
    public static final String HOME_PAGE22 = HOME + "/home_page22";
    public static final String HOME_Newest = HOME + "/FindNewestFragment";
    public static final String MY_ARTICLE_DO_LIKE_LIST_FRAGMENT = HOME + "/MyArticleDoLikeListFragment";
    /**
     * 设置支付密码
     */
    public static final String SETTING_PAYING_PASSWORD_VERIFY_FRAGMENT = HOME+"/Setting_Paying_Password_Verify_Fragment";
    /**
     * The pay-password routes all sit under HOME, not in a group of their own.
     */
    public static final String SETTING_PAYING_PASSWORD_FRAGMENT = HOME+"/Setting_Paying_Password_Fragment";
    public static final String RESETTING_PAYING_PASSWORD_FRAGMENT = HOME+"/ReSettingPayingPasswordFragment";
    public static final String RESETTING_PAYING_PASSWORD_NEW_FRAGMENT = HOME+"/ReSettingPayingPasswordNewFragment";
    public static final String RESETTING_PAYING_PASSWORD_NEW_VERIFY_FRAGMENT = HOME+"/ReSettingPayingPasswordNewVerifyFragment";

    /**
     * 我的兴趣关注
     */
    public static final String MY_INTEREST_CONCERN_FRAGMENT = HOME+"/MyInterestConcernFragment";

    //主界面
    public static final String PATH_APP_MAINACTIVITY = "/app/MainActivity";
    /**
     * Ends like SIGN_IN_BY_PHONE_FRAGMENT_PATH but sits under "/app", so the two are different
     * routes.
     */
    public static final String PATH_APP_LOGIN = "/app/SignInByPhoneFragment";
    public static final String PATH_APP_SPLASH = "/app/SplashFragment";
    public static final String PATH_APP_WELCOME_ACTIVITY = "/app/WelcomeActivity";
    public static final String LAUNCH_FRAGMENT_PROMOTION = "/app/PromotionFragment";
    //空页面
    public static final String ROUTE_GROUP_EMPTY_PATH = "/app/EmptyActivity";
    //历史查询页面
    public static final String ROUTE_HISTORY_QUERY_PATH = ROUTE_GROUP_EMPTY_PATH;
    /**
     * Unlike the history path just above, which reuses the empty-page route, this one has its own
     * "/app" path.
     */
    public static final String ROUTE_HISTORY_Teacher_QUERY_PATH = "/app/SearchMessageActivity";
    //高级群
    public static final String SENIOR_GROUP = "/uikit/AdvancedTeamInfoActivity";
    //申请邀请码
    public static final String GROUP_OF_QR_CODE = "/app/ApplyforQCodingActivity";
    //关于我们
    public static final String ABOUT = "/app/AboutActivity";
    //投诉建议
    public static final String COMPLAINT = "/app/ComplaintsreasonsActivity";

}
