// Stand-in for the NetEase live player's GSLB client (com.netease.neliveplayer.proxy.gslb), a cloud service: the scheduling server is never reached.
package com.netease.neliveplayer.proxy.gslb;

import android.content.Context;

public class GslbParamsBuilder {

    public GslbParams build(String url, Context context) {
        return new GslbParams();
    }
}
