// Stand-in for the bullet-screen/clear-screen widgets (com.netease.fulive), not served on Maven Central: called members only.
package com.netease.fulive.bullet_screen.model.android;

import com.netease.fulive.bullet_screen.model.BaseBulletScreen;

public abstract class BaseCacheStuffer {
    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseBulletScreen bulletScreen, boolean fromWorkerThread);

        public abstract void releaseResource(BaseBulletScreen bulletScreen);
    }

    protected Proxy proxy;
}
