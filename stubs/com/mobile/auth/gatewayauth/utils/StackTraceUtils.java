// Stand-in for the one-click login SDK (com.mobile.auth.gatewayauth), another company's sign-in service not served on Maven Central: called members only; it answers unavailable.
package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

import com.mobile.auth.gatewayauth.TokenResultListener;

public final class StackTraceUtils {

    private StackTraceUtils() {
    }

    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * A piece of work whose outcome goes to the given token listener.
     */
    public abstract static class ListenerTask {

        protected final TokenResultListener listener;

        protected ListenerTask(TokenResultListener listener) {
            this.listener = listener;
        }

        protected abstract void a();
    }
}
