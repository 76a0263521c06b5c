// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.chatroom.module;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.chatroom.adapter.ChatRoomMsgAdapter;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMsgListPanel {
    public interface ExtraDelegate {
        void onReceivedCustomAttachment(ChatRoomMessage message);

        void onMessageClick(IMMessage message);
    }

    private static final int MAX_MESSAGES = 500;

    private Container container;
    private final View rootView;
    private final List<IMMessage> items = new ArrayList<>();
    private RecyclerView messageListView;
    private ChatRoomMsgAdapter adapter;
    private ExtraDelegate extraDelegate;

    public ChatRoomMsgListPanel(Container container, View rootView) {
        this.container = container;
        this.rootView = rootView;
        init();
    }

    private void init() {
        messageListView = MessageListPanelEx.ListViews.find(rootView);
        messageListView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        adapter = new ChatRoomMsgAdapter(messageListView, items);
        messageListView.setAdapter(adapter);
    }

    public void setExtraDelegate(ExtraDelegate extraDelegate) {
        this.extraDelegate = extraDelegate;
    }

    public void reload(Container container) {
        this.container = container;
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {
            if (message.getMsgType() == MsgTypeEnum.custom && extraDelegate != null) {
                extraDelegate.onReceivedCustomAttachment(message);
            }
            // This stub lists only text messages whose session id matches the container's account,
            // while the UI kit's panel also lists other kinds of room messages, such as member
            // notifications.
            if (message.getMsgType() == MsgTypeEnum.text && container != null
                    && container.account != null && container.account.equals(message.getSessionId())) {
                add(message);
            }
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    public void onMsgSend(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            add(message);
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    private void add(IMMessage message) {
        items.add(message);
        if (items.size() > MAX_MESSAGES) {
            items.remove(0);
        }
    }

    public RecyclerView getMessageListView() {
        return messageListView;
    }

    public void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            messageListView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        items.clear();
    }

    public boolean onBackPressed() {
        return false;
    }
}
