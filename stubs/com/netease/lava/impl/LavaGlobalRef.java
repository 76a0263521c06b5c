// Stand-in for the NetEase RTC SDK (com.netease.lava), a cloud service not served on Maven Central: called members only.
package com.netease.lava.impl;

public final class LavaGlobalRef {

    public static int audioScenario;

    private LavaGlobalRef() {
    }
}
