package com.lorlavio.modularapp.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A guessing game message; its data is kept as received and sent back unchanged.
 */
public class GuessAttachment extends CustomAttachment {

    private JSONObject data;

    public GuessAttachment() {
        super(CustomAttachmentType.Guess);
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
