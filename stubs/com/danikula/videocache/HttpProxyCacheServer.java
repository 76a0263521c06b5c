// Stand-in for AndroidVideoCache (com.danikula.videocache), not served on Maven Central: no local caching proxy, the player reads the source URL itself.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
