package com.lorlavio.modularapp.live.util;

import com.lorlavio.modularapp.live.fragment.new_version.ChatRoomMessageFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

/**
 * Sensitive-word checks for the text the user sends.
 */
public class StringUtil {

    /**
     * The text with the first matching partly-blocked word masked, or null when nothing matches.
     */
    public static String checksensitive(String content) {
        return ChatRoomMessageFragment.checksensitive(content);
    }

    //true为全部屏蔽
    public static boolean checksensitiveall(String content) {
        return ChatRoomMessageFragment.checksensitiveall(content);
    }

    /**
     * The IM SDK's local anti-spam: the text to send (hits replaced by "**"), or "" when blocked.
     */
    public static String checkLocalAntiSpam(String content) {
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class).checkLocalAntiSpam(content, "**");
        int operator = result == null ? 0 : result.getOperator();
        switch (operator) {
            case 1:
                return result.getContent();
            case 2:
                return "";
            default:
                return content;
        }
    }

    public static String checkLocalAntiSpams(String content) {
        return checkLocalAntiSpam(content);
    }
}
