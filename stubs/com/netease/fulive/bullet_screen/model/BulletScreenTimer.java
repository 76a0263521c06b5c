// Stand-in for the bullet-screen/clear-screen widgets (com.netease.fulive), not served on Maven Central: called members only.
package com.netease.fulive.bullet_screen.model;

public class BulletScreenTimer {
    public long currMillisecond;
}
