/*
 * Base for custom attachments: a subclass fixes a type code and fills itself in parseData. toJson
 * ignores its flag and wraps the subclass's packData result with that type in the shared envelope.
 */
package com.lorlavio.modularapp.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        // Absent data skips parseData and leaves the fields at their defaults.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean b) {
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    /**
     * 解析附件
     */
    protected abstract void parseData(JSONObject data);

    /**
     * 封装附件
     */
    protected abstract JSONObject packData();

}
