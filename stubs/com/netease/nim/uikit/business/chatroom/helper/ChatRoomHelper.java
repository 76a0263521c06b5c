// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.chatroom.helper;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.ChatRoomMemberCache;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public final class ChatRoomHelper {
    private static final String KEY_TYPE = "type";
    private static final String KEY_STATUS = "status";
    private static final String KEY_LEVEL = "level";

    private ChatRoomHelper() {
    }

    public static void buildMemberTypeInRemoteExt(IMMessage message, String roomId) {
        ChatRoomMember me = ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, NimUIKitImpl.getAccount());
        Map<String, Object> ext = message.getRemoteExtension() == null
                ? new HashMap<>() : new HashMap<>(message.getRemoteExtension());
        if (me != null) {
            ext.put(KEY_TYPE, me.getMemberType().getValue());
        }
        message.setRemoteExtension(ext);
    }

    public static MemberType getMemberTypeByRemoteExt(IMMessage message) {
        Object value = ext(message, KEY_TYPE);
        if (value instanceof Number) {
            int type = ((Number) value).intValue();
            for (MemberType memberType : MemberType.values()) {
                if (memberType.getValue() == type) {
                    return memberType;
                }
            }
        }
        return MemberType.UNKNOWN;
    }

    public static String getMemberlevelByRemoteExt(IMMessage message) {
        Object value = ext(message, KEY_STATUS);
        return value == null ? "" : value.toString();
    }

    public static String getMemberByRemoteExt(IMMessage message) {
        Object value = ext(message, KEY_LEVEL);
        return value == null ? "" : value.toString();
    }

    private static Object ext(IMMessage message, String key) {
        Map<String, Object> ext = message == null ? null : message.getRemoteExtension();
        return ext == null ? null : ext.get(key);
    }
}
