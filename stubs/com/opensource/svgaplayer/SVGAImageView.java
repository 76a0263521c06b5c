// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served on Maven Central: an animation renderer, not rebuilt: it decodes nothing and reports each load as failed.
package com.opensource.svgaplayer;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    public SVGAImageView(Context context) {
        super(context);
    }

    public void setLoops(int loops) {
    }

    public void startAnimation() {
    }

    public void stopAnimation(boolean clear) {
        if (clear) setImageDrawable(null);
    }
}
