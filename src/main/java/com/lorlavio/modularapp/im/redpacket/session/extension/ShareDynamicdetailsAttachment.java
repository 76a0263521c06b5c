/*
 * Holds a ShareDynamicdetailsBean for a custom attachment built with 38, serializing it with
 * fastjson. parseData replaces the bean from the incoming JSONObject's text, and packData converts
 * the held bean back into a JSONObject.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.model.ShareDynamicdetailsBean;

public class ShareDynamicdetailsAttachment extends CustomAttachment {

    public static final String TAG = ShareDynamicdetailsBean.class.getSimpleName();
    private ShareDynamicdetailsBean bean;

    public ShareDynamicdetailsAttachment() {
        super(38);
        // Starting with an empty bean lets getBean and packData work before any data is parsed or
        // set.
        bean = new ShareDynamicdetailsBean();
    }

    @Override
    protected void parseData(JSONObject data) {
        bean = JSON.parseObject(data.toString(), ShareDynamicdetailsBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = (JSONObject) JSON.toJSON(bean);
        return data;
    }

    public ShareDynamicdetailsBean getBean() {
        return bean;
    }

    public void setBean(ShareDynamicdetailsBean bean) {
        if (bean != null)
            this.bean = bean;
    }
}
