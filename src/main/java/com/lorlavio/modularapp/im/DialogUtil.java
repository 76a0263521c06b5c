package com.lorlavio.modularapp.im;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A two-button confirm dialog, shown as soon as it is built: the confirm button runs operate1, the
 * cancel button operate2.
 */
public abstract class DialogUtil {

    private final AlertDialog dialog;

    public DialogUtil(Activity activity, String title, String message, String cancelText, String confirmText) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, (d, which) -> operate2())
                .setPositiveButton(confirmText, (d, which) -> operate1())
                .create();
        dialog.show();
    }

    public abstract void operate1();

    public abstract void operate2();

    public void dismiss() {
        dialog.dismiss();
    }
}
