// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.chatroom.viewholder;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class ChatRoomViewHolderHelper {
    private ChatRoomViewHolderHelper() {
    }

    public static String getNameText(IMMessage message) {
        return message.getFromAccount() == null ? "" : message.getFromAccount();
    }
}
