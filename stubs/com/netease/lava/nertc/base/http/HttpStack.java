// Stand-in for the NetEase RTC SDK (com.netease.lava), a cloud service not served on Maven Central: called members only.
package com.netease.lava.nertc.base.http;

import java.util.Map;

/**
 * The RTC cloud can't be reached from here: every request comes back without a response.
 */
public final class HttpStack {

    private HttpStack() {
    }

    public static HttpStackResponse doPost(String url, Map<String, String> headers, byte[] body, int timeout) {
        return null;
    }

    public static class HttpStackResponse {

        public String result;
    }
}
