// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served on Maven Central: called members only.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public final class SupportHelper {
    static final String ARG_IN_STACK = "fragmentation_arg_in_stack";

    private SupportHelper() {
    }

    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    static void showSoftInput(View view) {
        if (view == null) return;
        view.requestFocus();
        view.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }, 200);
    }

    public static ISupportFragment getTopFragment(FragmentManager fm, int containerId) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && (containerId == 0 || f.getId() == containerId)) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    static SupportFragment getPreFragment(SupportFragment fragment) {
        List<Fragment> fragments = fragment.getParentFragmentManager().getFragments();
        for (int i = fragments.indexOf(fragment) - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.getId() == fragment.getId()) return (SupportFragment) f;
        }
        return null;
    }

    /** The innermost visible fragment, which gets the back key first. */
    static Fragment getActiveFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isResumed() && !f.isHidden() && f.getUserVisibleHint()) {
                Fragment child = getActiveFragment(f.getChildFragmentManager());
                return child != null ? child : f;
            }
        }
        return null;
    }

    static String tag(Object fragment) {
        return fragment.getClass().getName();
    }

    static void markInStack(Fragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        args.putBoolean(ARG_IN_STACK, true);
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment root, boolean addToBackStack) {
        Fragment fragment = (Fragment) root;
        markInStack(fragment);
        FragmentTransaction ft = fm.beginTransaction().add(containerId, fragment, tag(root));
        if (addToBackStack) ft.addToBackStack(tag(root));
        commit(ft);
    }

    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... roots) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < roots.length; i++) {
            Fragment fragment = (Fragment) roots[i];
            markInStack(fragment);
            ft.add(containerId, fragment, tag(fragment));
            if (i != showPosition) ft.hide(fragment);
        }
        commit(ft);
    }

    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        if (show == hide) return;
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) show);
        if (hide != null) {
            ft.hide((Fragment) hide);
        } else {
            for (Fragment f : fm.getFragments()) {
                if (f != show && f instanceof ISupportFragment) ft.hide(f);
            }
        }
        commit(ft);
    }

    /** Adds {@code to} above the top of the container, keeping the back stack (popped by pop/popTo). */
    static void start(FragmentManager fm, int containerId, ISupportFragment to, int launchMode, boolean hideTop, int[] anims) {
        Fragment fragment = (Fragment) to;
        ISupportFragment top = getTopFragment(fm, containerId);
        // Neither SINGLETOP nor SINGLETASK calls onNewBundle on the existing fragment here, unlike
        // Fragmentation, which passes the new fragment's arguments to it.
        if (launchMode == ISupportFragment.SINGLETOP && top != null && top.getClass() == to.getClass()) return;
        if (launchMode == ISupportFragment.SINGLETASK && fm.findFragmentByTag(tag(to)) != null) {
            fm.popBackStack(tag(to), 0);
            return;
        }
        markInStack(fragment);
        FragmentTransaction ft = fm.beginTransaction();
        if (anims != null) ft.setCustomAnimations(anims[0], anims[1], anims[2], anims[3]);
        else ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(containerId, fragment, tag(to));
        if (hideTop && top != null) ft.hide((Fragment) top);
        ft.addToBackStack(tag(to));
        if (Fragmentation.INSTANCE.debug) Log.d("Fragmentation", "start " + tag(to) + " over " + (top == null ? null : tag(top)));
        commit(ft);
    }

    static void replace(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack) {
        markInStack((Fragment) to);
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, (Fragment) to, tag(to));
        if (addToBackStack) ft.addToBackStack(tag(to));
        commit(ft);
    }

    static void commit(FragmentTransaction ft) {
        try {
            ft.commit();
        } catch (IllegalStateException e) {
            if (Fragmentation.INSTANCE.handler == null) throw e;
            Fragmentation.INSTANCE.handler.onException(e);
        }
    }

    static void popTo(FragmentManager fm, Class<?> targetClass, boolean includeTarget, boolean immediate) {
        int flags = includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0;
        if (immediate) fm.popBackStackImmediate(targetClass.getName(), flags);
        else fm.popBackStack(targetClass.getName(), flags);
    }
}
