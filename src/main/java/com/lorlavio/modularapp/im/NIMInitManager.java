package com.lorlavio.modularapp.im;

import com.lorlavio.modularapp.im.event.OnlineStateEventManager;
import com.lorlavio.modularapp.im.main.reminder.ReminderManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;

/**
 * Registers the IM observers that live as long as the app process: friends' online states and the
 * unread count of verification messages.
 */
public class NIMInitManager {

    private static final NIMInitManager INSTANCE = new NIMInitManager();

    private final Observer<Integer> systemMessageUnreadObserver = unread -> ReminderManager.getInstance().updateContactUnreadNum(unread);

    private NIMInitManager() {
    }

    public static NIMInitManager getInstance() {
        return INSTANCE;
    }

    public void init(boolean register) {
        OnlineStateEventManager.observeOnlineStateEvents(register);
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(systemMessageUnreadObserver, register);
    }
}
