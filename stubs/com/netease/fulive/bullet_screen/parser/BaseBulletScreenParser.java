// Stand-in for the bullet-screen/clear-screen widgets (com.netease.fulive), not served on Maven Central: called members only.
package com.netease.fulive.bullet_screen.parser;

import com.netease.fulive.bullet_screen.model.IBulletScreen;

public abstract class BaseBulletScreenParser {
    protected abstract IBulletScreen parse();

    public IBulletScreen getBulletScreens() {
        return parse();
    }
}
