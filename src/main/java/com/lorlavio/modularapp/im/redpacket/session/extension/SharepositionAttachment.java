/*
 * Holds a SharePositionBean for a custom attachment created with 37. It converts between the bean
 * and a fastjson JSONObject: parsing in parseData, packing in packData.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.model.SharePositionBean;

public class SharepositionAttachment extends CustomAttachment {

    public static final String TAG = SharepositionAttachment.class.getSimpleName();
    private SharePositionBean bean;

    public SharepositionAttachment() {
        super(37);
        bean = new SharePositionBean();
    }

    @Override
    protected void parseData(JSONObject data) {
        bean = JSON.parseObject(data.toString(), SharePositionBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = (JSONObject) JSON.toJSON(bean);
        return data;
    }

    public SharePositionBean getBean() {
        return bean;
    }

    public void setBean(SharePositionBean bean) {
        // A null argument leaves the current bean in place.
        if (bean != null)
            this.bean = bean;
    }
}
