/*
 * isDebug is implicitly public static final, and AppConfig inherits it by implementing this
 * interface.
 */
package com.lorlavio.lib_common.config;

interface ReleaseConfig {

    boolean isDebug=true;

}
