// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.chatroom.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.chatroom.viewholder.ChatRoomMsgViewHolderText;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class ChatRoomMsgAdapter extends MsgAdapter {
    public ChatRoomMsgAdapter(RecyclerView recyclerView, List<IMMessage> data) {
        super(recyclerView, data);
    }

    @Override
    protected boolean isChatRoom() {
        return true;
    }

    @Override
    protected MsgViewHolderBase createMsgViewHolder() {
        return new ChatRoomMsgViewHolderText(this);
    }
}
