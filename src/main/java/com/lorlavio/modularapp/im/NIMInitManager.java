package com.lorlavio.modularapp.im;

import com.lorlavio.modularapp.im.event.OnlineStateEventManager;

/**
 * Registers the IM observers that live as long as the app process.
 */
public class NIMInitManager {

    private static final NIMInitManager INSTANCE = new NIMInitManager();

    private NIMInitManager() {
    }

    public static NIMInitManager getInstance() {
        return INSTANCE;
    }

    public void init(boolean register) {
        OnlineStateEventManager.observeOnlineStateEvents(register);
    }
}
