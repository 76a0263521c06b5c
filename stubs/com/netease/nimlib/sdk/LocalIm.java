// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: a small replacement held in
// memory on this device. This file: who is signed in, and the futures and observers that the services answer through.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class LocalIm {
    /** Other accounts are not simulated: a request that waits on one of them finds nothing to answer it. */
    static final int NOT_FOUND = 404;
    /** What the app reads as "team does not exist" (AddGroupFragment). */
    static final int TEAM_NOT_FOUND = 803;

    /** The signed-in account, lower case as the app reads accounts back (it upper-cases a creator to compare it with a user id); null when signed out. */
    private static String account;

    private LocalIm() {
    }

    static synchronized String account() {
        return account;
    }

    static synchronized void setAccount(String signedIn) {
        account = signedIn == null ? null : signedIn.toLowerCase(Locale.ROOT);
    }

    static String lower(String account) {
        return account == null ? null : account.toLowerCase(Locale.ROOT);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static <T> void register(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        synchronized (observers) {
            observers.remove(observer);
            if (register && observer != null) {
                observers.add(observer);
            }
        }
    }

    /** Tells each observer on the main thread, as the SDK does. */
    static <T> void notify(List<Observer<T>> observers, T event) {
        List<Observer<T>> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        for (Observer<T> observer : copy) {
            post(() -> observer.onEvent(event));
        }
    }

    static <T> AbortableFuture<T> done(T result) {
        return new Answer<>(ResponseCode.RES_SUCCESS, result);
    }

    static <T> AbortableFuture<T> failed(int code) {
        return new Answer<>(code, null);
    }

    /** A request answered at once; its callback runs on the main thread once it is set, unless it is taken off before. */
    private static final class Answer<T> implements AbortableFuture<T> {
        private final int code;
        private final T result;
        private volatile RequestCallback<T> callback;

        Answer(int code, T result) {
            this.code = code;
            this.result = result;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (callback == null) {
                return;
            }
            post(() -> {
                if (this.callback != callback) {
                    return;
                }
                if (code == ResponseCode.RES_SUCCESS) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            });
        }

        @Override
        public boolean abort() {
            return false;
        }
    }
}
