/*
 * Shows a web page in a Tencent X5 WebView inside a fragment and connects that page to native
 * login, keyboard and back handling. initView finds the views, configures the WebView and installs
 * clients that drive the progress bar and the isReady flag. exec waits on that flag, so
 * native-to-page scripts sent during a load are retried every 100 ms until the page finishes. The
 * page calls native code through methods exposed under the name "$android": goBack,
 * onCloseSoftKeyboard and outOfToken. outOfToken starts a token refresh whose outcome arrives in
 * onResult or onError. Keyboard changes are forwarded to the page from registration in onResume or
 * onSupportVisible until onPause unregisters the listener.
 */
package com.lorlavio.modularapp.util.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.allen.library.SuperButton;
import com.lorlavio.lib_common.utils.ConstantUtils;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.LoginEvent;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.JssAdvancedWebView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.util.KeyboardUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

public class BaseH5Fragment extends JssBaseFragment implements JssAdvancedWebView.Listener, KeyboardUtils.OnSoftInputChangedListener, LoginResultListener {
    /**
     * Reports back to this fragment through the listener set in onCreate, so both outOfToken's
     * refresh and the phone-login fallback end in onResult or onError.
     */
    private LoginService loginService = new LoginService();
    /**
     * False from onPageStarted until onPageFinished; while it is false, exec holds scripts back
     * and retries them.
     */
    protected boolean isReady = false;
    protected LinearLayout didnotsignup;
    protected ProgressBar onReload;
    protected WebView mJssAdvancedWebView;
    protected SuperButton apply;
    protected ProgressBar progressBar1;
    protected LinearLayout header_layout;
    protected LinearLayout layout_H5_bottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService.setLoginResultListener(this);
        _mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // STATE_HIDDEN keeps the keyboard closed when the fragment opens, and ADJUST_RESIZE
        // resizes the window rather than panning it when the keyboard appears.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_base_h5;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        onReload = (ProgressBar)view.findViewById(R.id.onReload);
        mJssAdvancedWebView = (WebView) view.findViewById(R.id.mJssAdvancedWebView);
        apply = (SuperButton) view.findViewById(R.id.apply);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        header_layout = (LinearLayout) view.findViewById(R.id.header_layout);
        layout_H5_bottom = (LinearLayout) view.findViewById(R.id.layout_H5_bottom);
        didnotsignup = (LinearLayout) view.findViewById(R.id.didnotsignup);
        mJssAdvancedWebView.setDrawingCacheEnabled(true);
        mJssAdvancedWebView.setScrollContainer(false);
        mJssAdvancedWebView.setVerticalScrollBarEnabled(false);
        mJssAdvancedWebView.setHorizontalScrollBarEnabled(false);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a PURCHASE message for other subscribers, then runs the same back handling
                // as the back key, so if the page has history this only steps back one page
                // instead of leaving.
                EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.PURCHASE));
                onBackPressedSupport();


            }
        });

        WebSettings webSetting = mJssAdvancedWebView.getSettings();
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);

        webSetting.setBlockNetworkImage(false);
        mJssAdvancedWebView.loadUrl("");

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setAllowFileAccess(true);
        // File access stays on, but scripts loaded from file URLs may not read other files or
        // other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowUniversalAccessFromFileURLs(false);
            webSetting.setAllowFileAccessFromFileURLs(false);
        }
        // 安卓5.0及以上设置混合内容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(1);
        }
        // 禁用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 禁止字体变大的问题
        webSetting.setTextZoom(102);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 禁用缓存
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webSetting.setDomStorageEnabled(true);
            webSetting.setJavaScriptEnabled(true);

            webSetting.setBlockNetworkImage(false);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setLoadsImagesAutomatically(true);
            webSetting.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSetting.setAllowUniversalAccessFromFileURLs(false);
                webSetting.setAllowFileAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSetting.setMixedContentMode(1);
            }
        }
        //浏览器调试
        WebView.setWebContentsDebuggingEnabled(ConstantUtils.isAppDebug());
        // Exposes this fragment to page scripts as "$android"; the methods marked
        // @JavascriptInterface (goBack, onCloseSoftKeyboard, outOfToken) are the ones the page
        // calls.
        mJssAdvancedWebView.addJavascriptInterface(this,"$android");
        mJssAdvancedWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // 100 means the load is complete and the bar hides; any lower value shows the bar
                // with that progress, e.g. 40 sets progress 40.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar1.setProgress(newProgress);//设置进度值
                }
            }
        });
        mJssAdvancedWebView.setWebViewClient(new WebViewClient() {

            // Every link is loaded in this same view, and returning true stops the default
            // handling, so no external browser opens.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Marks the page as not ready, so exec queues scripts until onPageFinished.
                isReady = false;
                progressBar1.setVisibility(View.VISIBLE);
                progressBar1.setProgress(0);//开始加载网页时显示进度条

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isReady = true;
                // Runs after isReady is set, so scripts the hook sends through exec run at once.
                onWebPageFinished(view, url);

            }

        });
    }


    @JavascriptInterface
    public void goBack() {
        // Called from page script. It pops the parent fragment when this one is nested; otherwise
        // it pops itself.
        JssBaseFragment jssBaseFragment = (JssBaseFragment) getParentFragment();
        if (jssBaseFragment != null) {
            jssBaseFragment.pop();
        }else{
            pop();
        }

    }

    public void managerJSData(String params) {


    }

    /**
     * 关闭键盘
     */
    @JavascriptInterface
    public void onCloseSoftKeyboard() {
        hideSoftInput();
    }





    @Override
    public void onSupportVisible() {
        // Resumes the WebView and starts keyboard listening whenever the fragment becomes visible
        // to the user. onResume does the same for the activity lifecycle, and onPause undoes both.
        super.onSupportVisible();
        if (mJssAdvancedWebView!=null){
            mJssAdvancedWebView.onResume();
        }
        KeyboardUtils.registerSoftInputChangedListener(_mActivity, this);
    }

    @JavascriptInterface
    public void outOfToken() {
        UserInfo user = JssUserManager.getUserToken();
        loginService.refreshToken(user.getUser().getUserId(),user.getRefreshToken());
        // The view changes are posted to the UI thread because JavaScript interface calls arrive
        // on a background thread.
        onReload.post(new Runnable() {
            @Override
            public void run() {
                onReload.setVisibility(View.VISIBLE);
                mJssAdvancedWebView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mJssAdvancedWebView!=null){
            mJssAdvancedWebView.onResume();
        }
        KeyboardUtils.registerSoftInputChangedListener(_mActivity, this);

    }

    @Override
    public boolean onBackPressedSupport() {
        if (mJssAdvancedWebView.canGoBack()) {
            mJssAdvancedWebView.goBack();
            return true;
        }
        if (getActivity() instanceof EmptyActivity ){
            getActivity().finish();
        }else{
            pop();
        }
        return super.onBackPressedSupport();


    }

    @Override
    public void onPause() {
        super.onPause();

        mJssAdvancedWebView.onPause();
        // Tells the page the keyboard height is now 0, a ratio of 0.0, before hiding the keyboard
        // and removing the listener, so the page lays out as if the keyboard were closed while
        // paused.
        onSoftInputChanged(0);
        hideSoftInput();
        KeyboardUtils.unregisterSoftInputChangedListener(_mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebView.setWebContentsDebuggingEnabled(false);
        // Clients are detached before destroy, so later callbacks no longer reach this fragment's
        // progress bar or isReady flag.
        mJssAdvancedWebView.setWebChromeClient(null);
        mJssAdvancedWebView.setWebViewClient(null);
        mJssAdvancedWebView.destroy();
    }

    /**
     * Empty hook for subclasses, called on each page finish.
     */
    protected void onWebPageFinished(WebView view, String url) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSoftInputChanged(int height) {
        WebView v = mJssAdvancedWebView;
        int width = v.getView().getWidth();
        int height1 = v.getView().getHeight();
        double s = 1.0 * height / height1;
        String script = "javascript:onSoftHeight(" + s + ")";
        exec(script);
    }

    /**
     * Runs the script once the page has finished loading. While isReady is false, it re-posts
     * itself on the WebView's queue every 100 ms, with no limit on retries.
     */
    protected void exec(final String script) {
        if (isReady) {
            load(script);
        } else {
            mJssAdvancedWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exec(script);
                }
            }, 100);
        }
    }

    private void load(String script) {
        // evaluateJavascript exists from KitKat on; older versions run the javascript: URL through
        // loadUrl instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mJssAdvancedWebView.evaluateJavascript(script, null);
        } else {
            mJssAdvancedWebView.loadUrl(script);
        }
    }

    /**
     * The JssAdvancedWebView.Listener callbacks are left empty here.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }


    @Override
    public void onResult(String typeName, int code, String msg) {
        if ("refreshToken".equals(typeName)) {
            EventBus.getDefault().post(new LoginEvent());
            onReload.setVisibility(View.GONE);
            mJssAdvancedWebView.setVisibility(View.VISIBLE);
            mJssAdvancedWebView.reload();
        } else if ("phoneLogin".equals(typeName)) {
            EventBus.getDefault().post(new LoginEvent());
            onReload.setVisibility(View.GONE);
            mJssAdvancedWebView.setVisibility(View.VISIBLE);
            mJssAdvancedWebView.reload();
        }

    }

    @Override
    public void onError(String typeName, int code, String msg) {
        if ("refreshToken".equals(typeName)) {
            UserInfo user = JssUserManager.getUserToken();
            loginService.phoneLogin(user.getUserSignInTag(), "", user.getUserSignInPassWord());
        }
        if ("phoneLogin".equals(typeName)) {
            JssAppListener jssAppListener = AppConfig.getInstance().getJssAppListener();
            if (jssAppListener != null) {
                ToastUtil.show(AppConfig.getInstance().getApplication(),"用户账号异常，请重新登录");
                jssAppListener.onLogOut();
            }

        }

    }
}
