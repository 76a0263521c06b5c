// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: a small replacement held in
// memory on this device. This file: system messages (invitations, applications, friend requests). They come from other
// accounts, which are not simulated, so none arises here.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

final class LocalSystemMessages implements SystemMessageService, SystemMessageObserver {
    @Override
    public InvocationFuture<List<SystemMessage>> querySystemMessages(int offset, int limit) {
        return LocalIm.account() == null ? LocalIm.failed(ResponseCode.RES_EUNREACHABLE) : LocalIm.done(new ArrayList<>());
    }

    @Override
    public void resetSystemMessageUnreadCount() {
    }

    @Override
    public void setSystemMessageStatus(long messageId, SystemMessageStatus status) {
    }

    @Override
    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
    }
}
