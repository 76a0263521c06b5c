/*
 * Same show/hide pattern as the general loading helper, but for an EnterLoadingDialog that carries
 * an optional message. Every show replaces any current dialog with a new one bound to the given
 * context.
 */
package com.lorlavio.modularapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * description ： 全局通用进度网络请求loading
 */

public class LoadingEnterDialogHelper {

  private LoadingEnterDialogHelper() {
  }

  private static class LoadingDialogHelperHolder {
    private static final LoadingEnterDialogHelper INSTANCE = new LoadingEnterDialogHelper();
  }

  public static LoadingEnterDialogHelper getInstance() {
    return LoadingDialogHelperHolder.INSTANCE;
  }

  private EnterLoadingDialog loadingDialog;

  /**
   * Builds the dialog with an empty message. It is shown only when the activity is neither
   * finishing nor destroyed.
   */
  public void toShowLoadingDialog(Activity context) {
    toHidLoadingDialog();
    if (loadingDialog == null) {
      loadingDialog = new EnterLoadingDialog(context, "");
    }
    boolean b = context.isFinishing() || context.isDestroyed();
    if (!b) {
      loadingDialog.show();
    }
  }

  /**
   * Casts context to Activity, so it must be one. msg is passed through to the new dialog.
   */
  public void toShowLoadingDialog(Context context, String msg) {
    toHidLoadingDialog();
    if (loadingDialog == null) {
      loadingDialog = new EnterLoadingDialog(context, msg);
    }
    boolean b = ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
    if (!b) {
      loadingDialog.show();
    }
  }

  /**
   * Dismisses the dialog only if its owning activity, taken from the dialog's base context, is
   * still alive. The reference is always dropped afterwards.
   */
  public void toHidLoadingDialog() {
    if (null != loadingDialog) {
      if (loadingDialog.isShowing()) {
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
      loadingDialog = null;
    }
  }
}
