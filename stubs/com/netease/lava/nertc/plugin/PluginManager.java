// Stand-in for the NetEase RTC SDK (com.netease.lava), a cloud service not served on Maven Central: called members only.
package com.netease.lava.nertc.plugin;

import java.util.HashMap;

/**
 * API events would go to the RTC cloud's statistics, which can't be reached from here: they are
 * dropped.
 */
public final class PluginManager {

    private PluginManager() {
    }

    public static void reportApiEvent(String api, int code, HashMap<String, Object> params) {
    }
}
