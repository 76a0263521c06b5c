/*
 * Describes the outcome of switching to another channel. Unlike the other channel events, it has a
 * public constructor and no commit method, so the caller creates and submits it, and it names
 * CycleEventReporter rather than the immediate reporter.
 */
package com.netease.lava.nertc.reporter.channel;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchChannelEvent extends AbsEvent {

    private final long switchCid;
    private final int result; //0 成功 1失败
    private final String cname;
    private final String errMsg;

    /**
     *
     * @param switchCid 切换的 ServerRecordId
     * @param result 切换结果，0 成功 1失败
     * @param cname 切换到的频道号
     * @param errMsg 切换失败的原因
     */
    public SwitchChannelEvent(long switchCid,
                              int result,
                              String cname,
                              String errMsg){
        this.switchCid = switchCid;
        this.result = result;
        this.cname = cname;
        this.errMsg = errMsg;
    }


    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject object) throws JSONException {
        object.put("switch_cid",switchCid);
        object.put("result",result);
        object.put("switch_cname",cname);
        // putOpt leaves err_msg out when errMsg is null, whereas a null cname passed to put
        // removes switch_cname.
        object.putOpt("err_msg",errMsg);
    }
}
