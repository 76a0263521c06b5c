/*
 * Reports whether the build targets the test environment by comparing the fixed ServerEnvs choice
 * to TEST.
 */
package com.lorlavio.modularapp.live.config;

final class ServerConfig {
    public static boolean testServer() {
        return ServerEnvs.SERVER == ServerEnv.TEST;
    }

    public enum ServerEnv {
        TEST("t"),

        PRE_REL("p"),

        REL("r");

        String tag;

        ServerEnv(String name) {
            this.tag = name;
        }
    }
}
