// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.chatroom.helper;

import android.text.TextUtils;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;

public final class ChatRoomNotificationHelper {
    private ChatRoomNotificationHelper() {
    }

    public static String getNotificationText(ChatRoomNotificationAttachment attachment) {
        String names = names(attachment.getTargetNicks());
        if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
            return "欢迎 " + names + " 进入直播间";
        } else if (attachment.getType() == NotificationType.ChatRoomMemberExit) {
            return names + " 离开了直播间";
        }
        // Other notification types give only the nicknames here, unlike the UI kit, which builds a
        // message for each type.
        return names;
    }

    public static boolean isMySysMsg(ChatRoomNotificationAttachment attachment) {
        List<String> targets = attachment.getTargets();
        return targets != null && targets.contains(NimUIKitImpl.getAccount());
    }

    private static String names(List<String> nicks) {
        return nicks == null ? "" : TextUtils.join("、", nicks);
    }
}
