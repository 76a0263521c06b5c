/*
 * A centered TextView is laid out in a FrameLayout, and building the overlay starts the common
 * bootstrap with a listener that shows a short toast for each request start, finish and progress
 * report. The static policy is passed to the bootstrap inside the constructor, so
 * setDebuggerPolicy must run before an overlay is created to take effect.
 */
package com.tencent.tbs.one.impl.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tbs.one.TBSOneManager;
import com.tencent.tbs.one.impl.common.BootstrapRequestListener;
import com.tencent.tbs.one.impl.common.CommonBootstrap;

public final class DebuggerOverlay extends FrameLayout {

  /**
   * Shared by all overlays and read only when the constructor runs.
   */
  public static TBSOneManager.Policy policy;

  /**
   * Bound to the main looper, so posted runnables run on the UI thread whichever thread built the
   * overlay.
   */
  public Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Only stored by the constructor and returned by getMessage.
   */
  public final String message;
  public TextView textView;

  public DebuggerOverlay(Context context, String message) {
    super(context);
    this.message = message;
    textView = new TextView(context);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    addView(textView, params);
    // Register a listener that reports progress on this overlay.
    CommonBootstrap.start(context, new BootstrapRequestListener() {
      @Override
      public void onRequestStarted(String component, String version, String url) {
        DebuggerOverlay view = DebuggerOverlay.this;
        // The url argument is not shown; component "core" with version "1" toasts "Request
        // started: core-1".
        showToast(view, "Request started: " + component + "-" + version);
      }
      @Override
      public void onRequestFinished(String component, String version, long contentLength) {
        final DebuggerOverlay view = DebuggerOverlay.this;
        showToast(view, "Request finished: " + component + "-" + version + "(" + contentLength + ")");

      }
      @Override
      public void onReportProgress(String component, String version, long contentLength, long downloadedLength) {
        DebuggerOverlay view = DebuggerOverlay.this;
        // Total length comes before downloaded length, so 1000 and 250 read "(1000, 250)".
        showToast(view, "Report progress: " + component + "-" + version + "(" + contentLength + ", " + downloadedLength + ")");
      }
    }, policy);
  }

  /**
   * 从浮层中移除文本视图。
   */
  public static void detach(DebuggerOverlay view) {
    view.removeView(view.textView);
  }

  public static void runOnMainThread(DebuggerOverlay view, Runnable runnable) {
    // Matching loopers mean the caller is on the main thread, so the runnable runs at once;
    // otherwise it is queued.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      runnable.run();
      return;
    }
    view.handler.post(runnable);
  }

  public static void showToast(DebuggerOverlay view, final String message) {
    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
  }

  public static String getMessage(final DebuggerOverlay view) {
    return view.message;
  }

  /**
   * Reassigning leaves already-started bootstraps with the policy they received.
   */
  public static void setDebuggerPolicy(TBSOneManager.Policy policy) {
    DebuggerOverlay.policy = policy;
  }
}
