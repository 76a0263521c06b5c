package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A sticker message; its data is kept as received and sent back unchanged.
 */
public class StickerAttachment extends CustomAttachment {

    private JSONObject data;

    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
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
