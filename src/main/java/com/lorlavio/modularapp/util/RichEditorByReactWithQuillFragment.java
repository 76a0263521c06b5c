/*
 * Hosts a local HTML rich-text editor page in a WebView and bridges it to the app in both
 * directions. Java pushes settings and content into the page through exec, which holds each script
 * until the WebViewClient reports the page finished loading. The page calls back through the
 * methods exposed as "$android" to insert images, links, videos and products, report its HTML and
 * warn about limits. Images are uploaded with UploadUtil and arrive through the UploadListener
 * methods. Videos come back as an EventBus VideoEvent, are resolved to a play URL by MediaService
 * and are then inserted.
 */
package com.lorlavio.modularapp.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.event.VideoEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.AddLinkDialog;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.AddProductionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video.UploadVideoFragment;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RichEditorByReactWithQuillFragment extends JssBaseFragment implements UploadListener {

    /**
     * Becomes true at the end of initView; setHtml uses it to choose between pushing content now
     * and leaving it for initView.
     */
    private boolean isViewinited;
    public static int SELECT_VIDEO_CODE = 0x64;
    private WebView mWebView;
    private CallBack callBack;
    /**
     * Sent to the page only in initView, so setMaxTextSize takes effect only when called before
     * the view is built.
     */
    private int maxTextSize = MAX_TEXT_SIZE;
    /**
     * Like maxTextSize, sent to the page only once, in initView.
     */
    private String type = CONTENT_TYPE_ARTICLE;//课程 course  文章  article
    private String html = "";
    private String placeholder = "";
    /**
     * Written by the WebViewClient on page start and finish; exec polls it.
     */
    protected boolean isReady = false;

    public final static String CONTENT_TYPE_ARTICLE = "article";
    public final static String CONTENT_TYPE_COURSE = "course";

    public static final int MAX_TEXT_SIZE = 30000;
    /**
     * Request code used when marketInsert opens AddProductionFragment.
     */
    public static final int REQUEST_CODING = 2000;

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Always stores the value; it is pushed to the page now only after initView has run, otherwise
     * initView sends it. An empty string is stored but never sent.
     */
    public void setHtml(String html) {
        this.html = html;
        if (isViewinited) {
            if (!TextUtils.isEmpty(html)) {
                // GsonUtils.toJson turns the text into a quoted, escaped literal so quotes or line
                // breaks cannot break the script.
                exec("javascript:setHtmlContent(" + GsonUtils.toJson(html) + ")");
            }
        }
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Arguments stay empty; all configuration goes through the setters before the view is created.
     */
    public static RichEditorByReactWithQuillFragment newInstance() {
        Bundle args = new Bundle();
        RichEditorByReactWithQuillFragment fragment = new RichEditorByReactWithQuillFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.web_view_rich_fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so
        // onAddVideoEvent receives VideoEvents while the fragment exists.
        EventBus.getDefault().register(this);

        _mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mWebView = view.findViewById(R.id.mWebView);
        mWebView.setDrawingCacheEnabled(true);
        mWebView.setScrollContainer(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        //取消滚动条
        WebSettings ts = mWebView.getSettings();
        ts.setLoadWithOverviewMode(false);
        ts.setJavaScriptEnabled(true);
        ts.setDomStorageEnabled(true);
        ts.setBlockNetworkImage(false);
        ts.setJavaScriptCanOpenWindowsAutomatically(true);
        ts.setLoadsImagesAutomatically(true);//设置自动加载图片
        ts.setAllowFileAccess(true);//设置可以访问文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs are kept from reading other files or origins, even
            // though general file access is on.
            ts.setAllowUniversalAccessFromFileURLs(false);
            ts.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ts.setMixedContentMode(1);
        }
        ts.setCacheMode(2);//关闭缓存
        ts.setTextZoom(102);
        // Every @JavascriptInterface method of this fragment becomes callable from the page as
        // $android.<method>.
        mWebView.addJavascriptInterface(this, "$android");
        mWebView.setWebViewClient(new ArticleDetailContentWebViewClient());
        // The exec calls below run before loading finishes and wait in exec's retry loop until
        // onPageFinished sets isReady.
        mWebView.loadUrl("file:///android_asset/rich_editor_3/index.html");
        if (!TextUtils.isEmpty(html)) {
            exec("javascript:setHtmlContent(" + GsonUtils.toJson(html) + ")");
        }
        // Type and max length are always sent; HTML and placeholder only when non-empty.
        exec("javascript:onSetContentType(" + GsonUtils.toJson(type) + ")");
        exec("javascript:onSetMaxTextSize(" + maxTextSize + ")");
        if (!TextUtils.isEmpty(placeholder)) {
            exec("javascript:onSetPlaceholder(" + GsonUtils.toJson(placeholder) + ")");
        }

        // Set after the initial scripts are queued, so later setHtml calls send content directly
        // through exec.
        isViewinited = true;
    }

    @JavascriptInterface
    public void imgInsert() {
        // Opens a single-choice picker that also offers the camera; the picked file is uploaded
        // and its URL reaches the page through onSucceed.
        Album.image(this)
                .singleChoice()
                .camera(true)
                .widget(
                        Widget.newDarkBuilder(_mActivity)
                                .title("")
                                .build()
                )
                .onResult(result -> {
                    List<FileNode> ls = new ArrayList<>();
                    if (result.size() > 0) {
                        // The last entry of the result is used; with no entry the uploader still
                        // starts with an empty list.
                        AlbumFile file = result.get(result.size() - 1);
                        FileNode fileNode = new FileNode();
                        fileNode.copy(file);
                        ls.add(fileNode);
                    }
                    Log.d("onAction", "ls: " + ls.size());
                    UploadUtil uploadUtil = new UploadUtil();
                    uploadUtil.setFilePath(ls);
                    // This fragment is the listener, so upload results arrive in onSucceed and
                    // onFailed.
                    uploadUtil.setUploadListener(this);
                    uploadUtil.start();

                })
                .onCancel(result -> {

                })
                .start();
    }

    @JavascriptInterface
    public void linkInsert() {
        // Bridge calls do not arrive on the UI thread, so creating and showing the dialog is
        // posted to the WebView.
        mWebView.post(() -> {
            // The dialog is built once and reused; its dismiss listener is set again on each call
            // and sends the entered title and URL to onLinkInsert.
            if (addLinkDialog == null) {
                addLinkDialog = AddLinkDialog.newInstance(_mActivity);
            }
            addLinkDialog.setOnDismissListener((title, url) -> {
                mWebView.post(() -> {
                    exec("javascript:onLinkInsert(" + GsonUtils.toJson(title) + "," + GsonUtils.toJson(url) + ")");
                });
            });
            addLinkDialog.show();
        });
    }

    @JavascriptInterface
    public void videoInsert() {
        // Calls within 1000 ms of the last one are ignored, so a double tap does not open two
        // upload screens.
        if (Utils.isFastDoubleClick(1000)) {
            return;
        }
        Bundle data = new Bundle();
        // EmptyActivity is told to show the fragment named by UploadVideoFragment.TAG.
        data.putString("EnterFragment", UploadVideoFragment.TAG);
        EmptyActivity.entry(_mActivity, data);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where MediaService is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddVideoEvent(VideoEvent event) {
        if (event != null) {
            getVideoUrl(event);
        }
    }

    /**
     * Requests the play URLs for the event's video id; a "videoplayurl" result is parsed as a
     * CommonBean list, and its first URL plus the event's cover are sent to the page.
     */
    public void getVideoUrl(VideoEvent event) {
        MediaService mediaService = new MediaService();
        mediaService.setMediaResultListener(new MediaResultListener() {
            @Override
            public void onResult(String action, int resultCode, String result) {
                dismiss();
                if ("videoplayurl".equals(action)) {
                    CommonBean<List<VideoListPlayUrl>> commonBean = GsonUtils.fromJson(result, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
                    final List<VideoListPlayUrl> videoListPlayUrlList = commonBean.getContentObject();
                    // An empty list inserts nothing and does not tell the callback.
                    if (videoListPlayUrlList.isEmpty()) return;
                    if (callBack != null) {
                        callBack.onCallVideoId(event.getVideoId());
                    }
                    mWebView.post(() -> {
                        exec("javascript:onLinkVideoInsert(" + GsonUtils.toJson(videoListPlayUrlList.get(0).getPlayURL()) + ")");
                        // The nested post issues the cover script after the video insert script.
                        mWebView.post(() -> {
                            exec("javascript:onSetVideoCover(" + GsonUtils.toJson(event.getCoverUrl()) + ")");
                        });
                    });
                }
            }

            @Override
            public void onError(String action, int resultCode, String msg) {
                ToastHelper.showToast(_mActivity, msg);
                dismiss();
            }
        });
        mediaService.videoplayurl(event.getVideoId());
    }


    @Override
    public void onProgress(long currentByte, long totalByte) {

    }

    /**
     * Only media type 1 is handled; it is sent to the page as an image URL, and any other type is
     * ignored.
     */
    @Override
    public void onSucceed(FileNode fileNode) {
        String fileNetPath = fileNode.getFileNetPath();
        switch (fileNode.getMediaType()) {
            case 1: {
                String fn = GsonUtils.toJson(fileNetPath);
                mWebView.post(() -> {
                    exec("javascript:onLinkImgInsert(" + fn + ")");
                });
            }
            break;
        }
    }

    @Override
    public void onFailed(String fileKey, String url, String errorMsg) {
        // Only the error message is shown; fileKey and url are not used.
        ToastHelper.showToast(_mActivity, errorMsg);
    }

    @Override
    public void onComplete() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private class ArticleDetailContentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toasty.normal(_mActivity, "无效链接").show();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset on each page start, so scripts issued during a reload wait for the new page.
            isReady = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isReady = true;
        }
    }


    // Retries every 100 ms until the page has finished loading
    protected void exec(final String trigger) {
        // Each pending call posts itself again independently, so the initView scripts run only
        // once the page's functions exist.
        if (isReady) {
            load(trigger);
        } else {
            mWebView.postDelayed(() -> exec(trigger), 100);
        }
    }

    private void load(String trigger) {
        // evaluateJavascript exists from KitKat; older versions run the same "javascript:" URL
        // through loadUrl, which is why callers keep the prefix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(trigger, null);
        } else {
            mWebView.loadUrl(trigger);
        }
    }

    /**
     * Created lazily by linkInsert and reused afterwards.
     */
    private AddLinkDialog addLinkDialog;


    /**
     * Implemented by the host: receives the editor's HTML and the id of an inserted video.
     */
    public interface CallBack {
        void onCallBackHtml(String htmlContent);

        void onCallVideoId(String videoId);
    }

    @JavascriptInterface
    public void getHtmlContent(String htmlContent) {
        // The hosts update their tool bar from the callback, so it runs on the main thread.
        mWebView.post(() -> {
            if (callBack != null) {
                // With no callback set the HTML is dropped.
                callBack.onCallBackHtml(htmlContent);
            }
        });
    }

    @JavascriptInterface
    public void marketInsert() {
        // The product picker is started from the parent fragment when there is one, otherwise from
        // this fragment, with REQUEST_CODING as the request code.
        JssBaseFragment jssBaseFragment = (JssBaseFragment) getParentFragment();
        if (jssBaseFragment != null) {
            jssBaseFragment.startForResult(AddProductionFragment.newInstance(), REQUEST_CODING);
        } else {
            startForResult(AddProductionFragment.newInstance(), REQUEST_CODING);
        }
    }

    @JavascriptInterface
    public void outOfMaxTextSize(int maxTextSize) {
        // The toast shows the limit passed in by the page, not the maxTextSize field.
        mWebView.post(() -> ToastHelper.showToast(_mActivity, "内容不能超过" + maxTextSize + "个字"));
    }

    @JavascriptInterface
    public void isAddVideo() {
        // Posted to the WebView because the toast is shown from a bridge call.
        mWebView.post(() -> ToastHelper.showToast(_mActivity, "只能添加一个视频哦~"));
    }
}
