/*
 * Wraps a ShareQuizzesBean as the payload of a custom attachment created with 35. fastjson maps
 * the received JSON into a new bean in parseData and maps the held bean back to a JSONObject in
 * packData.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.model.ShareQuizzesBean;

public class ShareQuizzesAttachment extends CustomAttachment {

    public static final String TAG = ShareQuizzesAttachment.class.getSimpleName();
    private ShareQuizzesBean bean;

    public ShareQuizzesAttachment() {
        super(35);
        bean = new ShareQuizzesBean();
    }

    @Override
    protected void parseData(JSONObject data) {
        bean = JSON.parseObject(data.toString(), ShareQuizzesBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = (JSONObject) JSON.toJSON(bean);
        return data;
    }

    public ShareQuizzesBean getBean() {
        return bean;
    }

    public void setBean(ShareQuizzesBean bean) {
        // Null is ignored, so the previous bean is kept.
        if (bean != null)
            this.bean = bean;
    }
}
