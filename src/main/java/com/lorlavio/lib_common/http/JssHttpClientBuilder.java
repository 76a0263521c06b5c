/*
 * Collects url, tag, headers, parameters, download target and callback through chained setters,
 * then build() turns them into a JssHttpClient.
 */
package com.lorlavio.lib_common.http;

import com.lorlavio.lib_common.http.callback.JssHttpCallback;

import java.util.HashMap;
import java.util.WeakHashMap;

public class JssHttpClientBuilder {
    private String url;
    private Object tag;
    /**
     * The three maps start empty and are never null, so JssHttpClient can iterate params without a
     * null check.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private HashMap<String, String> params = new HashMap<>();
    private HashMap<String, String> queryParams = new HashMap<>();
    private String destFileDir;
    private String destFileName;
    private JssHttpCallback jssHttpCallback;

    public JssHttpClientBuilder() {
    }

    public static JssHttpClientBuilder newInstance() {
        return new JssHttpClientBuilder();
    }

    public JssHttpClientBuilder setDestFileDir(String destFileDir) {
        this.destFileDir = destFileDir;
        return this;
    }

    public JssHttpClientBuilder setDestFileName(String destFileName) {
        this.destFileName = destFileName;
        return this;
    }

    public JssHttpClientBuilder setJssHttpCallback(JssHttpCallback jssHttpCallback) {
        this.jssHttpCallback = jssHttpCallback;
        return this;
    }

    public JssHttpClientBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Replaces all existing headers with a copy of the given map; a null map throws
     * NullPointerException from putAll.
     */
    public JssHttpClientBuilder setHeaders(WeakHashMap<String, String> headers) {
        this.headers.clear();
        this.headers.putAll(headers);
        return this;
    }

    public JssHttpClientBuilder setHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public JssHttpClientBuilder setParams(WeakHashMap<String, String> params) {
        this.params.clear();
        this.params.putAll(params);
        return this;
    }

    public JssHttpClientBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Params become path segments for get() and form fields for post, put and delete.
     */
    public JssHttpClientBuilder setParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    public JssHttpClientBuilder setQuerypParams(WeakHashMap<String, String> queryParams) {
        this.queryParams.clear();
        this.queryParams.putAll(queryParams);
        return this;
    }

    /**
     * Query parameters are used only by get().
     */
    public JssHttpClientBuilder setQuerypParam(String key, String value) {
        this.queryParams.put(key, value);
        return this;
    }


    /**
     * Passes these same map objects rather than copies, so setters called after build() also
     * change the built client's maps.
     */
    public JssHttpClient build() {
        return new JssHttpClient<>(url, tag, destFileDir, destFileName, jssHttpCallback, headers, params, queryParams);
    }
}
