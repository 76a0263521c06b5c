// Stand-in for the bullet-screen/clear-screen widgets (com.netease.fulive), not served on Maven Central: called members only.
package com.netease.fulive.bullet_screen.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
