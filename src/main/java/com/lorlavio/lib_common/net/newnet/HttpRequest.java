package com.lorlavio.lib_common.net.newnet;

import java.util.Map;

/**
 * One backend request: requestMethodType 0 GET, 1 POST, 2 PUT, 3 DELETE.
 */
public interface HttpRequest {
    void doRequest(int requestMethodType, String url, Map<String, String> params, OnRequestCallback requestCallback);

    void cancel();
}
