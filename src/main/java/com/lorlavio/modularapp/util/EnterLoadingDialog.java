/*
 * Builds the dialog's view in code: a vertical, centred layout on a rounded translucent black
 * background, holding a ProgressBar above a white TextView. The window itself is made transparent
 * so only the rounded box shows.
 */
package com.lorlavio.modularapp.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message under it, shown over the page while something loads; it does not close
 * on a tap outside. An empty message shows the spinner alone.
 */
public class EnterLoadingDialog extends Dialog {

    public EnterLoadingDialog(Context context, String message) {
        super(context);
        // Must be called before setContentView; the platform refuses window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp converted to pixels for the screen; at density 2 this is 32px, used as the padding
        // on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Alpha 200 of 255 makes the black box mostly opaque.
        background.setColor(Color.argb(200, 0, 0, 0));
        // Corner radius is half the padding, e.g. 16px at density 2.
        background.setCornerRadius(padding / 2f);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setText(message);
        // GONE rather than INVISIBLE, so an empty or null message takes no space and the spinner
        // stays centred.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        layout.addView(messageView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Without this the dialog's default window background would show around the rounded
            // box.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
    }
}
