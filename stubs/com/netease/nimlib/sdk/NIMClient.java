// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: a small replacement held in
// memory on this device (LocalAuth, LocalMsg, LocalTeams, LocalFriends, LocalUsers, LocalSystemMessages, LocalChatRooms); other
// accounts are not simulated. Push, online-state events and cache clearing reach no server.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static final LocalAuth AUTH = new LocalAuth();

    static {
        SERVICES.put(AuthService.class, AUTH);
        SERVICES.put(AuthServiceObserver.class, AUTH);
        LocalMsg msg = new LocalMsg();
        SERVICES.put(MsgService.class, msg);
        SERVICES.put(MsgServiceObserve.class, msg);
        LocalTeams teams = new LocalTeams();
        SERVICES.put(TeamService.class, teams);
        SERVICES.put(TeamServiceObserver.class, teams);
        LocalFriends friends = new LocalFriends();
        SERVICES.put(FriendService.class, friends);
        SERVICES.put(FriendServiceObserve.class, friends);
        SERVICES.put(UserService.class, new LocalUsers());
        LocalSystemMessages systemMessages = new LocalSystemMessages();
        SERVICES.put(SystemMessageService.class, systemMessages);
        SERVICES.put(SystemMessageObserver.class, systemMessages);
        LocalChatRooms chatRooms = new LocalChatRooms();
        SERVICES.put(ChatRoomService.class, chatRooms);
        SERVICES.put(ChatRoomServiceObserver.class, chatRooms);
    }

    private NIMClient() {
    }

    /** The process starts: signed in with the info that the app kept from its last sign-in, else signed out. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        LocalIm.setAccount(null);
        if (info != null) {
            AUTH.signIn(info);
        }
    }

    /** The process starts without signing in; init follows. */
    public static void config(Context context, LoginInfo info, SDKOptions options) {
        LocalIm.setAccount(null);
    }

    public static void toggleNotification(boolean on) {
        // other accounts are not simulated: no message arrives, so there is nothing to notify about
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        // other accounts are not simulated: no message arrives, so there is nothing to notify about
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

    // The services not held here (push, online-state events, cache clearing) answer as a client that cannot reach the server:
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
            return InvocationFuture.class.isAssignableFrom(method.getReturnType()) ? LocalIm.failed(ResponseCode.RES_EUNREACHABLE) : null;
        }
    }
}
