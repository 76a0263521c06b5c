package com.lorlavio.modularapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hides the soft keyboard and reports its height changes.
 */
public class KeyboardUtils {

    // The listeners are held weakly (the decor view holds them while they are registered): a
    // listener reaches its activity, which would otherwise keep the weak key alive.
    private static final Map<Activity, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> LISTENERS = new WeakHashMap<>();

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        hideSoftInput(view != null ? view : activity.getWindow().getDecorView());
    }

    public static boolean isSoftInputVisible(Activity activity) {
        return getDecorViewInvisibleHeight(activity) > 0;
    }

    /**
     * How much of the window the keyboard covers. Heights up to the system bars' are bars, not a
     * keyboard, and count as 0.
     */
    public static int getDecorViewInvisibleHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int invisible = Math.abs(decorView.getBottom() - visible.bottom);
        return invisible <= systemBarsHeight() ? 0 : invisible;
    }

    private static int systemBarsHeight() {
        Resources resources = Resources.getSystem();
        int height = 0;
        for (String name : new String[]{"status_bar_height", "navigation_bar_height"}) {
            int id = resources.getIdentifier(name, "dimen", "android");
            if (id > 0) {
                height += resources.getDimensionPixelSize(id);
            }
        }
        return height;
    }

    /**
     * Calls the listener with the keyboard's height each time it changes, until unregistered.
     * One listener per activity: registering again replaces the earlier one.
     */
    public static void registerSoftInputChangedListener(Activity activity, OnSoftInputChangedListener listener) {
        unregisterSoftInputChangedListener(activity);
        View decorView = activity.getWindow().getDecorView();
        final int[] last = {getDecorViewInvisibleHeight(activity)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            int height = getDecorViewInvisibleHeight(activity);
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(activity, new WeakReference<>(layoutListener));
    }

    public static void unregisterSoftInputChangedListener(Activity activity) {
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> ref = LISTENERS.remove(activity);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = ref != null ? ref.get() : null;
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
