/*
 * Draws the badge as a Drawable in the target view's overlay rather than as a view in the layout,
 * so the target's parent is left untouched. bindTarget adds the drawable and a layout listener,
 * and place works out the badge's bounds from its text, gravity and offsets. place runs after each
 * setter that changes size or position and again on every layout change of the target. hide undoes
 * both additions, and binding a new target unbinds the old one first, so one QBadgeView shows on
 * at most one view.
 */
package com.lorlavio.lib_common.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

/**
 * A red dot, or a count in a red circle, drawn over a view (in its overlay) at a gravity and
 * offset: new QBadgeView(context).bindTarget(view).setBadgeText("3")...; hide removes it.
 */
public class QBadgeView {
    /**
     * Screen density, used to turn the dp sizes below into pixels.
     */
    private final float density;
    private final BadgeDrawable badge = new BadgeDrawable();
    private View target;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    /**
     * Kept in a field so hide can remove the very listener instance that was added.
     */
    private final View.OnLayoutChangeListener relayout = (v, l, t, r, b, ol, ot, or, ob) -> place();

    public QBadgeView(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public QBadgeView bindTarget(View target) {
        // Unbinds any earlier target first so the drawable is never in two overlays.
        hide(false);
        this.target = target;
        target.getOverlay().add(badge);
        target.addOnLayoutChangeListener(relayout);
        // If the target is not laid out yet its size is 0, and the layout listener places the
        // badge again once it is.
        place();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        place();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        // Changes only the circle colour; the text stays white.
        badge.background.setColor(color);
        badge.invalidateSelf();
        return this;
    }

    /**
     * An empty text draws a dot.
     */
    public QBadgeView setBadgeText(String text) {
        badge.text = text;
        // The text sets the badge width, so the bounds are worked out again.
        place();
        return this;
    }

    /**
     * Offsets from the gravity edges, in dp when isDpValue, else in pixels.
     */
    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        place();
        return this;
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        if (showShadow) {
            // A 2dp blur shifted 1dp down in translucent black.
            badge.background.setShadowLayer(2 * density, 0, density, 0x55000000);
        } else {
            badge.background.clearShadowLayer();
        }
        badge.invalidateSelf();
        return this;
    }

    /**
     * Does nothing when no target is bound, so repeated calls change nothing.
     */
    public void hide(boolean animate) {
        if (target != null) {
            target.getOverlay().remove(badge);
            target.removeOnLayoutChangeListener(relayout);
            target = null;
        }
    }

    private void place() {
        if (target == null) {
            return;
        }
        // A dot is 8dp square; with text the badge is 16dp tall and at least as wide, growing with
        // the text plus 8dp of padding, e.g. at density 2 a text 20 px wide gives max(32, 20 + 16)
        // = 36 px.
        int height = (int) ((TextUtils.isEmpty(badge.text) ? 8 : 16) * density);
        int width = TextUtils.isEmpty(badge.text) ? height
                : Math.max(height, (int) (badge.textPaint.measureText(badge.text) + 8 * density));
        // Falls back to the measured size when the target has not been laid out yet.
        int w = target.getWidth() > 0 ? target.getWidth() : target.getMeasuredWidth();
        int h = target.getHeight() > 0 ? target.getHeight() : target.getMeasuredHeight();
        Rect container = new Rect(0, 0, w, h);
        Rect out = new Rect();
        // Places the badge inside the target's bounds at the gravity, moved in from those edges by
        // the offsets, resolving END by the target's layout direction; e.g. END|TOP with zero
        // offsets puts the badge's top-right corner on the target's.
        Gravity.apply(gravity, width, height, container, (int) offsetX, (int) offsetY, out, target.getLayoutDirection());
        badge.setBounds(out);
        badge.invalidateSelf();
    }

    /**
     * An inner class so it can read the outer density for its text size.
     */
    private class BadgeDrawable extends Drawable {
        final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String text = "";

        BadgeDrawable() {
            background.setColor(0xFFE84E40);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextSize(11 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // A radius of half the height rounds the ends: a circle for a square badge, a pill for
            // wider text.
            float radius = b.height() / 2f;
            canvas.drawRoundRect(b.left, b.top, b.right, b.bottom, radius, radius, background);
            if (!TextUtils.isEmpty(text)) {
                // Moves the baseline so the text's middle sits on the centre; ascent is negative,
                // so e.g. ascent -20 and descent 5 put the baseline 7.5 px below the centre.
                float y = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(text, b.exactCenterX(), y, textPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            background.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // The filter applies to the circle only, not the text.
            background.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
