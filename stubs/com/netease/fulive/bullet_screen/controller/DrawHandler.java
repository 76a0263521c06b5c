// Stand-in for the bullet-screen/clear-screen widgets (com.netease.fulive), not served on Maven Central: called members only.
package com.netease.fulive.bullet_screen.controller;

import com.netease.fulive.bullet_screen.model.BaseBulletScreen;
import com.netease.fulive.bullet_screen.model.BulletScreenTimer;

public final class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(BulletScreenTimer timer);

        void danmakuShown(BaseBulletScreen danmaku);

        void drawingFinished();
    }

    private DrawHandler() {
    }
}
