// Stand-in for the bullet-screen/clear-screen widgets (com.netease.fulive), not served on Maven Central: called members only.
package com.netease.fulive.bullet_screen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.netease.fulive.bullet_screen.controller.DrawHandler;
import com.netease.fulive.bullet_screen.model.BaseBulletScreen;
import com.netease.fulive.bullet_screen.model.BulletScreenTimer;
import com.netease.fulive.bullet_screen.model.android.BulletScreenContext;
import com.netease.fulive.bullet_screen.parser.BaseBulletScreenParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BulletScreenView extends View {
    private static final float BASE_SPEED = 0.12f;

    private final List<BaseBulletScreen> danmakus = new ArrayList<>();
    private final Map<BaseBulletScreen, Integer> lines = new HashMap<>();
    private final Map<BaseBulletScreen, Boolean> shown = new HashMap<>();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BulletScreenTimer timer = new BulletScreenTimer();
    private DrawHandler.Callback callback;
    private BulletScreenContext config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long startUptime;
    private long pausedAt;
    private int nextLine;

    public BulletScreenView(Context context) {
        super(context);
    }

    public BulletScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BulletScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseBulletScreenParser parser, BulletScreenContext context) {
        this.config = context;
        // The parsed list is dropped in this stub, so only items passed to addDanmaku are ever
        // drawn, whereas the library plays what its parser returns.
        parser.getBulletScreens();
        prepared = true;
        post(() -> {
            if (prepared && callback != null) {
                callback.prepared();
            }
        });
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        started = true;
        paused = false;
        startUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startUptime;
    }

    public void addDanmaku(BaseBulletScreen danmaku) {
        if (config != null) {
            config.prepare(danmaku);
            lines.put(danmaku, nextLine);
            nextLine = (nextLine + 1) % config.lines();
        }
        danmakus.add(danmaku);
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            startUptime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void release() {
        prepared = false;
        started = false;
        for (BaseBulletScreen danmaku : danmakus) {
            if (config != null) {
                config.release(danmaku);
            }
        }
        danmakus.clear();
        lines.clear();
        shown.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || config == null) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        float speed = BASE_SPEED * config.speedFactor();
        Iterator<BaseBulletScreen> it = danmakus.iterator();
        while (it.hasNext()) {
            BaseBulletScreen danmaku = it.next();
            if (danmaku.getTime() > now) {
                continue;
            }
            textPaint.setTextSize(danmaku.textSize * config.textScale());
            textPaint.setColor(danmaku.textColor);
            String text = danmaku.text == null ? "" : danmaku.text.toString();
            float textWidth = textPaint.measureText(text);
            float x = getWidth() - (now - danmaku.getTime()) * speed;
            if (x + textWidth + danmaku.padding * 2 < 0) {
                config.release(danmaku);
                lines.remove(danmaku);
                shown.remove(danmaku);
                it.remove();
                continue;
            }
            Integer line = lines.get(danmaku);
            float lineHeight = textPaint.getTextSize() + danmaku.padding * 2 + config.margin() / 4f;
            float top = (line == null ? 0 : line) * lineHeight;
            if (danmaku.backgroundColor != 0) {
                backgroundPaint.setColor(danmaku.backgroundColor);
                canvas.drawRoundRect(new RectF(x, top, x + textWidth + danmaku.padding * 2,
                        top + textPaint.getTextSize() + danmaku.padding * 2), danmaku.roundCorner, danmaku.roundCorner, backgroundPaint);
            }
            canvas.drawText(text, x + danmaku.padding, top + danmaku.padding - textPaint.ascent(), textPaint);
            if (shown.put(danmaku, Boolean.TRUE) == null && callback != null) {
                callback.danmakuShown(danmaku);
            }
        }
        if (callback != null) {
            callback.drawingFinished();
        }
        if (!paused && !danmakus.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
