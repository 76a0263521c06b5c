/*
 * Holds a ShareLiveBean for a custom attachment built with 40. parseData rebuilds the bean from
 * the incoming JSON text, and packData converts whatever bean is held into a JSONObject.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.model.ShareLiveBean;

public class ShareLiveAttachment extends CustomAttachment {

    public static final String TAG = ShareLiveAttachment.class.getSimpleName();
    private ShareLiveBean bean;

    public ShareLiveAttachment() {
        super(40);
        // The empty bean keeps getBean and packData usable before any data arrives.
        bean = new ShareLiveBean();
    }

    @Override
    protected void parseData(JSONObject data) {
        bean = JSON.parseObject(data.toString(), ShareLiveBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = (JSONObject) JSON.toJSON(bean);
        return data;
    }

    public ShareLiveBean getBean() {
        return bean;
    }

    public void setBean(ShareLiveBean bean) {
        if (bean != null)
            this.bean = bean;
    }
}
