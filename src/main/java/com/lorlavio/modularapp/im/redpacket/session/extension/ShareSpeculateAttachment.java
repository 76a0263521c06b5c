/*
 * Carries a ShareSpeculateBean as a custom attachment payload built with 36. parseData replaces
 * the bean with one parsed from the incoming JSON text, and packData returns the held bean as a
 * fastjson JSONObject.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.model.ShareSpeculateBean;

public class ShareSpeculateAttachment extends CustomAttachment {

    public static final String TAG = ShareSpeculateAttachment.class.getSimpleName();
    private ShareSpeculateBean bean;

    public ShareSpeculateAttachment() {
        super(36);
        bean = new ShareSpeculateBean();
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each call yields a new bean, so no fields carry over from a previous parse.
        bean = JSON.parseObject(data.toString(), ShareSpeculateBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = (JSONObject) JSON.toJSON(bean);
        return data;
    }

    public ShareSpeculateBean getBean() {
        return bean;
    }

    public void setBean(ShareSpeculateBean bean) {
        if (bean != null)
            this.bean = bean;
    }
}
