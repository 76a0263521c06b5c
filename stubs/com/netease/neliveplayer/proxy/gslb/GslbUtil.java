// Stand-in for the NetEase live player's GSLB client (com.netease.neliveplayer.proxy.gslb), a cloud service: the scheduling server is never reached.
package com.netease.neliveplayer.proxy.gslb;

import android.content.Context;

import org.json.JSONObject;

public class GslbUtil {

    public static JSONObject getSdkParams(Context context, String url) {
        return new JSONObject();
    }
}
