// Stand-in for the NetEase captcha SDK (com.netease.nis), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    public enum Theme {
        LIGHT, DARK
    }

    final CaptchaListener listener;

    CaptchaConfiguration(CaptchaListener listener) {
        this.listener = listener;
    }

    /**
     * Every setter but listener ignores its argument, and build ignores the context, so the
     * captcha id, timeout, look and servers have no effect; in the NetEase SDK these choose the
     * captcha and how it is shown.
     */
    public static class Builder {
        private CaptchaListener listener;

        public Builder captchaId(String captchaId) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder timeout(long timeout) {
            return this;
        }

        public Builder backgroundDimAmount(float amount) {
            return this;
        }

        public Builder touchOutsideDisappear(boolean disappear) {
            return this;
        }

        public Builder hideCloseButton(boolean hide) {
            return this;
        }

        public Builder isCloseButtonBottom(boolean bottom) {
            return this;
        }

        public Builder isShowLoading(boolean show) {
            return this;
        }

        public Builder theme(Theme theme) {
            return this;
        }

        public Builder size(String size) {
            return this;
        }

        public Builder apiServer(String apiServer) {
            return this;
        }

        public Builder staticServer(String staticServer) {
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(listener);
        }
    }
}
