/*
 * Gift message attachment that maps the data keys gift_img, count, gift_id, gift_dynamic, nick and
 * size to fields and back. Both constructors register type Guess, so toJson writes 8 whichever
 * message type the gift came from.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.live.nim.constant.GiftType;

public class GiftAttachment extends CustomAttachment {

    /**
     * These key names are instance constants shared by parseData and packData, so renaming one
     * changes both directions together.
     */
    private final String KEY_IMG = "gift_img";
    private final String KEY_COUNT = "count";
    private final String KEY_ID = "gift_id";
    private final String KEY_DYNAMIC = "gift_dynamic";
    private final String KEY_NICK = "nick";
    private final String KEY_SIZE = "size";


    private String giftimg;
    private int count;
    /**
     * Starts as the text of KEY_ID itself and keeps it until a constructor or parseData replaces
     * it.
     */
    private String id = KEY_ID;
    private String dynamic;
    private String nick;
    private int size;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getDynamic() {
        return dynamic;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = dynamic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGiftimg() {
        return giftimg;
    }

    public void setGiftimg(String giftimg) {
        this.giftimg = giftimg;
    }

    /**
     * Sets every field except nick, which stays null until setNick or parseData sets it.
     */
    public GiftAttachment(String giftimg, int count, String id, String dynamic, int size) {
        super(CustomAttachmentType.Guess);
        this.giftimg = giftimg;
        this.count = count;
        this.id = id;
        this.dynamic = dynamic;
        this.size = size;
    }

    public GiftAttachment() {
        super(CustomAttachmentType.Guess);
    }


    @Override
    protected void parseData(JSONObject data) {
        this.giftimg = data.getString(KEY_IMG);
        // getIntValue gives 0 for a missing count or size, and getString gives null, so absent
        // keys never throw here, unlike the int reads in DefaultCustomAttachment.
        this.count = data.getIntValue(KEY_COUNT);
        this.id = data.getString(KEY_ID);
        this.dynamic = data.getString(KEY_DYNAMIC);
        this.nick = data.getString(KEY_NICK);
        this.size = data.getIntValue(KEY_SIZE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        data.put(KEY_IMG, giftimg);
        data.put(KEY_COUNT, count);
        data.put(KEY_ID, id);
        data.put(KEY_DYNAMIC, dynamic);
        data.put(KEY_NICK, nick);
        data.put(KEY_SIZE, size);

        return data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public GiftType getGiftType() {
        return null;
    }

    public void setGiftType(GiftType localExtGiftType) {
    }

}
