// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private NIMClient() {
    }

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // nothing to connect to: the client stays signed out
    }

    public static void config(Context context, LoginInfo info, SDKOptions options) {
        // nothing to connect to: the client stays signed out
    }

    public static void toggleNotification(boolean on) {
        // no messages arrive, so there is nothing to notify about
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        // no messages arrive, so there is nothing to notify about
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            service = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new OfflineService());
            SERVICES.put(clazz, service);
        }
        return (T) service;
    }

    // Every service answers as a client that cannot reach the server: queries come back empty,
    // requests fail with RES_EUNREACHABLE on the main thread, observers are never called.
    private static final class OfflineService implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "offline " + proxy.getClass().getInterfaces()[0].getSimpleName();
                }
            }
            Class<?> type = method.getReturnType();
            if (InvocationFuture.class.isAssignableFrom(type)) {
                return new FailedFuture<>();
            }
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class) {
                return method.getName().endsWith("ErrorCode") ? ResponseCode.RES_EUNREACHABLE : 0;
            }
            if (type == List.class) {
                return new ArrayList<>();
            }
            return null;
        }
    }

    private static final class FailedFuture<T> implements AbortableFuture<T> {
        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(ResponseCode.RES_EUNREACHABLE));
            }
        }

        @Override
        public boolean abort() {
            return false;
        }
    }
}
