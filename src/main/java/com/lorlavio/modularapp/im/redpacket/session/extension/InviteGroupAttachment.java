/*
 * Invite-group attachment of type INVITE_GROUP that moves the whole data object to and from an
 * InviteGroup bean with fastjson. parseData parses the text of data back as the bean, and packData
 * converts the bean into a JSONObject again. setBean ignores null.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.model.InviteGroup;

public class InviteGroupAttachment extends CustomAttachment  {

    private InviteGroup bean = new InviteGroup();

    InviteGroupAttachment() {
        super(CustomAttachmentType.INVITE_GROUP);
    }

    @Override
    protected void parseData(JSONObject data) {
        bean = JSON.parseObject(data.toString(), InviteGroup.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(bean);
    }


    public InviteGroup getBean() {
        return bean;
    }

    public void setBean(InviteGroup bean) {
        if (bean != null) {
            this.bean = bean;
        }
    }

}
