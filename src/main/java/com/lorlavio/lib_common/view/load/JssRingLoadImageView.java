/*
 * Shows a JssRingLoadDrawable that spins only while the view is on a window and visible. The spin
 * starts on attach or on becoming visible, and stops on detach or when the view or an ancestor is
 * hidden. Each start recreates the animator from angle 0.
 */
package com.lorlavio.lib_common.view.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class JssRingLoadImageView extends AppCompatImageView {

    private JssRingLoadDrawable jssRingLoad = new JssRingLoadDrawable();

    public JssRingLoadImageView(Context context) {
        super(context);
        // Set through super because this class's setImageDrawable override ignores its argument.
        super.setImageDrawable(jssRingLoad);
    }

    public JssRingLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setImageDrawable(jssRingLoad);
    }

    public JssRingLoadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setImageDrawable(jssRingLoad);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            jssRingLoad.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getVisibility() == VISIBLE) {
            jssRingLoad.stop();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Field initialisers run only after the superclass constructor returns, so a callback made
        // inside that constructor would see jssRingLoad as null.
        if (jssRingLoad == null) {
            return;
        }
        // visibility belongs to changedView, which may be an ancestor, while getVisibility is this
        // view's own. The ring spins only when both are VISIBLE.
        if (visibility == View.VISIBLE && getVisibility() == VISIBLE) {
            jssRingLoad.start();
        } else {
            jssRingLoad.stop();
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setImageDrawable(jssRingLoad);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        setImageDrawable(jssRingLoad);
    }

}
