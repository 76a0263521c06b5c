/*
 * Picks the API base address: the test server when ServerConfig reports TEST, otherwise the
 * release server.
 */
package com.lorlavio.modularapp.live.config;

public class LiveServers {
    private static final String API_SERVER_TEST = "http://203.0.113.10:8080/appdemo";
    private static final String API_SERVER = "http://app.live-server.example/";

    public final static String apiServer() {
        return ServerConfig.testServer() ? API_SERVER_TEST : API_SERVER;
    }
}
