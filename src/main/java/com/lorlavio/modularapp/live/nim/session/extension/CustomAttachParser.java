/*
 * Turns a chat attachment JSON envelope holding a type and a data object into an attachment
 * object, and builds that envelope for sending. parse reads the integer type, picks the attachment
 * class, and lets that class fill itself from the data object. packData is the reverse step that
 * the attachments' toJson calls, so both directions share the type and data keys.
 */
package com.lorlavio.modularapp.live.nim.session.extension;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.lorlavio.modularapp.im.redpacket.session.extension.GiftAttachment;

/**
 * 附件解析器
 */

public class CustomAttachParser implements MsgAttachmentParser {

    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";


    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            //1. 获取type 和 data
            JSONObject object = JSON.parseObject(json);
            // An absent type key makes unboxing the null Integer throw, and the catch then returns
            // null.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            //2. 创建具体附件消息对象
            switch (type) {
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.SnapChat:
                    // Built straight from data; if data is absent, its load throws and parse
                    // returns null.
                    return new SnapChatAttachment(data);
                case CustomAttachmentType.Guess:
                    attachment = new GuessAttachment();
                    break;
                case CustomAttachmentType.gift: {
                    GiftAttachment giftAttachment = new GiftAttachment();
                    giftAttachment.fromJson(data);
                    return giftAttachment;
                }
                // Leaves attachment null, so a like message parses to null.
                case CustomAttachmentType.like:
                    break;
                // Any other type falls back to the raw-content attachment, including RTS,
                // financial and purchase.
                default:
                    attachment = new DefaultCustomAttachment();
                    break;

            }
            //3. 解析具体的附件数据
            if (attachment != null) {
                // A failure inside fromJson is logged and the partly filled attachment is still
                // returned.
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            Log.e("CustomAttachParser", "failed to parse attachment", e);
        }
        return attachment;
    }

    /**
     * 把type 和 data 封装成一个json对象
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // Null data is left out, so packData(3, null) gives an object holding only type 3.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
