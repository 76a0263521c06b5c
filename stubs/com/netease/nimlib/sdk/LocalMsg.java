// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: a small replacement held in
// memory on this device. This file: the messages of the signed-in account's sessions, and the chat list they make.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalMsg implements MsgService, MsgServiceObserve {
    /** Per account: its messages in the order they were kept, and its chat list by session, the latest last. */
    private final Map<String, List<IMMessage>> messages = new HashMap<>();
    private final Map<String, LinkedHashMap<String, RecentContact>> recents = new HashMap<>();
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();

    private List<IMMessage> messagesOf(String account) {
        List<IMMessage> list = messages.get(account);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(account, list);
        }
        return list;
    }

    private LinkedHashMap<String, RecentContact> recentsOf(String account) {
        LinkedHashMap<String, RecentContact> map = recents.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            recents.put(account, map);
        }
        return map;
    }

    private static boolean sameSession(IMMessage a, IMMessage b) {
        return a.getSessionType() == b.getSessionType() && a.getSessionId() != null && a.getSessionId().equals(b.getSessionId());
    }

    private synchronized void keep(String account, IMMessage message) {
        List<IMMessage> list = messagesOf(account);
        for (IMMessage kept : list) {
            if (kept.isTheSame(message)) {
                return;
            }
        }
        list.add(message);
        if (message.getSessionType() == SessionTypeEnum.P2P || message.getSessionType() == SessionTypeEnum.Team) {
            String session = message.getSessionType() + "/" + message.getSessionId();
            LinkedHashMap<String, RecentContact> chats = recentsOf(account);
            chats.remove(session);
            chats.put(session, new RecentContact(message));
        }
    }

    /** The session's messages, oldest first; the anchor bounds them when it is one of them, else they run from the newest end. */
    private synchronized List<IMMessage> session(IMMessage anchor, QueryDirectionEnum direction) {
        List<IMMessage> found = new ArrayList<>();
        String account = LocalIm.account();
        if (account == null) {
            return found;
        }
        List<IMMessage> all = messagesOf(account);
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).isTheSame(anchor)) {
                at = i;
            }
        }
        int from = at < 0 || direction == QueryDirectionEnum.QUERY_OLD ? 0 : at + 1;
        int to = at < 0 || direction == QueryDirectionEnum.QUERY_NEW ? all.size() : at;
        for (IMMessage message : all.subList(from, to)) {
            if (sameSession(message, anchor)) {
                found.add(message);
            }
        }
        return found;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String account = LocalIm.account();
        if (account == null) {
            message.setStatus(MsgStatusEnum.fail);
            LocalIm.notify(statusObservers, message);
            return LocalIm.failed(ResponseCode.RES_EUNREACHABLE);
        }
        message.setFromAccount(account);
        message.setStatus(MsgStatusEnum.success);
        keep(account, message);
        LocalIm.notify(statusObservers, message);
        return LocalIm.done(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        String account = LocalIm.account();
        if (account == null) {
            return LocalIm.failed(ResponseCode.RES_EUNREACHABLE);
        }
        keep(account, message);
        if (notify) {
            LocalIm.notify(statusObservers, message);
        }
        return LocalIm.done(null);
    }

    /** The files of messages sent here are on this device already; there is no server to fetch any other from. */
    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        if (!(message.getAttachment() instanceof FileAttachment)) {
            return LocalIm.failed(LocalIm.NOT_FOUND);
        }
        String path = ((FileAttachment) message.getAttachment()).getPath();
        boolean here = path != null && new File(path).isFile();
        message.setAttachStatus(here ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
        LocalIm.notify(statusObservers, message);
        return here ? LocalIm.done(null) : LocalIm.failed(LocalIm.NOT_FOUND);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByTypes(List<MsgTypeEnum> types, IMMessage anchor, long toTime,
                                                                    QueryDirectionEnum direction, int limit, boolean persist) {
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage message : session(anchor, direction)) {
            if (types.contains(message.getMsgType())) {
                found.add(message);
            }
        }
        int from = direction == QueryDirectionEnum.QUERY_OLD ? Math.max(0, found.size() - limit) : 0;
        return LocalIm.done(new ArrayList<>(found.subList(from, Math.min(found.size(), from + limit))));
    }

    /** Other accounts are not simulated, so no session has unread messages. */
    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
    }

    @Override
    public synchronized void clearMsgDatabase(boolean clearRecent) {
        String account = LocalIm.account();
        if (account == null) {
            return;
        }
        messages.remove(account);
        if (clearRecent) {
            recents.remove(account);
        }
    }

    /** Messages stay here with their attachments as the app made them: nothing arrives as text to parse. */
    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser customParser) {
    }

    /** The word list of client-side anti-spam comes from the server; there is none here, so nothing is hit. */
    @Override
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return new LocalAntiSpamResult(0, content);
    }

    /** The chat list, the latest session first. */
    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        String account = LocalIm.account();
        if (account == null) {
            return LocalIm.failed(ResponseCode.RES_EUNREACHABLE);
        }
        List<RecentContact> list = new ArrayList<>(recentsOf(account).values());
        Collections.reverse(list);
        return LocalIm.done(list);
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchMessageHistory(String keyword, List<String> fromAccounts, IMMessage anchor) {
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage message : session(anchor, QueryDirectionEnum.QUERY_OLD)) {
            boolean from = fromAccounts == null || fromAccounts.isEmpty() || fromAccounts.contains(message.getFromAccount());
            if (from && message.getContent() != null && message.getContent().contains(keyword)) {
                found.add(message);
            }
        }
        return LocalIm.done(found);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        LocalIm.register(statusObservers, observer, register);
    }

    /** Custom notifications come from other accounts and the server, which are not simulated: none arrives. */
    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
    }
}
