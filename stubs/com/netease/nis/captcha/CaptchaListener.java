// Stand-in for the NetEase captcha SDK (com.netease.nis), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady();

    void onValidate(String result, String validate, String message);

    void onError(int code, String message);

    void onClose(Captcha.CloseType closeType);
}
