// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served on Maven Central: called members only.
package me.yokeyword.fragmentation;

public class ExtraTransaction {
    private final SupportFragment from;
    private int[] anims;

    ExtraTransaction(SupportFragment from) {
        this.from = from;
    }

    public ExtraTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        anims = new int[]{enter, exit, popEnter, popExit};
        return this;
    }

    public void startDontHideSelf(ISupportFragment toFragment) {
        startDontHideSelf(toFragment, ISupportFragment.STANDARD);
    }

    public void startDontHideSelf(ISupportFragment toFragment, int launchMode) {
        from.startInStack(toFragment, launchMode, false, anims);
    }
}
