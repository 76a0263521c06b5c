// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: a small replacement held in
// memory on this device. This file: signing in and out.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.util.ArrayList;
import java.util.List;

final class LocalAuth implements AuthService, AuthServiceObserver {
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    /** The account and token that the app passes sign in: there is no server here to check the token. */
    void signIn(LoginInfo info) {
        LocalIm.setAccount(info.getAccount());
        LocalIm.notify(statusObservers, StatusCode.LOGINED);
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        signIn(info);
        return LocalIm.done(info);
    }

    @Override
    public void logout() {
        LocalIm.setAccount(null);
        LocalIm.notify(statusObservers, StatusCode.UNLOGIN);
    }

    /** This device is the only client of the account, so there is none other to sign out. */
    @Override
    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        return LocalIm.failed(LocalIm.NOT_FOUND);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        LocalIm.register(statusObservers, observer, register);
    }

    /** This device is the only client of the account: the list of other clients never changes. */
    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
    }
}
