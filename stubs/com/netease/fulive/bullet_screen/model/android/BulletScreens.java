// Stand-in for the bullet-screen/clear-screen widgets (com.netease.fulive), not served on Maven Central: called members only.
package com.netease.fulive.bullet_screen.model.android;

import com.netease.fulive.bullet_screen.model.BaseBulletScreen;
import com.netease.fulive.bullet_screen.model.IBulletScreen;

import java.util.ArrayList;
import java.util.List;

public class BulletScreens implements IBulletScreen {
    final List<BaseBulletScreen> items = new ArrayList<>();

    @Override
    public int size() {
        return items.size();
    }
}
