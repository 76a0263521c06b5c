/*
 * Holds the app's backend and web addresses as static fields rebuilt together by apply(). Each
 * use*Config method records the mode in devModel and then calls apply() with a base app address
 * and a web address. The static block always applies the debug addresses first, then switches to
 * the mode saved in SharedPreferences when an Application is available. Because every public
 * method is static, class initialisation runs before any of them, so APP_URL is never null when
 * useCustomConfig reads it.
 */
package com.lorlavio.lib_common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.DevModel;

/**
 * Backend and web page addresses for the build modes of DevModel. The app starts in the debug
 * mode, which points at this machine: the system property "app.url" (default
 * http://127.0.0.1:8080/). The gray and release modes hold placeholder hosts; the custom mode
 * takes the addresses typed into TestVersionSelectActivity. The mode saved there is restored at
 * start.
 */
public class URLConfig {
    private static final String LOCAL_URL = "http://127.0.0.1:8080/";
    private static final String PLACEHOLDER_URL = "http://localhost:8080/";

    /**
     * Tracks which configuration was applied last; every use* method updates it before rebuilding
     * the addresses.
     */
    public static int devModel = DevModel.DEBUG_MODEL;

    /**
     * Not final: every call to apply() reassigns this and the fields after it.
     */
    public static String APP_URL;
    public static String WEB_APP_URL;
    public static String WEBSHARE_APP_URL;
    public static String APP_URL_FOR_QCode;
    public static String QUESTION_APP_URL;
    public static String QUIZZES_APP_URL;
    public static String SMALL_VIDEO;
    public static String LIVE_APP_URL;
    public static String LIVE_VIDEO;
    public static String COURSE_APP_URL;
    public static String COURSE_INVITE_HELP_URL;
    public static String ARTICLE_APP_URL;
    public static String ARTICLDETAIL_APP_URL;
    public static String ARTICLSPECILATE_APP_URL;
    public static String DYNAMICSHARE;
    public static String EARN;

    public static final String PRIVACY = "privacy.html";
    public static final String AGREEMENT = "agreement.html";
    public static final String VIP_PRIVACY = "vipPrivacy.html";
    public static final String VerifyName = "verifyName.html";
    public static final String SIGN = "sign.html";
    public static final String IMMEDIATELYINBITED = "immediatelyInvited.html";

    static {
        // Applied first so every address is set even when no Application exists yet or a custom
        // mode has a blank app address.
        useDebugConfig();
        Application application = AppConfig.getInstance().getApplication();
        // Without an Application the saved mode cannot be read and the debug addresses stay in
        // force.
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences("url_config", Context.MODE_PRIVATE);
            // A missing key or an unknown value falls through to default and keeps the debug
            // addresses.
            switch (sp.getInt("urlType", DevModel.DEBUG_MODEL)) {
                case DevModel.GRAY_MODEL:
                    useGrayTestConfig();
                    break;
                case DevModel.RELEASE_MODEL:
                    useReleaseConfig();
                    break;
                case DevModel.CONSTOM_MODEL:
                    // Blank saved values are accepted here; useCustomConfig fills them in from the
                    // current addresses.
                    useCustomConfig(sp.getString("APP_URL", ""), sp.getString("QINIU_URL", ""),
                            sp.getString("WEBURL", ""), sp.getString("MACTH_URL", ""));
                    break;
                default:
                    break;
            }
        }
    }

    public static void useDebugConfig() {
        devModel = DevModel.DEBUG_MODEL;
        String url = withSlash(System.getProperty("app.url", LOCAL_URL));
        apply(url, url + "h5/");
    }

    public static void useGrayTestConfig() {
        devModel = DevModel.GRAY_MODEL;
        apply(PLACEHOLDER_URL, PLACEHOLDER_URL + "h5/");
    }

    public static void useReleaseConfig() {
        devModel = DevModel.RELEASE_MODEL;
        apply(PLACEHOLDER_URL, PLACEHOLDER_URL + "h5/");
    }

    /**
     * The upload and match addresses have no use in this app; a blank web address follows the
     * app address.
     */
    public static void useCustomConfig(String appUrl, String qiniuUrl, String webUrl, String macthUrl) {
        devModel = DevModel.CONSTOM_MODEL;
        String app = withSlash(appUrl.isEmpty() ? APP_URL : appUrl);
        apply(app, webUrl.isEmpty() ? app + "h5/" : withSlash(webUrl));
    }

    /**
     * The callers pass both addresses with a trailing slash, so the plain concatenations below
     * produce well-formed paths.
     */
    private static void apply(String appUrl, String webUrl) {
        APP_URL = appUrl;
        WEB_APP_URL = webUrl;
        // Must be assigned before the lines below, which all build on it; EARN alone hangs off the
        // web address directly.
        WEBSHARE_APP_URL = webUrl + "share/";
        APP_URL_FOR_QCode = WEBSHARE_APP_URL + "qcode.html#";
        QUESTION_APP_URL = WEBSHARE_APP_URL + "question.html?";
        QUIZZES_APP_URL = WEBSHARE_APP_URL + "quizzes.html?";
        SMALL_VIDEO = WEBSHARE_APP_URL + "smallVideo.html?";
        LIVE_APP_URL = WEBSHARE_APP_URL + "live.html?";
        LIVE_VIDEO = WEBSHARE_APP_URL + "liveVideo.html?";
        COURSE_APP_URL = WEBSHARE_APP_URL + "course.html?";
        COURSE_INVITE_HELP_URL = WEBSHARE_APP_URL + "courseHelp.html?from=app";
        ARTICLE_APP_URL = WEBSHARE_APP_URL + "article.html?";
        ARTICLDETAIL_APP_URL = WEBSHARE_APP_URL + "articleDetail.html?";
        ARTICLSPECILATE_APP_URL = WEBSHARE_APP_URL + "articleSpeculate.html?";
        DYNAMICSHARE = WEBSHARE_APP_URL + "dynamic.html?";
        EARN = webUrl + "earn.html";
    }

    /**
     * Adds the slash only when it is missing, so applying it twice changes nothing.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
