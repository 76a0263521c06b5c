/*
 * Turns the JSON of a custom message into a typed attachment and builds that JSON for sending. The
 * payload is an object with an integer "type" and an optional "data" object. parse picks an
 * attachment class from the type and then has it read data through CustomAttachment.fromJson.
 * packData produces the same two-key shape that CustomAttachment.toJson uses, so a packed
 * attachment can be parsed back.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器
 */

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger returns an Integer, so a missing "type" key makes the unboxing throw, and
            // the catch below turns that into a null result.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            // Snapchats is handled before the switch: SnapChatAttachment gets data through its
            // constructor and skips the fromJson step below.
            if (type == CustomAttachmentType.Snapchats) {
                return new SnapChatAttachment(data);
            }
            switch (type) {
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.RTS:
                    // no attachment is created for this type
                    break;
                case CustomAttachmentType.ROBOTS_SEND_MESSAGES:
                case CustomAttachmentType.ROBOTS_SEND_ENTRANCE:
                    attachment = new DefaultCustomAttachment(type);
                    break;
                // Type 22 and type 8 (Guess, below) both give a GiftAttachment, whose constructor
                // sets type Guess, so toJson writes 8 for either.
                case CustomAttachmentType.ROBOTS_GIVE_PRESENTS:
                    attachment = new GiftAttachment();
                    break;
                case CustomAttachmentType.UNPURCHASED:
                    attachment = new UnpurChasedAttachment();
                    break;
                case CustomAttachmentType.like:
                    attachment = new LikeAttachment();
                    break;
                // 27 is the same value PurchaseAttachment passes to its superclass constructor, so
                // purchase messages packed by that class come back through this case.
                case 27:
                    attachment = new PurchaseAttachment();
                    break;
                case CustomAttachmentType.SPECULATE_POSITION:
                    attachment = new SharepositionAttachment();
                    break;
                case CustomAttachmentType.DYNAMICDETAILS:
                    attachment = new ShareDynamicdetailsAttachment();
                    break;
                case CustomAttachmentType.COURSETOSHARE:
                    attachment = new ShareCourseAttachment();
                    break;
                case CustomAttachmentType.SHARE_ARTICLE:
                    attachment = new ShareArtilceAttachment();
                    break;
                case CustomAttachmentType.LIVETOSHARE:
                    attachment = new ShareLiveAttachment();
                    break;
                case CustomAttachmentType.COURSEHELPBUY:
                    attachment = new ShareCourseHelpBuyAttchment();
                    break;
                case CustomAttachmentType.SPECULATE_REWARD:
                    attachment = new ShareSpeculateAttachment();
                    break;
                case CustomAttachmentType.QUIZZESE_REWARD:
                    attachment = new ShareQuizzesAttachment();
                    break;
                case CustomAttachmentType.SHARE_FRIEND:
                    attachment = new ShareFriendAttachment();
                    break;
                case CustomAttachmentType.SHARE_REWARD:
                    attachment = new ShareRewardAttachment();
                    break;
                case CustomAttachmentType.RECOMMEND_SP_COLUMN:
                    attachment = new RecommendSPColumnAttachment();
                    break;
                case CustomAttachmentType.INVITE_GROUP:
                    attachment = new InviteGroupAttachment();
                    break;
                case CustomAttachmentType.RedPacket:
                    attachment = new RedPacketAttachment();
                    break;
                case CustomAttachmentType.OpenedRedPacket:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                case CustomAttachmentType.SnapChat:
                    attachment = new DefaultCustomAttachment(type);
                    break;
                case CustomAttachmentType.Guess:
                    attachment = new GiftAttachment();
                    break;
                // Unknown types still give a DefaultCustomAttachment, whose content keeps the raw
                // data text.
                default:
                    attachment = new DefaultCustomAttachment(type);
                    break;
            }
            // attachment is null here only for RTS; every other case in the switch assigns one.
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            // Any failure, including one thrown inside a subclass's parseData, makes the whole
            // result null.
            attachment = null;
        }
        return attachment;
    }

    /**
     * Example: packData(15, data holding userId "u1") returns an object with type 15 and that data
     * object under "data". With null data, only the type key is written.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
