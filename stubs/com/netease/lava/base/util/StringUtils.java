// Stand-in for the NetEase RTC SDK (com.netease.lava), a cloud service not served on Maven Central: called members only.
package com.netease.lava.base.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
