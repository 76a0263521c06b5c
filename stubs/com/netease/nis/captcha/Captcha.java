// Stand-in for the NetEase captcha SDK (com.netease.nis), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;

public final class Captcha {
    public enum CloseType {
        USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE
    }

    private static final int ERROR_UNREACHABLE = 2002;
    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    private Captcha() {
    }

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public void init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
    }

    public void validate() {
        final CaptchaListener listener = configuration == null ? null : configuration.listener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERROR_UNREACHABLE, "captcha service not reachable"));
    }
}
