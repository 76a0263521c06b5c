/*
 * Carries a ShareArticleBean as the payload of a custom attachment, turning it into and out of a
 * fastjson JSONObject through the parseData and packData overrides. The constructor passes 42 to
 * CustomAttachment and starts with an empty bean.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.model.ShareArticleBean;

public class ShareArtilceAttachment extends CustomAttachment {

    public static final String TAG = ShareArtilceAttachment.class.getSimpleName();
    private ShareArticleBean bean;

    public ShareArtilceAttachment() {
        super(42);
        bean = new ShareArticleBean();
    }

    @Override
    protected void parseData(JSONObject data) {
        bean = JSON.parseObject(data.toString(), ShareArticleBean.class);
    }

    @Override
    protected JSONObject packData() {
        // For a JavaBean, toJSON walks its properties and returns a JSONObject, which is what
        // makes this cast hold.
        JSONObject data = (JSONObject) JSON.toJSON(bean);
        return data;
    }

    public ShareArticleBean getBean() {
        return bean;
    }

    public void setBean(ShareArticleBean bean) {
        if (bean != null)
            this.bean = bean;
    }
}
