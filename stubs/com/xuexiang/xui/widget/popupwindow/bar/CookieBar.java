// Stand-in for XUI (com.xuexiang.xui), not served on Maven Central: called members only.
package com.xuexiang.xui.widget.popupwindow.bar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class CookieBar {
    private final Activity activity;
    private CharSequence title;
    private CharSequence message;
    private long duration = 2000;
    private int backgroundColorRes;
    private int actionColorRes;
    private int titleColorRes;
    private int actionTextRes;
    private View.OnClickListener actionListener;

    private CookieBar(Activity activity) {
        this.activity = activity;
    }

    public static CookieBar builder(Activity activity) {
        return new CookieBar(activity);
    }

    public CookieBar setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CookieBar setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CookieBar setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CookieBar setBackgroundColor(int colorRes) {
        backgroundColorRes = colorRes;
        return this;
    }

    public CookieBar setActionColor(int colorRes) {
        actionColorRes = colorRes;
        return this;
    }

    public CookieBar setTitleColor(int colorRes) {
        titleColorRes = colorRes;
        return this;
    }

    public CookieBar setAction(int textRes, View.OnClickListener listener) {
        actionTextRes = textRes;
        actionListener = listener;
        return this;
    }

    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        if (backgroundColorRes != 0) bar.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        if (titleColorRes != 0) titleView.setTextColor(ContextCompat.getColor(activity, titleColorRes));
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        if (titleColorRes != 0) messageView.setTextColor(ContextCompat.getColor(activity, titleColorRes));
        texts.addView(titleView);
        texts.addView(messageView);
        bar.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Runnable remove = () -> content.removeView(bar);
        if (actionTextRes != 0) {
            TextView action = new TextView(activity);
            action.setText(actionTextRes);
            action.setPadding(pad, 0, 0, 0);
            if (actionColorRes != 0) action.setTextColor(ContextCompat.getColor(activity, actionColorRes));
            action.setOnClickListener(v -> {
                if (actionListener != null) actionListener.onClick(v);
                remove.run();
            });
            bar.addView(action);
        }
        // The bar appears and disappears at once, with no slide-in or slide-out animation, unlike
        // CookieBar, which animates it in from the top and back out.
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bar.postDelayed(remove, duration);
    }
}
