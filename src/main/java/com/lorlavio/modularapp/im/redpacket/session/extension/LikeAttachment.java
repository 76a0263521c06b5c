/*
 * Like attachment of type like (15) that holds one value, stored under the data key "userId".
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSONObject;

public class LikeAttachment extends CustomAttachment{
    private final String KEY_ID = "userId";
    /**
     * Starts as the key text "userId", and the no-argument constructor leaves it that way.
     * parseData sets it to null when the key is missing.
     */
    private String id = KEY_ID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getString(KEY_ID);
    }


    public LikeAttachment(String id) {
        super(CustomAttachmentType.like);
        this.id = id;
    }
    public LikeAttachment() {
        super(CustomAttachmentType.like);


    }


    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        data.put(KEY_ID, id);
        return data;
    }

}
