// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served on Maven Central: called members only.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

public class SupportActivity extends AppCompatActivity {
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.loadRoot(getSupportFragmentManager(), containerId, toFragment, true);
    }

    /**
     * allowAnimation is ignored here, so the root fragment's enter animation is never suppressed
     * as Fragmentation allows.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        SupportHelper.loadRoot(getSupportFragmentManager(), containerId, toFragment, addToBackStack);
    }

    public void start(ISupportFragment toFragment) {
        ISupportFragment top = getTopFragment();
        if (top != null) SupportHelper.start(getSupportFragmentManager(), ((Fragment) top).getId(), toFragment, ISupportFragment.STANDARD, true, null);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        ISupportFragment top = getTopFragment();
        if (top != null) SupportHelper.replace(getSupportFragmentManager(), ((Fragment) top).getId(), toFragment, addToBackStack);
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    public ISupportFragment getTopFragment() {
        return SupportHelper.getTopFragment(getSupportFragmentManager(), 0);
    }

    @Override
    public void onBackPressed() {
        for (Fragment f = SupportHelper.getActiveFragment(getSupportFragmentManager()); f != null; f = f.getParentFragment()) {
            if (f instanceof ISupportFragment && ((ISupportFragment) f).onBackPressedSupport()) return;
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) pop();
        else ActivityCompat.finishAfterTransition(this);
    }
}
