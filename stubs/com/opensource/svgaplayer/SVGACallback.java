// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served on Maven Central: an animation renderer, not rebuilt: it decodes nothing and reports each load as failed.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
