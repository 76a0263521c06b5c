/*
 * Reads and writes a file attachment's path, md5, url and size inside the shared envelope under
 * the SnapChat type. The parser creates it straight from the data object.
 */
package com.lorlavio.modularapp.live.nim.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚
 */

public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_PATH = "path";
    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {
    }

    public SnapChatAttachment(JSONObject jsonObject) {
        load(jsonObject);
    }

    @Override
    public String toJson(boolean b) {
        JSONObject data = new JSONObject();
        try {

            // The local path is written only when the flag is false and path is non-empty, and md5
            // only when it is non-empty; url and size are always written, even when url is null.
            if (!b && !TextUtils.isEmpty(path)) {
                data.put(KEY_PATH, path);
            }
            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }
            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    private void load(JSONObject jsonObject) {
        path = jsonObject.getString(KEY_PATH);
        md5 = jsonObject.getString(KEY_MD5);
        url = jsonObject.getString(KEY_URL);
        // A missing size becomes 0.
        size = jsonObject.containsKey(KEY_SIZE) ? jsonObject.getLong(KEY_SIZE) : 0;
    }

}
