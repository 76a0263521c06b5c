/*
 * Subclasses the X5 WebView without changing it: both constructors pass straight through, and the
 * nested Listener only declares the callbacks a host implements for page start, finish, errors,
 * downloads and links meant to open outside the view.
 */
package com.lorlavio.lib_common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web page view (the X5 WebView), with the page events its hosts listen to.
 */
public class JssAdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        /**
         * contentLength is a long, so sizes past the int range still fit.
         */
        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    public JssAdvancedWebView(Context context) {
        super(context);
    }

    public JssAdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
