// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served on Maven Central: called members only.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class FragmentAnimator {
    private final boolean vertical;

    FragmentAnimator(boolean vertical) {
        this.vertical = vertical;
    }

    public Animation createEnter() {
        return slide(1f, 0f);
    }

    public Animation createPopExit() {
        return slide(0f, 1f);
    }

    /**
     * Slides built in code here; Fragmentation's FragmentAnimator holds four animation resource
     * ids.
     */
    private Animation slide(float from, float to) {
        int self = Animation.RELATIVE_TO_SELF;
        Animation animation = vertical ? new TranslateAnimation(self, 0, self, 0, self, from, self, to)
                : new TranslateAnimation(self, from, self, to, self, 0, self, 0);
        animation.setDuration(300);
        return animation;
    }
}
