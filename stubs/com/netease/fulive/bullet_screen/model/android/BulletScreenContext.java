// Stand-in for the bullet-screen/clear-screen widgets (com.netease.fulive), not served on Maven Central: called members only.
package com.netease.fulive.bullet_screen.model.android;

import com.netease.fulive.bullet_screen.model.BaseBulletScreen;

import java.util.HashMap;
import java.util.Map;

public class BulletScreenContext {
    public static final class DanmakuFactory {
        public BaseBulletScreen createDanmaku(int type) {
            return new BaseBulletScreen();
        }
    }

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    float scrollSpeedFactor = 1f;
    float scaleTextSize = 1f;
    int danmakuMargin;
    Map<Integer, Integer> maximumLines = new HashMap<>();
    BaseCacheStuffer cacheStuffer;

    public static BulletScreenContext create() {
        return new BulletScreenContext();
    }

    /**
     * Style and value are ignored in this stub, so nothing set here reaches drawing, while in the
     * widget library the style changes how items are drawn.
     */
    public BulletScreenContext setDanmakuStyle(int style, float value) {
        return this;
    }

    public BulletScreenContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    public BulletScreenContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public BulletScreenContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public BulletScreenContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        stuffer.proxy = proxy;
        return this;
    }

    public BulletScreenContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines = lines == null ? new HashMap<>() : lines;
        return this;
    }

    /**
     * Ignored here too, like duplicate merging above.
     */
    public BulletScreenContext preventOverlapping(Map<Integer, Boolean> overlapping) {
        return this;
    }

    public BulletScreenContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }

    public int lines() {
        Integer lines = maximumLines.get(1);
        return lines == null || lines <= 0 ? 5 : lines;
    }

    public float speedFactor() {
        return scrollSpeedFactor;
    }

    public float textScale() {
        return scaleTextSize;
    }

    public int margin() {
        return danmakuMargin;
    }

    public void prepare(BaseBulletScreen danmaku) {
        if (cacheStuffer != null && cacheStuffer.proxy != null) {
            cacheStuffer.proxy.prepareDrawing(danmaku, false);
        }
    }

    public void release(BaseBulletScreen danmaku) {
        if (cacheStuffer != null && cacheStuffer.proxy != null) {
            cacheStuffer.proxy.releaseResource(danmaku);
        }
    }
}
