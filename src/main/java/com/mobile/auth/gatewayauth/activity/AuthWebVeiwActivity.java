/*
 * Activity whose fields hold a WebView, the auth UI config, a title and URL, and the layout,
 * progress bar, title text and back button around the web view. Its creation, teardown and the
 * helper a() all run in native code.
 */
package com.mobile.auth.gatewayauth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthUIConfig;

public class AuthWebVeiwActivity extends Activity {
    private WebView webView;
    private AuthUIConfig uiConfig;
    private String title;
    private String url;
    private RelativeLayout rootLayout;
    private ProgressBar progressBar;
    private TextView titleView;
    private ImageButton backButton;

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    private native void a();

    @Override
    protected native void onDestroy();

    static {
        // Loads the library that backs the three native methods before the activity can call them.
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }
}
