// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.List;

public interface ChatRoomIndependentCallback {
    List<String> getChatRoomLinkAddresses(String roomId, String account);
}
