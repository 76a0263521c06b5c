// Stand-in for the NetEase live player's GSLB client (com.netease.neliveplayer.proxy.gslb), a cloud service: the scheduling server is never reached.
package com.netease.neliveplayer.proxy.gslb;

public class GslbClient {

    public static final String TAG = "GslbClient";
    public static String gslbHost = "localhost";
    public static String gslbUrl = "http://localhost/getpullurl";
    public final Object lock = new Object();
    public NEGslbOutParam outParam;
    public boolean timedOut;
}
