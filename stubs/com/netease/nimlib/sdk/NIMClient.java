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
import java.util.Set;
import java.util.HashSet;

public final class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static Context context;
    private static SDKOptions options;
    private static StatusBarNotificationConfig notificationConfig;
    private static boolean notificationOn;

    private NIMClient() {
    }

    public static void init(Context ctx, LoginInfo info, SDKOptions opts) {
        config(ctx, info, opts);
    }

    public static void config(Context ctx, LoginInfo info, SDKOptions opts) {
        context = ctx == null ? null : ctx.getApplicationContext();
        options = opts;
    }

    public static StatusCode getStatus() {
        return StatusCode.UNLOGIN;
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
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

    static void fail(final RequestCallback<?> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(ResponseCode.RES_EUNREACHABLE);
            }
        });
    }

    private static final class OfflineService implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Class<?> type = method.getReturnType();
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
            if (InvocationFuture.class.isAssignableFrom(type)) {
                return new FailedFuture<>();
            }
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class) {
                return method.getName().endsWith("ErrorCode") ? ResponseCode.RES_EUNREACHABLE : 0;
            }
            if (type == long.class) {
                return 0L;
            }
            if (type == List.class) {
                return new ArrayList<>();
            }
            if (type == Set.class) {
                return new HashSet<>();
            }
            if (type == Map.class) {
                return new HashMap<>();
            }
            if (type == StatusCode.class) {
                return StatusCode.UNLOGIN;
            }
            return null;
        }
    }

    private static final class FailedFuture<T> implements AbortableFuture<T> {
        @Override
        public void setCallback(RequestCallback<T> callback) {
            fail(callback);
        }

        @Override
        public boolean abort() {
            return false;
        }
    }
}
