/*
 * Binds a ShareFriendBean to a custom attachment created with 33. Incoming JSON is parsed into a
 * fresh bean, and outgoing JSON is produced from the held bean, both through fastjson.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.model.ShareFriendBean;

public class ShareFriendAttachment extends CustomAttachment {

    private ShareFriendBean bean;

    public ShareFriendAttachment() {
        super(33);
        bean = new ShareFriendBean();
    }

    @Override
    protected void parseData(JSONObject data) {
        bean = JSON.parseObject(data.toString(), ShareFriendBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = (JSONObject) JSON.toJSON(bean);
        return data;
    }

    public ShareFriendBean getBean() {
        return bean;
    }

    public void setBean(ShareFriendBean bean) {
        // Null is dropped, so this setter never clears the held bean.
        if (bean != null)
            this.bean = bean;
    }
}
