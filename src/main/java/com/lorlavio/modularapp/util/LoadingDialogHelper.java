/*
 * Shows and hides one shared LoadingDialog, held by a lazily created singleton. Each show first
 * hides any existing dialog, so only one loading dialog exists at a time.
 */
package com.lorlavio.modularapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * description ： 全局通用进度网络请求loading
 */

public class LoadingDialogHelper {

  private LoadingDialogHelper() {
  }

  /**
   * The holder class is loaded on the first getInstance call, which creates the single instance.
   */
  private static class LoadingDialogHelperHolder {
    private static final LoadingDialogHelper INSTANCE = new LoadingDialogHelper();
  }

  public static LoadingDialogHelper getInstance() {
    return LoadingDialogHelperHolder.INSTANCE;
  }

  private LoadingDialog loadingDialog;

  public void toShowLoadingDialog(Activity context) {
    try {
      toHidLoadingDialog();
      // toHidLoadingDialog always leaves the field null, so this builds a new dialog for the given
      // context on every call.
      if (loadingDialog == null) {
        loadingDialog = new LoadingDialog(context);
      }
      loadingDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void toShowLoadingDialog(Context context) {
    toHidLoadingDialog();
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(context);
    }
    // The context must be an Activity, because it is cast here. The dialog is only shown while
    // that activity is not finishing or destroyed.
    boolean b = ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
    if (!b) {
      loadingDialog.show();
    }
  }

  public void toHidLoadingDialog() {
    if (null != loadingDialog) {
      if (loadingDialog.isShowing()) {
        // The dialog's context is cast to ContextWrapper. Its base context decides whether the
        // owning activity is still alive before dismiss is called.
        Context baseContext = ((ContextWrapper) loadingDialog.getContext()).getBaseContext();
        if (baseContext instanceof Activity) {
          boolean b = ((Activity) baseContext).isFinishing() || ((Activity) baseContext).isDestroyed();
          if (!b) {
            loadingDialog.dismiss();
          }
        } else {
          loadingDialog.dismiss();
        }
      }
      // Cleared even when dismiss was skipped, so the next show starts fresh.
      loadingDialog = null;
    }
  }
}
