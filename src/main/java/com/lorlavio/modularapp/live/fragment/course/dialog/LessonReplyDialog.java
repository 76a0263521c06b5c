/*
 * A one-line reply dialog docked at the bottom of the screen with the keyboard shown. setHintMsg
 * and setPositiveButton only store values, and onCreate reads them when the dialog is first built,
 * so both must be called before the dialog is first shown.
 */
package com.lorlavio.modularapp.live.fragment.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A reply input at the bottom of the screen; the send button hands the typed text to its listener
 * and does nothing while the text is empty.
 */
public class LessonReplyDialog extends Dialog {

    public interface OnClickListener {
        void onClick(DialogInterface dialog, int which, String content);
    }

    private String hintMsg;
    private String positiveText;
    private OnClickListener positiveListener;

    public LessonReplyDialog(Context context) {
        super(context);
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }

    public void setPositiveButton(String text, OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        EditText input = new EditText(getContext());
        input.setHint(hintMsg);
        Button send = new Button(getContext());
        send.setText(positiveText);
        // The trimmed text goes to the listener along with this dialog and BUTTON_POSITIVE; the
        // click does not dismiss the dialog, so the listener decides when to close it.
        send.setOnClickListener(v -> {
            String content = input.getText().toString().trim();
            if (!TextUtils.isEmpty(content) && positiveListener != null) {
                positiveListener.onClick(this, BUTTON_POSITIVE, content);
            }
        });
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(send);
        setContentView(root);
        // The window spans the full width, sits at the bottom and asks for the soft keyboard to
        // stay visible; the null check skips this when the dialog has no window.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
