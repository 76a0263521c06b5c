/*
 * Builds its whole layout in code in the constructor: a white horizontal row holding a growing
 * input and a send button, in a window pinned to the bottom edge at full width. Callers set the
 * hint with setHintMsg and the button text and listener with setPositiveButton. Tapping the button
 * passes the trimmed text to the listener together with the dialog.
 */
package com.lorlavio.modularapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A reply box at the bottom of the screen: an input with a hint and a send button, which hands
 * the typed text to its listener. It opens with the keyboard up.
 */
public class ReplyDialog extends Dialog {

    private final EditText mInput;
    private final Button mSendButton;

    public ReplyDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = dp(10);
        layout.setPadding(padding, padding, padding, padding);
        mInput = new EditText(context);
        mInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The input grows with its text up to four lines and scrolls beyond that.
        mInput.setMaxLines(4);
        // Width 0 with weight 1 makes the input take all the width the send button leaves over.
        layout.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mSendButton = new Button(context);
        layout.addView(mSendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        Window window = getWindow();
        // The transparent background removes the default dialog frame. The layout call stretches
        // the window to full width at content height. ALWAYS_VISIBLE raises the keyboard on
        // opening, and ADJUST_RESIZE keeps the row above it.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void setHintMsg(String hint) {
        mInput.setHint(hint);
    }

    /**
     * The send button's text, and the listener that gets the typed text when it is tapped.
     */
    public void setPositiveButton(String text, OnClickListener listener) {
        mSendButton.setText(text);
        mSendButton.setOnClickListener(v -> {
            if (listener != null) {
                // The text is trimmed, so "  hi " arrives as "hi" and blank input arrives as "".
                // The dialog stays open; the listener can close it through the DialogInterface it
                // receives.
                listener.onClick(this, DialogInterface.BUTTON_POSITIVE, mInput.getText().toString().trim());
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public interface OnClickListener {
        void onClick(DialogInterface dialog, int which, String content);
    }
}
