/*
 * A dialog with a message and one positive button. The setters store the text and click listener,
 * and onCreate applies them to the views. show widens the window to 90% of the screen width after
 * the dialog appears.
 */
package com.lorlavio.modularapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.ScreenUtils;

/**
 * 提示弹窗
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

    private TextView mPromptMsg;
    private Button mPositiveButton;


    private CharSequence mMsg;
    private CharSequence mPositive;
    private DialogInterface.OnClickListener mPositiveListener;

    /**
     * Uses the dialog_soft_input style when no theme is given.
     */
    public PromptDialog(Context context) {
        this(context, R.style.dialog_soft_input);
    }

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt_dialog);
        mPromptMsg = findViewById(R.id.prompt_msg);
        // The views exist only from onCreate, which runs on the first show, so setMsg and
        // setPositiveButton must be called before that to take effect. An empty message keeps the
        // text from the layout.
        if (!TextUtils.isEmpty(mMsg)) {
            mPromptMsg.setText(mMsg);
        }
        mPositiveButton = findViewById(R.id.positive_btn);
        if (null != mPositive) {
            mPositiveButton.setText(mPositive);
        }
        mPositiveButton.setOnClickListener(this);
    }

    public void setMsg(CharSequence msg) {
        this.mMsg = msg;
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mPositive = text;
        mPositiveListener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For example, a 1080 px wide screen gives a 972 px wide dialog.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.90f);
        //设置高，有需要可自己定义
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The listener receives the button's view id as its which argument, and nothing here
        // dismisses the dialog.
        if (v.getId() == R.id.positive_btn) {
            if (null != this.mPositiveListener) {
                mPositiveListener.onClick(this, v.getId());
            }
        }
    }
}
