// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class EnterChatRoomData {
    private final String roomId;
    private String nick;
    private String avatar;
    private ChatRoomIndependentCallback independentCallback;
    private String account;
    private String token;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setIndependentMode(ChatRoomIndependentCallback callback, String account, String token) {
        this.independentCallback = callback;
        this.account = account;
        this.token = token;
    }

    public boolean isIndependentMode() {
        return independentCallback != null;
    }

    public String getAccount() {
        return account;
    }
}
