package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A opened red packet message; its data is kept as received and sent back unchanged.
 */
public class RedPacketOpenedAttachment extends CustomAttachment {

    private JSONObject data;

    public RedPacketOpenedAttachment() {
        super(CustomAttachmentType.OpenedRedPacket);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
