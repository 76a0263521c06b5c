/*
 * Message attachment that carries an InviteGroup bean. The field starts as an empty InviteGroup
 * and setBean ignores null, so setBean never makes getBean return null.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.lorlavio.modularapp.im.main.model.InviteGroup;

public class AVChatAttachment implements MsgAttachment {

    private InviteGroup bean = new InviteGroup();

    public InviteGroup getBean() {
        return bean;
    }

    public void setBean(InviteGroup bean) {
        if (bean != null){
            this.bean = bean;
        }
    }

    @Override
    public String toJson(boolean b) {
        return null;
    }
}
