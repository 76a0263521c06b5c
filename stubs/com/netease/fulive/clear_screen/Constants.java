// Stand-in for the bullet-screen/clear-screen widgets (com.netease.fulive), not served on Maven Central: called members only.
package com.netease.fulive.clear_screen;

public final class Constants {
    public enum ClearMode {
        LANDSCAPE, PORTRAIT
    }

    private Constants() {
    }
}
