/*
 * Maps two custom attachment types to the view holders that draw them in the chat room message
 * list: gift attachments to ChatRoomMsgViewHolderGift and like attachments to
 * ChatRoomMsgViewHolderGive.
 */
package com.lorlavio.modularapp.im.chatroom;

import com.lorlavio.modularapp.im.chatroom.viewholder.ChatRoomMsgViewHolderGift;
import com.lorlavio.modularapp.im.chatroom.viewholder.ChatRoomMsgViewHolderGive;
import com.lorlavio.modularapp.im.redpacket.session.extension.GiftAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.LikeAttachment;
import com.netease.nim.uikit.api.NimUIKit;

/**
 * Sets up the live chat room's rows: gifts and likes.
 */
public class ChatRoomSessionHelper {

    /**
     * Call before the chat room list builds its rows, because only lookups made after registration
     * find these holders.
     */
    public static void init() {
        NimUIKit.registerChatRoomMsgItemViewHolder(GiftAttachment.class, ChatRoomMsgViewHolderGift.class);
        NimUIKit.registerChatRoomMsgItemViewHolder(LikeAttachment.class, ChatRoomMsgViewHolderGive.class);
    }
}
