// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;

public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);

    void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register);
}
