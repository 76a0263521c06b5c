/*
 * Gives a DialogFragment the lifecycle hooks of Fragmentation's ISupportFragment. onResume fires
 * onLazyInitView once per instance, passing the state saved at creation, and then onSupportVisible
 * on every resume; onPause fires onSupportInvisible. The hooks and back handling are empty
 * defaults for subclasses to override. Child pages are placed with loadRootFragment and popped
 * with popChild, and both use the child FragmentManager and its back stack.
 */
package com.lorlavio.lib_common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * A DialogFragment that behaves like the app's SupportFragments: onLazyInitView on first show,
 * onSupportVisible/onSupportInvisible, back handling and a child stack (loadRootFragment,
 * popChild) for the pages it hosts.
 */
public class JssBaseDialogFragment extends DialogFragment implements ISupportFragment {
    /**
     * Null when the host context is not an AppCompatActivity.
     */
    protected AppCompatActivity _mActivity;
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            _mActivity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the lazy init can receive it later, in onResume, instead of in onCreate.
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag lives on the instance, so a recreated fragment runs the lazy init again.
        if (!lazyInitDone) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
        onSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onSupportInvisible();
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    @Override
    public boolean onBackPressedSupport() {
        // False means the press is not consumed and the default back handling goes on.
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * Shows the page in the container as the first entry of this dialog's child stack.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        // The argument must be a Fragment subclass, or this cast throws ClassCastException.
        Fragment fragment = (Fragment) toFragment;
        // The class name serves as both the tag and the back-stack name; the root is also pushed,
        // so the entry count includes it.
        String tag = fragment.getClass().getName();
        getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void popChild() {
        // Keeps the root page. Example: root plus one pushed page gives a count of 2, and the pop
        // leaves the root; with only the root the count is 1 and nothing happens.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            getChildFragmentManager().popBackStack();
        }
    }

    protected void hideSoftInput() {
        // Uses the dialog window's decor view when it exists, otherwise the fragment's view, so
        // the token belongs to the window that holds focus.
        View view = getDialog() != null && getDialog().getWindow() != null ? getDialog().getWindow().getDecorView() : getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showSoftInput(final View view) {
        view.requestFocus();
        // Posted so the keyboard request runs after the focus change has been processed.
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        });
    }
}
