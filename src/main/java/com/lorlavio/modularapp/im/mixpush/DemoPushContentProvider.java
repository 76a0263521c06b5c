package com.lorlavio.modularapp.im.mixpush;

import com.netease.nim.uikit.api.model.session.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * Push text and payload of sent messages: the SDK's own for every message.
 */
public class DemoPushContentProvider implements CustomPushContentProvider {

    @Override
    public String getPushContent(IMMessage message) {
        return null;
    }

    @Override
    public Map<String, Object> getPushPayload(IMMessage message) {
        return null;
    }
}
