// Stand-in for Banner 1.x (com.youth.banner), not served on Maven Central at that API: called members only.
package com.youth.banner.listener;

public interface OnBannerListener {
    void onBannerClick(int position);
}
