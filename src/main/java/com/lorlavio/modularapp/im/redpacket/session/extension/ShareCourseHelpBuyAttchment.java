/*
 * Holds the same ShareCourseBean payload type as ShareCourseAttachment, but the constructor passes
 * 41 to CustomAttachment. JSON is mapped onto and out of the bean through fastjson.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.model.ShareCourseBean;

public class ShareCourseHelpBuyAttchment extends CustomAttachment {

    public static final String TAG = ShareCourseHelpBuyAttchment.class.getSimpleName();
    private ShareCourseBean bean;

    public ShareCourseHelpBuyAttchment() {
        super(41);
        bean = new ShareCourseBean();
    }

    @Override
    protected void parseData(JSONObject data) {
        // Replaces the bean with a fresh instance, so fields absent from data keep that instance's
        // defaults rather than earlier values.
        bean = JSON.parseObject(data.toString(), ShareCourseBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = (JSONObject) JSON.toJSON(bean);
        return data;
    }

    public ShareCourseBean getBean() {
        return bean;
    }

    public void setBean(ShareCourseBean bean) {
        if (bean != null)
            this.bean = bean;
    }
}
