/*
 * Holds a ShareRewardBean for a custom attachment built with 34. The bean is rebuilt from incoming
 * JSON text in parseData and converted to a JSONObject in packData, both via fastjson.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.model.ShareRewardBean;

public class ShareRewardAttachment extends CustomAttachment {

    private ShareRewardBean bean;

    public ShareRewardAttachment() {
        super(34);
        // Starting with an empty bean means packData always has an object to convert.
        bean = new ShareRewardBean();
    }

    @Override
    protected void parseData(JSONObject data) {
        bean = JSON.parseObject(data.toString(), ShareRewardBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = (JSONObject) JSON.toJSON(bean);
        return data;
    }

    public ShareRewardBean getBean() {
        return bean;
    }

    public void setBean(ShareRewardBean bean) {
        if (bean != null)
            this.bean = bean;
    }
}
