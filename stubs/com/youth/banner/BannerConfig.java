// Stand-in for Banner 1.x (com.youth.banner), not served on Maven Central at that API: called members only.
package com.youth.banner;

public final class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;

    private BannerConfig() {
    }
}
