/*
 * Writes a file attachment's path, md5, url and size into a JSONObject and hands it to
 * CustomAttachParser.packData with 2. The JSONObject constructor reads the same keys back through
 * load.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";
    private static final String KEY_PATH = "path";

    public SnapChatAttachment() {
    }

    public SnapChatAttachment(JSONObject data) {
        this.load(data);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();

        try {
            // The local path goes into the JSON only when send is false, so the copy meant for
            // sending omits it.
            if (!send && !TextUtils.isEmpty(path)) {
                json.put(KEY_PATH, path);
            }
            if (!TextUtils.isEmpty(md5)) {
                json.put(KEY_MD5, md5);
            }
            // url and size are written every time, unlike path and md5.
            json.put(KEY_URL, url);
            json.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CustomAttachParser.packData(2, json);
    }

    private void load(JSONObject json) {
        this.path = json.getString(KEY_PATH);
        this.md5 = json.getString(KEY_MD5);
        this.url = json.getString(KEY_URL);
        // A missing size becomes 0, while missing path, md5 or url keys come back null from
        // getString. For example, {"url":"u","size":5} gives null path and md5 and a size of 5.
        this.size = json.containsKey(KEY_SIZE) ? json.getLong(KEY_SIZE) : 0L;
    }
}
