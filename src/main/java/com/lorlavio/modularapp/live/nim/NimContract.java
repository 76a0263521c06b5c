/*
 * Pairs the chat-room screen callbacks in Ui with BaseNimController, which the screen drives
 * through intent handling, member kicks and mutes, logout and destruction.
 */
package com.lorlavio.modularapp.live.nim;

import android.content.Intent;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * The live room's chat-room part: the screen it reports to and the controller it is driven by.
 */
public interface NimContract {

    interface Ui {
        void finish();

        void refreshRoomInfo(ChatRoomInfo roomInfo);

        void onlinenumber(ChatRoomInfo roomInfo);

        void refreshRoomMember(List<ChatRoomMember> members);

        void onEnterChatRoomSuc(String roomId);

        void onChatRoomFinished(String errorMsg);

        void reWatching();

        void showTextToast(String text);

        void dismissMemberOperateLayout();
    }

    /**
     * This is an abstract class rather than an interface, so implementations extend it; each
     * lifecycle step and member action is left to the subclass.
     */
    abstract class BaseNimController {

        public abstract void onHandleIntent(Intent intent);

        public abstract void onDestroy();

        public abstract void logoutChatRoom();

        public abstract void kickMember(ChatRoomMember member);

        public abstract void muteMember(ChatRoomMember member);
    }
}
