// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served on Maven Central: called members only.
package me.yokeyword.fragmentation;

public class SupportFragmentDelegate {
    private final SupportFragment fragment;

    SupportFragmentDelegate(SupportFragment fragment) {
        this.fragment = fragment;
    }

    public void start(ISupportFragment toFragment) {
        fragment.startInStack(toFragment, ISupportFragment.STANDARD, true, null);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        fragment.replaceFragment(toFragment, addToBackStack);
    }

    public boolean onBackPressedSupport() {
        return false;
    }
}
