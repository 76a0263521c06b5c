/*
 * Base for custom message attachments: it keeps the numeric type, and subclasses supply parseData
 * and packData. fromJson calls parseData only for non-null data, so subclasses never get null.
 * toJson wraps packData's result together with the type through CustomAttachParser.packData.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(this.type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    public int getType(){
        return type;
    }
}
