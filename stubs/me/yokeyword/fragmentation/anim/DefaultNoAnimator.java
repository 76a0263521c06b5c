// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served on Maven Central: called members only.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;

public class DefaultNoAnimator extends FragmentAnimator {
    public DefaultNoAnimator() {
        super(false);
    }

    @Override
    public Animation createEnter() {
        return null;
    }

    @Override
    public Animation createPopExit() {
        return null;
    }
}
