// Stand-in for NetEase RTC's Preconditions (com.netease.nrtc.base), not served on Maven Central: called members only.
package com.netease.nrtc.base;

public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
