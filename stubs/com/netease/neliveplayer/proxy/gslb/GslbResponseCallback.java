// Stand-in for the NetEase live player's GSLB client (com.netease.neliveplayer.proxy.gslb), a cloud service: the scheduling server is never reached.
package com.netease.neliveplayer.proxy.gslb;

public class GslbResponseCallback {

    private final GslbClient client;

    public GslbResponseCallback(GslbClient client) {
        this.client = client;
    }

    void onFailure() {
        synchronized (client.lock) {
            client.lock.notifyAll();
        }
    }
}
