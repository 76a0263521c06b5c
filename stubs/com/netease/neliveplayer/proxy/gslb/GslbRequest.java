// Stand-in for the NetEase live player's GSLB client (com.netease.neliveplayer.proxy.gslb), a cloud service: the scheduling server is never reached.
package com.netease.neliveplayer.proxy.gslb;

public class GslbRequest {

    private final GslbResponseCallback callback;

    public GslbRequest(String method, String url, String body, GslbResponseCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        callback.onFailure();
    }
}
