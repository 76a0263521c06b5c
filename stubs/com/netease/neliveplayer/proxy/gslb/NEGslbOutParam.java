// Stand-in for the NetEase live player's GSLB client (com.netease.neliveplayer.proxy.gslb), a cloud service: the scheduling server is never reached.
package com.netease.neliveplayer.proxy.gslb;

import org.json.JSONArray;

public class NEGslbOutParam {

    public String requestId;
    public JSONArray pullUrls;
    public CND_TYPE cdnType = CND_TYPE.NULL;
    public GslbParams sdkParams;

    public enum CND_TYPE {
        NULL, SERVER_AUTO, WANGSU, DILIAN
    }
}
