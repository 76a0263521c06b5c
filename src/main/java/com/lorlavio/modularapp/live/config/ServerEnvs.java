/*
 * Selects the release environment as a compile-time constant read by ServerConfig.
 */
package com.lorlavio.modularapp.live.config;

final class ServerEnvs {
    static final ServerConfig.ServerEnv SERVER = ServerConfig.ServerEnv.REL;
}
