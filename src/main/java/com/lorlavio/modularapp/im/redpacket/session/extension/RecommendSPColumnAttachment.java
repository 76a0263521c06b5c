/*
 * Recommended-column attachment of type RECOMMEND_SP_COLUMN (32) that maps the whole data object
 * onto a RecommendSPColumnBean with fastjson and back. The bean starts empty, so packData has an
 * object to convert even before any parse, and setBean ignores null.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.model.RecommendSPColumnBean;

public class RecommendSPColumnAttachment extends CustomAttachment {

    private RecommendSPColumnBean bean = new RecommendSPColumnBean();

    public RecommendSPColumnAttachment() {
        super(CustomAttachmentType.RECOMMEND_SP_COLUMN);
    }

    @Override
    protected void parseData(JSONObject data) {
        bean = JSON.parseObject(data.toString(), RecommendSPColumnBean.class);

    }

    @Override
    protected JSONObject packData() {

        return (JSONObject) JSON.toJSON(bean);

    }

    public RecommendSPColumnBean getBean() {
        return bean;
    }

    public void setBean(RecommendSPColumnBean bean) {
        if (bean != null) {
            this.bean = bean;
        }
    }

}
