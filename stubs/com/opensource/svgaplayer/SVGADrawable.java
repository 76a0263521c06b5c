// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served on Maven Central: an animation renderer, not rebuilt: it decodes nothing and reports each load as failed.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
