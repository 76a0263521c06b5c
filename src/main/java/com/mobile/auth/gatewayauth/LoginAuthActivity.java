/*
 * Activity whose lifecycle overrides, back handling, activity-result handling and private helpers
 * are all native; the only Java bodies are the static access$ bridges. Java declares the state
 * those methods share: a UI config, view references for the title, logo, slogan, phone, agreement,
 * login-button and other-login areas, request identifiers, a retry counter and an agreement flag.
 * The numbered listener and span classes each keep a reference to this activity and load the same
 * library.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoginAuthActivity extends Activity {
    // Method bodies are implemented in this native library
    static {
        // Runs at class initialization, before any instance exists, so the native methods below
        // are linked before onCreate runs; a missing library fails here with UnsatisfiedLinkError.
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    /**
     * Instance of the inner ActionReceiver type, whose onReceive is native too.
     */
    private ActionReceiver resultReceiver;

    private com.mobile.auth.gatewayauth.e.a_2 authCallback;

    private AuthUIConfig uiConfig;

    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;
    private RelativeLayout logoLayout;
    private RelativeLayout sloganLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout agreementLayout;
    private RelativeLayout loginButtonLayout;
    private RelativeLayout otherLoginLayout;

    private ImageView logoImage;
    private TextView phoneText;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private TextView sloganText;
    private TextView protocolText;
    private TextView protocolTitleText;
    private RelativeLayout rootLayout;

    private String accountName;
    private String appId;
    private String appKey;
    private String requestId;
    private String sessionId;
    private String vendorId;
    private String token;

    /**
     * Starts at zero per instance; no Java code in this class changes it afterwards.
     */
    private int retryCount = 0;
    /**
     * Defaults to unchecked and is separate from agreementCheckBox; no Java code here writes it
     * after initialization.
     */
    private boolean agreementChecked = false;

    private String maskedPhone;
    private String slogan;
    private String operatorName;
    private String brandName;
    private String packageName;
    private String scheme;
    private String errorMessage;

    /**
     * The access$ methods are static package-private bridges that let other classes holding a
     * LoginAuthActivity reach its private members; each forwards to one method or reads one field,
     * except access$10100, which writes one.
     */
    static void access$9600(LoginAuthActivity activity) {
        activity.w();
    }

    static void access$9700(LoginAuthActivity activity, String message) {
        activity.a(message);
    }

    static void access$9800(LoginAuthActivity activity, String message, String code) {
        activity.a(message, code);
    }

    static void access$9900(LoginAuthActivity activity, boolean enabled) {
        activity.a(enabled);
    }

    static void access$10000(LoginAuthActivity activity, boolean success, String code, String message) {
        activity.a(success, code, message);
    }

    /**
     * Stores the value into vendorId and returns that same value, so a caller can use the
     * assignment as an expression: passing s leaves vendorId equal to s and yields s.
     */
    static String access$10100(LoginAuthActivity activity, String value) {
        activity.vendorId = value;
        return value;
    }

    static void access$10200(LoginAuthActivity activity) {
        activity.u();
    }

    static void access$10300(LoginAuthActivity activity, boolean checked) {
        activity.b(checked);
    }

    static String access$10400(LoginAuthActivity activity) {
        return activity.appId;
    }

    static boolean access$10500(LoginAuthActivity activity) {
        return activity.x();
    }

    static String access$10600(LoginAuthActivity activity) {
        return activity.maskedPhone;
    }

    static AuthUIConfig access$10700(LoginAuthActivity activity) {
        return activity.uiConfig;
    }

    static CheckBox access$10800(LoginAuthActivity activity) {
        return activity.agreementCheckBox;
    }

    static String access$10900(LoginAuthActivity activity) {
        return activity.sessionId;
    }

    static String access$11000(LoginAuthActivity activity) {
        return activity.vendorId;
    }

    static void access$11100(LoginAuthActivity activity) {
        activity.v();
    }

    static String access$11200(LoginAuthActivity activity) {
        return activity.appKey;
    }

    static RelativeLayout access$11300(LoginAuthActivity activity) {
        return activity.otherLoginLayout;
    }

    static String access$11400(LoginAuthActivity activity) {
        return activity.requestId;
    }

    /**
     * Overloads of a differ only by parameter types; this one returns a SpannableString given text
     * and a color int.
     */
    private native SpannableString a(String text, int color);

    /**
     * Takes the same three values, in the same order, that the LoginAuthActivity$7 constructor
     * takes besides the activity.
     */
    private native ClickableSpan a(String title, String url, int color);

    private native void a(float size);

    private native void a(int visibility);

    private native void a(String message);

    private native void a(String message, String code);

    private native void a(boolean enabled);

    private native void a(boolean success, String code, String message);

    private native void b(boolean checked);

    private native void c();

    private native void d();

    private native void e();

    private native void f();

    private native void g();

    private native void h();

    private native void i();

    private native void j();

    private native void k();

    /**
     * l through s return RelativeLayout, ImageView and TextView instances matching the view field
     * types above.
     */
    private native RelativeLayout l();

    private native RelativeLayout m();

    private native ImageView n();

    private native TextView o();

    private native RelativeLayout p();

    private native RelativeLayout q();

    private native TextView r();

    private native RelativeLayout s();

    private native void t();

    private native void u();

    private native void v();

    private native void w();

    private native boolean x();

    private native void y();

    /**
     * a() and b() are the only public methods that override nothing, so code outside this class
     * can invoke them on an instance.
     */
    public native void a();

    public native void b();

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public native void onBackPressed();

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onDestroy();

    @Override
    protected native void onResume();

    /**
     * Non-static inner class, so each instance holds the enclosing activity; onReceive runs
     * natively for each broadcast it receives.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public native void onReceive(Context context, Intent intent);
    }
}
