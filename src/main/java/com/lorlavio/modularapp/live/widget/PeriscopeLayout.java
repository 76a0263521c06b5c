/*
 * Each addHeart call adds a heart-character TextView at the bottom centre in a random colour, then
 * plays three animators together for 2.5 seconds: a rise through the view's height, a random
 * sideways drift and a fade to transparent. Each heart is removed when its set ends, so hearts
 * stay as children only while they are in flight.
 */
package com.lorlavio.modularapp.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Floats a heart from the bottom of the view to its top for every like; each heart drifts
 * sideways, fades out and is then removed.
 */
public class PeriscopeLayout extends FrameLayout {
    private static final int[] COLORS = {Color.RED, Color.MAGENTA, 0xFFFF8C00, 0xFFFF69B4, 0xFF1E90FF};
    private static final long DURATION = 2500;

    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeart() {
        TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(24);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The value is negative because translation Y grows downward, and it is at least 1 so that
        // a view not yet laid out still animates; a 600 px tall view lifts the heart 600 px.
        float rise = -Math.max(getHeight(), 1);
        // nextFloat lies in [0, 1), so the drift spans half the width either way; a 400 px wide
        // view gives from -200 to just under 200.
        float drift = (random.nextFloat() - 0.5f) * getWidth();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heart, TRANSLATION_Y, 0, rise),
                ObjectAnimator.ofFloat(heart, TRANSLATION_X, 0, drift),
                ObjectAnimator.ofFloat(heart, ALPHA, 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }
}
