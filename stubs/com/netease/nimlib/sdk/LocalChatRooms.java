// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: a small replacement held in
// memory on this device. This file: chat rooms, who is in them and what was sent to them. Other accounts are not simulated, so
// nobody else is in a room and nothing arrives; the app shows what the user sends itself, as it does with a server that does
// not send a member's own messages back to it.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalChatRooms implements ChatRoomService, ChatRoomServiceObserver {
    private final Map<String, Map<String, ChatRoomMember>> members = new HashMap<>();
    private final Map<String, List<ChatRoomMessage>> messages = new HashMap<>();
    /** The member each room knows this device as. */
    private final Map<String, String> me = new HashMap<>();
    private final Map<String, Integer> enterErrors = new HashMap<>();
    private final List<Observer<ChatRoomStatusChangeData>> statusObservers = new ArrayList<>();
    private int guests;

    private Map<String, ChatRoomMember> room(String roomId) {
        Map<String, ChatRoomMember> room = members.get(roomId);
        if (room == null) {
            room = new LinkedHashMap<>();
            members.put(roomId, room);
        }
        return room;
    }

    /** The signed-in user enters as a member; in independent mode a visitor enters as a guest under the nick it brings. */
    @Override
    public synchronized AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String roomId = data.getRoomId();
        boolean guest = data.isIndependentMode() && data.getAccount() == null;
        String account = guest ? "guest" + (++guests) : data.isIndependentMode() ? LocalIm.lower(data.getAccount()) : LocalIm.account();
        if (account == null) {
            enterErrors.put(roomId, ResponseCode.RES_EUNREACHABLE);
            return LocalIm.failed(ResponseCode.RES_EUNREACHABLE);
        }
        enterErrors.remove(roomId);
        ChatRoomMember member = new ChatRoomMember();
        member.setRoomId(roomId);
        member.setAccount(account);
        member.setNick(data.getNick());
        member.setAvatar(data.getAvatar());
        member.setMemberType(guest ? MemberType.GUEST : MemberType.NORMAL);
        member.setOnline(true);
        member.setEnterTime(System.currentTimeMillis());
        room(roomId).put(account, member);
        me.put(roomId, account);
        LocalIm.notify(statusObservers, new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
        return LocalIm.done(new EnterChatRoomResultData(roomId, new ChatRoomInfo(roomId, room(roomId).size()), member));
    }

    @Override
    public synchronized void exitChatRoom(String roomId) {
        String account = me.remove(roomId);
        if (account != null) {
            room(roomId).remove(account);
        }
    }

    @Override
    public synchronized int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        String account = me.get(message.getSessionId());
        if (account == null) {
            message.setStatus(MsgStatusEnum.fail);
            return LocalIm.failed(LocalIm.NOT_FOUND);
        }
        message.setFromAccount(account);
        message.setStatus(MsgStatusEnum.success);
        List<ChatRoomMessage> sent = messages.get(message.getSessionId());
        if (sent == null) {
            sent = new ArrayList<>();
            messages.put(message.getSessionId(), sent);
        }
        sent.add(message);
        return LocalIm.done(null);
    }

    @Override
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> list = new ArrayList<>();
        for (ChatRoomMember member : room(roomId).values()) {
            boolean guest = member.getMemberType() == MemberType.GUEST;
            boolean wanted = type == MemberQueryType.GUEST ? guest : !guest && (type != MemberQueryType.ONLINE_NORMAL || member.isOnline());
            if (wanted && list.size() < limit) {
                list.add(member);
            }
        }
        return LocalIm.done(list);
    }

    /** The member leaves the room; a kicked member hears it on its own device. */
    @Override
    public synchronized InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        return room(roomId).remove(LocalIm.lower(account)) != null ? LocalIm.done(null) : LocalIm.failed(LocalIm.NOT_FOUND);
    }

    @Override
    public synchronized InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        ChatRoomMember member = room(option.getRoomId()).get(LocalIm.lower(option.getAccount()));
        if (member == null) {
            return LocalIm.failed(LocalIm.NOT_FOUND);
        }
        member.setMuted(isAdd);
        return LocalIm.done(member);
    }

    /** Messages reach a room's other members; nobody else is here. */
    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
    }

    @Override
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        LocalIm.register(statusObservers, observer, register);
    }

    /** Only a room's manager, another account, kicks a member out. */
    @Override
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
    }
}
