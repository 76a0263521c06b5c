/*
 * Shared base for carrier auth helpers: it holds the context, credentials, timeout, carrier and
 * vendor names, phone number, token, listeners and a params map. Every method except f is native,
 * with its body bound from the library loaded in the static block. f builds an intent for
 * LoginAuthActivity carrying the number and vendor. It starts that page for a result from the held
 * activity while the activity is still alive, and otherwise from the context as a new task. It
 * then hands the token listener a fastjson-serialized TokenRet whose code scheme follows
 * SdkConfig.useNewCodes.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.model.UStruct;
import com.mobile.auth.gatewayauth.utils.SupportJarUtils;
import com.mobile.auth.gatewayauth.utils.SdkConfig;
import com.mobile.auth.gatewayauth.utils.StackTraceUtils;
import com.mobile.auth.gatewayauth.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class BaseAuthHelper {
    public String vendorName;
    public Context context;
    public UStruct resultStruct = new UStruct();
    protected String appId;
    protected String appSecret;
    protected int timeout;
    protected String carrierName;
    /**
     * Held weakly so the helper never keeps an activity alive; f clears it after one launch, so a
     * later f call without a fresh reference starts the page from the context as a new task.
     */
    protected WeakReference<Activity> activityRef;
    public String name;
    public String phoneNumber;
    public String token;
    public int loginState = -1;
    public TokenResultListener tokenListener;
    public PreLoginResultListener preLoginListener;
    public String sdkKey;
    public HashMap<String, Object> params = new HashMap<>();
    protected AuthUIControlClickListener uiClickListener;

    public native void a(TokenResultListener tokenResultListener);

    public native void a(String key);

    public native void a(Context appContext);

    public native void a(String phoneNumber, int timeout, PreLoginResultListener preLoginListener);

    public native void a(Context context, String sdkKey);

    public native void d(String name);

    public native void c(String token);

    public native void a(String appId, String appSecret);

    protected native void a(int timeout);

    public native void a(String phoneNumber, String token, String accessToken);

    protected native void a(boolean result, String resultCode, String msg);

    public native void a();

    protected native void e();

    public native void b(String phoneNumber);

    public native void c();

    public native void b(String key, String value);

    private static native String e(String key);

    public native void d();

    static {
        // Runs at class initialization, so the native methods are bound before any of them can be
        // called; a native call with no loaded library fails with UnsatisfiedLinkError.
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    public native AuthUIControlClickListener g();

    public native void a(AuthUIControlClickListener uiClickListener);

    public native void b();

    /**
     * Opens the authorization page, from the held activity when there is one,
     * otherwise as a new task, and reports the outcome to the token listener.
     */
    public void f() {
        // The auth page receives the phone number and vendor name as the extras "number" and
        // "vendor".
        Intent intent = new Intent(context, LoginAuthActivity.class);
        intent.putExtra("number", phoneNumber);
        intent.putExtra("vendor", vendorName);
        try {
            // Custom transitions are tried only when both animation names are non-null; if either
            // is null the plain branch further down is used.
            if (PhoneNumberAuthHelper.getAuthUIConfig().getAuthPageInAnim() != null
                    && PhoneNumberAuthHelper.getAuthUIConfig().getAuthPageOutAnim() != null) {
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        String inAnim = PhoneNumberAuthHelper.getAuthUIConfig().getAuthPageInAnim();
                        String outAnim = PhoneNumberAuthHelper.getAuthUIConfig().getAuthPageOutAnim();
                        // Non-null but empty names still reach this check; for example an empty
                        // in-animation with a set out-animation passes null for both to
                        // SupportJarUtils.
                        if (!TextUtils.isEmpty(inAnim) && !TextUtils.isEmpty(outAnim)) {
                            // Request code 1 lets the launching activity recognise this page's
                            // result in its onActivityResult.
                            SupportJarUtils.startActivityForResult(activity, intent, 1, inAnim, outAnim);
                        } else {
                            SupportJarUtils.startActivityForResult(activity, intent, 1, null, null);
                        }
                        activityRef = null;
                    } else {
                        // The weak reference was cleared, so the stored context starts the page
                        // instead, and starting an activity from a non-activity context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.startActivityForResult(intent, 1);
                    activityRef = null;
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // Success is reported as soon as the start call returns without throwing; it means the
            // page launch was requested, not that the user finished authorising.
            TokenRet ret = new TokenRet();
            ret.setVendorName(vendorName);
            // useNewCodes picks the six-digit code over the older one; the failure path below
            // chooses between 600002 and -10001 the same way.
            if (SdkConfig.useNewCodes) {
                ret.setCode("600001");
            } else {
                ret.setCode("6000");
            }
            ret.setMsg("\u5524\u8d77\u6388\u6743\u9875\u6210\u529f");
            // tokenListener must be set before f runs, because both outcomes are delivered only
            // through it.
            tokenListener.onTokenSuccess(JSON.toJSONString(ret));
        } catch (Exception e) {
            LogUtils.logError(StackTraceUtils.getStackTrace(e));
            TokenRet ret = new TokenRet();
            ret.setVendorName(vendorName);
            if (SdkConfig.useNewCodes) {
                ret.setCode("600002");
            } else {
                ret.setCode("-10001");
            }
            ret.setMsg("\u5524\u8d77\u6388\u6743\u9875\u5931\u8d25");
            tokenListener.onTokenFailed(JSON.toJSONString(ret));
        }
    }
}
