// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served on Maven Central: an animation renderer, not rebuilt: it decodes nothing and reports each load as failed.
package com.opensource.svgaplayer;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private int loops;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Draws nothing; a play of a set number of loops ends at once, as its last frame would. */
    public void startAnimation() {
        if (loops > 0 && callback != null) post(callback::onFinished);
    }

    public void stopAnimation(boolean clear) {
        if (clear) setImageDrawable(null);
    }
}
