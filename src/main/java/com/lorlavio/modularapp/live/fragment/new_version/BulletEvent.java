/*
 * Lets chat room messages be added to a bullet screen, and starts or stops it.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public interface BulletEvent {

    void addBulletScreen(ChatRoomMessage message);

    void startBulletView();

    void stopBulletView();
}
