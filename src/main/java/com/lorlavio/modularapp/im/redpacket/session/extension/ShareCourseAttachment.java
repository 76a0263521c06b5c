/*
 * Wraps a ShareCourseBean as a custom attachment payload. parseData rebuilds the bean from the
 * text of the received JSON, and packData turns the current bean back into a JSONObject. The
 * constructor passes 39 to CustomAttachment.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.model.ShareCourseBean;

public class ShareCourseAttachment extends CustomAttachment {

    public static final String TAG = ShareCourseAttachment.class.getSimpleName();
    private ShareCourseBean bean;

    public ShareCourseAttachment() {
        super(39);
        bean = new ShareCourseBean();
    }

    @Override
    protected void parseData(JSONObject data) {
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
        // A null argument is ignored, so the held bean stays the last non-null value.
        if (bean != null)
            this.bean = bean;
    }
}
