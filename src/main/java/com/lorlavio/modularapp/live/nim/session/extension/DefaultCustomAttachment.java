/*
 * Keeps the data object of an unrecognised attachment type as text under type 0, and parses it
 * back when sending.
 */
package com.lorlavio.modularapp.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 默认自定义消息
 */

public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject obj = null;
        try {
            // If parsing throws, obj stays null and the sent envelope has no data key.
            obj = JSONObject.parseObject(content);
        } catch (Exception e) {
        }
        return obj;
    }

    public String getContent() {
        return content;
    }
}
